/*
 * Shows a bottom-sheet list of transfer choices and reports the position of the tapped row to a
 * listener supplied by the caller. The constructor stores the context, items and listener.
 * onCreate, called by the popup framework, sets the title font, builds a TransferAdapter over the
 * items and connects row taps. A tap first dismisses the sheet, and the listener runs only after
 * the dismissal ends, so the caller acts once the sheet is gone.
 */
package com.jaltalin.linkus.widget.popup.call.transfer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.List;

import callback.ItemClickListener;

public class TransferPopupView extends BottomPopupView {
    private Context context;
    private List<TransferItem> items;
    private ItemClickListener listener;

    public TransferPopupView(@NonNull Context context, List<TransferItem> stringList, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.items = stringList;
        this.listener = listener;
    }

    /**
     * With a null listener the tap still closes the sheet but reports nothing.
     */
    private void dispatchSelect(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        dismissWith(() -> dispatchSelect(position));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setTypeface(ListUtils.getTypeface());
        VerticalRecyclerView recyclerView = findViewById(R.id.recycler);

        BaseQuickAdapter<TransferItem, BaseViewHolder> adapter = new TransferAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClicked(adapter1,view,position));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_transfer_layout;
    }

    @Override
    protected int getMaxHeight() {
        // Limits the sheet to 70% of the screen height; a 2000 px screen gives at most 1400 px,
        // and taller lists scroll.
        return (int) (ScreenUtils.getScreenHeight(context) * .7f);
    }

}
