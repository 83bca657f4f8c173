/*
 * Lists call-history rows for choosing a number to call: the one provider added in the constructor
 * gets the activity and type, and every row reports view type 2.
 */
package com.jaltalin.linkus.business.call.selectNumber;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.ContactItem;

import java.util.List;

import provider.InCallHistoryProvider;

/**
 * 选择呼叫号码
 * 通话记录列表
 */
public class InCallHistoryAdapter extends BaseProviderMultiAdapter<ContactItem> {

    InCallHistoryAdapter(Activity context, int type) {
        addItemProvider(new InCallHistoryProvider(context, type));
    }

    @Override
    protected int getItemType(@NonNull List<? extends ContactItem> data, int position) {
        return 2;
    }

}
