/*
 * Registers one CallLogProvider built from the given Activity and reports view type 2 for every
 * position, the same type that CallLogFragment gives each call-log row.
 */
package com.jaltalin.linkus.business.main.dial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.libs.widget.alphalistview.ContactItem;

import d4.CallLogProvider;

import java.util.List;

/**
 * 类的描述：呼叫记录适配器
 */
public class CallLogAdapter extends BaseProviderMultiAdapter<ContactItem> {

    public CallLogAdapter(Activity context) {
        addItemProvider(new CallLogProvider(context));
    }

    @Override
    protected int getItemType(@NonNull List<? extends ContactItem> data, int position) {
        // 列表中只有通话记录一种类型
        return 2;
    }
}
