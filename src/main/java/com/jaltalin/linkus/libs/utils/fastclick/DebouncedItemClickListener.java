/*
 * Filters rapid clicks on whole adapter items. onItemClick passes the adapter, view and position
 * to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME has passed since the last click it
 * passed on.
 */
package com.jaltalin.linkus.libs.utils.fastclick;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public abstract class DebouncedItemClickListener implements OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 900;

    /**
     * One timestamp is shared by every item, so tapping item 3 within 900 ms of a passed tap on
     * item 1 is dropped.
     */
    private long lastClickTime = 0L;

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > MIN_CLICK_DELAY_TIME){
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
    protected abstract void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> helper, @NonNull View v, int position);

}
