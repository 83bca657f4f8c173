/*
 * Applies the same time-window filter to dialog button clicks. onClick passes the dialog and the
 * button index to onNoDoubleClick only if more than the delay has passed since the last click it
 * passed on.
 */
package com.jaltalin.linkus.libs.utils.fastclick;

import android.content.DialogInterface;

/**
 * Dialog OnClickListener 增加防止快速点击。
 */

public abstract class DebouncedDialogClickListener implements DialogInterface.OnClickListener {

    private long lastClickTime = 0L;
    /**
     * Nothing in this class assigns another value, so -1 always becomes DebouncedClickListener's
     * 900 ms on the first click.
     */
    private long minDelayTime = -1;//-1表示使用默认值

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long time = System.currentTimeMillis();
        if (minDelayTime == -1) {
            minDelayTime = DebouncedClickListener.MIN_CLICK_DELAY_TIME;
        }
        if (time - lastClickTime > minDelayTime) {
            lastClickTime = time;
            onNoDoubleClick(dialog, which);
        }
    }

    /**
     * On no Double CLick
     *
     * @param dialog 对话框
     * @param which  按钮所在的索引
     */
    protected abstract void onNoDoubleClick(DialogInterface dialog, int which);
}
