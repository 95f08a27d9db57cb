/*
 * Holds the main screen's views from activity_main as Object fields, set once in the constructor,
 * together with an integer kind. The constructor's parameter types record what each field holds: a
 * FrameLayout root, a RelativeLayout content layout, a LinearLayout internet-error layout, a
 * MaterialButton logout button, an ImageButton menu icon and a ViewPager2.
 */
package http;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of activity_main. The views are kept as Objects and cast where they are used.
 */
public final class MainBinding {
    public final Object root;
    public final Object bottomNavigationView;
    public final Object contentLayout;
    public final Object internetErrorLayout;
    public final Object logoutButton;
    public final Object menuIcon;
    public final Object viewPager;
    /**
     * Stored as given and not read in this class.
     */
    public final int kind;

    public MainBinding(FrameLayout root, BottomNavigationView bottomNavigationView, RelativeLayout contentLayout,
            LinearLayout internetErrorLayout, MaterialButton logoutButton, ImageButton menuIcon,
            ViewPager2 viewPager, int kind) {
        this.root = root;
        this.bottomNavigationView = bottomNavigationView;
        this.contentLayout = contentLayout;
        this.internetErrorLayout = internetErrorLayout;
        this.logoutButton = logoutButton;
        this.menuIcon = menuIcon;
        this.viewPager = viewPager;
        this.kind = kind;
    }
}
