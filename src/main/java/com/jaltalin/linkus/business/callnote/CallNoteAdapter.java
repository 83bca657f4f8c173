/*
 * Binds each CallNoteVo of the history list to an item_call_note_history row. It shows or hides
 * three label/value pairs depending on whether the note has disposition codes, a remark, and an
 * agent name or registration time.
 */
package com.jaltalin.linkus.business.callnote;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dl7.tag.TagLayout;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.callnote.vo.CallNoteVo;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CallNoteAdapter extends BaseQuickAdapter<CallNoteVo, BaseViewHolder> {

    public CallNoteAdapter(@Nullable List<CallNoteVo> data) {
        super(R.layout.item_call_note_history, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CallNoteVo item) {

        // Each label and its value widget are toggled together, so a note without codes hides both
        // instead of leaving a bare label.
        if (ListUtils.isNotEmpty(item.getDisposition_code_list())) {
            helper.setGone(R.id.tv_disposition_code,false);
            helper.setGone(R.id.tag_disposition_code,false);
            TagLayout dispositionTag = helper.getView(R.id.tag_disposition_code);
            List<String> tags = new ArrayList<>();
            List<Integer> disableTags = new ArrayList<>();
            // Every index also goes into the disabled list, so each shown tag is passed to
            // setDisableTag; two codes give tags [name0, name1] and disabled [0, 1].
            for (int i = 0; i < item.getDisposition_code_list().size(); i++) {
                tags.add(item.getDisposition_code_list().get(i).getName());
                disableTags.add(i);
            }
            dispositionTag.setTags(tags);
            dispositionTag.setDisableTag(disableTags);
        } else {
            helper.setGone(R.id.tv_disposition_code,true);
            helper.setGone(R.id.tag_disposition_code,true);
        }

        if (!TextUtils.isEmpty(item.getRemark())) { //备注
            helper.setGone(R.id.tv_remark,false);
            helper.setGone(R.id.tv_remark_value,false);
            helper.setText(R.id.tv_remark_value,item.getRemark());
        } else {
            helper.setGone(R.id.tv_remark,true);
            helper.setGone(R.id.tv_remark_value,true);
        }
        String agentInfo = "";
        if (!TextUtils.isEmpty(item.getAgent_name())) {  //坐席
            agentInfo = item.getAgent_name();
        }
        // The separator is added even without an agent name, so a note with only a registration
        // time shows "-" followed by the formatted time.
        if (item.getRegistration_time() > 0) {   //通话时间
            agentInfo = agentInfo + "-" + TimeFormatter.formatTime(item.getRegistration_time());
        }
        // agentInfo is empty only when there is no agent name and the registration time is not
        // positive.
        if (!TextUtils.isEmpty(agentInfo)) {
            helper.setGone(R.id.tv_agent,false);
            helper.setGone(R.id.tv_agent_value,false);
            helper.setText(R.id.tv_agent_value,agentInfo);
        } else {
            helper.setGone(R.id.tv_agent,true);
            helper.setGone(R.id.tv_agent_value,true);
        }
    }
}
