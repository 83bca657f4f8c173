/*
 * Lists one contact's phone numbers. Each row shows the formatted number type, the number itself,
 * and message and call buttons whose clicks, and long presses on the message button, go to the
 * owner's child listeners.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.MobileNumberModel;
import com.jaltalin.linkus.ui.NumberKeyFormatter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public
class MobileContactDetailAdapter extends BaseQuickAdapter<MobileNumberModel, BaseViewHolder> {

    /**
     * The same list handed to the base adapter, kept so convert can tell which row is last.
     */
    private List<MobileNumberModel> numbers;

    MobileContactDetailAdapter(@Nullable List<MobileNumberModel> data) {
        super(R.layout.item_mobile_number_detail, data);

        numbers = data;//用于布局处理

        //设置点击事件
        addChildClickViewIds(R.id.iv_message,R.id.iv_call);

        //设置长按事件
        addChildLongClickViewIds(R.id.iv_message);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MobileNumberModel contact) {
        holder.setText(R.id.tv_type, NumberKeyFormatter.format(contact.getNumberKey()));
        holder.setText(R.id.tv_value, contact.getValue());

        holder.setImageResource(R.id.iv_message ,R.drawable.selector_im_enabled);
        holder.setImageResource(R.id.iv_call ,R.drawable.selector_call_enabled);

        //底部多条电话号码分割线处理
        if (holder.getLayoutPosition() != numbers.size() - 1) {
            // Every row except the last shows a divider; with three numbers, rows 0 and 1 show it
            // and row 2 (size minus one) does not.
            holder.setVisible(R.id.divider,true);
        } else {
            holder.setVisible(R.id.divider,false);
        }
    }

}
