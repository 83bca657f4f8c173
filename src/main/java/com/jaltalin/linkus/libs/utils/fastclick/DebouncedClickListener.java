/*
 * Filters out repeated taps on a View: onClick passes a tap to the subclass's onNoDoubleClick only
 * when more than the delay has passed since the last tap it passed on. A delay of -1, the value
 * used when none is given, becomes the shared 900 ms default on the first tap.
 */
package com.jaltalin.linkus.libs.utils.fastclick;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 900;

    private long lastClickTime = 0L;
    private long minDelayTime = -1;//-1表示使用默认值

    public DebouncedClickListener() {
    }

    public DebouncedClickListener(long minDelayTime) {
        this.minDelayTime = minDelayTime;
    }

    /**
     * On no Double CLick
     *
     * @param view the view
     */
    protected abstract void onNoDoubleClick(View view);

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        if (minDelayTime == -1) {
            minDelayTime = MIN_CLICK_DELAY_TIME;
        }
        // Strict ">" and updating lastClickTime only for taps that pass mean that, at 900 ms, taps
        // at 500 and 900 ms after a passed tap are dropped and the tap at 901 ms passes.
        if (time - lastClickTime > minDelayTime) {
            lastClickTime = time;
            onNoDoubleClick(view);
        }
    }

}
