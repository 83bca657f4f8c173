/*
 * Holds a single QuickSideBarTipsItemView that spans the full width. showTip moves it vertically
 * by changing its top margin, which places the tip next to the touched sidebar letter.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 容器：{@link QuickSideBarTipsItemView}
 */
public class QuickSideBarTipsView extends RelativeLayout {

    private QuickSideBarTipsItemView tipsItemView;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // The container's own attrs are passed on, so the styleable colors and text size set on
        // this layout reach the item view.
        tipsItemView = new QuickSideBarTipsItemView(context, attrs);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tipsItemView, tipsParams);
    }


    public void showTip(String tip, float y) {
        tipsItemView.setText(tip);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsItemView.getLayoutParams();
        // The top margin is y minus width / 2.8. With y 300 and width 140, this gives 300 - 50 =
        // 250. setLayoutParams then triggers a relayout at the new position.
        params.topMargin = (int) (y - getWidth() / 2.8);
        tipsItemView.setLayoutParams(params);
    }

}
