/*
 * Adapter for the online call history list that hands every row to one CallLogDialAdapter
 * provider, with the load-more module mixed in so the fragment can page through records.
 */
package com.jaltalin.linkus.business.calllog.online.history;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import calllog.adapter.CallLogDialAdapter;

public class InCallHistoryOnlineAdapter extends BaseProviderMultiAdapter<SortModel> implements LoadMoreModule {

    /**
     * The activity and the fragment's type argument go straight to the provider; this constructor
     * is package-private, so only classes in this package can build it.
     */
    InCallHistoryOnlineAdapter(Activity activity,int type) {
        addItemProvider((BaseItemProvider) new CallLogDialAdapter(activity,type));
    }

    // Every row is rendered by the single provider registered above
    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        // BaseProviderMultiAdapter looks up the provider by this value, so it has to equal the
        // item type that CallLogDialAdapter reports.
        return 19;
    }
}
