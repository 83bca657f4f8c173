/*
 * Runs a background service that, once started, checks every 500 milliseconds whether the media
 * manager reports playback and, if so, logs and posts a progress string on the default event bus
 * for subscribers to react to. It keeps one task at a time: each start cancels the previous task,
 * and destruction cancels the current one.
 */
package com.jaltalin.linkus.business.media.sample;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import media.MediaManager;

import java.util.Timer;
import java.util.TimerTask;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

public class TimerService extends Service {
    /**
     * Shared timer thread for every scheduled task; cancelling a task stops its runs but keeps
     * this timer available for the next start.
     */
    Timer timer = new Timer();

    private TimerTask timerTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a repeated start must not leave the previous task running
        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                boolean playing = MediaManager.getInstance().isPlaying();
                if (playing) {
                    Logger.info("使用intentService 发送播放进度..");
                    EventBus.getDefault().post("播放进度");
                }
            }
        };
        // Delay zero runs the first check at once, then repeats with a fixed 500 ms delay between
        // runs.
        timer.schedule(timerTask, 0, 500);
        return super.onStartCommand(intent, flags, startId);
    }
}
