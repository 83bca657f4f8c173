/*
 * Adapter for the phone contact list: AlphaListItem rows are letter headers drawn by
 * MobileHeaderProvider and act as floating sections, and all other rows are contacts drawn by
 * MobileItemProvider.
 */
package com.jaltalin.linkus.business.main.contact;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.contact.mobile.MobileHeaderProvider;
import com.jaltalin.linkus.business.main.contact.mobile.MobileItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MobileContactAdapter extends SortAdapter {

    MobileContactAdapter(int selectedType) {
        super();
        addHeaderProvider(new MobileHeaderProvider());
        addItemProvider(new MobileItemProvider(selectedType));
        //设置点击事件
        addChildClickViewIds(R.id.iv_im);
    }


    @Override
    public boolean isFloaterView(int position) {
        return getItem(position) instanceof AlphaListItem;
    }

    @Override
    public int getFloaterType(int position) {
        if (getItem(position) instanceof AlphaListItem) {
            return 0;
        }

        return 1;
    }

    /**
     * Type 0 for headers and 1 for contacts, the same split getFloaterType uses.
     */
    @Override
    protected int getItemType(@NotNull List<? extends com.chad.library.adapter.base.e.c.b_2> data, int position) {
        if (data.get(position) instanceof AlphaListItem) {
            return 0;
        }
        return 1;
    }
}
