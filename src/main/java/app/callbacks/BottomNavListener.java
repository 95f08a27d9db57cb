/*
 * Keeps the pager in step with the bottom navigation. On a selection, it finds the selected item's
 * index in the menu and turns the pager to the page with that index, so menu order and page order
 * must match. PageChangeCallback handles the opposite direction.
 */
package app.callbacks;

import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.school.activities.StudentDetailsActivity;

/**
 * Turns the pager to the page of the chosen bottom-navigation item. Kind 1 is MainActivity, any
 * other kind StudentDetailsActivity.
 */
public final class BottomNavListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final Object activity;

    public BottomNavListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Object navigation, pager;
        switch (kind) {
            // Only kind 1 reads MainActivity's viewPager; StudentDetailsActivity's pager field is
            // viewPager2.
            case 1 -> {
                MainActivity main = (MainActivity) activity;
                navigation = main.binding.bottomNavigationView;
                pager = main.binding.viewPager;
            }
            default -> {
                StudentDetailsActivity details = (StudentDetailsActivity) activity;
                navigation = details.binding.bottomNavigationView;
                pager = details.binding.viewPager2;
            }
        }
        Menu menu = ((BottomNavigationView) navigation).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Items are compared by identity: the item passed in is one of the menu's own MenuItem
            // instances, so at most one index matches, even though the loop does not stop early.
            if (menu.getItem(i) == item) ((ViewPager2) pager).setCurrentItem(i);
        }
        // Returning true lets the navigation view show the item as selected.
        return true;
    }
}
