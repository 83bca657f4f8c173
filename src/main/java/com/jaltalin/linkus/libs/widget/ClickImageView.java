/*
 * Image view that gives press feedback by fading the image while it is touched, and marks the
 * disabled state with a tint or a fade. Every constructor installs a touch listener that sets
 * alpha to 153 (255 * 60 / 100) on down and move and back to 255 on up or cancel.
 * setEnabled(false) tints with the color resource from setDisableColor if one was given, and
 * otherwise sets alpha to 127 (255 * 50 / 100).
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ClickImageView extends AppCompatImageView {

    public ClickImageView(Context context) {
        super(context);
        init();
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(onTouchListener);
    }

    private View.OnTouchListener onTouchListener = (v, event) -> {
      switch (event.getAction()){
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_MOVE:
              setImageAlpha(255 * 60 / 100);
              break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
              setImageAlpha(255);
              break;
      }

      // Returning false leaves the event to onTouchEvent, so click handling still runs.
      return false;
    };

    /**
     * Holds a color resource id, with -1 meaning none was set.
     */
    private int disableColor = -1;

    /**
     * Read only by the next setEnabled(false), so call this before disabling the view.
     */
    public void setDisableColor(int disableColor) {
        this.disableColor = disableColor;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setImageAlpha(255);
            // Also resets alpha, so enabling undoes either disabled style.
            clearColorFilter();
        } else {
            if (disableColor != -1) {
                setColorFilter(getResources().getColor(disableColor), PorterDuff.Mode.SRC_IN);
            } else {
                setImageAlpha(255 * 50 / 100);
            }
        }
    }
}
