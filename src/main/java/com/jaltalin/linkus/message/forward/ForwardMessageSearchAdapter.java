/*
 * Binds search results, each a SortModel wrapping a ConversationVo, to item_chat_list rows. The
 * avatar, type icon and conversation_last visibility come from the wrapped conversation. The name
 * and number text come from the SortModel, with the matched range coloured red_100. Unlike the
 * plain list adapter, avatars here always load from the photo path.
 */
package com.jaltalin.linkus.message.forward;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.widget.AvatarImageView;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ForwardMessageSearchAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder>
        implements LoadMoreModule {

    public ForwardMessageSearchAdapter() {
        super(R.layout.item_chat_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SortModel item) {
        // The cast is unchecked, so every SortModel given to this adapter must wrap a
        // ConversationVo.
        ConversationVo conversationVo= (ConversationVo) item.getObject();
        AvatarImageView avatarImageView = holder.getView(R.id.av_icon);
        avatarImageView.loadAvatar(conversationVo.getTo_user().getPhotoPath());
        holder.setGone(R.id.conversation_last, conversationVo.isLast());
        switch (conversationVo.getType()) {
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
        //关键字高亮
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.red_100));
        //名字高亮开始处与结尾处
        String name = item.getName();
        SpannableStringBuilder nameSp = new SpannableStringBuilder(name);
        int end_index =item.getHighlightedNameEnd();
        // The name span ends at the name-highlight end, clamped to the name length, e.g. start
        // 2 with end 9 on a 5-char name spans 2 to 5.
        end_index=end_index > name.length() ? name.length() :end_index;
        // A start of -1 means there is no name match, so no span is set; equal start and end give
        // an empty span.
        if (item.getHighlightedNameStart() > -1 && item.getHighlightedNameEnd()>=item.getHighlightedNameStart()) {
            nameSp.setSpan(redSpan, item.getHighlightedNameStart(),end_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text is set as the spannable so the colour span is kept.
        holder.setText(R.id.tv_name, nameSp);
        //号码高亮开始处与结尾处
        String number=item.getNumber();
        SpannableStringBuilder numberSp = new SpannableStringBuilder(number);
        // The number span uses number-start and number-end as its bounds, gated by the same
        // check as the name.
        if (item.getHighlightedNumStart()> -1 && item.getHighlightedNumEnd()>=item.getHighlightedNumStart()) {
            // For example, number 8001234 with start 3 and end 6 colours 123, since the end index
            // is exclusive.
            numberSp.setSpan(redSpan, item.getHighlightedNumStart(), item.getHighlightedNumEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.tv_number, numberSp);
    }
}
