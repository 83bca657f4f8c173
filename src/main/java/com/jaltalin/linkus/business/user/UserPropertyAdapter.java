/*
 * Adapter that renders each TagModel as a label and value row, showing the "not set" string for an
 * empty value. The model's isSelect flag enables the row container and shows its bottom line, and
 * the top divider is hidden on the first row only.
 */
package com.jaltalin.linkus.business.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.TagModel;

import java.util.List;

public class UserPropertyAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {
    UserPropertyAdapter(@Nullable List<TagModel> data) {
        super(R.layout.tag_item, data);
        // Clicks on the row container reach the child-click listener that PersonalInfoActivity
        // sets; a disabled container does not fire it.
        addChildClickViewIds(R.id.item_container);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TagModel tagModel) {
        holder.setText(R.id.item_tag, tagModel.getTag());
        String value = tagModel.getValue();
        String emptyText = getContext().getString(R.string.common_not_set);
        holder.setText(R.id.item_value, TextUtils.isEmpty(value) ? emptyText : value);
        holder.setGone(R.id.item_line, !tagModel.isSelect());
        holder.setEnabled(R.id.item_container, tagModel.isSelect());
        // The position is found by looking up the model object, so only the row at index 0 loses
        // its top divider.
        int position = getItemPosition(tagModel);

        if (position == 0) {
            holder.setVisible(R.id.item_line1, false);
        } else {
            holder.setVisible(R.id.item_line1, true);
        }
    }
}
