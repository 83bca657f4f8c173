package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for Honor Push's HonorPushClient (not served): Honor push is supported only on Honor
 * devices, and with no Honor push service on this host no token is issued.
 */
public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private boolean autoInit;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean isAutoInit) {
        autoInit = isAutoInit;
    }
}
