/*
 * Keeps an activity's content view above the soft keyboard. attach registers a global-layout
 * listener on the first child of android.R.id.content. On the first layout the listener records
 * that view's height; whenever the visible bottom edge moves, it shrinks or restores the view's
 * layout height. The listener holds the instance, so the caller does not need to keep a reference.
 */
package app.calls;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardResizer {

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private boolean firstLayout = true;
    private int fullHeight;
    private int previousVisibleBottom;
    private int keyboardOffset;

    /**
     * 监听内容视图的全局布局变化，在软键盘弹出时调整其高度。
     */
    private KeyboardResizer(Activity activity) {
        // The content root must be a FrameLayout with at least one child, and that child's layout
        // params must be FrameLayout.LayoutParams, or these casts fail.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);

        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> KeyboardResizer.this.onGlobalLayout());
        this.contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new KeyboardResizer(activity);
    }

    /**
     * @return contentView 可见矩形的底部
     */
    private int getVisibleBottom() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);

        return rect.bottom;
    }

    private void onGlobalLayout() {
        if (firstLayout) {
            fullHeight = this.contentView.getHeight();
            firstLayout = false;
        }

        adjustLayout();
    }

    /**
     * Shrinks the content view while more than a quarter of the root height is covered,
     * otherwise restores its original height.
     */
    private void adjustLayout() {
        int visibleBottom = getVisibleBottom();

        if (visibleBottom != previousVisibleBottom) {
            int screenBottom = contentView.getRootView().getHeight();
            int heightDiff = screenBottom - visibleBottom;

            // Example: a root height of 2000 and a visible bottom of 1200 leave 800 covered, which
            // is above 500, so the height becomes 1200 plus keyboardOffset. A bottom of 1900
            // leaves 100 covered and restores fullHeight.
            if (heightDiff > screenBottom / 4) {
                contentParams.height = screenBottom - heightDiff + keyboardOffset;
            } else {
                contentParams.height = fullHeight;
            }

            contentView.requestLayout();
            // previousVisibleBottom starts at 0, so the first layout with a nonzero bottom adjusts
            // the height. Later layouts with an unchanged bottom skip requestLayout.
            previousVisibleBottom = visibleBottom;
        }
    }

}
