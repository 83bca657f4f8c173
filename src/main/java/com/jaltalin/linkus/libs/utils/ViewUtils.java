/*
 * Two stateless static helpers. One changes a view's margins in place and asks for a new layout.
 * The other measures text by building a throwaway StaticLayout with the view's own paint and line
 * spacing.
 */
package com.jaltalin.linkus.libs.utils;

import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small view helpers used by the record lists.
 */
public class ViewUtils {

    /**
     * Sets the view's margins in pixels, when its layout params have margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose params have no margins, or that have no params yet (null fails instanceof),
        // are left unchanged with no error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * The height in pixels that the text takes in the view's font when laid out at the given width.
     */
    public static int measureTextHeight(TextView view, String text, int width) {
        // Null is measured as empty text, which still gives the height of one empty line rather
        // than 0.
        String content = text == null ? "" : text;
        return StaticLayout.Builder.obtain(content, 0, content.length(), view.getPaint(), width)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .build().getHeight();
    }
}
