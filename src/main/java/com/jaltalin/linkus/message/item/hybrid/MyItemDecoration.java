/*
 * Gives every item in a RecyclerView the same fixed inset on each side, in pixels.
 */
package com.jaltalin.linkus.message.item.hybrid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int top;
    private int bottom;
    private int left;
    private int right;

    /**
     * Arguments run top, bottom, left, right, unlike Android's usual left, top, right, bottom
     * order.
     */
    public MyItemDecoration(int top, int bottom ,int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call runs first, so the four fields below always replace whatever it set.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = top;
        outRect.bottom = bottom;
        outRect.left = left;
        outRect.right = right;
    }

}
