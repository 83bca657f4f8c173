/*
 * Callback that locates a screen's child views under a given root view.
 */
package com.jaltalin.linkus.libs.base;

import android.view.View;

public interface ViewFinder {
    void findView(View rootView);
}
