/*
 * Only the scroll-delta method is overridden; the constructors pass straight through to
 * ScrollView.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that does not jump to a child when it takes focus; it scrolls only when asked.
 */
public class NoScrollFocusScrollView extends ScrollView {

    public NoScrollFocusScrollView(Context context) {
        super(context);
    }

    public NoScrollFocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView uses this delta to bring a focused child or a requested rectangle on screen;
        // returning 0 cancels those moves, while touch scrolling and explicit scrollTo calls still
        // work.
        return 0;
    }
}
