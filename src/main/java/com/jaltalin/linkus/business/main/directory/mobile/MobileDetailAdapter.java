/*
 * Binds each phone number of a contact into a detail row that shows a type label, the number, and
 * chat, call, video and message icons. The video and message icons are hidden according to login
 * and conversation state, and the row divider is hidden on the last row.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.MobileNumberModel;

import java.util.List;

import app.login.ConversationManager;
import app.login.LoginManager;

import app.calls.CallTypeFormatter;

/**
 * 手机联系人 详情页面 列表适配器
 */
public class MobileDetailAdapter extends BaseQuickAdapter<MobileNumberModel, BaseViewHolder>
{
    /**
     * The same list that is given to the base adapter; its size decides which row is last.
     */
    private final List<MobileNumberModel> numbers;

    MobileDetailAdapter(@Nullable List<MobileNumberModel> data)
    {
        super(R.layout.recycler_item_mobile_details, data);
        numbers = data;
        addChildClickViewIds(R.id.iv_contact_message, R.id.iv_contact_chat, R.id.iv_contact_call, R.id.iv_contact_video);
        addChildLongClickViewIds(R.id.iv_contact_call);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MobileNumberModel item)
    {
        holder.setText(R.id.tv_contact_number_type, CallTypeFormatter.getLabelRes(item.getNumberKey()));
        holder.setText(R.id.tv_contact_number, item.getValue());
        holder.setImageResource(R.id.iv_contact_chat, R.drawable.icon_contact_chat);
        holder.setImageResource(R.id.iv_contact_call, R.drawable.icon_call);
        holder.setImageResource(R.id.iv_contact_video, R.mipmap.call_icon_video);

        // getItemPosition finds the row from the item. With three numbers, the item at position 2
        // equals size - 1, so its bottom line is hidden.
        int position = getItemPosition(item);
        holder.setGone(R.id.iv_contact_video, !LoginManager.getInstance().isVideoCallSupported());
        // The message icon shows only when the conversation service is connected and the account
        // is not auto-provisioned.
        holder.setGone(R.id.iv_contact_message, !ConversationManager.getInstance().isConnected() || LoginManager.getInstance().isAutoProvisioned());
        holder.setGone(R.id.bottom_line, position == numbers.size() - 1);
    }
}
