// Stand-in for androidx.activity's SystemBarStyle.auto default "detectDarkMode" function (activity 1.8+), shortened name.
package b;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Kind 0: tells whether the resources are in night mode (a Boolean). */
public final class z_2 {
    public final int action;

    public z_2(int action) {
        this.action = action;
    }

    public Object j(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
