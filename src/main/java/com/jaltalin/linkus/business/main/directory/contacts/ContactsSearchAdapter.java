/*
 * Shows contact search rows through one SearchRowProvider registered with type 4. getItemType
 * returns 4 for every position, so every row uses that provider; LoadMoreModule supplies the
 * load-more module the activity drives.
 */
package com.jaltalin.linkus.business.main.directory.contacts;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

import com.jaltalin.linkus.business.main.directory.SearchRowProvider;

public class ContactsSearchAdapter extends BaseProviderMultiAdapter<SortModel>
        implements LoadMoreModule {

    public ContactsSearchAdapter(String number) {
        addItemProvider(new SearchRowProvider(4));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return 4;
    }

    /**
     * setData goes through setList, which replaces the rows and refreshes the list.
     */
    public void setData(ArrayList<SortModel> list) {
        super.setList(list);
    }
}
