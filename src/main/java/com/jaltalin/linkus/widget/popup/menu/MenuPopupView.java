/*
 * Popup attached to an anchor view that lists MenuItems through MenuAdapter. On a tap it dismisses
 * itself and then passes the row position to the listener, if one was given.
 */
package com.jaltalin.linkus.widget.popup.menu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.process.OnItemSelectedListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.AttachPopupView;
import com.jaltalin.linkus.R;

import java.util.List;

public class MenuPopupView extends AttachPopupView {
    private List<MenuItem> items;

    private OnItemSelectedListener listener;

    /**
     * items is read only in onCreate, when the adapter is built.
     */
    public MenuPopupView(@NonNull Context context, List<MenuItem> items, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.items = items;
    }

    private void notifySelected(int position) {
        // A null listener is allowed, and a tap then only closes the menu.
        if (listener != null) listener.onItemSelected(position);
    }

    private void onItemClicked(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        dismissWith(() -> notifySelected(position));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.menu_list);
        BaseQuickAdapter<MenuItem, BaseViewHolder> mAdapter = new MenuAdapter(items);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onItemClicked);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup_menu;
    }
}
