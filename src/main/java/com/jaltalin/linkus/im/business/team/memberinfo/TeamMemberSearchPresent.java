/*
 * Sets up the base contact search presenter for team members: delayed search and both filters are
 * off, initData does nothing and the database search returns null, so the rows come from setData.
 */
package com.jaltalin.linkus.im.business.team.memberinfo;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberSearchPresent extends BaseContactSearchPresenter {

    @Override
    public boolean isDelaySearch() {
        return false;
    }

    @Override
    public boolean isFilterExtension() {
        return false;
    }

    @Override
    public boolean isFilterContacts() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public List<SortModel> searchContactsFromDB(String keyword) {
        return null;
    }

    public void setData(List<SortModel> list) {
        // Clears the current rows first, so a null or empty list leaves nothing to search;
        // otherwise the field gets a fresh copy.
        allSortModels.clear();
        if (ListUtils.isNotEmpty(list)) {
            allSortModels = new ArrayList<>(list);
        }
    }
}
