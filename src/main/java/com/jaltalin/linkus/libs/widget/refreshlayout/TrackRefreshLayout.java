/*
 * Extends SmoothRefreshLayout with a classic header and a one-shot "track" callback per gesture.
 * onInterceptTouchEvent records where a press starts. On the first move that changes Y, it fires
 * the listener if the move is more vertical than horizontal. A fling that arrives while the
 * gesture is still tracked also fires it. The tracking flag is shared between the two paths, so
 * the listener runs at most once per gesture.
 */
package com.jaltalin.linkus.libs.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.header.ClassicHeader;

public class TrackRefreshLayout extends SmoothRefreshLayout {
    private boolean tracking = false;
    private float downX;
    private float downY;
    private OnTrackListener trackListener;

    public interface OnTrackListener {
        void onTrack();
    }


    public TrackRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every instance gets a ClassicHeader as its refresh header.
        setHeaderView(new ClassicHeader<>(context));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_UP:
                tracking = false;
                tracking = false;
                break;
            // Here is how a press at (0,0) plays out. A move to (3,10) has dY=10 and 3<10, so it
            // fires. A move to (10,3) ends tracking without firing. A move to (5,0) has dY=0, so
            // tracking continues.
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getX() - downX), deltaY = Math.abs(ev.getY() - downY);
                if (tracking && deltaY > 0) {
                    if (deltaX < deltaY && null != trackListener) trackListener.onTrack();
                    tracking = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        // The parent's interception decision is returned unchanged; this override only observes
        // the events.
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * This catches a gesture whose interception never saw a move with any vertical change before
     * the fling.
     */
    @Override
    public boolean onFling(float currentVelocity, float offsetDistanceInEndFling, boolean triggerRefreshImmediately) {
        if (tracking && null != trackListener) {
            trackListener.onTrack();
            tracking = false;
        }
        return super.onFling(currentVelocity, offsetDistanceInEndFling, triggerRefreshImmediately);
    }

    public void setTrackTouch(OnTrackListener onTrackListener) {
        trackListener = onTrackListener;
    }
}
