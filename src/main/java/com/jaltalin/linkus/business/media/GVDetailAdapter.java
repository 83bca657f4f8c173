/*
 * Binds each read-status row: the avatar JSON is looked up by the entry's number through
 * AppManager and loaded into the avatar view, then the name is set and the read mark shown only
 * for read entries.
 */
package com.jaltalin.linkus.business.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.GVReadStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.List;

public class GVDetailAdapter extends BaseQuickAdapter<GVReadStatusModel, BaseViewHolder> {
    public GVDetailAdapter(@Nullable List<GVReadStatusModel> data) {
        super(R.layout.item_voice_mail_check, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GVReadStatusModel model) {

        String photoJson = AppManager.getPhotoJsonByNumber(model.getNumber());
        AvatarImageView avatarView = holder.getView(R.id.ivHead);
        avatarView.loadAvatar(photoJson);
        holder.setText(R.id.tvUserName, model.getName());
        // Unread rows hide the mark but keep its space, since setVisible uses INVISIBLE rather
        // than GONE.
        holder.setVisible(R.id.ivRead, model.isRead());
    }
}
