/*
 * Binds each ConversationVo to an item_chat_list row with the peer's name and number, an avatar
 * and a type icon. The conversation_last view is hidden on the item flagged last. The adapter also
 * implements LoadMoreModule, which the list fragment uses for paging.
 */
package com.jaltalin.linkus.message.forward;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.Objects;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ForwardMessageListAdapter extends BaseQuickAdapter<ConversationVo, BaseViewHolder>
        implements LoadMoreModule {

    public ForwardMessageListAdapter() {
        super(R.layout.item_chat_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConversationVo item) {
        holder.setText(R.id.tv_name, item.getTo_user().getName());
        holder.setText(R.id.tv_number, item.getTo_user().getUser_no());
        AvatarImageView avatarImageView = holder.getView(R.id.av_icon);
        holder.setGone(R.id.conversation_last, item.isLast());
        // Only facebook conversations with a non-empty avatar string load it through
        // loadFacebookAvatar; every other case falls back to the peer's photo path.
        if (Objects.equals(item.getType(), "facebook") && !TextUtils.isEmpty(item.getTo_user().getAvatar())) {
            avatarImageView.loadFacebookAvatar(item.getTo_user().getAvatar());
        } else {
            avatarImageView.loadAvatar(item.getTo_user().getPhotoPath());
        }
        // Any type other than livechat, facebook or whatsapp gets the sms_ic icon.
        switch (item.getType()) {
            case "livechat":
                holder.setImageResource(R.id.type, R.mipmap.livechat_ic);
                break;
            case "facebook":
                holder.setImageResource(R.id.type, R.mipmap.facebook_ic);
                break;
            case "whatsapp":
                holder.setImageResource(R.id.type, R.mipmap.meta_whatsapp);
                break;
            default:
                holder.setImageResource(R.id.type, R.mipmap.sms_ic);
        }
    }

}
