/*
 * Binds one contact-list row: inflate builds the row and keeps its views in fields, and refresh,
 * which needs those fields, fills them per position with an avatar or team icon, the display name
 * and an avatar click handler, then hides desc for subclasses to reveal.
 */
package com.jaltalin.linkus.im.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.im.business.contact.core.item.ContactItem;
import com.jaltalin.linkus.im.business.contact.core.model.ContactDataAdapter;
import com.jaltalin.linkus.im.business.contact.core.model.IContact;
import com.jaltalin.linkus.im.common.ui.imageview.HeadImageView;

/**
 * 通讯录列表项ViewHolder
 */
public class ContactHolder extends AbsContactViewHolder<ContactItem> {

    protected RelativeLayout headLayout;
    protected HeadImageView head;
    protected TextView name;
    protected TextView desc; // 用于子类扩展

    @Override
    public View inflate(LayoutInflater inflater) {
        // Views are looked up once here so that refresh can reuse them each time the row is bound
        // again.
        View view = inflater.inflate(R.layout.im_item_contact, null);
        headLayout = view.findViewById(R.id.head_layout);
        head = view.findViewById(R.id.img_head);
        name = view.findViewById(R.id.tv_name);
        desc = view.findViewById(R.id.tv_desc);
        return view;
    }

    @Override
    public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem item) {
        final IContact contact = item.getContact();
        // Contact type 1 loads an avatar by contact id; any other type is first resolved to a
        // team, so its icon follows the team record.
        if (contact.getContactType() == 1) {
            head.loadBuddyAvatar(contact.getContactId());
        } else {
            Team team = NimUIKit.getTeamProvider().getTeamById(contact.getContactId());
            head.loadTeamIconByTeam(team);
        }
        name.setText(contact.getDisplayName());
        // A new listener is set on every refresh, so a recycled row reacts for the contact it now
        // shows; it forwards only type 1 clicks, and only when a listener is registered.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact.getContactType() == 1
                        && NimUIKit.getContactEventListener() != null) {
                    NimUIKit.getContactEventListener().onAvatarClick(context, item.getContact().getContactId());
                }
            }
        });

        desc.setVisibility(View.GONE);
    }
}
