/*
 * Binds each DidVo to an item_did_list row that reads "number/channel name". It hides the divider
 * on the last row. The selection mark shows only on rows whose DID number equals
 * selectedDidNumber.
 */
package com.jaltalin.linkus.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.DidVo;

import java.util.List;
import java.util.Objects;

public class DidListAdapter extends BaseQuickAdapter<DidVo, BaseViewHolder> {
    private String selectedDidNumber;

    public DidListAdapter(@Nullable List<DidVo> data, String selectedDidNumber) {
        super(R.layout.item_did_list, data);
        this.selectedDidNumber = selectedDidNumber;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DidVo item) {
        holder.setText(R.id.tv_country_name, item.getDid_number() + "/" + item.getOmnichannel_name());
        // getItemPosition looks the item up in the data, so the last row is found by its index
        // rather than by the holder.
        if (getItemPosition(item) == getData().size() - 1) {
            holder.setGone(R.id.view_list_divider, true);
        } else {
            holder.setGone(R.id.view_list_divider, false);
        }
        // Objects.equals lets a null selected number match only a DID whose number is also null.
        if (Objects.equals(item.getDid_number(), selectedDidNumber)) {
            holder.setGone(R.id.iv_selected, false);
        } else {
            holder.setGone(R.id.iv_selected, true);
        }
    }
}
