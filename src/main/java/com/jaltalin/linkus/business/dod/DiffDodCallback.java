/*
 * Decides how setDiffNewData matches old and new DodVo rows when a page is appended.
 */
package com.jaltalin.linkus.business.dod;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.jaltalin.linkus.business.dod.vo.DodVo;

import java.util.Objects;

public class DiffDodCallback extends DiffUtil.ItemCallback<DodVo> {
    @Override
    public boolean areItemsTheSame(@NonNull DodVo oldItem, @NonNull DodVo newItem) {
        // Two rows are the same entry when both trunk id and trunk inline id match.
        return oldItem.getTrunk_id() == newItem.getTrunk_id() && oldItem.getTrunk_inline_id() == newItem.getTrunk_inline_id();
    }

    @Override
    public boolean areContentsTheSame(@NonNull DodVo oldItem, @NonNull DodVo newItem) {
        // Only a changed DOD number rebinds a row; a changed label alone does not.
        return Objects.equals(oldItem.getDod_number(), newItem.getDod_number());
    }
}
