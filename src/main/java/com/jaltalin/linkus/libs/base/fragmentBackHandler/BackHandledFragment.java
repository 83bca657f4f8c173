/*
 * Handles back presses for fragments. A subclass can take the press itself through
 * shouldConsumeBackPress. Otherwise onBackPressed passes it to the pager from getBackPager when
 * one is returned, or else to the child fragments.
 */
package com.jaltalin.linkus.libs.base.fragmentBackHandler;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.backpress.FragmentBackHandler;
import app.backpress.OnBackPressListener;

public abstract class BackHandledFragment extends Fragment implements OnBackPressListener {

    public boolean shouldConsumeBackPress() {
        return false;
    }

    @Deprecated
    public ViewPager getBackPager(){
        return null;
    }

    /**
     * 先由自身处理back事件，否则交给子Fragment或ViewPager处理
     */
    @Override
    public final boolean onBackPressed() {
        // The pager or children are asked only when shouldConsumeBackPress returns false.
        // getBackPager runs twice here, so an override must return the same pager on both calls.
        return shouldConsumeBackPress() || (getBackPager() == null ?  FragmentBackHandler.handleChildBackPress(this)
                : FragmentBackHandler.handlePagerBackPress(getBackPager()));
    }
}
