/*
 * Draws the rows of the ring-timeout list and reports which one is selected. A row whose tag is 0
 * is the custom row: it is labelled with the common "custom" string and shows its value in a
 * second field. Every other row shows its tag plus "s".
 */
package com.jaltalin.linkus.business.setting.presence;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.TagModel;

public class RingTimeoutAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {

    RingTimeoutAdapter() {
        super(R.layout.recycler_item_p_series_ring_timeout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagModel item) {
        if (item.getTag() == 0) {
            helper.setText(R.id.item_tv_tag, R.string.common_custom);
            helper.setVisible(R.id.item_et_tag, true);
        } else {
            helper.setText(R.id.item_tv_tag, item.getTag() + "s");
            helper.setVisible(R.id.item_et_tag, false);
        }

        // An empty value shows nothing; otherwise the value gets an "s" suffix, so "45" shows as
        // "45s".
        String valueStr = TextUtils.isEmpty(item.getValue()) ? "" : item.getValue() + "s";
        helper.setText(R.id.item_et_tag, valueStr);
        helper.setVisible(R.id.iv_status, item.isSelect());
        // The divider line is hidden only on the first row.
        helper.setVisible(R.id.item_view_line, getItemPosition(item) != 0);
    }

    /**
     * Returns the value of the first selected row, parsed as an int, so a custom row returns its
     * typed value and not its tag of 0; it returns 30 when no row is selected.
     */
    int getSelectedTimeout() {
        for (TagModel item : getData()) {
            if (item.isSelect()) {
                return Integer.parseInt(item.getValue());
            }
        }
        return 30;
    }
}
