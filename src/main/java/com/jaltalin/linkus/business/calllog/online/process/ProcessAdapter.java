/*
 * Binds each ProcessVo to an item_process_status row, setting the icon from its image resource and
 * the label from its string resource.
 */
package com.jaltalin.linkus.business.calllog.online.process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class ProcessAdapter extends BaseQuickAdapter<ProcessVo, BaseViewHolder> {
    /**
     * The list is handed to the base adapter, which uses it as the row data; the popup passes its
     * own item list.
     */
    public ProcessAdapter(@Nullable List<ProcessVo> data) {
        super(R.layout.item_process_status, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProcessVo item) {
        holder.setImageResource(R.id.iv_icon, item.getIvRes());
        holder.setText(R.id.tv_name, item.getNameRes());
    }
}
