/*
 * Builds the in-memory list that the base contact search filters over, made only from PBX
 * extensions. It uses either every extension or only the members of the group whose id is held in
 * `ImManager`. `initData` must run before any search, since it fills the inherited `allSortModels`
 * and turns off the phone book contact filter. Each extension can add several rows, one for each
 * number or email it has.
 */
package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import app.contacts2.ExtensionManager;
import app.contacts2.ExtGroupManager;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.List;

public class ImContactSearchPresent extends BaseContactSearchPresenter {
    /**
     * Starts true and becomes false only once `initData` has run.
     */
    private boolean filterContactsModel = true;
    /**
     * Callers such as the search fragment set this to false before searching.
     */
    private boolean delaySearch = true;

    @Override
    public boolean isFilterContacts() {
        return filterContactsModel;
    }

    @Override
    public boolean isDelaySearch() {
        return delaySearch;
    }

    public void setDelaySearch(boolean delaySearch) {
        this.delaySearch = delaySearch;
    }

    /** Only extensions are searched here; phone book contacts are left out (isFilterContacts is false). */
    @Override
    public List<SortModel> searchContactsFromDB(String constraintStr) {
        return new ArrayList<>();
    }

    @Override
    public void initData() {
        // After this call `isFilterContacts` returns false for the rest of this presenter's life.
        filterContactsModel = false;
        // Each call rebuilds the list from scratch, so calling it again replaces results instead
        // of appending to them.
        allSortModels = new ArrayList<>();

        List<ExtensionModel> list = new ArrayList<>();

        // A group id of -1 means no group is chosen, so every extension is used. If the id is set
        // but the group is not found, the list stays empty and the search finds nothing.
        if (ImManager.getInstance().getExtGroupId() == -1) {
            list = ExtensionManager.getInstance().getAllExtensions(true);
        } else {
            ExtGroupModel extGroupModel = ExtGroupManager.getInstance().getExtGroup(ImManager.getInstance().getExtGroupId(), false, false);
            if (extGroupModel != null) {
                list = ExtGroupManager.getInstance().getExtensionsByGroup(extGroupModel.getId());
            }
        }

        // One extension can give up to three rows that share the same `ExtensionModel`. For
        // example, an extension with an extension number, a mobile and an email gives three
        // `SortModel` entries with the same name but different numbers. An extension with none of
        // these gives no rows.
        if (ListUtils.isNotEmpty(list)) {
            for (ExtensionModel hold : list) {
                if (!TextUtils.isEmpty(hold.getExtension())) {
                    SortModel alphaListItem = new SortModel();
                    alphaListItem.setName(hold.getName());
                    alphaListItem.setPinyinModel(hold.getPinyinModel());
                    alphaListItem.setSortLetters(hold.getSortLetters());
                    alphaListItem.setNumber(hold.getExtension());
                    alphaListItem.setObject(hold);
                    allSortModels.add(alphaListItem);
                }

                if (!TextUtils.isEmpty(hold.getMobile())) {
                    SortModel alphaListItem = new SortModel();
                    alphaListItem.setName(hold.getName());
                    alphaListItem.setPinyinModel(hold.getPinyinModel());
                    alphaListItem.setSortLetters(hold.getSortLetters());
                    alphaListItem.setNumber(hold.getMobile());
                    alphaListItem.setObject(hold);
                    allSortModels.add(alphaListItem);
                }

                if (!TextUtils.isEmpty(hold.getEmail())) {
                    SortModel alphaListItem = new SortModel();
                    alphaListItem.setName(hold.getName());
                    alphaListItem.setPinyinModel(hold.getPinyinModel());
                    alphaListItem.setSortLetters(hold.getSortLetters());
                    alphaListItem.setNumber(hold.getEmail());
                    alphaListItem.setObject(hold);
                    // Only the email row is tagged with a type; the extension and mobile rows keep
                    // the default type.
                    alphaListItem.setType(ExtensionModel.TYPE_EMAIL);
                    allSortModels.add(alphaListItem);
                }
            }
        }
    }
}
