/*
 * Bottom popup that lists GroupItems, optionally with counts, and reports the tapped position to a
 * listener after it dismisses. onCreate passes the stored list to GroupAdapter, and getMaxHeight
 * caps the popup at 70% of the screen height.
 */
package com.jaltalin.linkus.widget.popup.group;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.process.OnItemSelectedListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.List;

public class GroupPopupView extends BottomPopupView {
    private List<GroupItem> items;
    private OnItemSelectedListener listener;
    private Context context;
    /**
     * The three-argument constructor leaves this false, so counts stay hidden.
     */
    private boolean showCount = false;

    public GroupPopupView(@NonNull Context context, List<GroupItem> items, OnItemSelectedListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public GroupPopupView(@NonNull Context context, List<GroupItem> items, boolean showCount, OnItemSelectedListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.showCount = showCount;
    }

    private void notifySelected(int position) {
        if (listener != null) listener.onItemSelected(position);
    }

    private void onItemClicked(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Dismisses first and calls the listener from the dismiss callback, so the selection is
        // delivered after the popup has closed.
        dismissWith(() -> notifySelected(position));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        BaseQuickAdapter<GroupItem, BaseViewHolder> mAdapter = new GroupAdapter(items, showCount);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onItemClicked);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup_group;
    }

    @Override
    protected int getMaxHeight() {
        // The float product is truncated to int, so a screen height of 1920 px gives a maximum of
        // 1344 px.
        int screenH = ScreenUtils.getScreenHeight(context);
        return (int) (screenH * 0.7f);
    }
}
