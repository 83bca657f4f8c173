/*
 * Binds agent status options into a two-layout list: type 0 rows use item_agent_option, and type 1
 * rows use item_agent_option_2, which also shows queue login names when there are any. A row shows
 * the check mark only when its status value is "pause" or "login_last" and equals the status last
 * passed to setSelectedStatus. Callers set the selected status before calling setList so that
 * rebinding picks up the new mark.
 */
package com.jaltalin.linkus.business.agent;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.agent.vo.AgentOptionVo;

import java.util.List;

public class AgentOptionAdapter extends BaseMultiItemQuickAdapter<AgentOptionVo, BaseViewHolder> {

    /**
     * Status value whose row gets the check mark; null marks no row.
     */
    private String selectedStatus;

    public AgentOptionAdapter(@Nullable List<AgentOptionVo> data) {
        super(data);

        addItemType(0, R.layout.item_agent_option);
        addItemType(1, R.layout.item_agent_option_2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AgentOptionVo item) {
        int type = item.getItemType();
        // Hides the top divider on the first row, so the list does not start with a line.
        helper.setGone(R.id.v_divider_top, item.isFirst());
        helper.setText(R.id.agent_option_name, getContext().getString(item.getStatusName()));
        if (type == 1) {
            helper.setGone(R.id.agent_option_queue_name, TextUtils.isEmpty(item.getQueueLoginNames()));
            if (!TextUtils.isEmpty(item.getQueueLoginNames())) {
                helper.setText(R.id.agent_option_queue_name, item.getQueueLoginNames());
            }
        }

        // Only these two values can carry a mark; every other row hides it whatever selectedStatus
        // holds.
        if ("pause".equals(item.getStatusValue())) {
            helper.setGone(R.id.select, !"pause".equals(selectedStatus));
        } else if ("login_last".equals(item.getStatusValue())) {
            helper.setGone(R.id.select, !"login_last".equals(selectedStatus));
        } else {
            helper.setGone(R.id.select, true);
        }

    }

    public void setSelectedStatus(String selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}
