/*
 * Displays contact search results as AlphaListItem rows, each drawn by one ContactSearchProvider
 * that receives the search keyword when the adapter is built.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.h.d_2;
import com.jaltalin.linkus.business.main.dial.ContactSearchProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactsSearchAdapter extends BaseProviderMultiAdapter<AlphaListItem> implements d_2 {

    public ContactsSearchAdapter(String keyword) {
        addItemProvider(new ContactSearchProvider(keyword));
    }

    public void setData(ArrayList<AlphaListItem> itemList) {
        super.setList(itemList);
    }

    @Override
    protected int getItemType(@NotNull List<? extends AlphaListItem> data, int position) {
        // Every position reports type 4, so all rows go to the single provider registered in the
        // constructor.
        return 4;
    }
}
