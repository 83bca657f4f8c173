/*
 * Binds the rows of the extension group member list, showing avatar, name, a divider, and a
 * selection icon whose state follows `ImManager`.
 */
package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import app.core.AppManager;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImExtGroupDetailAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    public ImExtGroupDetailAdapter(@Nullable List<SortModel> data) {
        super(R.layout.adapter_contact_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SortModel o) {
        holder.setGone(R.id.catalog_container, true);

        ExtensionModel contact = (ExtensionModel) o.getObject();

        String photo = AppManager.getExtensionPhotoJson(contact);
        AvatarImageView avtarIv = holder.getView(R.id.photo_civ);
        avtarIv.loadAvatar(photo);

        // When the name is blank or only spaces, the row shows the extension number instead.
        if (TextUtils.isEmpty(contact.getName().trim())) {
            holder.setText(R.id.name_tv, contact.getExtension());
        } else {
            holder.setText(R.id.name_tv, contact.getName());
        }

        // The divider is hidden for the row whose `SortModel` is flagged last.
        holder.setGone(R.id.divider_view, o.isLast());

        // The selection icon is always shown here, unlike in `ImContactItem`, where `selectType` 0
        // hides it.
        holder.setGone(R.id.iv_select_status, false);


        ExtensionModel twinsModel = (ExtensionModel) o.getObject();
        // Same precedence as `ImContactItem`: preselected shows partial, then cached shows
        // selected, otherwise unselected.
        boolean isDefault = ImManager.getInstance().isDefault(twinsModel);
        boolean cached = ImManager.getInstance().isCached(twinsModel);
        if (isDefault) {
            holder.setImageResource(R.id.iv_select_status, R.drawable.ic_partial_select);
        } else if (cached) {
            holder.setImageResource(R.id.iv_select_status, R.drawable.ic_select);
        } else {
            holder.setImageResource(R.id.iv_select_status, R.drawable.ic_un_select);
        }
    }
}
