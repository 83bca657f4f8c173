package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Stand-in for EasyFloat's OnInvokeView (not served): binds the inflated float layout. */
public interface OnInvokeView {
    void invoke(View view);
}
