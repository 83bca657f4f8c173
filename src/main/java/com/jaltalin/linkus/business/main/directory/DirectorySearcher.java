/*
 * Answers the option queries of a contact search presenter. It always searches everything and
 * remarks, ties the two filter switches to feature flags, and takes contacts from the contacts
 * manager. It also turns chat message index hits into list rows.
 */
package com.jaltalin.linkus.business.main.directory;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

import app.contacts.ContactsManager;

import feature.FeatureManager;

import log.Logger;

public class DirectorySearcher extends BaseContactSearchPresenter {

    @Override
    public boolean isSearchAll() {
        return true;
    }

    @Override
    public boolean isFilterContacts() {
        return FeatureManager.getInstance().isEnabled(5);
    }

    @Override
    public List<SortModel> searchAllImContent(String newText) {
        // An empty list, never null, is returned when the index has no hits.
        List<SortModel> lists = new ArrayList<>();
        List<MsgIndexRecord> message = NIMClient.getService(LuceneService.class).searchAllSessionBlock(newText, -1);
        if (ListUtils.isNotEmpty(message)) {
            int size = message.size();
            for (int i = 0; i < size; i++) {
                MsgIndexRecord record = message.get(i);
                SortModel model = new SortModel();
                // The first and last flags mark the ends of the hit block. With three hits, row 0
                // is first and row 2 is last; a single hit is both.
                model.setFirst(i == 0);
                model.setLast(i == size - 1);
                model.setObject(record);
                model.setItemType(10);
                lists.add(model);
            }

            // Hits are logged only when there are some.
            Logger.logFormat("searchAllChat:%s", message.toString());
        }
        return lists;
    }

    @Override
    public boolean isFilterExtension() {
        return FeatureManager.getInstance().isEnabled(4);
    }

    @Override
    public boolean isSearchRemark() {
        return true;
    }

    @Override
    public List<SortModel> searchContactsFromDB(String newText) {
        return ContactsManager.getInstance().searchMixedContacts(newText);
    }
}
