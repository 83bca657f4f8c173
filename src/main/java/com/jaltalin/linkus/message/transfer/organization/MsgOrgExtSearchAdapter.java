/*
 * Shows organization extension search results as rows of the base contact layout, one row per
 * SortModel, with an avatar loaded from the extension's photo JSON and the SortModel's name.
 */
package com.jaltalin.linkus.message.transfer.organization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.List;

public class MsgOrgExtSearchAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    public MsgOrgExtSearchAdapter(@Nullable List<SortModel> data) {
        super(R.layout.item_contact_base, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        if (item == null) {
            return;
        }
        // The top and bottom divider lines are hidden on every row; only the inner line_divider
        // depends on the item, and it is hidden for the last one.
        helper.setGone(R.id.bottom_divider_line, true);
        helper.setGone(R.id.top_divider_line, true);

        // Every item is cast to ExtensionModel, so a result with any other payload throws
        // ClassCastException here.
        ExtensionModel model = (ExtensionModel) item.getObject();
        String json = AppManager.getExtensionPhotoJson(model);
        ((AvatarImageView) helper.getView(R.id.iv_avatar)).loadAvatar(json);

        // The label comes from the SortModel's own name, not from the extension model.
        helper.setText(R.id.tv_name, item.getName());
        helper.setGone(R.id.line_divider, item.isLast());
    }
}
