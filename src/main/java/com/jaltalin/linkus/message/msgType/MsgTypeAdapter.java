/*
 * Binds each MsgTypeItem to an item_msg_type row: it toggles the icon's visibility, shows an
 * unread dot from ConversationManager for the item's type, and sets the title from a string
 * resource.
 */
package com.jaltalin.linkus.message.msgType;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.BadgeView;

import java.util.List;

import app.login.ConversationManager;

public class MsgTypeAdapter extends BaseQuickAdapter<MsgTypeItem, BaseViewHolder> {

    public MsgTypeAdapter(@Nullable List<MsgTypeItem> data) {
        super(R.layout.item_msg_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgTypeItem item) {
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvTitle = holder.getView(R.id.tv_title);
        // The dot shows whenever ConversationManager reports unread conversations of the item's
        // type, which stays 0 unless setType was called on the item.
        BadgeView badgeView = holder.getView(R.id.badge_view);

        // INVISIBLE rather than GONE keeps the icon's space in the row layout.
        if (item.isShowIcon()) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.INVISIBLE);
        }

        // Badge
        badgeView.showDotView(ConversationManager.getInstance().hasUnreadOfType(item.getType()));

        // Title
        if (item.getTitleRes() != -1) {
            // Set only when the title resource is not -1; otherwise the text view's current text
            // is left as it is.
            tvTitle.setText(item.getTitleRes());
        }
    }
}
