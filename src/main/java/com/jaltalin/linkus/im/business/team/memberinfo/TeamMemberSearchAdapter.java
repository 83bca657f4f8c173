/*
 * Binds each row of a team member search list: the avatar and name come from the ExtensionModel
 * held in the SortModel, and an owner badge marks the admin. In remove mode a state icon shows
 * whether the member can be picked, is already marked for deletion, or is locked as the admin. The
 * admin and the remove flag are fixed at construction, while the rows change through setData.
 */
package com.jaltalin.linkus.im.business.team.memberinfo;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.List;
import java.util.Objects;

public class TeamMemberSearchAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    /**
     * Compared by extension number in convert and dereferenced there, so rows expect a non-null
     * admin.
     */
    private ExtensionModel admin;
    private boolean isRemove;

    public TeamMemberSearchAdapter(@Nullable List<SortModel> data, boolean isRemove, ExtensionModel admin) {
        super(R.layout.item_team_info_search, data);
        this.isRemove = isRemove;
        this.admin = admin;
    }

    public void setData(List<SortModel> list) {
        super.setList(list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SortModel item) {
        AvatarImageView head = holder.getView(R.id.imv_avatar);
        TextView name = holder.getView(R.id.tv_name);
        // Each SortModel must carry an ExtensionModel as its object, as the search fragment sets
        // it; any other type fails this cast.
        ExtensionModel extensionModel = (ExtensionModel) item.getObject();
        head.loadAvatar(AppManager.getExtensionPhotoJson(extensionModel));
        name.setText(extensionModel.getName());
        // Objects.equals tolerates null extensions, and a member listed once by extension and once
        // by mobile matches the admin on both rows, since both rows hold the same model.
        boolean isAdmin = Objects.equals(admin.getExtension(), extensionModel.getExtension());
        holder.setGone(R.id.imv_owner, !isAdmin);
        holder.setGone(R.id.view_line, item.isLast());

        if (isRemove) {
            holder.setGone(R.id.imv_state, false);
            if (isAdmin) {
                holder.setImageResource(R.id.imv_state, R.drawable.ic_selected_disable);
            } else {
                if (ImGroupManager.getInstance().isInDeleteData(extensionModel)) {
                    holder.setImageResource(R.id.imv_state, R.drawable.ic_selected_error);
                } else {
                    holder.setImageResource(R.id.imv_state, R.drawable.collapsing_arrow_switch);
                }
            }
        } else {
            holder.setGone(R.id.imv_state, true);
        }
    }
}
