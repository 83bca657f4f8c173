/*
 * Binds each ImCallItem to the item_im_call row: its label from a string resource, its icon, and
 * whether the divider line is hidden.
 */
package com.jaltalin.linkus.widget.popup.call.im;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class ImCallAdapter extends BaseQuickAdapter<ImCallItem, BaseViewHolder> {

    public ImCallAdapter(@Nullable List<ImCallItem> data) {
        super(R.layout.item_im_call, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImCallItem bean) {
        // set view data
        helper.setText(R.id.tv_call_type_name, bean.getTextRes());
        helper.setImageResource(R.id.iv_call_type_icon, bean.getIconRes());
        helper.setGone(R.id.view_line, bean.isGone());
    }
}
