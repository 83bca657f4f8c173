/*
 * Renders a single-choice list of agent actions. Each TagModel tag from 0 to 4 is mapped to a
 * label string, a check mark is shown on selected rows, and a top divider is shown on every row
 * except the first. getSelectedValue returns the value of the first selected row, or "no_action"
 * when no row is selected.
 */
package com.jaltalin.linkus.business.setting.presence;

import com.jaltalin.linkus.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.model.TagModel;

import java.util.List;

public class DynamicAgentActionAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {
    DynamicAgentActionAdapter(@Nullable List<TagModel> data) {
        super(R.layout.item_agent_action, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagModel model) {
        int type = model.getTag();
        // Tags outside 0–4 never get setText here, so such a row keeps whatever text its recycled
        // holder last showed.
        if(type == 0){
            helper.setText(R.id.tv_item_text, getContext().getString(R.string.dynamic_agent_no_change));
        } else if(type == 1){
            helper.setText(R.id.tv_item_text, getContext().getString(R.string.dynamic_agent_login));
        } else if(type == 2){
            helper.setText(R.id.tv_item_text, getContext().getString(R.string.dynamic_agent_login_last));
        } else if(type == 3){
            helper.setText(R.id.tv_item_text, getContext().getString(R.string.dynamic_agent_logout));
        } else if(type == 4){
            helper.setText(R.id.tv_item_text, getContext().getString(R.string.dynamic_agent_pause));
        }
        helper.setVisible(R.id.iv_item_checked, model.isSelect());
        helper.setVisible(R.id.item_top_divider, getItemPosition(model) != 0);
    }

    String getSelectedValue(){
        for (TagModel model : getData()) {
            if(model.isSelect()){
                return model.getValue();
            }
        }
        return "no_action";
    }


}
