package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for hellodaemon's AbsWorkService (com.xdandroid:hellodaemon, not served by a Maven
 * registry): a sticky service that starts the subclass's work unless it is told to stop, and
 * reports when it is killed.
 */
public abstract class AbsWorkService extends Service {

    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNullParameter);

    public abstract void onServiceKilled(Intent rootIntent);

    /**
     * Unlike hellodaemon, no foreground notification or watchdog service is started here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            stopSelf();
        } else if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    /**
     * Only reports the kill; hellodaemon also restarts the work service.
     */
    @Override
    public void onDestroy() {
        onServiceKilled(null);
    }
}
