/*
 * Adds optional per-state typeface and text size to the library's colour-transition tab title.
 * onSelected and onDeselected first run the parent's own handling, then apply the selected or
 * normal typeface and size when they are configured. A null typeface or a size of 0 or less leaves
 * the current one unchanged.
 */
package com.jaltalin.linkus.libs.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class LinkusPagerTitleView extends ColorTransitionPagerTitleView {
    private Typeface normalTypeface = null;
    private Typeface selectedTypeface = null;
    /**
     * Sizes are in sp; 0, the default, means no change.
     */
    private int normalTextSize = 0;
    private int selectedTextSize = 0;

    public LinkusPagerTitleView(Context context) {
        super(context);
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }


    @Override
    public void onDeselected(int index, int totalCount) {
        // The parent runs first, so these settings are applied on top of its state change.
        super.onDeselected(index, totalCount);
        if (normalTypeface != null)
            this.setTypeface(normalTypeface);

        if (normalTextSize > 0)
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (selectedTypeface != null) {
            this.setTypeface(selectedTypeface);
        }

        if (selectedTextSize > 0)
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
    }
}
