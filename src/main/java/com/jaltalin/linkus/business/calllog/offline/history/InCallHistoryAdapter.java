/*
 * Lists SortModel rows through one InCallHistoryProvider built from the activity and type.
 */
package com.jaltalin.linkus.business.calllog.offline.history;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import app.history.InCallHistoryProvider;

/**
 * @Description: 来电记录适配器
 */
public class InCallHistoryAdapter extends BaseProviderMultiAdapter<SortModel> {

    InCallHistoryAdapter(Activity activity, int type) {
        addItemProvider((BaseItemProvider) new InCallHistoryProvider(activity, type));
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int position) {
        // Every position reports type 2, so all rows share that one type.
        return 2;
    }

}
