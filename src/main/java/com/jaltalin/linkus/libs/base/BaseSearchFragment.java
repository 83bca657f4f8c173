/*
 * Base for tabbed search screens. findView locates the tab indicator and the pager, then hands
 * both to the subclass's initTabs. It then wires the search bar chosen by getSearchBarId so that
 * each finished text edit reaches onSearchTextChanged. selectTab moves the pager and the indicator
 * together. Because it extends BaseTabFragment, the root view, and so these found views, are kept
 * across view recreations.
 */
package com.jaltalin.linkus.libs.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.libs.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class BaseSearchFragment extends BaseTabFragment {
    private MagicIndicator magicIndicator;
    protected ViewPager2 viewPager;

    public BaseSearchFragment(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public abstract void initTabs(MagicIndicator magicIndicator, ViewPager2 viewPager);

    protected abstract int getSearchBarId();

    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    @Override
    public void findView(View view) {
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        // Turning off state saving keeps the pager from writing or restoring its own instance
        // state. Page position then comes only from what this code sets.
        viewPager.setSaveEnabled(false);
        // Tabs are set up before the search bar, and both rely on the two lookups above having
        // found their views.
        initTabs(magicIndicator, viewPager);
        initSearchBar();
    }

    protected void initSearchBar() {
        // The editor action listener is passed as null, so only text changes are handled here.
        setSearchBar(getSearchBarId(), null, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged forwards the edit. The position arguments are always
                // passed as zeros, so implementations should read only the text.
                onSearchTextChanged(s, 0, 0, 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    public void selectTab(int index) {
        // The pager and the indicator are both told the index, so the shown page and the
        // highlighted tab stay on the same position.
        getViewPager().setCurrentItem(index);
        getMagicIndicator().onPageSelected(index);
    }

    public abstract void onSearchTextChanged(CharSequence s, int start, int before, int count);
}
