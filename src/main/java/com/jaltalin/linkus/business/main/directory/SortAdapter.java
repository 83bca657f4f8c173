/*
 * An abstract multi-type adapter of SortModel rows that applies search pages. A page with more to
 * come is not shown and only reaches the listener. The last page replaces the rows through a diff
 * before the listener is told its offset and total.
 */
package com.jaltalin.linkus.business.main.directory;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import com.downtail.plus.extensions.FloaterExtension;
import log.Logger;

import java.util.ArrayList;

public abstract class SortAdapter extends BaseProviderMultiAdapter<SortModel> implements FloaterExtension {
    public DataUpdateListener listener;

    public interface DataUpdateListener {
        void onDataUpdated(int offset, int total);
    }

    public void setListener(DataUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The listener, when set, is called in both branches with the page offset and total. Rows
     * change only when the page has no more results.
     */
    public void updateData(SearchPage searchPage) {
        Logger.debug("SortAdapter updateData");
        int offset = searchPage.getOffset();
        if (searchPage.isHasMore()) {
            if (listener != null) {
                listener.onDataUpdated(offset, searchPage.getTotal());
            }
        } else {
            // A null or empty page gives an empty list, which clears the adapter. Items are
            // copied, so later changes to the page's list do not reach the adapter.
            ArrayList<SortModel> list = ListUtils.isNotEmpty(searchPage.getItems()) ? new ArrayList<>(searchPage.getItems()) : new ArrayList<>();
            setDiffNewData(list);
            if (listener != null) {
                listener.onDataUpdated(offset, searchPage.getTotal());
            }
        }
    }
}
