// Stand-in for androidx.activity's SystemBarStyle.auto default "detectDarkMode" function (activity 1.8+).
package edgetoedge;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Kind 0: tells whether the resources are in night mode (a Boolean). */
public final class DetectDarkMode {
    public final int action;

    public DetectDarkMode(int action) {
        this.action = action;
    }

    public Object invoke(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
