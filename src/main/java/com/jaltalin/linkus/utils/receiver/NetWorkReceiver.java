/*
 * Handles connectivity broadcasts off the receiver thread by wrapping each one in a task on the
 * connect pool. For the connectivity action it posts a ConnectionChangeEvent, then checks the
 * network type and the last recorded IP to decide whether to log in again. A new login runs only
 * when a call is active or the app reports that one is required. Any exception is reported, and
 * the pool's first connect task is always removed when the handler ends.
 */
package com.jaltalin.linkus.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.login.CallManager;

import org.greenrobot.eventbus.EventBus;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import app.core.AppStorage;
import app.task.TaskPoolManager;
import log.Logger;

import event.ConnectionChangeEvent;

import java.util.concurrent.FutureTask;

public class NetWorkReceiver extends BroadcastReceiver {
    private Void handleConnectivityChange(String action, Context context) throws Exception {
        try {
            String localeIp = NetworkUtils.getLocalIp();
            Logger.log("NetWorkReceiver==" + action + "  localeIp===" + localeIp + " available==" + NetworkUtils.isNetworkAvailable(context) + " connected==" + NetworkUtils.isNetworkAvailable(context));
            // Broadcasts with any other action are logged and then end here, without posting an
            // event.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
                return null;


            EventBus.getDefault().post(new ConnectionChangeEvent());

            Logger.log("lastIp:" + NetworkUtils.getLastIp());
            int type = NetworkUtils.getNetworkType(context);
            // same address on network type 3: roaming, no new registration needed
            if (type == 3 && localeIp.equals(NetworkUtils.getLastIp())) {
                Logger.log("wifi漫游不用重新注册");
                return null;
            }

            // The new IP is stored before the login check, so it is recorded even when no new
            // login follows.
            NetworkUtils.setLastIp(localeIp);
            if (!(CallManager.getInstance().isInCall() || App.getInstance().isReloginRequired())) {
                return null;
            }

            reLogin(context);
        } catch (Exception e) {
            AppStorage.reportCrash(e, NetWorkReceiver.class.getSimpleName());
        } finally {
            TaskPoolManager.getInstance().removeFirstConnectTask();
        }
        return null;
    }

    private void reLogin(Context context) {

        int networkType = NetworkUtils.getNetworkType(context);
        // The last login time is reset to 0 before the cached login is started with the current
        // network type.
        NetworkUtils.setLastLoginTime(0L);
        AppSdk.cacheLogin(networkType);

        // A logged-in app is only marked as logged out; otherwise the IP-change handler runs. The
        // SIP handler is registered in both cases.
        if (App.getInstance().isLoggedIn()) {
            App.getInstance().setLoggedIn(false);
        } else {
            AppSdk3.handleIpChange();
        }

        AppSdk.registerSipHandler();
    }

    private void onNetworkIdle() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action string and context are captured, so the task can run after onReceive has
        // returned.
        FutureTask<Void> future = new FutureTask<>(() -> handleConnectivityChange(action, context) );
        TaskPoolManager.getInstance().submitConnectTask(future);
        onNetworkIdle();
    }
}
