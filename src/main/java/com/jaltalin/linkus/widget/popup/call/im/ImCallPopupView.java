/*
 * Bottom sheet that lists the call types given by the caller as ImCallItems. Tapping a row closes
 * the sheet and then reports the row's position in that list to an optional listener. The sheet
 * grows with its content up to 70% of the screen height.
 */
package com.jaltalin.linkus.widget.popup.call.im;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.List;

import app.process.OnItemSelectedListener;

public class ImCallPopupView extends BottomPopupView {

    private Context context;
    private List<ImCallItem> items;
    private OnItemSelectedListener listener;

    public ImCallPopupView(@NonNull Context context, List<ImCallItem> items, OnItemSelectedListener listener) {
        super(context);

        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_call;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView view_title = findViewById(R.id.tv_call_type_title);
        view_title.setTypeface(ListUtils.getTypeface());

        RecyclerView recyclerView = findViewById(R.id.rv_call_types);
        ImCallAdapter adapter = new ImCallAdapter(items);

        recyclerView.setAdapter(adapter);
        // The position is reported from inside dismissWith's callback, so the listener runs only
        // after the sheet has closed.
        adapter.setOnItemClickListener((adapter1, view, position) -> dismissWith(() -> onItemClick(adapter1, view, position)));
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 70% of the screen height, truncated to an int. For example, a 2000 px
        // screen gives 1400 px.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }

    /**
     * item 点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        notifyItemSelected(position);
    }

    private void notifyItemSelected(int index) {
        // With no listener, a tap only closes the sheet.
        if (null != listener) {
            listener.onItemSelected(index);
        }
    }
}
