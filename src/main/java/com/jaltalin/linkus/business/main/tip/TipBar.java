/*
 * A LinearLayout that shows a recycler list only while setData holds a non-empty list of TipModel
 * items, binding them through a new TipBarAdapter on each call. Click handling is passed to that
 * adapter, so setData must run before setItemClickListener.
 */
package com.jaltalin.linkus.business.main.tip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.TipModel;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class TipBar extends LinearLayout {
    private List<TipModel> data;
    private VerticalRecyclerView recyclerView;
    private TipBarAdapter adapter;

    public TipBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TipBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as root, so the layout's children attach directly to it and
        // rv_alert is found among them.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_resent_calllogs, this);
        recyclerView = inflate.findViewById(R.id.rv_alert);
    }

    public boolean hasVisibleTips() {
        // A hidden list counts as no visible tips, and setData hides it for a null or empty list.
        if (recyclerView == null || recyclerView.getVisibility() != VISIBLE) return false;
        // Looks for "3" in the text form of the tip list
        return data != null && data.toString().contains("3");
    }

    public void setData(List<TipModel> data) {
        this.data = data;
        if (data != null && data.size() > 0) {
            recyclerView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(GONE);
        }
        // A new adapter replaces the old one on every call, so a listener set earlier must be set
        // again afterwards.
        adapter = new TipBarAdapter(data);
        recyclerView.setAdapter(adapter);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }
}
