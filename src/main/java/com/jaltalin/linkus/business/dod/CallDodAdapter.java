/*
 * Renders each DodVo row of the per-call DOD picker as one title string, and marks the row that
 * matches the caller's current DOD number. The title starts as the DOD number, or as a
 * follow-system text when the trunk inline id is 0. It may then get a "[current]" prefix and a
 * label suffix. The first bound row that matches the selected number fixes which trunk inline id
 * counts as current, so later rows with the same number stay unmarked.
 */
package com.jaltalin.linkus.business.dod;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.dod.vo.DodVo;

import java.util.List;
import java.util.Objects;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class CallDodAdapter extends BaseQuickAdapter<DodVo, BaseViewHolder> implements LoadMoreModule {
    private final String selectedDodNumber;
    /**
     * -1 means no matching row has been bound yet; convert sets it once.
     */
    private int selectedTrunkInlineId = -1;

    public CallDodAdapter(@Nullable List<DodVo> data, String dodNumber) {
        super(R.layout.item_select_dod, data);
        this.selectedDodNumber = dodNumber;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DodVo dodVo) {
        String dodNumber = dodVo.getDod_number();
        if (dodVo.getTrunk_inline_id() == 0) {
            dodNumber = getContext().getString(R.string.l_follow_system_dod);
        }
        if (!TextUtils.isEmpty(selectedDodNumber) && Objects.equals(selectedDodNumber, dodVo.getDod_number())) {
            // Example: the selected number is "800" and rows A(800, inline 5) then B(800, inline
            // 7) are bound. A binds first and locks 5, so only A gets the prefix.
            if (selectedTrunkInlineId == -1) {
                selectedTrunkInlineId = dodVo.getTrunk_inline_id();
            }
            if (selectedTrunkInlineId == dodVo.getTrunk_inline_id()) {
                dodNumber = "[" + getContext().getString(R.string.lb_current) + "]" + dodNumber;
            }
        }
        String label = dodVo.getLabel();
        if (TextUtils.isEmpty(label)) {
            label = dodVo.getDod_name();
        }
        if (!TextUtils.isEmpty(label)) {
            dodNumber = dodNumber + " (" + label + ")";
        }
        holder.setText(R.id.title, dodNumber);
        holder.setGone(R.id.divider_status, dodVo.getTrunk_inline_id() == 0);
    }
}
