// Stand-in for a Material date-picker click target.
package datepicker;

public class PickerClickTarget {
    /** The click handler; the stand-in picker has nothing to update. */
    public void onClick() {
    }
}
