/*
 * Binds session-detail rows of two kinds, icon rows and two-line text rows, each inflated from its
 * own layout registered by item type.
 */
package com.jaltalin.linkus.message.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import i9.SessionDetailItem;

import java.util.List;

public class SessionDetailAdapter extends BaseMultiItemQuickAdapter<SessionDetailItem, BaseViewHolder> {

    /**
     * Each item's getItemType must be one of the two registered types, since the row's layout is
     * chosen by that value.
     */
    public SessionDetailAdapter(@Nullable List<SessionDetailItem> data) {
        super(data);
        this.addItemType(SessionDetailItem.TYPE_ICON, R.layout.item_session_detail_with_icon);
        this.addItemType(SessionDetailItem.TYPE_TWO_LINE, R.layout.item_session_detail_with_text);
    }

    /**
     * Any type other than TYPE_ICON is bound as a two-line row; both kinds hide group_delete when
     * item.isGone() is true.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SessionDetailItem item) {
        if (item.getItemType() == SessionDetailItem.TYPE_ICON) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setImageResource(R.id.iv_icon, item.getIconRes());
            helper.setGone(R.id.group_delete, item.isGone());
        } else {
            helper.setText(R.id.text_header_title, item.getTitle());
            helper.setText(R.id.user_status_description, item.getSubtitle());
            helper.setGone(R.id.group_delete, item.isGone());
        }
    }
}
