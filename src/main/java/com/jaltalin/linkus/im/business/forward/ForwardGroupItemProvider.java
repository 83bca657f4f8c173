/*
 * Draws group rows (view type 1) in the forward search list with the same layout as extension
 * rows. Only the first row shows the section header, here titled for group talk. The last row uses
 * the end divider. Every row gets the fixed group avatar.
 */
package com.jaltalin.linkus.im.business.forward;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.widget.AvatarImageView;

public class ForwardGroupItemProvider extends BaseItemProvider<Object> {

    @Override
    public int getLayoutId() {
        return R.layout.adapter_contact_list_item;
    }

    @Override
    public int getItemViewType() {
        // Matches SortModel item type 1 as returned by ForwardSearchAdapter.getItemType.
        return 1;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        AvatarImageView head = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_name);
        View viewLine = helper.getView(R.id.view_line);
        View viewLastLine = helper.getView(R.id.view_last_line);

        SortModel sortModel = (SortModel) data;
        if (sortModel.isFirst()) {
            // The header appears only on the first group row, so the group section is labelled
            // once.
            helper.setGone(R.id.ll_contact_title,false);
            tvTitle.setText(R.string.group_talk);
        } else {
            helper.setGone(R.id.ll_contact_title,true);
        }

        // Both dividers are set explicitly so a recycled view does not keep the previous row's
        // divider.
        if (sortModel.isLast()) {
            viewLine.setVisibility(View.GONE);
            viewLastLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
            viewLastLine.setVisibility(View.GONE);
        }
        tvName.setText(sortModel.getName());
        head.setImageResource(R.drawable.ic_group_avatar);
    }
}
