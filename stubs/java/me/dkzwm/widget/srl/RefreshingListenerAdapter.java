// Stand-in for the SmoothRefreshLayout library (me.dkzwm.widget.srl): an OnRefreshListener with empty defaults.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter implements SmoothRefreshLayout.OnRefreshListener {
    @Override
    public void onRefreshing() {
    }

    @Override
    public void onLoadingMore() {
    }
}
