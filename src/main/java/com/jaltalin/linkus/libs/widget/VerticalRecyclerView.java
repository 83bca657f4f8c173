/*
 * One LinearLayoutManager is created and installed in the constructor; the overriding getter
 * returns that field instead of asking RecyclerView.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a fixed vertical, non-reversed linear layout.
 */
public class VerticalRecyclerView extends RecyclerView {
    /**
     * Assigned only in the constructor and never updated.
     */
    private LinearLayoutManager layoutManager;

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation from XML comes through the two-argument constructor, which passes defStyleAttr
        // 0; false keeps items in top-to-bottom order.
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    /**
     * Returns the narrower type, so callers need no cast. A manager set later through
     * setLayoutManager is not returned here.
     */
    @Nullable
    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
