/*
 * Mirrors pager swipes onto the bottom navigation by checking the menu item at the selected page's
 * index, the opposite direction to BottomNavListener. Here kind 0 selects MainActivity, whereas
 * BottomNavListener uses kind 1 for it.
 */
package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.school.activities.StudentDetailsActivity;

/**
 * Checks the bottom-navigation item of the page the pager lands on. Kind 0 is MainActivity, any
 * other kind StudentDetailsActivity.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object activity;

    public PageChangeCallback(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        BottomNavigationView bottomNavigationView = switch (kind) {
            case 0 -> (BottomNavigationView) ((MainActivity) activity).binding.bottomNavigationView;
            default -> (BottomNavigationView) ((StudentDetailsActivity) activity).binding.bottomNavigationView;
        };
        // The position indexes the menu directly, so the pager must not have more pages than the
        // menu has items.
        bottomNavigationView.getMenu().getItem(position).setChecked(true);
    }
}
