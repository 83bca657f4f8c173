/*
 * A RelativeLayout that lets default interception handle touches inside its measured span and
 * intercepts every other touch, so its children do not receive those.
 */
package com.jaltalin.linkus.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        //如果触摸点在此控件范围之内
        if (x+this.getLeft()<this.getRight()&&y+this.getTop()<this.getBottom()){
            this.getLeft();
            //没有可用的监听，此处交由默认处理
            return super.onInterceptTouchEvent(ev);
        }
        // Returning true takes the rest of the gesture away from child views.
        return true;
    }

    public void setOnViewClick(OnViewClickListener onViewClickListener){
    }
    public interface OnViewClickListener{
    }
}
