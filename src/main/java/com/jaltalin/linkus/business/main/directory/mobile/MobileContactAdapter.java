/*
 * Sorted adapter for the phone contact list, with one item provider built from the given layout id
 * and a click hook on the call icon. Every row uses item type 1 and floater type 1. A row acts as
 * a floating header when its model's isFirst flag is set.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;


import java.util.List;

public class MobileContactAdapter extends SortAdapter
{
    MobileContactAdapter(int layoutId)
    {
        super();
        addItemProvider(new app.contacts3.MobileContactAdapter(layoutId));
        addChildClickViewIds(R.id.iv_mobile_call);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position)
    {
        return 1;
    }

    @Override
    public int getFloaterType(int position)
    {
        return 1;
    }

    @Override
    public boolean isFloaterView(int position)
    {
        return getItem(position).isFirst();
    }
}
