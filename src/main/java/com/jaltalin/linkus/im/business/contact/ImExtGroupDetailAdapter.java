package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.util.AvatarHelper;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rows for one extension group, always with the selection icon shown.
 */
public class ImExtGroupDetailAdapter extends BaseQuickAdapter<AlphaListItem2, BaseViewHolder> {

    public ImExtGroupDetailAdapter(@Nullable List<AlphaListItem2> data) {
        super(R.layout.adapter_contact_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, AlphaListItem2 o) {
        holder.setGone(R.id.catalog_container, true);

        ExtensionModel contact = (ExtensionModel) o.getData();

        String photo = AvatarHelper.getAvatar(contact);
        AvatarImageView avtarIv = holder.getView(R.id.photo_civ);
        avtarIv.loadAvatar(photo);

        // A blank or whitespace-only name falls back to the extension number; getName() must not
        // be null.
        if (TextUtils.isEmpty(contact.getName().trim())) {
            holder.setText(R.id.name_tv, contact.getExtension());
        } else {
            holder.setText(R.id.name_tv, contact.getName());
        }

        // The divider is hidden on the row marked last.
        holder.setGone(R.id.divider_view, o.isLast());

        holder.setGone(R.id.iv_select_status, false);


        ExtensionModel twinsModel = (ExtensionModel) o.getData();
        boolean isDefault = ImManager.getInstance().isDefault(twinsModel);
        boolean cached = ImManager.getInstance().isCached(twinsModel);
        // Default members take priority over cached ones, matching ImContactItem.
        if (isDefault) {
            holder.setImageResource(R.id.iv_select_status, R.drawable.ic_partial_select);
        } else if (cached) {
            holder.setImageResource(R.id.iv_select_status, R.drawable.ic_select);
        } else {
            holder.setImageResource(R.id.iv_select_status, R.drawable.ic_un_select);
        }
    }
}
