/*
 * Shows SortModel rows through one DestinationExtProvider and reports taps on cb_choice as child
 * clicks. It also tells a floating-header decoration which rows start a letter group. updateData
 * is the single entry point for new pages. It replaces the list by diffing, then tells the
 * registered UpdateListener the page's offset and total.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;

import log.Logger;


import com.downtail.plus.extensions.FloaterExtension;

public class DestinationExtAdapter extends BaseProviderMultiAdapter<SortModel> implements FloaterExtension {
    public UpdateListener updateListener;

    public interface UpdateListener {
        void onUpdated(int offset, int total);
    }

    public DestinationExtAdapter() {
        addItemProvider(new DestinationExtProvider());
        addChildClickViewIds(R.id.cb_choice);
    }

    @Override
    public boolean isFloaterView(int pos) {
        // The range and empty-view checks come first, so getItem is reached only for a valid
        // index. True means the row begins a letter group.
        return pos < getItemCount() && !hasEmptyView() && pos >= 0 && getItem(pos).isFirst();
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        // All rows come from the single provider added in the constructor, so the type is always
        // 1. getFloaterType returns the same 1, which matches the floater layout type the fragment
        // registers.
        return 1;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    @Override
    public int getFloaterType(int position) {
        return 1;
    }

    public void updateData(SearchPage page) {
        Logger.log("DestinationExtAdapter updateData");
        int offset = page.getOffset();
        // Only a page with no more data replaces the list. A page reporting more data leaves the
        // rows as they are, but the listener still hears offset and total.
        if (!page.isHasMore()) {
            // The items are copied into a new list, and an empty result still becomes an empty
            // list, so setDiffNewData always gets a list to diff.
            List<SortModel> result = ListUtils.isNotEmpty(page.getItems()) ? new ArrayList<>(page.getItems()) : new ArrayList<>();
            setDiffNewData(result);
            UpdateListener listener = updateListener;
            if (listener != null) {
                listener.onUpdated(offset, page.getTotal());
            }
        } else if (updateListener != null) {
            updateListener.onUpdated(offset, page.getTotal());
        }
    }
}
