// Stand-in for Material's ClearTextEndIconDelegate: its field and the icon refresh.
package endicons;

import android.widget.EditText;

public class ClearTextDelegate {
    public EditText editText;

    public void refreshIconState() {
        if (editText != null) editText.refreshDrawableState();
    }
}
