/*
 * Filters a list handed in by the caller rather than a database: initData starts with an empty
 * list, setData replaces it, and both the extension and contact filter switches stay off.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索常用号码
 */
class DestinationContactSearch extends BaseContactSearchPresenter {

    @Override
    public void initData() {
        this.allSortModels = new ArrayList<>();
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
    public List<SortModel> searchContactsFromDB(String searchKey) {
        return null;
    }

    public void setData(List<SortModel> items) {
        // The cast requires an ArrayList; the search fragment passes the list it reads as an
        // ArrayList argument.
        this.allSortModels = (ArrayList<SortModel>) items;
    }

}
