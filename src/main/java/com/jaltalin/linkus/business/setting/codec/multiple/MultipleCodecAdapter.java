/*
 * Binds rows for the multi-codec screens. Each row shows the codec value as its name, and the
 * iv_remove icon appears only in edit mode. Implementing DraggableModule makes BaseQuickAdapter
 * supply the getDraggableModule used for drag reordering. Remove taps reach the screen through the
 * child-click listener.
 */
package com.jaltalin.linkus.business.setting.codec.multiple;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

import app.codec.CodecItem;
import com.chad.library.adapter.base.module.DraggableModule;

public class MultipleCodecAdapter extends BaseQuickAdapter<CodecItem, BaseViewHolder> implements DraggableModule {

    private boolean editMode;

    public MultipleCodecAdapter(@Nullable List<CodecItem> data, boolean editMode) {
        super(R.layout.item_codec_multiple, data);
        this.editMode = editMode;
        // Registering iv_remove is what makes its taps reach setOnItemChildClickListener.
        addChildClickViewIds(R.id.iv_remove);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, CodecItem item) {
        viewHolder.setText(R.id.tv_codec_name, item.getValue());
        viewHolder.setGone(R.id.iv_remove, !editMode);
    }

    /**
     * Rows already on screen keep their old remove-icon state until the caller notifies the
     * adapter.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
