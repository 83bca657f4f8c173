package com.vivo.push;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for vivo Push's PushClient (not served): supported only on vivo devices; turning push
 * on or off is reported back at once with state 0, and no registration id is issued on this host.
 */
public class PushClient {
    private static PushClient instance;

    public interface IPushActionListener {
        void onStateChanged(int state);
    }

    public static synchronized PushClient getInstance(Context context) {
        // This stub ignores the context, whereas the real client keeps it to reach the push
        // service.
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * This does nothing in this stub; the real client sets up its push service here.
     */
    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(0);
    }
}
