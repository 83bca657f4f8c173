/*
 * Serves a caller-supplied list of tab fragments to a ViewPager, one page per entry in list order.
 * The list is held by reference, so changes the caller makes to it show after
 * notifyDataSetChanged.
 */
package com.jaltalin.linkus.business.main.directory;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltalin.linkus.libs.base.BaseTabFragment;

import java.util.List;

public class BasePageAdapter extends FragmentPagerAdapter {

    private List<BaseTabFragment> pages;

    public BasePageAdapter(FragmentManager fm, List<BaseTabFragment> pages) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other pages stay at most started.
        super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the ViewPager that every page has gone, so notifyDataSetChanged
        // rebuilds the pages from the current list.
        return POSITION_NONE;
    }
}
