// Stand-in for the XPopup library (com.lxj.xpopup): a popup placed next to the Builder's atView,
// below it (above when there is no room), right-aligned when the view is in the right half, as
// wide as its widest row.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        container.getLayoutParams().width = Math.min(container.getMeasuredWidth(), MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void initPopupContent() {
        post(this::placeAtView);
    }

    private void placeAtView() {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return;
        }
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationOnScreen(at);
        getLocationOnScreen(self);
        int ax = at[0] - self[0];
        int ay = at[1] - self[1];
        int w = container.getMeasuredWidth();
        int h = container.getMeasuredHeight();
        int x = ax + anchor.getWidth() / 2 > getWidth() / 2 ? ax + anchor.getWidth() - w : ax;
        int y = ay + anchor.getHeight() + popupInfo.offsetY;
        if (y + h > getHeight() && ay - h - popupInfo.offsetY >= 0) {
            y = ay - h - popupInfo.offsetY;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        container.setTranslationX(x);
        container.setTranslationY(y);
    }
}
