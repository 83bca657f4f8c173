/*
 * Binds each ConversationVo to an item_message row. The row shows the contact name, display time,
 * a preview line built from the message type, the avatar, archive and mute icons, a divider, an
 * unread badge or dot, a channel icon and a delivery icon. Implementing LoadMoreModule gives the
 * adapter the load-more module the fragment uses for its paging footers. Rows are rebound when the
 * fragment's diff callback finds changed contents.
 */
package com.jaltalin.linkus.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.widget.AvatarImageView;

import log.Logger;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class RecentMessageListAdapter extends BaseQuickAdapter<ConversationVo, BaseViewHolder> implements LoadMoreModule {

    public RecentMessageListAdapter() {
        super(R.layout.item_message);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConversationVo conversationVo) {
        // getTo_user() is read without a null check here and below, so every conversation needs a
        // to_user.
        holder.setText(R.id.tv_contact, conversationVo.getTo_user().getName());

        holder.setText(R.id.tv_time, conversationVo.getDisplayTime());
        String messageShow = conversationVo.getMsg_body();
        // The preview starts as the body. Type 0 appends attachment labels, types 1 to 8 replace
        // it, and any other type keeps the body unchanged.
        StringBuilder messageStringBuilder = new StringBuilder(messageShow);

        if (conversationVo.getMsg_type() == 0) {
            if (ListUtils.isNotEmpty(conversationVo.getFilesVoList())) {
                for (FileVo fileVo : conversationVo.getFilesVoList()) {
                    String type = fileVo.getType();
                    // Each attachment adds one bracketed label. Image types other than image/gif
                    // get the picture label, types containing video get the video label, and
                    // everything else, GIFs and empty types included, gets the file label. A body
                    // with a PNG and a PDF therefore reads as the body, then the picture label,
                    // then the file label.
                    if (!TextUtils.isEmpty(type) && type.contains("image") && !type.equals("image/gif")) {
                        messageStringBuilder.append("[");
                        messageStringBuilder.append(getContext().getString(R.string.attachment_pic));
                        messageStringBuilder.append("]");
                        continue;
                    }

                    if (!TextUtils.isEmpty(type) && type.contains("video")) {
                        messageStringBuilder.append("[");
                        messageStringBuilder.append(getContext().getString(R.string.attachment_video));
                        messageStringBuilder.append("]");
                        continue;
                    }

                    // 其他附件显示为[文件]
                    messageStringBuilder.append("[");
                    messageStringBuilder.append(getContext().getString(R.string.attachment_file));
                    messageStringBuilder.append("]");
                }
            }

        } else if (conversationVo.getMsg_type() == 4) {
            messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_conversation));
        } else {
            switch (conversationVo.getMsg_type()) {
                case 1:
                    // Types 1, 5, 6 and 8 format their string from the JSON in param; fastjson's
                    // getString returns null for a missing key. Type 5 passes to before from, and
                    // the other three pass from before to.
                    JSONObject voiceSynchronousParam = JSON.parseObject(conversationVo.getParam());
                    messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_call_normal,
                            voiceSynchronousParam.getString("from"),
                            voiceSynchronousParam.getString("to")));
                    break;
                case 2:
                    messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_share_contact));

                    break;
                case 3:
                    messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_pic));
                    break;
                case 5:

                    JSONObject fileParam = JSON.parseObject(conversationVo.getParam());
                    messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_file,
                            fileParam.getString("to"),
                            fileParam.getString("from")));
                    break;
                case 6:
                    JSONObject videoSynchronousParam = JSON.parseObject(conversationVo.getParam());
                    messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_video_call,
                            videoSynchronousParam.getString("from"),
                            videoSynchronousParam.getString("to")));
                    break;
                case 7:
                    messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_audio));
                    break;
                case 8:
                    JSONObject durationParam = JSON.parseObject(conversationVo.getParam());
                    messageStringBuilder = new StringBuilder(getContext().getString(R.string.message_conversation_call_duration,
                            durationParam.getString("from"),
                            durationParam.getString("to"),
                            durationParam.getString("duration")));
                    break;
                default:
                    break;
            }
        }


        holder.setText(R.id.tv_msg, messageStringBuilder.toString());
        AvatarImageView ivAvatar = holder.getView(R.id.iv_avatar);
        // User type 4 with a non-empty avatar uses loadFacebookAvatar; every other row loads its
        // photo path.
        if (conversationVo.getTo_user().getUser_type() == 4
                && !TextUtils.isEmpty(conversationVo.getTo_user().getAvatar())) {
            ivAvatar.loadFacebookAvatar(conversationVo.getTo_user().getAvatar());
        } else {
            ivAvatar.loadAvatar(conversationVo.getTo_user().getPhotoPath());
        }
        // The pin icon shows only for archived rows and the mute icon only for muted rows. The
        // divider is hidden on the row flagged last.
        holder.setGone(R.id.iv_pin, conversationVo.getIs_archived() == 0);
        holder.setGone(R.id.iv_muted, conversationVo.getIs_muted() == 0);
        holder.setVisible(R.id.v_divide_line, !conversationVo.isLast());

        // 显示未读消息
        BadgeView bvUnReadCount = holder.getView(R.id.bv_unread_count);
        BadgeView bvDot = holder.getView(R.id.bv_dot);
        // Unread rows show a numeric badge when not muted and only a dot when muted; with no
        // unread messages both are hidden. Both views are set on every bind because rows are
        // recycled.
        if (conversationVo.getUnReadCount() > 0) {
            Logger.info("showDotView name=%s, unReadCount=%d, isMute=%d ", conversationVo.getTo_user().getName(), conversationVo.getUnReadCount(),
                    conversationVo.getIs_muted());
            if (conversationVo.getIs_muted() == 0) {
                bvUnReadCount.setVisibility(View.VISIBLE);
                bvDot.setVisibility(View.GONE);
                bvUnReadCount.setBadgeCount(conversationVo.getUnReadCount());
            } else {
                bvDot.setVisibility(View.VISIBLE);
                bvUnReadCount.setVisibility(View.GONE);
                bvDot.showDotView(true);
            }
        } else {
            bvUnReadCount.setVisibility(View.GONE);
            bvDot.setVisibility(View.GONE);
        }

        String type = conversationVo.getType();
        // Three known channel strings each pick their own icon, and any other value gets the
        // generic one. Switching on a null String throws, so type must be non-null.
        switch (type) {
            case "livechat":
                // livechat
                holder.setImageResource(R.id.iv_type, R.mipmap.chat_type_livechat);
                break;
            case "facebook":
                // facebook
                holder.setImageResource(R.id.iv_type, R.mipmap.chat_type_facebook);
                break;
            case "whatsapp":
                // whatsapp
                holder.setImageResource(R.id.iv_type, R.mipmap.chat_type_whatsapp);
                break;
            default:
                holder.setImageResource(R.id.iv_type, R.mipmap.chat_type_other);
                break;
        }

        ImageView ivState = holder.getView(R.id.iv_state);
        // Delivery status 1 hides the icon, 0 shows the sent icon, and any other value shows the
        // sending icon.
        if (conversationVo.getDelivery_status() != 1) {
            ivState.setVisibility(View.VISIBLE);
            if (conversationVo.getDelivery_status() == 0) {
                ivState.setImageResource(R.mipmap.ic_msg_sent);
            } else {
                ivState.setImageResource(R.mipmap.ic_msg_sending);
            }
        } else {
            ivState.setVisibility(View.GONE);
        }
    }

}
