/*
 * Binds each AudioItem to the item_audio row in the audio popup list. Each row gets its title
 * text, its icon, and a selected marker that is visible only for the selected item. The final row
 * gets a different background and no divider line.
 */
package com.jaltalin.linkus.widget.popup.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;

import java.util.List;

public class AudioAdapter extends BaseQuickAdapter<AudioItem, BaseViewHolder> {

    public AudioAdapter(@Nullable List<AudioItem> data) {
        super(R.layout.item_audio, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioItem bean) {
        // set view data
        helper.setText(R.id.tv_audio_title, bean.getText());
        helper.setImageResource(R.id.iv_audio_icon, bean.getImageRes());
        helper.setVisible(R.id.iv_audio_selected, bean.isSelected());

        // Rows are recycled, so both branches set the divider and the background every time.
        // Without the else branch, a holder reused from the last row would keep its hidden divider
        // and its bottom background.
        if (bean.isLast()) {
            helper.setGone(R.id.view_line, true);
            helper.setBackgroundResource(R.id.ll_audio_content, R.drawable.shape_popup_bottom_bg);
        } else {
            helper.setGone(R.id.view_line, false);
            helper.setBackgroundResource(R.id.ll_audio_content, R.drawable.selector_common_view_bg);
        }
    }
}
