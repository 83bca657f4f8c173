/*
 * Binds each picked ExtensionModel to one nim_bottom_avatar_item row: convert loads that model's
 * photo JSON, from AppManager.getExtensionPhotoJson, into iv_avatar. The rows follow the list
 * given to the constructor. Each row shows only the avatar, with no name, and the adapter adds no
 * click handling.
 */
package com.jaltalin.linkus.im.business.contact;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;

import app.core.AppManager;

/**
 * The row of avatars of the extensions picked so far, under a contact picker.
 */
public class ImBottomAvatarAdapter extends BaseQuickAdapter<ExtensionModel, BaseViewHolder> {
    public ImBottomAvatarAdapter(List<ExtensionModel> data) {
        super(R.layout.nim_bottom_avatar_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ExtensionModel item) {
        AvatarImageView avatar = holder.getView(R.id.iv_avatar);
        avatar.loadAvatar(AppManager.getExtensionPhotoJson(item));
    }
}
