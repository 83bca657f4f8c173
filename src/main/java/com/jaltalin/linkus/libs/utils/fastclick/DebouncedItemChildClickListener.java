/*
 * Filters rapid clicks on child views of adapter items. onItemChildClick passes the adapter, view
 * and position to onNoDoubleClick only when more than 900 ms separate the click from the last one
 * passed. One timestamp covers every item and child.
 */
package com.jaltalin.linkus.libs.utils.fastclick;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public abstract class DebouncedItemChildClickListener implements OnItemChildClickListener {

    /**
     * 上一次点击的时间
     */
    private long lastClickTime = 0;


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        long time = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes because the current epoch
        // time is far above 900.
        if (time - lastClickTime > 900){
            lastClickTime = time;
            onNoDoubleClick(adapter, view, position);
        }
    }

    /**
     * Event.
     *
     * @param helper   the helper
     * @param v        the v
     * @param position the position
     */
    protected abstract void onNoDoubleClick(@NonNull BaseQuickAdapter helper, @NonNull View v, int position);


}
