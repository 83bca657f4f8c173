/*
 * Binds each ring strategy row. The label comes from the model's resource id, the radio button is
 * checked only when enable equals 1, and the divider is hidden on the row flagged as last. When
 * the model is not selectable, the label turns grey and the radio button is disabled. Row clicks
 * still reach the activity's listener, which checks isSelectable itself.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.RingStrategyModel;

import java.util.List;

public class RingStrategyAdapter extends BaseQuickAdapter<RingStrategyModel, BaseViewHolder> {

    RingStrategyAdapter(@Nullable List<RingStrategyModel> data) {
        super(R.layout.item_ring_strategy, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RingStrategyModel model) {
        baseViewHolder.setText(R.id.ring_strategy_tv, model.getRsTypeResId());
        RadioButton button = baseViewHolder.getView(R.id.rs_enable);
        // Any enable value other than 1, including unexpected ones, shows as unchecked.
        button.setChecked(model.getEnable() == 1);
        baseViewHolder.setGone(R.id.bottomLine, model.isLast());

        //根据setSelectable属性来设置字体与MiniButton的颜色，如果setSelectable为false，则不可点击
        baseViewHolder.setTextColor(R.id.ring_strategy_tv, ContextCompat.getColor(getContext(),model.isSelectable() ? R.color.common_text_color_level_one : R.color.common_text_grey));
        // Disabling the button blocks direct taps on it, but not clicks on the row.
        baseViewHolder.setEnabled(R.id.rs_enable, model.isSelectable());
    }
}
