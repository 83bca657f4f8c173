/*
 * Binds TipModel items for the tip bar, choosing a row layout per item type and, for normal items,
 * a title text, color and background per tip type. Only TYPE_NORMAL items are filled in convert;
 * TYPE_CALL_SWITCH rows get their layout from the constructor and no binding here.
 */
package com.jaltalin.linkus.business.main.tip;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.TipModel;

import java.util.List;

public class TipBarAdapter extends BaseMultiItemQuickAdapter<TipModel, BaseViewHolder> {
    public TipBarAdapter(List<TipModel> data) {
        super(data);
        // Each item type maps to its own row layout, and the base adapter reads getItemType to
        // pick which one to inflate for a row.
        addItemType(TipModel.TYPE_NORMAL, R.layout.item_tip_bar);
        addItemType(TipModel.TYPE_CALL_SWITCH, R.layout.item_tip_call_switch_bar);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TipModel item) {
        if (item.getItemType() == TipModel.TYPE_NORMAL) {
            // Tip types 0, 1, 2, 5 and 6 share one title color and background and differ only in
            // text, while 3 has its own background. Any other value changes none of these, so the
            // row keeps what its layout or a recycled holder last set.
            switch (item.getTipType()) {
                case 0:
                    holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.base_white_alpha_90));
                    holder.setBackgroundResource(R.id.tv_background, R.drawable.bg_tip_volce_mail);
                    holder.setText(R.id.tv_title, R.string.msg_failed_to_detect);
                    break;
                case 1:
                    holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.base_white_alpha_90));
                    holder.setBackgroundResource(R.id.tv_background, R.drawable.bg_tip_volce_mail);
                    holder.setText(R.id.tv_title, R.string.missed_call);
                    break;
                case 2:
                    holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.base_white_alpha_90));
                    holder.setBackgroundResource(R.id.tv_background, R.drawable.bg_tip_volce_mail);
                    holder.setText(R.id.tv_title, R.string.new_text_messages);
                    break;
                case 3:
                    holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.base_white_alpha_90));
                    holder.setBackgroundResource(R.id.tv_background, R.drawable.bg_tip_hide_info);
                    holder.setText(R.id.tv_title, R.string.tip_hide_info);
                    break;
                case 5:
                    holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.base_white_alpha_90));
                    holder.setBackgroundResource(R.id.tv_background, R.drawable.bg_tip_volce_mail);
                    holder.setText(R.id.tv_title, R.string.failed_to_obtain_new_missed_call);
                    break;
                case 6:
                    holder.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.base_white_alpha_90));
                    holder.setBackgroundResource(R.id.tv_background, R.drawable.bg_tip_volce_mail);
                    holder.setText(R.id.tv_title, R.string.tip_system_call_permission_deny);
                    break;
            }
            // The title runs as a single-line scrolling marquee. MARQUEE ellipsizing moves only
            // while the TextView is selected, hence setSelected(true), and single-line mode lets
            // the text overflow sideways instead of wrapping.
            TextView view = holder.getView(R.id.tv_title);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setSingleLine(true);
            view.setSelected(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }
}
