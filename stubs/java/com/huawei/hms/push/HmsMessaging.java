package com.huawei.hms.push;

import android.content.Context;

/**
 * Stand-in for Huawei HMS Push's HmsMessaging (not served): keeps the auto-init switch; with no
 * HMS core on this host no token is ever issued.
 */
public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean autoInitEnabled;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
