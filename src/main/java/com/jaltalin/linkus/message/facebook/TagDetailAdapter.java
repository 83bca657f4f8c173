/*
 * Binds each TagVo to an item_tips_list row, putting its title in the title view and its subtitle
 * in the subtitle view.
 */
package com.jaltalin.linkus.message.facebook;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class TagDetailAdapter extends BaseQuickAdapter<TagVo, BaseViewHolder> {

    public TagDetailAdapter(@Nullable List<TagVo> data) {
        super(R.layout.item_tips_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TagVo item) {
        // Both values are int resource ids, so setText resolves them as string resources rather
        // than printing the numbers.
        holder.setText(R.id.title, item.getTitleRes());
        holder.setText(R.id.subtitle, item.getSubtitleRes());
    }
}
