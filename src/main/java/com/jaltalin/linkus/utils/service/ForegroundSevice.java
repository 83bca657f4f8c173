/*
 * Keeps the app's SIP registration alive from a work service that DaemonEnv starts and stops.
 * startKeepAlive enables the wake-up receiver and starts the service; its startWork then schedules
 * a tick every 90 seconds that re-registers SIP while the user is logged in. stopKeepAlive
 * reverses these steps and disposes the tick. The static keepAliveDisposable is the shared state
 * that startWork replaces and that isWorkRunning and stopKeepAlive read. When the service is
 * killed, it releases the service manager, clears the app's service references, and either applies
 * doubleMute to an active call or hangs up all calls.
 */
package com.jaltalin.linkus.utils.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.xdandroid.hellodaemon.AbsWorkService;
import com.xdandroid.hellodaemon.DaemonEnv;
import com.xdandroid.hellodaemon.WakeUpReceiver;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.ListUtils;
import log.Logger;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.service.ServiceManager;

import app.event.ConferenceHolder;
import app.login.CallManager;
import app.login.ConferenceManager;
import app.login.LoginManager;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ForegroundSevice extends AbsWorkService {

    /**
     * Handle to the running 90-second tick; it stays null until startWork runs for the first time.
     */
    public static Disposable keepAliveDisposable;

    /**
     * 保活任务是否仍在运行
     */
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // True only while a keep-alive task exists and is not disposed.
        return keepAliveDisposable != null && !keepAliveDisposable.isDisposed();
    }

    /**
     * 当执行任务的时候
     */
    @Override
    public void startWork(Intent intent, int flags, int startId) {
        Logger.info("startWork");

        // Observable.interval waits 90 s before its first tick and then emits count 0, 1, 2 and so
        // on, so the third check comes at 270 s; the ticks run on a single thread named
        // keepAliveTask.
        keepAliveDisposable =
                Observable.interval(90L, TimeUnit.SECONDS, Schedulers.from(Executors.newSingleThreadExecutor(new ListUtils.NamedThreadFactory("keepAliveTask"))))
                        .doOnDispose(() -> {
                            Logger.info("doOnDispose 取消任务");
                            // Disposing the tick also takes the service out of the foreground and
                            // removes its notification.
                            stopForeground(true);
                        }) // 当取消任务时...
                        .subscribe(count -> {
                            Logger.info("accept 每90秒 进行一次打印... count = " + count);
                            // While the user is logged out, a tick only writes a log line.
                            if (LoginManager.getInstance().isLoggedIn()) {
                                Logger.info("ForegroundSevice accept 每 90 秒进行一次sip注册判断... count = " + count);
                                AppSdk.appInForegroundNew();
                                AppSdk.registerSipHandler();
                            }

                        });
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        Logger.info("stopWork");
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return DaemonEnv.shouldStopService();
    }


    @Override
    public void onServiceKilled(Intent intent) {
        Logger.info("onServiceKilled");
        // The foreground notification is dropped only when the daemon has been asked to stop.
        if (DaemonEnv.shouldStopService()) {
            stopForeground(true);
        }
        ServiceManager.getInstance().release();
        App.getInstance().setServiceAlive(false);
        App.getInstance().setService(null);
        if (intent != null && CallManager.getInstance().isInCall()) {
            InCallModel inCallModel = (InCallModel) CallManager.getInstance().getCallList().getFirst();
            // When the first call belongs to a conference that is still current, the conference is
            // posted as a sticky event so a later subscriber still receives it, then cleared, and
            // the call gets doubleMute instead of a hang-up; any other call goes through
            // hangUpAll.
            if (!TextUtils.isEmpty(inCallModel.getConfId()) && ConferenceManager.getInstance().getCurrentConference() != null) {
                ConferenceModel conferenceModel = ConferenceManager.getInstance().getCurrentConference();
                EventBus.getDefault().postSticky(new ConferenceHolder(conferenceModel));
                ConferenceManager.getInstance().setCurrentConference((ConferenceModel) null);
                AppSdk3.doubleMute(inCallModel.getCallId());
            } else {
                AppSdk3.hangUpAll();
            }
        }
    }

    public static void startKeepAlive() {
        Logger.info("开启保活服务");
        // The flag is cleared before the start, so shouldStopService does not stop the new service
        // straight away.
        DaemonEnv.setShouldStopService(false);
        App.getInstance().getContext().getPackageManager()
                .setComponentEnabledSetting(new ComponentName(App.getInstance().getContext(), WakeUpReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        DaemonEnv.startServiceMayBind(ForegroundSevice.class);
    }

    public static void stopKeepAlive() {
        Logger.info("停止保活服务");
        DaemonEnv.setShouldStopService(true);
        App.getInstance().getContext().getPackageManager()
                .setComponentEnabledSetting(new ComponentName(App.getInstance().getContext(), WakeUpReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // Disposing runs the doOnDispose step, which takes the service out of the foreground.
        if (keepAliveDisposable != null && !keepAliveDisposable.isDisposed()) {
            keepAliveDisposable.dispose();
        }
        DaemonEnv.stopService(DaemonEnv.sServiceClass);
    }
}
