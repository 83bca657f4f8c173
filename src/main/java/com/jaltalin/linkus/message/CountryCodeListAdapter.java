/*
 * Binds each CountryCodeVo to an item_did_list row that reads "+code name". The adapter hides the
 * list divider on the last row. It shows the selection mark only where code + "-" + country equals
 * selectedCountry.
 */
package com.jaltalin.linkus.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.CountryCodeVo;

import java.util.List;
import java.util.Objects;

public class CountryCodeListAdapter extends BaseQuickAdapter<CountryCodeVo, BaseViewHolder> {
    private final String selectedCountry;

    public CountryCodeListAdapter(@Nullable List<CountryCodeVo> data, String selectedCountry) {
        super(R.layout.item_did_list, data);
        this.selectedCountry = selectedCountry;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CountryCodeVo item) {
        holder.setText(R.id.tv_country_name, "+" + item.getCode() + " " + item.getName());
        // getItemPosition finds the item in the data; on the last row the list divider is hidden
        // and view_divider is shown.
        if (getItemPosition(item) == getData().size() - 1) {
            holder.setGone(R.id.view_list_divider, true);
            holder.setGone(R.id.view_divider, false);
        } else {
            holder.setGone(R.id.view_list_divider, false);
        }
        // A null selectedCountry never matches, since the built key is never null, so every mark
        // is hidden.
        holder.setGone(R.id.iv_selected, !Objects.equals(item.getCode() + "-" + item.getCountry(), selectedCountry));
    }
}
