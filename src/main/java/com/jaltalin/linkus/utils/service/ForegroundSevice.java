package com.jaltalin.linkus.utils.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import c.a.e.b_2;
import c.a.f.d_2;

import com.xdandroid.hellodaemon.AbsWorkService;
import com.xdandroid.hellodaemon.WakeUpReceiver;
import com.xdandroid.hellodaemon.a_2;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.ListUtils;
import log.Logger;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.helper.LoginState;
import com.jaltalin.linkus.event.ConferenceEvent;
import app.login.CallManager;
import com.jaltalin.linkus.manager.ConferenceManager;
import com.jaltalin.linkus.service.ServiceManager;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ForegroundSevice extends AbsWorkService {

    public static b_2 keepAliveDisposable;

    /**
     * 保活任务是否仍在运行
     */
    @Override
    public Boolean a(Intent intent, int flags, int startId) {
        // True only while a keep-alive task exists and its a() returns false.
        return keepAliveDisposable != null && !keepAliveDisposable.a();
    }

    /**
     * 当执行任务的时候
     */
    @Override
    public void e(Intent intent, int flags, int startId) {
        Logger.info("startWork");

        // Each call replaces keepAliveDisposable with a new task on a single thread named
        // "keepAliveTask".
        keepAliveDisposable =
                c.a.a_2.a(90L, TimeUnit.SECONDS, c.a.j.b_2.a(Executors.newSingleThreadExecutor(new ListUtils.NamedThreadFactory("keepAliveTask"))))
                        .a((c.a.f.a_2) () -> {
                            Logger.info("doOnDispose 取消任务");
                            // Passing true removes the foreground notification too.
                            stopForeground(true);
                        }) // 当取消任务时...
                        .a((d_2<Long>) count -> {
                            Logger.info("accept 每90秒 进行一次打印... count = " + count);
                            // SIP registration is repeated only while logged in; when logged out
                            // the callback just logs.
                            if (LoginState.isLoggedIn()) {
                                Logger.info("ForegroundSevice accept 每 90 秒进行一次sip注册判断... count = " + count);
                                AppSdk.appInForegroundNew();
                                AppSdk.registerSipHandler();
                            }

                        });
    }

    @Override
    public IBinder a(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void g(Intent intent, int flags, int startId) {
        Logger.info("stopWork");
    }

    @Override
    public Boolean c(Intent intent, int flags, int startId) {
        return a_2.d();
    }


    @Override
    public void b(Intent intent) {
        Logger.info("onServiceKilled");
        // Services are released and the app-level service reference cleared before any call
        // cleanup below.
        if (a_2.d()) {
            stopForeground(true);
        }
        ServiceManager.getInstance().release();
        App.getInstance().setServiceAlive(false);
        App.getInstance().setService(null);
        // A null intent skips call cleanup entirely.
        if (intent != null && CallManager.getInstance().isInCall()) {
            InCallModel inCallModel = (InCallModel) CallManager.getInstance().getCallList().getFirst();
            // If the first call belongs to the current conference, the conference is posted as an
            // event and cleared, and the call is muted rather than hung up. In every other case
            // all calls are hung up.
            if (!TextUtils.isEmpty(inCallModel.getConfId()) && ConferenceManager.getInstance().getCurrentConference() != null) {
                ConferenceModel conferenceModel = ConferenceManager.getInstance().getCurrentConference();
                EventBus.getDefault().postSticky(new ConferenceEvent(conferenceModel));
                ConferenceManager.getInstance().setCurrentConference((ConferenceModel) null);
                AppSdk3.doubleMute(inCallModel.getCallId());
            } else {
                AppSdk3.hangUpAll();
            }
        }
    }

    public static void startKeepAlive() {
        Logger.info("开启保活服务");
        a_2.a(false);
        // The wake-up receiver is enabled before the service starts; DONT_KILL_APP keeps the
        // process running through the component change.
        App.getInstance().getContext().getPackageManager()
                .setComponentEnabledSetting(new ComponentName(App.getInstance().getContext(), WakeUpReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        a_2.a(ForegroundSevice.class);
    }

    public static void stopKeepAlive() {
        Logger.info("停止保活服务");
        a_2.a(true);
        App.getInstance().getContext().getPackageManager()
                .setComponentEnabledSetting(new ComponentName(App.getInstance().getContext(), WakeUpReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // The task is only disposed while it is still active, and it is left in the field
        // afterwards.
        if (keepAliveDisposable != null && !keepAliveDisposable.a()) {
            keepAliveDisposable.b();
        }
        a_2.b(a_2.b);
    }
}
