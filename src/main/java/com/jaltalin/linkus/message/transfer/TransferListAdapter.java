/*
 * Backs the extension list: one ExtItemProvider draws every row, and a click on an ll_item child
 * goes to the fragment. Through FloaterExtension it marks each row that starts a letter group
 * (isFirst) as a sticky-header position of type 1. updateData diff-applies a copied list and then
 * reports to UpdateCallback.
 */
package com.jaltalin.linkus.message.transfer;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ExtensionListData;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.contacts5.ExtItemProvider;

import java.util.ArrayList;
import java.util.List;

import com.downtail.plus.extensions.FloaterExtension;
import log.Logger;

public class TransferListAdapter
        extends BaseProviderMultiAdapter<SortModel>
        implements FloaterExtension {

    /**
     * Public and optional; updateData skips the notification when this is null.
     */
    public UpdateCallback callback;

    public TransferListAdapter() {
        addItemProvider(new ExtItemProvider(false));
        addChildClickViewIds(R.id.ll_item);
    }

    @Override
    public int getFloaterType(int position) {
        return 1;
    }

    @Override
    public boolean isFloaterView(int position) {
        // Allows only positions below getItemCount(); no rows are read while the
        // empty view shows.
        if (position < getItemCount() && !hasEmptyView() && position >= 0) {
            SortModel item = getItem(position);
            return item.isFirst();
        }
        return false;
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        return 0;
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public interface UpdateCallback {
        void onDataUpdated(int position, int state);
    }

    public void updateData(ExtensionListData data) {
        Logger.log("DestinationExtAdapter updateData");
        int position = data.getPosition();
        // A null or empty source list becomes a new empty list, and a non-empty one is copied, so
        // setDiffNewData always gets a non-null list owned by this adapter.
        List<SortModel> l = new ArrayList<>();
        if (ListUtils.isNotEmpty(data.getList())) {
            l = new ArrayList<>(data.getList());
        }
        setDiffNewData(l);

        if (null != callback) {
            // The callback fires after setDiffNewData returns, and it receives the position and
            // state carried in ExtensionListData.
            callback.onDataUpdated(position, data.getState());
        }


    }
}
