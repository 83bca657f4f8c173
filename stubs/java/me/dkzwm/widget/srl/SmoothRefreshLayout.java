// Stand-in for the SmoothRefreshLayout library (me.dkzwm.widget.srl): pull-to-refresh around one
// content view. Pulling the content down from its top, past the header's height, and letting go
// (or autoRefresh) starts refreshing: the header stays shown and the listener's onRefreshing runs;
// refreshComplete() ends it and slides the content back.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

public class SmoothRefreshLayout extends FrameLayout {
    private IRefreshView<IIndicator> headerView;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean pending;
    private boolean dragging;
    private float downY;
    private int offset;
    private final int touchSlop;
    private final IIndicator indicator = () -> offset;

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IRefreshView<IIndicator> header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        View view = header.getView();
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight()));
        applyOffset(offset);
    }

    /**
     * onLoadingMore is never called, because this layout has no footer or load-more, unlike
     * SmoothRefreshLayout.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing || pending;
    }

    /** Starts refreshing as if pulled; atOnce runs the listener now instead of on the next frame. */
    public boolean autoRefresh(boolean atOnce) {
        if (refreshing || pending) {
            return false;
        }
        if (atOnce) {
            startRefresh();
        } else {
            pending = true;
            post(() -> {
                if (pending) {
                    pending = false;
                    startRefresh();
                }
            });
        }
        return true;
    }

    public void refreshComplete() {
        pending = false;
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView != null) {
            headerView.onRefreshComplete(this, true);
        }
        applyOffset(0);
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        applyOffset(headerHeight());
        if (headerView != null) {
            headerView.onRefreshBegin(this, indicator);
        }
        if (refreshListener != null) {
            refreshListener.onRefreshing();
        }
    }

    /**
     * Called when a pull is let go: refreshes when triggerRefreshImmediately (pulled past the
     * header), else slides back. Returns whether it refreshes.
     */
    public boolean onFling(float currentVelocity, float offsetDistanceInEndFling, boolean triggerRefreshImmediately) {
        if (triggerRefreshImmediately) {
            startRefresh();
            return true;
        }
        applyOffset(0);
        return false;
    }

    private int headerHeight() {
        if (headerView == null) {
            return 0;
        }
        View view = headerView.getView();
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        return view.getLayoutParams() != null && view.getLayoutParams().height > 0 ? view.getLayoutParams().height : 0;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Offsets change in one jump with no scroll animation, where SmoothRefreshLayout scrolls the
     * content smoothly.
     */
    private void applyOffset(int newOffset) {
        offset = newOffset;
        if (headerView != null) {
            headerView.getView().setTranslationY(offset - headerHeight());
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (!refreshing && headerView != null && ev.getY() - downY > touchSlop
                        && content != null && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && headerView != null && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    applyOffset((int) Math.max(0, (ev.getY() - downY - touchSlop) / 2));
                    headerView.onPull(this, indicator, offset >= headerHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onFling(0f, offset, ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight());
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
