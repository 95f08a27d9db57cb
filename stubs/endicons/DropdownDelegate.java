// Stand-in for Material's DropdownMenuEndIconDelegate: shows or hides the field's dropdown.
package endicons;

import android.widget.AutoCompleteTextView;

public class DropdownDelegate {
    public AutoCompleteTextView editText;

    public void toggleDropdown() {
        if (editText.isPopupShowing()) editText.dismissDropDown();
        else editText.showDropDown();
    }
}
