/*
 * Binds each TransferItem to one row of the item_transfer layout, filling the row's text from the
 * item's string resource id and showing or hiding its image by the item's flag.
 */
package com.jaltalin.linkus.widget.popup.call.transfer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class TransferAdapter extends BaseQuickAdapter<TransferItem, BaseViewHolder> {

    public TransferAdapter(@Nullable List<TransferItem> data) {
        super(R.layout.item_transfer, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TransferItem item) {
        // The id is unboxed here, so an item whose id is null fails when its row is bound.
        helper.setText(R.id.textview, item.getTextResId().intValue());
        helper.setGone(R.id.img_item, item.isImageGone());
    }
}
