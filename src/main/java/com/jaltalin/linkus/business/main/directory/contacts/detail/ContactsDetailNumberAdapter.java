/*
 * Renders each phone number or email row of a contact detail list and registers which row buttons
 * report clicks and long presses to the fragment. The tag on each row picks which buttons are
 * shown and which icon the call button uses. The separator line is hidden on the last row.
 */
package com.jaltalin.linkus.business.main.directory.contacts.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.ConversationManager;
import app.login.LoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.NumberItemModel;

import java.util.List;

public class ContactsDetailNumberAdapter extends BaseQuickAdapter<NumberItemModel, BaseViewHolder> {
    ContactsDetailNumberAdapter(@Nullable List<NumberItemModel> list) {
        super(R.layout.item_contacts_detail_number, list);
        this.addChildClickViewIds(R.id.iv_sms, R.id.iv_action, R.id.iv_call, R.id.iv_video);
        // Only the call button reports long presses, which the fragments turn into dial or email
        // actions.
        this.addChildLongClickViewIds(R.id.iv_call);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NumberItemModel item) {
        int reTag = item.getTag();
        // The tag is a string resource id, so it serves as both the row label and the switch key.
        helper.setText(R.id.tv_type, reTag);

        helper.setText(R.id.tv_number, item.getNumber());
        // The default case covers normal phone numbers. Customer numbers, fax and email hide the
        // message, action and video buttons, and email swaps in the email icon.
        switch (reTag) {
            default:
                // Each branch sets the state of every button because holders are recycled. A
                // holder last used for a fax or email row would otherwise keep its hidden buttons
                // or the email icon.
                helper.setVisible(R.id.iv_action, true);

                boolean supportsVideoCall = LoginManager.getInstance().isVideoCallSupported();
                helper.setGone(R.id.iv_video, !supportsVideoCall);
                helper.setImageResource(R.id.iv_video, R.mipmap.call_icon_video);

                helper.setGone(R.id.iv_action, false);
                helper.setImageResource(R.id.iv_action, R.drawable.call_icon_action);
                helper.setImageResource(R.id.iv_call, R.drawable.call_icon_call);

                boolean isConnected = ConversationManager.getInstance().isConnected();
                // The message button shows only while the conversation connection is up and the
                // login is not auto-provisioned.
                helper.setGone(R.id.iv_sms, !isConnected || LoginManager.getInstance().isAutoProvisioned());
                break;
            case R.string.customer_number:
            case R.string.number_office_fax:
            case R.string.number_home_fax:
                helper.setGone(R.id.iv_sms, true);
                helper.setGone(R.id.iv_action, true);
                helper.setGone(R.id.iv_video, true);
                helper.setImageResource(R.id.iv_call, R.drawable.call_icon_call);
                break;
            case R.string.email:
                helper.setGone(R.id.iv_sms, true);
                helper.setGone(R.id.iv_action, true);
                helper.setGone(R.id.iv_video, true);
                helper.setImageResource(R.id.iv_call, R.drawable.call_icon_email);
                break;
        }
        // Hides the divider under the last row only. For example, with three rows only position 2
        // hides it.
        boolean isLastItem = getItemPosition(item) == getData().size() - 1;

        helper.setVisible(R.id.line, !isLastItem);
    }
}
