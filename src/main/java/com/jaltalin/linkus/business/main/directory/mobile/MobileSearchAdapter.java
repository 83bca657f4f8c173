package com.jaltalin.linkus.business.main.directory.mobile;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.MobileContactModel;

import java.util.ArrayList;
import java.util.List;

import com.jaltalin.linkus.business.main.directory.SearchRowProvider;

/**
 * Shows search results through a single footer-style provider. A tapped row adds the number given
 * at construction to its phone contact, as a pick in AddToMobileActivity does.
 */
public class MobileSearchAdapter extends BaseProviderMultiAdapter<SortModel> {
    MobileSearchAdapter(String number) {
        addItemProvider(new SearchRowProvider(1));
        setOnItemClickListener((adapter, view, position) -> ThemeUtils.addNumberToContact((Activity) view.getContext(),
                ((MobileContactModel) getItem(position).getObject()).getId(), number));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        // Every row has view type 1, which must match the type of the one provider added in the
        // constructor.
        return 1;
    }

    /**
     * The searcher argument is not used; only the list replaces the current data.
     */
    public void setContacts(ArrayList<SortModel> searchList, MobileContactSearcher searchFilter) {
        super.setList(searchList);
    }
}
