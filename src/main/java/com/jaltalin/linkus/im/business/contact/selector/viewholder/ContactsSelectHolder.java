/*
 * Binds one contact row in a contact selector list. inflate must run first: it creates the row,
 * stores the avatar, name and checkbox views, and records the row's original background. refresh
 * then reuses those views for each position. In multi mode it asks the adapter whether the
 * position is enabled and selected, and picks the checkbox drawable and row background from that.
 * It then fills the name and avatar according to the contact type. Single mode hides the checkbox
 * entirely.
 */
package com.jaltalin.linkus.im.business.contact.selector.viewholder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.api.NimUIKit;
import com.jaltalin.linkus.im.business.contact.core.item.ContactItem;
import com.jaltalin.linkus.im.business.contact.core.model.ContactDataAdapter;
import com.jaltalin.linkus.im.business.contact.core.model.IContact;
import com.jaltalin.linkus.im.business.contact.core.viewholder.AbsContactViewHolder;
import com.jaltalin.linkus.im.business.contact.selector.adapter.ContactSelectAdapter;
import com.jaltalin.linkus.im.business.team.helper.TeamHelper;
import com.jaltalin.linkus.im.common.ui.imageview.HeadImageView;

/**
 * 多选通讯录ViewHolder
 * <p/>
 */
public class ContactsSelectHolder extends AbsContactViewHolder<ContactItem> {

    private HeadImageView image;

    private TextView nickname;

    private ImageView select;

    /**
     * Fixed at construction; true shows the checkbox and applies selection styling, false hides
     * the checkbox.
     */
    private final boolean multi;

    /**
     * Captured once in inflate so an enabled row can get its normal background back after an
     * earlier bind painted it with the disabled colour.
     */
    private Drawable defaultBackground;

    private void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * The public no-argument constructor yields the single-select form with no checkbox.
     */
    public ContactsSelectHolder() {
        this(false);
    }

    ContactsSelectHolder(boolean multi) {
        this.multi = multi;
    }


    @Override
    public View inflate(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.nim_contact_select_item, null);
        defaultBackground = v.getBackground();

        image = v.findViewById(R.id.head_image);
        nickname = v.findViewById(R.id.nickname);
        select = v.findViewById(R.id.select);

        return v;
    }

    @Override
    public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem item) {

        if (multi) {
            boolean disable = !contactAdapter.isEnabled(position);

            // Only a ContactSelectAdapter can report selection, so with any other adapter the row
            // is always drawn unchecked.
            boolean checked = contactAdapter instanceof ContactSelectAdapter && ((ContactSelectAdapter) contactAdapter).isSelected(position);

            select.setVisibility(View.VISIBLE);
            if (disable) {
                select.setBackgroundResource(R.drawable.nim_contact_item_select_disable_bg);
                // A disabled row gets the disabled checkbox and a grey row colour whether or not
                // it is selected.
                getView().setBackgroundColor(context.getResources().getColor(R.color.color_disable));
            } else {
                if (checked) {
                    // The background is restored in both enabled branches because this row view
                    // may last have been bound to a disabled position.
                    setBackground(getView(), defaultBackground);
                    select.setBackgroundResource(R.drawable.nim_contact_selected_checkbox);
                } else {
                    setBackground(getView(), defaultBackground);
                    select.setBackgroundResource(R.drawable.nim_contact_unselected_checkbox);
                }
            }
        } else {
            select.setVisibility(View.GONE);
        }
        IContact contact = item.getContact();
        // Clears any compound drawables on the name so nothing from an earlier bind stays next to
        // it.
        nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Types 1 and 3 are drawn as buddies and type 2 as a team; for any other type the name and
        // avatar keep whatever the previous bind set.
        if (contact.getContactType() == 1 || contact.getContactType() == 3) {
            nickname.setText(contact.getDisplayName());
            image.loadBuddyAvatar(contact.getContactId());
        } else if (contact.getContactType() == 2) {
            // A team row takes its name from TeamHelper and its icon from the team the provider
            // returns for the same id.
            String teamName = TeamHelper.getTeamName(contact.getContactId());
            nickname.setText(teamName);
            image.loadTeamIconByTeam(NimUIKit.getTeamProvider().getTeamById(contact.getContactId()));
        }
        image.setVisibility(View.VISIBLE);
    }
}
