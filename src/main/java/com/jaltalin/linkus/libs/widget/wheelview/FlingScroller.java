/*
 * Converts a vertical fling, or a requested scroll distance, into integer offset changes for a
 * ScrollListener. Either path starts the Scroller and then a Handler loop that re-posts itself,
 * reporting the movement since its previous step. When the Scroller is done the loop calls
 * onScrollFinished and posts one more message; that closing pass calls onScrollStopped if
 * onScrollStarted had been sent.
 */
package com.jaltalin.linkus.libs.widget.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FlingScroller {
    private final int flingMessage = 0;
    private final int finishMessage = 1;
    private int scrollOffset;
    private Scroller scroller;
    /**
     * True between onScrollStarted and onScrollStopped, so each is sent once per scroll; only
     * scrollBy sets it.
     */
    private boolean scrolling;
    private ScrollListener listener;
    private Context context;

    public FlingScroller(Context context, ScrollListener scrollListener) {
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.listener = scrollListener;
        this.context = context;
    }

    private void removeScrollMessages() {
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
    }

    /**
     * The message 1 posted here makes the handler run one closing pass, which ends in endScroll.
     */
    private void finishScroll() {
        this.listener.onScrollFinished();
        sendScrollMessage(1);
    }

    private void sendScrollMessage(int message) {
        removeScrollMessages();
        this.handler.sendEmptyMessage(message);
    }

    private void beginScroll() {
        if (!this.scrolling) {
            this.scrolling = true;
            this.listener.onScrollStarted();
        }
    }

    void endScroll() {
        if (this.scrolling) {
            this.listener.onScrollStopped();
            this.scrolling = false;
        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX,
                                float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX,
                               float velocityY) {
            scrollOffset = 0;
            // Velocity is negated, so a downward swipe (positive velocityY) moves the Scroller
            // toward negative Y and gives the listener positive deltas.
            scroller.fling(0, scrollOffset, 0, (int) (-velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendScrollMessage(0);
            return true;
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The change is previous minus current, opposite in sign to the Scroller's motion:
            // from offset 0 to currY 30 the listener receives -30.
            int delta = scrollOffset - currY;
            scrollOffset = currY;
            if (delta != 0)
                listener.onScrollChanged(delta);
            // Positions are integers, so this holds once currY equals the final Y; the Scroller is
            // then stopped instead of running out its duration.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(message.what);
            } else if (message.what == 0) {
                finishScroll();
            } else {
                endScroll();
            }
        }
    };

    private GestureDetector gestureDetector;

    /**
     * The wheel passes its touch events here, so that a fling reaches the gesture detector.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * A duration of 0 becomes 400 ms; any running scroll is cut off and the offset reset, so
     * scrollBy(100, 0) delivers deltas summing to -100.
     */
    public void scrollBy(int distance, int duration) {
        this.scroller.forceFinished(true);
        this.scrollOffset = 0;
        this.scroller.startScroll(0, 0, 0, distance, duration == 0 ? 400 : duration);
        sendScrollMessage(0);
        beginScroll();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.scroller.forceFinished(true);
        this.scroller = new Scroller(context, interpolator);
    }

    /**
     * The loop sees the stopped Scroller on its next message and still runs finishScroll and then
     * endScroll.
     */
    public void stopScroll() {
        this.scroller.forceFinished(true);
    }

    public interface ScrollListener {
        void onScrollChanged(int delta);

        void onScrollFinished();

        void onScrollStarted();

        void onScrollStopped();
    }
}
