/*
 * Binds the extension rows of a group's member list: avatar, display name and a right-hand
 * selection icon. Selection state is read from ImGroupManager on every bind, so a
 * notifyDataSetChanged after a selection change redraws every icon.
 */
package com.jaltalin.linkus.business.main.directory.im.extGroup;

import android.text.TextUtils;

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

public class ImExtGroupDetailAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    public ImExtGroupDetailAdapter(@Nullable List<SortModel> data) {
        super(R.layout.item_new_main_search_ext_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        // In this list the team-key label is always hidden and the right-hand icon is always
        // shown.
        helper.setGone(R.id.tv_team_key, true);
        // Each SortModel here must wrap an ExtensionModel; any other object makes the cast throw.
        ExtensionModel extensionModel = (ExtensionModel) item.getObject();

        String picturePath = AppManager.getExtensionPhotoJson(extensionModel);
        AvatarImageView ivPic = helper.getView(R.id.iv_pic);
        ivPic.loadAvatar(picturePath);

        // 展示名字
        if (TextUtils.isEmpty(extensionModel.getName().trim())) {
            // A blank or whitespace-only name falls back to the extension value, e.g. a name of "
            // " shows the extension instead.
            helper.setText(R.id.tv_ext_name, extensionModel.getExtension());
        } else {
            helper.setText(R.id.tv_ext_name, extensionModel.getName());
        }
        // The separator bar is hidden for items marked as last.
        helper.setGone(R.id.v_bar, item.isLast());
        helper.setGone(R.id.iv_enable_right, false);
        // 多选
        ExtensionModel model = (ExtensionModel) item.getObject();
        boolean isOwn = ImGroupManager.getInstance().isExtDefault(model);
        boolean isSelect = ImGroupManager.getInstance().isExtCached(model);
        // A default extension always shows the selected icon whatever its cache state. Otherwise a
        // cached extension shows the cancel icon and the rest show the plain icon.
        if (isOwn) {
            helper.setImageResource(R.id.iv_enable_right, R.drawable.no_members_selected);
        } else {
            if (isSelect){
                helper.setImageResource(R.id.iv_enable_right, R.drawable.no_members_cancel);
            } else {
                helper.setImageResource(R.id.iv_enable_right, R.drawable.no_members);
            }
        }
    }

}
