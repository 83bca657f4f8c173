package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for EasyFloat's PermissionUtils (not served): opens the system screen that grants
 * drawing over other apps when it is not granted, and reports whether it is granted.
 */
public final class PermissionUtils {
    public interface OnPermissionResult {
        void permissionResult(boolean isOpen);
    }

    /**
     * Answered at once, before the user can act; EasyFloat answers only after the settings screen
     * returns.
     */
    public static void requestPermission(Activity activity, OnPermissionResult result) {
        if (!Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        result.permissionResult(Settings.canDrawOverlays(activity));
    }
}
