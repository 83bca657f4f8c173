package com.xdandroid.hellodaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for hellodaemon's WakeUpReceiver (not served by a Maven registry): any broadcast it is
 * enabled for starts the work service again unless a stop was requested.
 */
public class WakeUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DaemonEnv.shouldStopService()) DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);
    }
}
