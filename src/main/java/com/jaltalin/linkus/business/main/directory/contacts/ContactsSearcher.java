/*
 * Gives the shared contact search presenter its settings: an empty starting model list, no
 * extension filtering, remark search on, and add-to-contacts mode on. Local queries pick their
 * source by the user's role and phone-book access.
 */
package com.jaltalin.linkus.business.main.directory.contacts;

import app.contacts.ContactsManager;
import app.login.LoginManager;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索类
 * 可分为电话簿和服务器两种查询方式
 */
class ContactsSearcher extends BaseContactSearchPresenter {

    @Override
    public void initData() {
        allSortModels = new ArrayList<>();
    }

    @Override
    public boolean isFilterExtension() {
        return false;
    }

    /**
     * Example: company manager with phone book enabled uses searchFavorites; company manager
     * without it uses searchMixedContacts; others use searchGroupContacts.
     */
    @Override
    public List<SortModel> searchContactsFromDB(String filterStr) {
        if (ContactsManager.getInstance().isCompanyManager()) {
            if (LoginManager.getInstance().isPhoneBookEnabled()) {
                return ContactsManager.getInstance().searchFavorites(filterStr);
            } else {//否则走服务器,所以用混合查询
                return ContactsManager.getInstance().searchMixedContacts(filterStr);
            }
        } else { //否则不走服务器
            return ContactsManager.getInstance().searchGroupContacts(filterStr);
        }
    }




    @Override
    public boolean isAdd2Contacts() {
        return true;
    }

    @Override
    public boolean isSearchRemark() {
        return true;
    }
}
