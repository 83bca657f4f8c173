/*
 * Supplies the online call-log list with a multi-type adapter that has one registered row
 * provider; LoadMoreModule gives the fragment its paging controls.
 */
package com.jaltalin.linkus.business.calllog.online.dial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.calllog.adapter.OnlineCallLogAdapter;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class CdrOnlineAdapter extends BaseProviderMultiAdapter<SortModel> implements LoadMoreModule {

    public CdrOnlineAdapter(Activity activity) {
        addItemProvider((BaseItemProvider) new OnlineCallLogAdapter(activity));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        // The row type is read from the model itself, so every row goes to the provider whose type
        // matches.
        return list.get(i).getItemType();
    }
}
