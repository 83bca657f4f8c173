/*
 * Binds each AILanguageVo to one row of item_rv_setting_ailanguage, showing its continent text as
 * the name and a check mark for the selected entry.
 */
package com.jaltalin.linkus.business.ai;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class SettingAILanguageAdapter extends BaseQuickAdapter<AILanguageVo, BaseViewHolder> {
    public SettingAILanguageAdapter(@Nullable List<AILanguageVo> data) {
        super(R.layout.item_rv_setting_ailanguage, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, AILanguageVo item) {
        baseViewHolder.setText(R.id.tv_language_name, item.getContinent());
        // The check mark is hidden unless the item is selected.
        baseViewHolder.setGone(R.id.iv_selected, !item.isSelected());
        // Disabled items are dimmed to half opacity, and their name view is disabled as well.
        baseViewHolder.getView(R.id.tv_language_name).setAlpha(item.isDisabled() ? 0.5f : 1f);
        baseViewHolder.setEnabled(R.id.tv_language_name, item.isDisabled() ? false : true);
    }
}
