package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for EasyFloat's OnFloatCallbacks (not served): what happens to a float window. */
public interface OnFloatCallbacks {
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
