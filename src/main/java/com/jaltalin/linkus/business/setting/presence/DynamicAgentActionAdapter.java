package com.jaltalin.linkus.business.setting.presence;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.model.TagModel;

import java.util.List;

/**
 * Lists the agent actions; the tag picks the label, and tags outside 0 to 4 leave the text as it
 * was.
 */
public class DynamicAgentActionAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {
    DynamicAgentActionAdapter(@Nullable List<TagModel> data) {
        super(2131558630, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TagModel model) {
        int type = model.getTag();
        if(type == 0){
            helper.setText(2131363270, getContext().getString(2131953170));
        } else if(type == 1){
            helper.setText(2131363270, getContext().getString(2131953168));
        } else if(type == 2){
            helper.setText(2131363270, getContext().getString(2131953167));
        } else if(type == 3){
            helper.setText(2131363270, getContext().getString(2131953169));
        } else if(type == 4){
            helper.setText(2131363270, getContext().getString(2131953171));
        }
        // The divider is hidden for the first row only.
        helper.setVisible(2131362470, model.isSelect());
        helper.setVisible(2131362590, getItemPosition(model) != 0);
    }

    /**
     * Returns the value of the first selected item, or "no_action" when none is selected or the
     * list is empty.
     */
    String getSelectedValue(){
        for (TagModel model : getData()) {
            if(model.isSelect()){
                return model.getValue();
            }
        }
        return "no_action";
    }


}
