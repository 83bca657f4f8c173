/*
 * Bottom popup that lists message types through MsgTypeAdapter, with its height capped at 70% of
 * the screen. Tapping a row first dismisses the popup, and only then is the row's position passed
 * to the listener given at construction. That listener may be null.
 */
package com.jaltalin.linkus.message.msgType;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.List;

import app.process.OnItemSelectedListener;

public class MsgTypePopupView extends BottomPopupView {

    private Context context;
    private List<MsgTypeItem> items;
    private OnItemSelectedListener selectListener;

    public MsgTypePopupView(@NonNull Context context, List<MsgTypeItem> items, OnItemSelectedListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.selectListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_msg_type_popup_view;
    }

    @Override
    protected int getMaxHeight() {
        // For example, a 2000-pixel-tall screen gives 2000 * 0.7 = 1400, and the int cast
        // truncates any fraction.
        return (int) (ScreenUtils.getScreenHeight(context) * .7f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        VerticalRecyclerView rvTypeList = findViewById(R.id.rv_type_list);

        BaseQuickAdapter adapter = new MsgTypeAdapter(items);
        rvTypeList.setAdapter(adapter);

        // dismissWith runs the callback after the dismiss, so the listener sees the popup already
        // gone.
        adapter.setOnItemClickListener((adapter1, view1, position) -> dismissWith(() -> onItemSelected(position)));
    }

    private void onItemSelected(int position) {
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }
}
