/*
 * Binds each in-call model to a row that shows an avatar, a name, a number and mute, hold and end
 * buttons, and registers those three buttons for child clicks so the host can handle them. The
 * mute icon follows the model's mute flag. The hold icon and the empty end button are reset on
 * every bind. setCallState only stores one call id and one state; after that, only the row whose
 * call id matches gets an end icon for that state, and only when it is bound again.
 */
package com.jaltalin.linkus.business.call.selectNumber;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.lormerel.CallNumberMatcher;

import java.util.Objects;

public class MultipartyCallsAdapter extends BaseQuickAdapter<InCallModel, BaseViewHolder> {
    /**
     * Stays false until setCallState is first called, so until then no row shows an end icon.
     */
    boolean stateEnabled;
    int callId;
    int callState;

    public MultipartyCallsAdapter() {
        super(R.layout.item_multi_party_call_manager);
        addChildClickViewIds(R.id.operation_mute, R.id.operation_hold, R.id.operation_end);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InCallModel item) {
        AvatarImageView avatar = helper.getView(R.id.avatar);
        String name = item.getCallName();
        String number = item.getCallNumber();
        avatar.loadAvatar(CallNumberMatcher.getInstance().getAvatarUrl(item.getObject()));
        // Objects.equals is true when both values are null or have the same text, e.g. name "1001"
        // and number "1001"; the number line is then hidden so the text is not shown twice.
        boolean isEmpty = Objects.equals(name, number);
        helper.setGone(R.id.tv_number, isEmpty);
        helper.setText(R.id.tv_name, name);
        helper.setText(R.id.tv_number, number);
        helper.setImageResource(R.id.operation_mute, item.isMute() ? R.mipmap.ic_mute_on : R.mipmap.ic_mute_off);
        // The hold and end icons are reset on every bind because rows are recycled, so a holder
        // must not keep another call's icon.
        helper.setImageResource(R.id.operation_hold, R.mipmap.ic_call_hold);
        helper.setImageDrawable(R.id.operation_end, null);
        // 仅对 setCallState 指定的通话按状态更新图标
        if (stateEnabled && callId == item.getCallId()) {
            // States 1 and 2 show the ringing icon, 3 and 4 the talking icon and 5 the held icon;
            // any other state leaves the end button empty.
            switch (callState) {
                case 1:
                case 2:
                    helper.setImageResource(R.id.operation_end, R.mipmap.ic_hangup_ringing);
                    break;
                case 3:
                case 4:
                    helper.setImageResource(R.id.operation_end, R.mipmap.ic_hangup_talking);
                    break;
                case 5:
                    helper.setImageResource(R.id.operation_end, R.mipmap.ic_hangup_held);
                    break;
            }
        }
    }

    /**
     * Only sets fields and redraws nothing, so the change shows when the matching row is next
     * bound.
     */
    public void setCallState(int callId, int callState) {
        stateEnabled = true;
        this.callId = callId;
        this.callState = callState;
    }
}
