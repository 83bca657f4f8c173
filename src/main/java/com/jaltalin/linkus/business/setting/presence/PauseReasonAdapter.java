/*
 * Renders pause reasons in the agent-action row layout: reason text, a check mark on selected
 * rows, and a top divider on every row except the first. getSelectedCode returns the code of the
 * first selected reason, or an empty string when no reason is selected.
 */
package com.jaltalin.linkus.business.setting.presence;

import com.jaltalin.linkus.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.vo.PauseReasonVo;

import java.util.List;

public class PauseReasonAdapter extends BaseQuickAdapter<PauseReasonVo, BaseViewHolder> {
    PauseReasonAdapter(@Nullable List<PauseReasonVo> data) {
        super(R.layout.item_agent_action, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PauseReasonVo model) {
        helper.setText(R.id.tv_item_text, model.getReason());
        helper.setVisible(R.id.iv_item_checked, model.isSelect());
        helper.setVisible(R.id.item_top_divider, getItemPosition(model) != 0);
    }

    String getSelectedCode(){
        for (PauseReasonVo model : getData()) {
            if(model.isSelect()){
                return model.getCode();
            }
        }
        return "";
    }


}
