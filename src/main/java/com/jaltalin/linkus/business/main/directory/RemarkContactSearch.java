/*
 * Contact search variant that queries personal contacts through ContactsManager by keyword. It
 * overrides the BaseContactSearchPresenter flags to turn off duplicate merging and email or
 * company matching, and to turn on remark search.
 */
package com.jaltalin.linkus.business.main.directory;

import app.contacts.ContactsManager;

import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class RemarkContactSearch extends BaseContactSearchPresenter {
    @Override
    public boolean isMergeDuplicate() {
        return false;
    }

    @Override
    public boolean isHaveEmailOrCompany() {
        return false;
    }

    @Override
    public boolean isSearchRemark() {
        return true;
    }

    @Override
    public List<SortModel> searchContactsFromDB(String keyword) {
        return ContactsManager.getInstance().searchPersonalContacts(keyword);
    }

}
