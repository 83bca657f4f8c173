/*
 * Renders each DestinationItem as an item_pref_destination row: the title is always set, the iv
 * icon and the tv_count text appear only when the item has a subtitle, and each item decides
 * whether its divider is hidden.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

import destination.DestinationItem;

public class DestinationAdapter extends BaseQuickAdapter<DestinationItem, BaseViewHolder> {

    public DestinationAdapter(@Nullable List<DestinationItem> data) {
        super(R.layout.item_pref_destination, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DestinationItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        if (item.hasSubtitle()) {
            helper.setGone(R.id.iv, false);
            helper.setText(R.id.tv_count, item.getSubtitle());
        } else {
            // tv_count is cleared because rows are recycled; without this, a reused row would keep
            // the previous item's subtitle.
            helper.setGone(R.id.iv, true);
            helper.setText(R.id.tv_count, "");
        }
        helper.setGone(R.id.view_divider, item.isDividerGone());
    }
}
