/*
 * Binds one CodecItem to an item_codec row. The name shows the label, or the value when the label
 * is empty. The tick shows when the item is selected, and the tv_recom view shows on every row
 * except the first. Both the single-choice screen and the multi-select screen use it.
 */
package com.jaltalin.linkus.business.setting.codec;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

import app.codec.CodecItem;

public class SettingCodecAdapter extends BaseQuickAdapter<CodecItem, BaseViewHolder> {

    public SettingCodecAdapter(@Nullable List<CodecItem> data) {
        super(R.layout.item_codec, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, CodecItem item) {
        if (TextUtils.isEmpty(item.getLabel())) {
            viewHolder.setText(R.id.tv_name, item.getValue());
        } else {
            viewHolder.setText(R.id.tv_name, item.getLabel());
        }
        viewHolder.setVisible(R.id.iv_select, item.isSelected());
        // getItemPosition finds the item in the adapter's data. Only the item at position 0 hides
        // tv_recom.
        viewHolder.setVisible(R.id.tv_recom, getItemPosition(item) != 0);
    }
}
