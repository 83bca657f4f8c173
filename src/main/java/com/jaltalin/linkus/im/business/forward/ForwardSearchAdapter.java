/*
 * Search-result adapter that sends each SortModel to an item provider by its item type. Type 0
 * goes to the extension provider and type 1 to the group provider.
 */
package com.jaltalin.linkus.im.business.forward;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class ForwardSearchAdapter  extends BaseProviderMultiAdapter<SortModel> {

    public ForwardSearchAdapter() {
        super();
        ForwardExtItemProvider extItemProvider = new ForwardExtItemProvider();
        ForwardGroupItemProvider groupItemProvider = new ForwardGroupItemProvider();
        // The raw casts let providers typed on Object be registered on an adapter typed on
        // SortModel.
        addItemProvider((BaseItemProvider) extItemProvider);
        addItemProvider((BaseItemProvider) groupItemProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        // The item type stored in the SortModel selects the provider whose getItemType returns the
        // same value.
        return data.get(position).getItemType();
    }

    /**
     * Replaces the whole list with the given results.
     */
    public void setData(ArrayList<SortModel> list) {
        super.setList(list);
    }
}
