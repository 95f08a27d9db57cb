// Stand-in for a Material date-picker click target.
package com.google.android.material.datepicker;

public class n_2 {
    /** The click handler; the stand-in picker has nothing to update. */
    public void K() {
    }
}
