/*
 * Supplies the main screen's pager with one MainPageFragment per position, and passes that
 * position to the fragment. The page count is fixed at construction. It must match the
 * bottom-navigation items, because BottomNavListener and PageChangeCallback map items to pages by
 * index.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import fragments.MainPageFragment;

/**
 * Pages of the main screen, one per bottom-navigation item: 0 the children, 1 the notices.
 */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public final int pageCount;

    public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int pageCount) {
        super(fragmentManager, lifecycle);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment createFragment(int position) {
        return MainPageFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }
}
