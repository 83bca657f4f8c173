/*
 * Provides a base node adapter that replaces its contents from a ContactsLoadResult and then
 * reports the result's type and count to an optional listener. An unchanged result skips the
 * reload but still notifies the listener, so the caller can refresh its header either way.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.jaltalin.linkus.libs.utils.ListUtils;
import log.Logger;

import java.util.ArrayList;

public abstract class SortAdapter extends BaseNodeAdapter implements com.downtail.plus.extensions.FloaterExtension {

    public OnDataUpdateListener updateListener;

    public void setUpdateListener(OnDataUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void updateData(ContactsLoadResult loadResult) {
        Logger.d("SortAdapter updateData");
        int selectItemTab = loadResult.getType();
        // The early return keeps the current rows and avoids a full redraw when the data did not
        // change.
        if (loadResult.isUnchanged()) {
            if (updateListener != null) {
                updateListener.onDataUpdated(selectItemTab, loadResult.getCount());
            }
            return;
        }

        // The old rows are cleared and a fresh copy is set. A missing or empty item list leaves
        // the adapter empty rather than keeping old data.
        getData().clear();
        ArrayList sortItems = null;
        if (loadResult != null && ListUtils.isNotEmpty(loadResult.getItems())) {
            sortItems = new ArrayList<>(loadResult.getItems());
        } else {
            sortItems = new ArrayList<>();
        }

        if (ListUtils.isNotEmpty(sortItems)) {
            setList(new ArrayList<>(sortItems));
        } else {
            setList(new ArrayList<>());
        }
        notifyDataSetChanged();

        // Notified only after the new list is in place, so the listener sees the updated data.
        if (updateListener != null) {
            updateListener.onDataUpdated(selectItemTab, loadResult.getCount());
        }
    }

    public interface OnDataUpdateListener {
        void onDataUpdated(int selectType, int totalCount);
    }
}
