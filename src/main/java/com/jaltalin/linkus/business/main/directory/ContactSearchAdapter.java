package com.jaltalin.linkus.business.main.directory;

import androidx.annotation.NonNull;


import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;



import java.util.List;


import com.chad.library.adapter.base.module.LoadMoreModule;

public class ContactSearchAdapter extends BaseProviderMultiAdapter<SortModel> implements LoadMoreModule {

    /**
     * Mode 5 adds a mask to every provider except the search item provider, which receives the
     * activity instead.
     */
    ContactSearchAdapter(AllContactSearchActivity activity, int recipientInfoType, int forwardType) {
        boolean addMask = forwardType == 5;
        SearchRowProvider headerProvider = new SearchRowProvider(0);
        SearchRowProvider extraProvider = new SearchRowProvider(11);
        SearchRowProvider footerProvider = new SearchRowProvider(1);
        SearchRowProvider itemProvider = new SearchRowProvider(4);
        SearchRowProvider sortProvider = new SearchRowProvider(9);
        SearchRowProvider letterProvider = new SearchRowProvider(6);
        ConversationItemProvider conversationItemProvider = new ConversationItemProvider(addMask);
        SearchRowProvider messageProvider = new SearchRowProvider(10);
        ContactSearchItemProvider contactSearchProvider = new ContactSearchItemProvider(activity);

        // Each provider is registered for its own item type; a SortModel whose type has no
        // matching provider cannot be shown.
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

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        // The view type comes straight from the model, so the providers and the models must use
        // the same type codes.
        return data.get(position).getItemType();
    }
}
