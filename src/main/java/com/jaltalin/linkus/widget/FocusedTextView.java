/*
 * TextView runs a marquee only while it is focused, so reporting focus always keeps the text
 * scrolling. Ellipsize marquee and single line must still be set on the view.
 */
package com.jaltalin.linkus.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that always scrolls (marquee) when it does not fit: it counts as focused.
 */
public class FocusedTextView extends AppCompatTextView {

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
