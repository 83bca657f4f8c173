/*
 * Binds each ThemeItem to a row showing its name and a check mark only when the item is selected.
 * Every row except the first also shows a spacer view; the first row is found by the item's
 * position in the adapter's data.
 */
package com.jaltalin.linkus.business.setting.theme;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ThemeItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class SettingThemeAdapter extends BaseQuickAdapter<ThemeItem, BaseViewHolder> {

    public SettingThemeAdapter(@Nullable List<ThemeItem> data) {
        super(R.layout.rv_item_setting_theme, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ThemeItem themeItem) {
        holder.setText(R.id.tvTheme, themeItem.getName());
        holder.setVisible(R.id.ivCheck, themeItem.isSelected());
        holder.setVisible(R.id.vSpace, getItemPosition(themeItem) != 0);
    }
}
