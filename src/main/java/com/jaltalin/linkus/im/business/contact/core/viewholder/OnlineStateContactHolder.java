/*
 * Adds an online-state line to the contact row: after the base refresh, desc shows the simple
 * state text for type 1 contacts, but only when online state is enabled.
 */
package com.jaltalin.linkus.im.business.contact.core.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.jaltalin.linkus.im.business.contact.core.item.ContactItem;
import com.jaltalin.linkus.im.business.contact.core.model.ContactDataAdapter;
import com.jaltalin.linkus.im.business.contact.core.model.IContact;
import com.jaltalin.linkus.im.api.NimUIKit;

/**
 * 显示在线状态的联系人列表项
 */
public class OnlineStateContactHolder extends ContactHolder {
    @Override
    public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem item) {
        // The base refresh runs first and hides desc, so this method only has to decide whether to
        // show it again.
        super.refresh(contactAdapter, position, item);
        IContact contact = item.getContact();

        if (contact.getContactType() == 1 && NimUIKit.enableOnlineState()) {
            String state = NimUIKit.getOnlineStateContentProvider().getSimpleDisplay(contact.getContactId());
            // An empty or null state text keeps the line hidden instead of showing a blank row.
            if (TextUtils.isEmpty(state)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(state);
            }
        } else {
            desc.setVisibility(View.GONE);
        }
    }
}
