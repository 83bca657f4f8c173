/*
 * Pager adapter that serves a list of BaseTabFragment pages in list order and holds the caller's
 * list by reference.
 */
package com.jaltalin.linkus.business.main.contact;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltalin.linkus.libs.base.BaseTabFragment;

import java.util.List;

public class BasePageAdapter extends FragmentPagerAdapter {

    private List<BaseTabFragment> fragments;

    public BasePageAdapter(@NonNull FragmentManager fm, List<BaseTabFragment> fragments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is not copied, so later changes to it appear once the pager is notified.
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Keyed by instance so a replaced fragment gets its own tag instead of reusing the old one.
        return System.identityHashCode(fragments.get(position));
    }


    /**
     * Returning POSITION_NONE for every object makes a data-set change rebuild all pages instead
     * of keeping the old ones.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
