/*
 * Base for search screens. It uses activity_base_search, links its MagicIndicator and ViewPager2
 * through the subclass's bindIndicatorAndPager, and forwards search bar text to
 * onSearchTextChanged.
 */
package com.jaltalin.linkus.libs.base;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.libs.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class BaseSearchActivity  extends ToolBarActivity {

    private MagicIndicator magicIndicator;
    protected ViewPager2 viewPager;

    public BaseSearchActivity() {
        super(R.layout.activity_base_search, true);
    }

    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    @Override
    public void findView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        // With saving disabled, the pager does not restore its own state when the activity is
        // recreated.
        viewPager.setSaveEnabled(false);
        bindIndicatorAndPager(magicIndicator, viewPager);
        // Only afterTextChanged forwards the text, with start, before and count fixed at 0, so
        // implementations should rely on s alone.
        setSearchBar(null, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearchTextChanged(s, 0, 0, 0);
            }
        });

    }

    public abstract void bindIndicatorAndPager(MagicIndicator magicIndicator, ViewPager2 viewPager);

    public abstract void onSearchTextChanged(CharSequence s, int start, int before, int count);
}
