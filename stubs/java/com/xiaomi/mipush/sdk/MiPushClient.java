package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for Xiaomi MiPush's MiPushClient (not served): with no MiPush service on this host a
 * registration is accepted and never answered.
 */
public class MiPushClient {
    /**
     * Empty body, so onReceiveRegisterResult is never reached, unlike MiPush.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
