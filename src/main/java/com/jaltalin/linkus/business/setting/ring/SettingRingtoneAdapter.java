/*
 * Binds each RingModel to a row showing its name, and shows the selection mark only when the model
 * reports itself selected; otherwise the mark is set gone, so it takes no space.
 */
package com.jaltalin.linkus.business.setting.ring;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.RingModel;

import java.util.List;

public class SettingRingtoneAdapter extends BaseQuickAdapter<RingModel, BaseViewHolder> {

    public SettingRingtoneAdapter(@Nullable List<RingModel> data) {
        super(R.layout.rv_item_setting_ringtone, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RingModel ringModel) {
        holder.setText(R.id.tvRingtoneName, ringModel.getName());
        holder.setGone(R.id.ivSelectRing, !ringModel.isSelected());
    }
}
