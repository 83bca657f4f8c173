/*
 * Renders each TagVo as a single name label in item_facebook_tag_list. Selected tags get the
 * ic_tag_bg background with white text, and the others get the default background with gray text.
 */
package com.jaltalin.linkus.message.facebook;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class TagFacebookAdapter extends BaseQuickAdapter<TagVo, BaseViewHolder> {

    public TagFacebookAdapter(@Nullable List<TagVo> data) {
        super(R.layout.item_facebook_tag_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TagVo item) {
        TextView name = holder.getView(R.id.name);
        name.setText(item.getTitleRes());
        // Both branches set the background and the text colour, because a recycled row otherwise
        // keeps the styling of the tag it showed before.
        if (item.isSelected()) {
            name.setBackgroundResource(R.drawable.ic_tag_bg);
            name.setTextColor(getContext().getResources().getColor(R.color.white_100));
        } else {
            name.setBackgroundResource(R.drawable.ic_tag_bg_default);
            name.setTextColor(getContext().getResources().getColor(R.color.gray_60));
        }
    }
}
