package com.jaltalin.linkus.libs.utils.fastclick;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Both click paths share one lastClickTime, so a row click also blocks a child click for the next
 * 900 ms, and the reverse.
 */
public abstract class ThrottledChildClickListener<T> extends BaseItemProvider<T> {

    /**
     * 上一次点击的时间
     */
    private long lastClickTime = 0L;

    @Override
    public void onChildClick(BaseViewHolder helper, View view, T data, int position) {
        long time = System.currentTimeMillis();
        // The comparison is strict: a second click exactly 900 ms later is dropped. The first
        // click always passes because lastClickTime starts at 0.
        if(time - lastClickTime > 900){
            lastClickTime = time;
            onNoDoubleChildClick(helper, view, data, position);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, T data, int position) {

        long time = System.currentTimeMillis();
        if (time - lastClickTime > 900) {
            lastClickTime = time;
            onNoDoubleClick(helper, view, data, position);
        }
    }

    /**
     * Event.
     *
     * @param helper   the helper
     * @param view     the view
     * @param data     the data
     * @param position the position
     */
    protected abstract void onNoDoubleClick(BaseViewHolder helper, View view, T data, int position) ;

    /**
     * On no Child Double Click
     *
     * @param helper   the helper
     * @param view     the view
     * @param data     the data
     * @param position the position
     */
    protected abstract void onNoDoubleChildClick(BaseViewHolder helper, View view, T data, int position);

}
