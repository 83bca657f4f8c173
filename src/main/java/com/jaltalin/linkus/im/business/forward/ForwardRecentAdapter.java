/*
 * Binds recent-contact SortModels, each holding a RecentContact, to the multi-select item layout.
 * The name comes from UserInfoHelper for the contact id and session type. Team sessions get the
 * fixed group avatar; other sessions get the avatar of the extension found by IM id. The first row
 * carries the recent-contacts header, and the last row hides its divider.
 */
package com.jaltalin.linkus.im.business.forward;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.uinfo.UserInfoHelper;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.List;

public class ForwardRecentAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    public ForwardRecentAdapter(@Nullable List<SortModel> data) {
        super(R.layout.adapter_multi_select_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // The back arrow in this layout is always hidden in the forward list.
        helper.setGone(R.id.iv_back, true);
        AvatarImageView head = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTitle = helper.getView(R.id.tv_title);

        // Every item must wrap a RecentContact, as ForwardContactFragment builds them.
        RecentContact recentContact = (RecentContact) item.getObject();

        tvName.setText(UserInfoHelper.getUserTitleName(recentContact.getContactId(), recentContact.getSessionType()));
        if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            head.setImageResource(R.drawable.ic_group_avatar);
        } else {
            // The extension is looked up by the contact id used as an IM id, and its photo JSON
            // feeds the avatar.
            head.loadAvatar(AppManager.getExtensionPhotoJson(ImCache.getExtensionModelByImId(recentContact.getContactId())));
        }


        // The first branch wins, so a list with one item shows the header and keeps its divider
        // even though that item is also last.
        if (item.isFirst()) {
            helper.setGone(R.id.item_header, false);
            helper.setGone(R.id.view_line, false);
            tvTitle.setText(R.string.recent_contact);
        } else {
            // Middle rows keep the divider and only the last row drops it; both branches hide the
            // header.
            if (item.isLast()) {
                helper.setGone(R.id.item_header, true);
                helper.setGone(R.id.view_line, true);
            } else {
                helper.setGone(R.id.item_header, true);
                helper.setGone(R.id.view_line, false);
            }
        }
    }
}
