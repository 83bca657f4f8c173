package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for hellodaemon's DaemonEnv (not served by a Maven registry): remembers the context
 * and the work service, starts and stops it, and holds the "stop requested" flag that the work
 * service reads.
 */
public final class DaemonEnv {
    static Context sApp;
    public static Class<? extends Service> sServiceClass;
    private static boolean sShouldStopService;

    /**
     * wakeUpInterval is ignored; hellodaemon uses it to time the watchdog's periodic restarts.
     */
    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
        sServiceClass = serviceClass;
    }

    public static void setShouldStopService(boolean stop) {
        sShouldStopService = stop;
    }

    public static boolean shouldStopService() {
        return sShouldStopService;
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (sApp == null) return;
        sServiceClass = serviceClass;
        sApp.startService(new Intent(sApp, serviceClass));
    }

    public static void stopService(Class<? extends Service> serviceClass) {
        if (sApp == null || serviceClass == null) return;
        sApp.stopService(new Intent(sApp, serviceClass));
    }
}
