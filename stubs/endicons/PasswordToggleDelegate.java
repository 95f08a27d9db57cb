// Stand-in for Material's PasswordToggleEndIconDelegate: its field and the icon refresh.
package endicons;

import android.widget.EditText;

public class PasswordToggleDelegate {
    public EditText editText;

    public void refreshIconState() {
        if (editText != null) editText.refreshDrawableState();
    }
}
