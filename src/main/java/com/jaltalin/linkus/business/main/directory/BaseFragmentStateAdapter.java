/*
 * Adapts a prebuilt list of fragments to ViewPager2: the page count is the list size, and each
 * position returns the fragment already stored at that index. It holds either a BaseTabFragment
 * list or a BaseTabBindingFragment list, and uses the first whenever it is not null.
 */
package com.jaltalin.linkus.business.main.directory;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;

import java.util.List;

public class BaseFragmentStateAdapter extends FragmentStateAdapter {
    /**
     * Held by reference. The first two constructors leave bindingFragments null, so this list is
     * used.
     */
    private List<BaseTabFragment> fragments;
    private List<BaseTabBindingFragment> bindingFragments;

    public BaseFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseTabFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.bindingFragments = null;
    }

    public BaseFragmentStateAdapter(@NonNull Fragment fragment, List<BaseTabFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
        this.bindingFragments = null;
    }

    public BaseFragmentStateAdapter(@NonNull Fragment fragment, List<BaseTabFragment> fragments
            , List<BaseTabBindingFragment> bindingFragments) {
        super(fragment);
        this.fragments = fragments;
        this.bindingFragments = bindingFragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The third constructor's binding list is used only when fragments is null.
        return fragments != null ? fragments.get(position) : bindingFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments != null ? fragments.size() : bindingFragments.size();
    }
}
