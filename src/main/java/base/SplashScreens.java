/*
 * Holds an install hook that does nothing whenever it is called.
 */
package base;

/**
 * Splash-screen hook the activities call before super.onCreate. The app shows no separate splash
 * theme, so there is nothing to install.
 */
public final class SplashScreens {
    private SplashScreens() {
    }

    public static void install() {
    }
}
