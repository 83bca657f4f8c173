/*
 * Binds one contact row of view type 1 in a sectioned contact list, filling the letter header,
 * avatar, name, company and divider from a SortModel that wraps a ContactsModel. In mode 1 it also
 * shows a selection icon whose state comes from RefreshManager's conference and selected sets;
 * other modes hide that icon.
 */
package app.contacts4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import app.selection.RefreshManager;

public class ContactAdapter extends BaseItemProvider<SortModel> {

    private final int mode;

    public ContactAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview_contact_item;
    }


    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, SortModel sortModel) {

        // A null row returns without binding, so the recycled view keeps whatever it showed
        // before.
        if (sortModel == null) {
            return;
        }

        // The letter header is shown only on the row marked first in its letter group.
        if (sortModel.isFirst()) {
            baseViewHolder.setGone(R.id.tvSortLetters, false);
            baseViewHolder.setText(R.id.tvSortLetters, sortModel.getSortLetters());
        } else {
            baseViewHolder.setGone(R.id.tvSortLetters, true);
        }

        // The wrapped object must be a ContactsModel; any other type throws ClassCastException
        // here.
        ContactsModel contacts = (ContactsModel) sortModel.getObject();
        String iconJson = AppManager.getContactPhotoJson(contacts);
        ((AvatarImageView) baseViewHolder.getView(R.id.ivAvatar)).loadAvatar(iconJson);
        baseViewHolder.setText(R.id.tvName, contacts.getDisplayName());

        // An empty or null company hides the organization line; otherwise it shows the company
        // label in brackets followed by the company name.
        if (TextUtils.isEmpty(contacts.getCompany())) {
            baseViewHolder.setGone(R.id.tvOrganize, true);
        } else {
            baseViewHolder.setGone(R.id.tvOrganize, false);
            baseViewHolder.setText(R.id.tvOrganize, "[" + getContext().getString(R.string.all_company) + "] " + contacts.getCompany());
        }
        // The divider is hidden when the model is marked last.
        baseViewHolder.setGone(R.id.line, sortModel.isLast());

        // mode 1: selection mode, shows the select state icon
        if (mode == 1) {
            baseViewHolder.setGone(R.id.ivSelect, false);
            boolean inConference = RefreshManager.getInstance().containsInConference(sortModel);
            boolean inSelected = RefreshManager.getInstance().containsInSelected(sortModel);
            // Conference membership takes precedence: a contact that is both in the conference and
            // selected shows the conference icon.
            if (inConference) {
                baseViewHolder.setImageResource(R.id.ivSelect, R.mipmap.conference_end_icon);
            } else if (inSelected) {
                baseViewHolder.setImageResource(R.id.ivSelect, R.mipmap.widget_selected_icon);
            } else {
                baseViewHolder.setImageResource(R.id.ivSelect, R.mipmap.widget_no_select_icon);
            }
        } else {
            baseViewHolder.setGone(R.id.ivSelect, true);
        }
    }
}
