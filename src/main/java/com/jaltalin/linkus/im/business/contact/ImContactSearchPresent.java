package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.data.ExtensionDataManager;
import com.jaltalin.linkus.data.extgroup.ExtGroupDataManager;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the searchable rows for the IM contact picker, limited to the current extension group
 * when one is set.
 */
public class ImContactSearchPresent extends BaseContactSearchPresenter {

    @Override
    public void initData() {
        filterContactsModel = false;
        allSortModels = new ArrayList<>();

        List<ExtensionModel> list = new ArrayList<>();

        // -1 means no group is chosen, so every extension is listed.
        if (ImManager.getInstance().getExtGroupId() == -1) {
            list = ExtensionDataManager.getInstance().getExtensionsByGroup((ExtGroupModel) null);
        } else {
            ExtGroupModel extGroupModel = ExtGroupDataManager.getInstance().getExtGroupById(ImManager.getInstance().getExtGroupId());
            // An unknown group id leaves the list empty instead of failing.
            if (extGroupModel != null) {
                list = ExtensionDataManager.getInstance().getExtensionsByGroup(extGroupModel);
            }
        }

        if (ListUtils.isNotEmpty(list)) {
            // One contact can give up to three rows, one each for extension, mobile and email, all
            // pointing to the same ExtensionModel; a contact with none of them gives no row.
            for (ExtensionModel hold : list) {
                if (!TextUtils.isEmpty(hold.getExtension())) {
                    AlphaListItem2 alphaListItem = new AlphaListItem2();
                    alphaListItem.setName(hold.getName());
                    alphaListItem.setPinyinModel(hold.getPinyinModel());
                    alphaListItem.setSortLetters(hold.getSortLetters());
                    alphaListItem.setDetail(hold.getExtension());
                    alphaListItem.setData(hold);
                    allSortModels.add(alphaListItem);
                }

                if (!TextUtils.isEmpty(hold.getMobile())) {
                    AlphaListItem2 alphaListItem = new AlphaListItem2();
                    alphaListItem.setName(hold.getName());
                    alphaListItem.setPinyinModel(hold.getPinyinModel());
                    alphaListItem.setSortLetters(hold.getSortLetters());
                    alphaListItem.setDetail(hold.getMobile());
                    alphaListItem.setData(hold);
                    allSortModels.add(alphaListItem);
                }

                if (!TextUtils.isEmpty(hold.getEmail())) {
                    AlphaListItem2 alphaListItem = new AlphaListItem2();
                    alphaListItem.setName(hold.getName());
                    alphaListItem.setPinyinModel(hold.getPinyinModel());
                    alphaListItem.setSortLetters(hold.getSortLetters());
                    alphaListItem.setDetail(hold.getEmail());
                    alphaListItem.setData(hold);
                    // Only the email row gets search type 1002; the other rows keep the default
                    // type.
                    alphaListItem.setSearchType(1002);
                    allSortModels.add(alphaListItem);
                }
            }
        }
    }
}
