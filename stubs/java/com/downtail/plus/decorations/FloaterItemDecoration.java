// Stand-in for the ItemDecorationPlus library (com.downtail.plus): draws, over the top of the
// list, the header of the section the first visible row is in; the next header pushes it up.
package com.downtail.plus.decorations;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.downtail.plus.extensions.FloaterExtension;

public class FloaterItemDecoration extends RecyclerView.ItemDecoration {
    private final FloaterExtension extension;
    private final FloaterView floaterView;

    public FloaterItemDecoration(FloaterExtension extension, FloaterView floaterView) {
        this.extension = extension;
        this.floaterView = floaterView;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int header = first;
        while (header >= 0 && !extension.isFloaterView(header)) {
            header--;
        }
        if (header < 0) {
            return;
        }
        View view = floaterView.bind(extension.getFloaterType(header), header);
        if (view == null) {
            return;
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        int top = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > header && extension.isFloaterView(position)) {
                top = Math.min(0, child.getTop() - view.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + top);
        view.draw(c);
        c.restore();
    }
}
