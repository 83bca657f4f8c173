/*
 * List adapter for contact search results. The constructor registers four item providers, three of
 * them built with the same searchPurpose, and getItemType routes each row to a provider by the
 * item's own getViewType() value. setData hands the whole list to setList.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.h.d_2;
import com.jaltalin.linkus.business.main.conference.ConferenceItemProvider;
import com.jaltalin.linkus.business.main.dial.ContactSearchProvider;
import com.jaltalin.linkus.business.main.dial.DialContactProvider;
import com.jaltalin.linkus.business.main.dial.ContactItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 添加联系人搜索列表适配器
 */
public class ContactSearchAdapter extends BaseProviderMultiAdapter<AlphaListItem2> implements d_2 {

    ContactSearchAdapter(int searchPurpose) {
        DialContactProvider dialContactProvider = new DialContactProvider(searchPurpose);
        ContactItemProvider contactItemProvider = new ContactItemProvider(searchPurpose);
        ContactSearchProvider contactSearchProvider = new ContactSearchProvider(searchPurpose);
        ConferenceItemProvider directConferenceProvider = new ConferenceItemProvider();

        // The registration order is fixed here, and the same four providers serve every row the
        // adapter shows.
        addItemProvider(dialContactProvider);
        addItemProvider(contactItemProvider);
        addItemProvider(contactSearchProvider);
        addItemProvider(directConferenceProvider);
    }

    @Override
    protected int getItemType(@NotNull List<? extends AlphaListItem2> list, int position) {
        // The view type comes from the item itself, so the adapter keeps no position-to-type
        // mapping of its own.
        return list.get(position).getViewType();
    }

    public void setData(ArrayList<AlphaListItem2> data) {
        super.setList(data);
    }
}
