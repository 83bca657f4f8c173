/*
 * Binds each member row: avatar, name, and a tvType label that only the admin's row shows. In
 * remove mode, a state icon reads the shared selection in ImGroupManager. isRemove and admin are
 * fixed at construction, so plain and remove screens each need their own adapter.
 */
package com.jaltalin.linkus.im.business.team.memberinfo;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;
import java.util.Objects;

public class TeamMemberListAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {
    private boolean isRemove;
    private ExtensionModel admin;

    public TeamMemberListAdapter(@Nullable List<SortModel> dataList, boolean isRemove, ExtensionModel admin) {
        super(R.layout.custom_contact_item_layout, dataList);
        this.isRemove = isRemove;
        this.admin = admin;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        AvatarImageView ivPhoto = helper.getView(R.id.ivPhoto);
        TextView tvName = helper.getView(R.id.tvName);

        ExtensionModel member = (ExtensionModel) item.getObject();
        ivPhoto.loadAvatar(AppManager.getExtensionPhotoJson(member));
        tvName.setText(member.getName());
        boolean isSelf = Objects.equals(admin.getExtension(), member.getExtension());
        // setGone with true hides the view, so only the row whose extension matches the admin
        // keeps tvType visible.
        helper.setGone(R.id.tvType, !isSelf);

        // The last row hides this view, which the fragment marks through isLast.
        helper.setGone(R.id.dispensableViewAtContactItemView, item.isLast());
        if (isRemove) {
            helper.setGone(R.id.ivIcon, false);
            // The admin row always shows the reject icon, since it cannot be selected. Other rows
            // show checked or unchecked from the live selection, so a data refresh after a toggle
            // updates their icons.
            if (isSelf) {
                helper.setImageResource(R.id.ivIcon, R.drawable.reject_icon_size);
            } else if (ImGroupManager.getInstance().isInDeleteData(member)) {
                helper.setImageResource(R.id.ivIcon, R.drawable.drawer_checkout_icon_size);
            } else {
                helper.setImageResource(R.id.ivIcon, R.drawable.unchecked_icon_size);
            }
        } else {
            helper.setGone(R.id.ivIcon, true);
        }
    }
}
