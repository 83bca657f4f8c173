/*
 * Sets up a multi-type list adapter for search results that picks a row provider from each
 * SortModel's own item type. The constructor registers nine providers. The header, footer and item
 * providers get recipientInfoType, and those three plus five others get a mask flag that is set
 * when forwardType is 5. The search item provider receives the activity instead. LoadMoreModule
 * adds the library's load-more support to this adapter.
 */
package com.jaltalin.linkus.business.main.directory;

import androidx.annotation.NonNull;

import sortlist.LetterProvider;
import sortlist.SortProvider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import contactprovider.ContactFooterProvider;
import contactprovider.ContactHeaderProvider;
import contactprovider.ContactItemProvider;

import extra.ExtraProvider;

import java.util.List;

import message.MessageProvider;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ContactSearchAdapter extends BaseProviderMultiAdapter<SortModel> implements LoadMoreModule {

    ContactSearchAdapter(AllContactSearchActivity activity, int recipientInfoType, int forwardType) {
        // Only forwardType 5 sets addMask; every other value, including 0, leaves it false.
        boolean addMask = forwardType == 5;
        ContactHeaderProvider headerProvider = new ContactHeaderProvider(recipientInfoType, addMask);
        ExtraProvider extraProvider = new ExtraProvider(addMask);
        ContactFooterProvider footerProvider = new ContactFooterProvider(recipientInfoType, addMask);
        ContactItemProvider itemProvider = new ContactItemProvider(recipientInfoType, addMask);
        SortProvider sortProvider = new SortProvider(addMask);
        LetterProvider letterProvider = new LetterProvider(addMask);
        ConversationItemProvider conversationItemProvider = new ConversationItemProvider(addMask);
        MessageProvider messageProvider = new MessageProvider(addMask);
        ContactSearchItemProvider contactSearchProvider = new ContactSearchItemProvider(activity);

        addItemProvider(headerProvider);
        addItemProvider(extraProvider);
        addItemProvider(footerProvider);
        addItemProvider(itemProvider);
        addItemProvider(sortProvider);
        addItemProvider(letterProvider);
        addItemProvider((BaseItemProvider) conversationItemProvider);
        addItemProvider(messageProvider);
        addItemProvider((BaseItemProvider) contactSearchProvider);
    }

    /**
     * The row type comes straight from the model, so each SortModel must carry a type that one of
     * the registered providers handles.
     */
    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return data.get(position).getItemType();
    }
}
