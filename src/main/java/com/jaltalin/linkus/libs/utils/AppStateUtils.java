/*
 * Tells the native SDK whether the app is in the background, based on the App's visibility flag.
 */
package com.jaltalin.linkus.libs.utils;

import android.os.Handler;
import android.os.Looper;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;

/**
 * Keeps the SDK told whether the app is in the foreground.
 */
public final class AppStateUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppStateUtils() {
    }

    /** Called on a switch to the foreground or background; the SDK gets the state once the switch is recorded. */
    public static void refresh() {
        // Posting defers the read to a later turn of the main loop, so the caller's visibility
        // change is recorded first.
        MAIN.post(() -> AppSdk.setBackground(!App.getInstance().isVisible()));
    }
}
