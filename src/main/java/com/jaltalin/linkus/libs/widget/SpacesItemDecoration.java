/*
 * getItemOffsets reserves size pixels after every item except the last. onDraw paints the same
 * gap, in the paint colour, for each child on screen. Nothing shows until setDivider sets a size
 * above 0. The decoration never invalidates the list, so setDivider takes effect at the list's
 * next layout and draw.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider line under each row of a vertical list (beside each column of a horizontal one),
 * except the last; the line is inset by the given margins.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * 0 until setDivider runs, so by default no gap is reserved and every rectangle drawn is
     * empty.
     */
    private int size;
    private int marginStart;
    private int marginEnd;

    public SpacesItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /**
     * colorRes is the line colour, size its thickness in pixels, and the margins are in dp.
     */
    public void setDivider(int colorRes, int size, float marginStartDp, float marginEndDp) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        this.size = size;
        // Truncated to whole pixels: 16 dp at density 2.625 gives 42.
        this.marginStart = (int) (marginStartDp * density);
        this.marginEnd = (int) (marginEndDp * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The last adapter item gets no gap; a view being removed reports NO_POSITION (−1), which
        // matches only when the item count is 0.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        // Any orientation other than RecyclerView.VERTICAL counts as horizontal, and the gap goes
        // on the item's right.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, and ItemDecoration.onDraw runs before the items are
        // drawn, so the lines lie beneath them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // Fills the gap under the row, trimmed by marginStart on the left and marginEnd on
                // the right; in horizontal mode the margins trim the top and bottom instead.
                canvas.drawRect(child.getLeft() + marginStart, child.getBottom(), child.getRight() - marginEnd,
                        child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop() + marginStart, child.getRight() + size,
                        child.getBottom() - marginEnd, paint);
            }
        }
    }
}
