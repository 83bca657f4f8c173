/*
 * onDraw draws the normal text first and the divider last, so the divider paints over whatever
 * lies on the bottom pixel row. setDividable stores the flag and invalidates, so the change shows
 * on the next frame.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.R;

/**
 * Settings row text that draws a one-pixel divider along its bottom while dividable.
 */
public class DividerTextView extends AppCompatTextView {
    private final Paint paint = new Paint();
    private boolean dividable;

    public DividerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The colour is read once, at construction, and is not read again.
        paint.setColor(ContextCompat.getColor(context, R.color.gr1));
    }

    public void setDividable(boolean dividable) {
        this.dividable = dividable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividable) {
            // Covers only the last pixel row, from y = height − 1 to height, across the full width
            // and ignoring padding; a 48-pixel view gets row 47.
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), paint);
        }
    }
}
