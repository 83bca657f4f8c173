/*
 * Wraps the call-log item provider in a multi-type SortModel adapter. Each row's own item type
 * picks its provider, so rows must carry the type that this provider is registered for.
 */
package com.jaltalin.linkus.business.calllog.offline.dial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

public class CallLogAdapter extends BaseProviderMultiAdapter<SortModel> {

    public CallLogAdapter(Activity context) {
        addItemProvider((BaseItemProvider) new app.calllog2.CallLogAdapter(context));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return data.get(position).getItemType();
    }
}
