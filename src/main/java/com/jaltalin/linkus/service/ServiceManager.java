/*
 * An eager singleton. start and release are synchronized on it, so two threads can't both get past
 * the started check.
 */
package com.jaltalin.linkus.service;

import android.content.Context;

import com.jaltalin.linkus.utils.service.ForegroundSevice;
import com.xdandroid.hellodaemon.DaemonEnv;

/**
 * Starts the keep-alive service once per process; release() is called when that service is
 * killed, so the next start() runs it again.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private boolean started;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        if (started) return;
        // The flag is set before the calls below, so a repeated or re-entrant start during startup
        // returns at once.
        started = true;
        // Registers ForegroundSevice with DaemonEnv before startKeepAlive runs it.
        DaemonEnv.initialize(context, ForegroundSevice.class, null);
        ForegroundSevice.startKeepAlive();
    }

    public synchronized void release() {
        started = false;
    }
}
