/*
 * Renders one kind of row in a multi-type search list. The adapter picks this provider by the item
 * type given to the constructor, and convert fills the row from a SortModel. The avatar always
 * gets an object to draw from: the hit itself when it is one of the four contact models, otherwise
 * a new ExternalModel that holds only the row's name.
 */
package com.jaltalin.linkus.business.main.directory;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

/**
 * One search hit of the given item type: avatar, name and matched number; the last row of a group
 * drops its divider.
 */
public class SearchRowProvider extends BaseItemProvider<SortModel> {

    private final int itemType;

    public SearchRowProvider(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The adapter sends rows whose type equals this value here, so each instance must be built
     * with a type that no other provider of the same adapter uses.
     */
    @Override
    public int getItemViewType() {
        return itemType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ext_search;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SortModel item) {
        ((AvatarImageView) helper.getView(R.id.iv_avatar)).loadAvatar(AppManager.getPhotoJson(photoOf(item)));
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_desc, item.getNumber());
        // Hides the number line only when the number is null; an empty string still leaves the
        // line visible.
        helper.setGone(R.id.tv_desc, item.getNumber() == null);
        helper.setGone(R.id.divider_bottom, item.isLast());
    }

    /** What the row's avatar is drawn from: the hit's contact; a room, group or message has no photo, so its name. */
    private static Object photoOf(SortModel item) {
        // Example: an ExtensionModel hit is passed on unchanged, while any other object, or null
        // (instanceof is false for null), becomes an ExternalModel named after the row.
        Object hit = item.getObject();
        return hit instanceof ExtensionModel || hit instanceof MobileContactModel || hit instanceof ContactsModel
                || hit instanceof ExternalModel ? hit : new ExternalModel(item.getName());
    }
}
