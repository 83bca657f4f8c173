/*
 * Lists pause reasons in the item_agent_option layout and shows the check mark on the row whose
 * code equals the code given to setSelectedCode. Objects.equals treats two nulls as equal, so a
 * null selection also marks any reason whose code is null.
 */
package com.jaltalin.linkus.business.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.vo.PauseReasonVo;

import java.util.List;
import java.util.Objects;

public class PauseReasonAdapter extends BaseQuickAdapter<PauseReasonVo, BaseViewHolder> {

    private String selectedCode;

    public PauseReasonAdapter(@Nullable List<PauseReasonVo> data) {
        super(R.layout.item_agent_option, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PauseReasonVo item) {
        holder.setText(R.id.agent_option_name, item.getReason());
        holder.setGone(R.id.select, !Objects.equals(item.getCode(), selectedCode));
    }
    
    /**
     * Takes effect on the next bind, so callers set it before setList.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }
}
