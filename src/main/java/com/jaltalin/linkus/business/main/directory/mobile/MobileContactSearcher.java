/*
 * Flattens the cached phone contacts into search rows, one SortModel for each non-empty number,
 * stored in the inherited allSortModels list. Each row copies its contact's name, pinyin data and
 * sort letters, so a contact with several numbers appears once per number. The contact itself is
 * kept as the row's object.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import android.text.TextUtils;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.MobileContactModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.login.MobileContactCache;

class MobileContactSearcher extends BaseContactSearchPresenter {

    @Override
    public void initData() {
        // The list is reset before the early return. With an empty or absent cache the searcher
        // then holds an empty list, never a stale one or null.
        allSortModels = new ArrayList<>();
        List<MobileContactModel> sourceDateList = MobileContactCache.getInstance().getContacts();
        if (!ListUtils.isNotEmpty(sourceDateList)) {
            return;
        }

        // A contact with three numbers yields three rows that share name and sort letters but
        // differ in number and type. Contacts without a number map are skipped, and so are blank
        // numbers.
        for (MobileContactModel contactModel : sourceDateList) {
            Map<Integer, String> numberNap = contactModel.getNumberArray();
            if (!ListUtils.isNotEmptyMap(numberNap)) {
                continue;
            }
            for (Map.Entry<Integer, String> entry : numberNap.entrySet()) {
                String number = entry.getValue();
                // The map key becomes the row's type.
                int type = entry.getKey();
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                SortModel model = new SortModel();
                model.setName(contactModel.getName());
                model.setPinyinModel(contactModel.getPinyinModel());
                model.setSortLetters(contactModel.getSortLetters());
                model.setNumber(number);
                model.setType(type);
                // Keeping the MobileContactModel lets MobileSearchAdapter cast getObject() back
                // and read the contact id when a row is tapped.
                model.setObject(contactModel);
                allSortModels.add(model);
            }
        }
    }

    @Override
    public boolean isFilterContacts() {
        return false;
    }

    @Override
    public boolean isFilterExtension() {
        return false;
    }

    @Override
    public List<SortModel> searchContactsFromDB(String keyword) {
        return null;
    }
}
