/*
 * Gives a ViewPager2 a fixed number of pages. Adapter position 0 maps to page number
 * initialPosition, so with initialPosition 1 and three tabs the fragments get page numbers 1, 2
 * and 3. The same JSON string is handed to every page.
 */
package pagers;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import fragments.StudentFragment;

/**
 * Pages of the student details screen, one per bottom-navigation item. Each page is a
 * StudentFragment given the child's full JSON; page numbers start at initialPosition.
 */
public final class StudentDetailsPagerAdapter extends FragmentStateAdapter {
    public final int totalTabs;
    public final String studentFullData;
    public final int initialPosition;

    public StudentDetailsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int totalTabs,
            String studentFullData, int initialPosition) {
        // Saved fragment state is kept per position against this manager and lifecycle, so both
        // must belong to the host that owns the pager.
        super(fragmentManager, lifecycle);
        this.totalTabs = totalTabs;
        this.studentFullData = studentFullData;
        this.initialPosition = initialPosition;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The pager may call this again for a page whose fragment was dropped, so the result
        // depends only on the position and the fixed fields.
        return StudentFragment.newInstance(initialPosition + position, studentFullData);
    }

    @Override
    public int getItemCount() {
        return totalTabs;
    }
}
