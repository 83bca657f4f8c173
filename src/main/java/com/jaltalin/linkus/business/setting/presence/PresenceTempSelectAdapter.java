/*
 * Binds each presence option to a row showing its icon and name. The check mark appears only on
 * rows whose status key equals the status given at construction, and the divider is hidden under
 * the option flagged as last.
 */
package com.jaltalin.linkus.business.setting.presence;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;
import java.util.Objects;

public class PresenceTempSelectAdapter extends BaseQuickAdapter<PresenceTempOption, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime, so the check mark does not move until a new adapter is
     * built. Objects.equals lets a null value be compared without throwing.
     */
    private final String selectedStatus;

    PresenceTempSelectAdapter(List<PresenceTempOption> list, String selectedStatus) {
        super(R.layout.item_item_presence_temporarily, list);
        this.selectedStatus = selectedStatus;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PresenceTempOption option) {
        // apply status icon
        baseViewHolder.setImageResource(R.id.iv_presence_option_icon, option.getIcon());
        // apply title
        baseViewHolder.setText(R.id.name, option.getName());
        // selected flag
        baseViewHolder.setGone(R.id.selectedFlag, !Objects.equals(selectedStatus, option.getStatus()));
        // bottom line
        baseViewHolder.setGone(R.id.bottomLine, option.isLast());
    }
}
