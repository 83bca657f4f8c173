/*
 * Draws extension rows (view type 0) in the forward search list. Only the first row shows the
 * section header with the extension-info title. The last row uses the end divider in place of the
 * inner one. The avatar is loaded from the extension's photo JSON.
 */
package com.jaltalin.linkus.im.business.forward;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

public class ForwardExtItemProvider extends BaseItemProvider<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.adapter_contact_list_item;
    }

    @Override
    public int getItemViewType() {
        // Matches SortModel item type 0, which ForwardSearchAdapter reports through getItemType.
        return 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        AvatarImageView head = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_name);
        View viewLine = helper.getView(R.id.view_line);
        View viewLastLine = helper.getView(R.id.view_last_line);

        // Assumes each row is a SortModel whose object is an ExtensionModel; the cast on the
        // avatar line fails otherwise.
        SortModel sortModel = (SortModel) data;
        if (sortModel.isFirst()) {
            // setGone(false) shows the header block; every row but the first hides it.
            helper.setGone(R.id.ll_contact_title,false);
            tvTitle.setText(R.string.settings_extension_info);
        } else {
            helper.setGone(R.id.ll_contact_title,true);
        }

        // The dividers are swapped on both branches because row views are recycled and may still
        // carry the other state.
        if (sortModel.isLast()) {
            viewLine.setVisibility(View.GONE);
            viewLastLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
            viewLastLine.setVisibility(View.GONE);
        }
        tvName.setText(sortModel.getName());
        head.loadAvatar(AppManager.getExtensionPhotoJson((ExtensionModel) sortModel.getObject()));
    }
}
