/*
 * Binds one row of the bulk delete list, with the row's object treated as a ContactsModel. The
 * logo is always hidden and the avatar loads from the contact's photo JSON. The company line is
 * hidden when empty, otherwise shown after a bracketed label. The divider is hidden only on the
 * row flagged last. The checkbox is always shown, and its icon follows the row's cache flag, which
 * is the tick state the activity toggles.
 */
package com.jaltalin.linkus.business.main.directory.contacts.bulkdel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.List;

public class BulkDeleteContactsAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    public BulkDeleteContactsAdapter(@Nullable List<SortModel> data) {
        super(R.layout.item_select_contacts, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, SortModel item) {
        helper.setGone(R.id.iv_logo, true);
        ContactsModel contacts = (ContactsModel) item.getObject();

        String pic = AppManager.getContactPhotoJson(contacts);
        AvatarImageView ivAvatar = helper.getView(R.id.iv_head_portrait);
        ivAvatar.loadAvatar(pic);
        String company = contacts.getCompany();

        // TextUtils.isEmpty hides the company line for both null and "".
        if (TextUtils.isEmpty(company)) {
            helper.setGone(R.id.tv_company, true);
        } else {
            helper.setGone(R.id.tv_company, false);
            helper.setText(R.id.tv_company, "[" + getContext().getString(R.string.character_1) + "] " + contacts.getCompany());
        }

        String displayName = contacts.getDisplayName();
        helper.setText(R.id.tv_display_name, displayName);
        helper.setText(R.id.tv_display_name, contacts.getDisplayName());
        // setGone(true) hides the divider only on the row loadContacts flagged as last.
        helper.setGone(R.id.view_divider, item.isLast());
        helper.setGone(R.id.et_checkbox, false);
        //更新checkbox 状态
        if (item.isCache()) {
            // The selected icon is shown while the cache flag is set; any other state shows the
            // plain box.
            helper.setImageResource(R.id.et_checkbox, R.drawable.e_check_select_18);
        } else {
            helper.setImageResource(R.id.et_checkbox, R.drawable.e_check_18);
        }
    }


}
