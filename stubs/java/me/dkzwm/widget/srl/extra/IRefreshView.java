// Stand-in for the SmoothRefreshLayout library (me.dkzwm.widget.srl): a refresh header.
package me.dkzwm.widget.srl.extra;

import android.view.View;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;

public interface IRefreshView<T extends IIndicator> {
    View getView();

    /** The content is pulled by the indicator's current position; canRefresh once it is far enough. */
    void onPull(SmoothRefreshLayout layout, T indicator, boolean canRefresh);

    void onRefreshBegin(SmoothRefreshLayout layout, T indicator);

    void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful);
}
