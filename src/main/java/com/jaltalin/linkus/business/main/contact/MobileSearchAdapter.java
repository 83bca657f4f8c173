/*
 * Adapts AlphaListItem2 search results to a list in which every row is drawn by one
 * ContactItemProvider built around the number given at construction.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.business.main.dial.ContactItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 说明:名字适配器
 */
public class MobileSearchAdapter extends BaseProviderMultiAdapter<AlphaListItem2> {

    MobileSearchAdapter(String number) {
        addItemProvider(new ContactItemProvider(number));
    }

    @Override
    protected int getItemType(@NotNull List<? extends AlphaListItem2> data, int position) {
        // Every position reports the same type, so all rows share one view type and one provider.
        return 1;
    }

    public void updateList(ArrayList<AlphaListItem2> result, ContactSearchHelper2 searchHelper) {
        // Replaces the whole list with the given results.
        super.setList(result);
    }
}
