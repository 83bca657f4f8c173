// Stand-in for the ItemDecorationPlus library (com.downtail.plus): the floating header views of a
// RecyclerView, one layout per floater type, and the listener that fills them.
package com.downtail.plus.decorations;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FloaterView {
    private final RecyclerView recyclerView;
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<View> views = new SparseArray<>();
    private OnBindViewListener bindViewListener;

    public interface OnBindViewListener {
        void onBind(View view, int position);
    }

    private FloaterView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static FloaterView init(RecyclerView recyclerView) {
        return new FloaterView(recyclerView);
    }

    public FloaterView addTypeView(int type, int layoutId) {
        layouts.put(type, layoutId);
        return this;
    }

    public FloaterView setOnBindViewListener(OnBindViewListener listener) {
        this.bindViewListener = listener;
        return this;
    }

    /** The floater of the type, filled for the section header at position; null for an unknown type. */
    View bind(int type, int position) {
        View view = views.get(type);
        if (view == null) {
            int layoutId = layouts.get(type);
            if (layoutId == 0) {
                return null;
            }
            view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
            views.put(type, view);
        }
        if (bindViewListener != null) {
            bindViewListener.onBind(view, position);
        }
        return view;
    }
}
