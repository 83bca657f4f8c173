/*
 * Renders rows of the global DOD picker as the DOD number, or the follow-system text when the
 * trunk inline id is 0. A label, falling back to the DOD name, is added in brackets. The check
 * mark is shown on the row whose trunk inline id equals that of DodManager's current global DOD,
 * which is read again on every bind.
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

import com.chad.library.adapter.base.module.LoadMoreModule;

public class GlobalDodAdapter extends BaseQuickAdapter<DodVo, BaseViewHolder> implements LoadMoreModule {

    public GlobalDodAdapter(@Nullable List<DodVo> data) {
        super(R.layout.item_select_global_dod, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DodVo dodVo) {
        String dodNumber = dodVo.getDod_number();
        if (dodVo.getTrunk_inline_id() == 0) {
            dodNumber = getContext().getString(R.string.l_follow_system_dod);
        }
        // When both label and name are empty, the title gets no bracket suffix.
        String label = dodVo.getLabel();
        if (TextUtils.isEmpty(label)) {
            label = dodVo.getDod_name();
        }
        if (!TextUtils.isEmpty(label)) {
            dodNumber = dodNumber + " (" + label + ")";
        }
        holder.setText(R.id.title, dodNumber);
        holder.setVisible(R.id.selected, DodManager.getInstance().getGlobalDod().getTrunk_inline_id() == dodVo.getTrunk_inline_id());
    }
}
