/*
 * Holds process-wide flags and references that screens, services and SDK callbacks set and read
 * through the single instance, and runs start-up in onCreate in a fixed order. That order is
 * key-value storage, the event bus, the activity observer, the SDK and SIP stack, media, the
 * connectivity receiver, crash reporting and finally the service manager. Most members are plain
 * getters and setters with no synchronization. registerCallStateCallback turns the phone's own
 * call states into PageLifecycle calls through a single PhoneStateListener, which it replaces on
 * each call.
 */
package com.jaltalin.linkus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.base.PageLifecycle;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.service.ServiceManager;
import com.jaltalin.linkus.utils.receiver.NetWorkReceiver;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;

import app.calls.MediaUtil;
import app.core.AppManager;
import app.event.ImInitEvent;
import app.eventbus.EventSubscriberIndex;
import app.eventbus.AppLifecycleObserver;

/**
 * The application: the process-wide state that screens, services and SDK callbacks set and read,
 * and the start-up that nothing else in the app performs.
 */
public class App extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App instance;

    /**
     * A soft reference, so getCurrentActivity returns null when none was set or the activity has
     * been reclaimed.
     */
    private SoftReference<Activity> currentActivity;
    private boolean activityCreated;
    private boolean exiting;
    /**
     * Starts true: until a started activity clears it, isVisible is false and
     * isUncaughtHandlerEnabled is true.
     */
    private boolean inBackground = true;
    private boolean mainRunning;
    private boolean mainVisible;
    private boolean inChat;
    private boolean sipReady;
    private boolean loggedIn;
    private boolean reloginRequired;
    private boolean reconnecting;
    private boolean inCall;
    private boolean forceLocalNetwork;
    private boolean serviceAlive;
    private Service service;
    private boolean imInitialized;
    private boolean imLoggedIn;
    private boolean requestingContacts;
    private String searchValue;
    private PageLifecycle callStateCallback;
    private PhoneStateListener phoneStateListener;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // First: the database name and most settings are read from MMKV.
        MmkvStore.initialize(this);
        // installDefaultEventBus fails once EventBus.getDefault has created the default bus, so it
        // runs before anything else in onCreate uses EventBus. The generated index lets
        // subscribers be found without reflection.
        EventBus.builder().addIndex(new EventSubscriberIndex()).installDefaultEventBus();
        registerActivityLifecycleCallbacks(new AppLifecycleObserver());
        // The SDK: its data folder, the SIP stack, then its event listener.
        AppSdk.initProjectPath();
        AppSdk.initAppInfo(this, ThemeUtils.isSdkLogEnabled(this));
        AppSdk3.initPjsip(this);
        AppManager.startEvents(this);
        MediaUtil.init(this);
        registerReceiver(new NetWorkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Crash reports go to the build's crash-report app id; a build without one reports nothing.
        String crashReportId = getString(R.string.bugly_app_id);
        if (!crashReportId.isEmpty()) {
            CrashReport.initCrashReport(this, crashReportId, false);
        }
        // Started last, after the SDK, the event bus and the receivers are set up.
        ServiceManager.getInstance().start(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(SoftReference<Activity> activity) {
        currentActivity = activity;
    }

    public void setActivityCreated(boolean created) {
        activityCreated = created;
    }

    public boolean isExiting() {
        return exiting;
    }

    public void setInBackground(boolean background) {
        inBackground = background;
    }

    /** True while at least one activity of the app is started. */
    public boolean isVisible() {
        return !inBackground;
    }

    /** True while the app is in the background (no started activity). */
    public boolean isUncaughtHandlerEnabled() {
        return inBackground;
    }

    public void setMainRunning(boolean running) {
        mainRunning = running;
    }

    public void setMainVisible(boolean visible) {
        mainVisible = visible;
    }

    public boolean isInChat() {
        return inChat;
    }

    public void setSipReady(boolean ready) {
        sipReady = ready;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isReloginRequired() {
        return reloginRequired;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isCallKitEnabled() {
        return false;
    }

    public void setForceLocalNetwork(boolean force) {
        forceLocalNetwork = force;
    }

    public boolean shouldUseLocalNetwork() {
        return forceLocalNetwork;
    }

    public void setServiceAlive(boolean alive) {
        serviceAlive = alive;
    }

    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Both IM checks return the same flag, which only initImMulti sets in this class.
     */
    public boolean isImEnabled() {
        return imInitialized;
    }

    public boolean isImInitialized() {
        return imInitialized;
    }

    public boolean isImLoggedIn() {
        return imLoggedIn;
    }

    public void setImLoggedIn(boolean loggedIn) {
        imLoggedIn = loggedIn;
    }

    /** Message 1010: IM is shown and not started in this process yet; starts it and signs the IM account in. */
    public void initImMulti() {
        // Set before the event is posted, so subscribers reading isImInitialized already see true.
        // The IM login follows the event.
        imInitialized = true;
        EventBus.getDefault().post(new ImInitEvent());
        ImCache.loginIm(0);
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String value) {
        searchValue = value;
    }

    public boolean isRequestingContacts() {
        return requestingContacts;
    }

    public void setRequestingContacts(boolean requesting) {
        requestingContacts = requesting;
    }

    /**
     * Same effect as setRequestingContacts(false).
     */
    public void clearRequestingContacts() {
        requestingContacts = false;
    }

    /** Hands the device's push token and its push service to the PBX through the SDK; false withdraws it. */
    public void updatePushInfo(String pushMode, String token, boolean register) {
        // The token is sent only when register is true; otherwise an empty string takes its place.
        AppSdk.setPushInfo(getPackageName(), pushMode, register ? token : "", "", 0);
    }

    /** Runs once READ_CONTACTS is granted: the start's data cache is built again, now with the phone's contacts. */
    public void onAppStart() {
        AppManager.cacheMainData(this);
    }

    /**
     * Follows the phone's own (cellular) calls for the call screen: ringing → onPrepare, answered →
     * onRelease, rejected or missed → onStart, hung up → onStop. Null stops following.
     */
    public void registerCallStateCallback(PageLifecycle callback) {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Any earlier listener is unregistered first, so at most one listener follows calls.
        if (phoneStateListener != null) {
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        // The callback is stored even without READ_PHONE_STATE, but then no listener is registered
        // and it is never called.
        callStateCallback = callback;
        if (callback == null || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        phoneStateListener = new PhoneStateListener() {
            // Each listener starts from idle, so its first report of ringing counts as a change.
            private int lastState = TelephonyManager.CALL_STATE_IDLE;

            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                PageLifecycle cb = callStateCallback;
                // Repeated reports of the same state are ignored. Example: idle to ringing calls
                // onPrepare, ringing to off-hook calls onRelease, ringing to idle calls onStart
                // and off-hook to idle calls onStop. Idle to off-hook, as when dialling out, calls
                // nothing.
                if (cb != null && state != lastState) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        cb.onPrepare();
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (lastState == TelephonyManager.CALL_STATE_RINGING) cb.onRelease();
                    } else if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        cb.onStart();
                    } else {
                        cb.onStop();
                    }
                }
                // Updated even when no callback is set, so later transitions are judged from the
                // real previous state.
                lastState = state;
            }
        };
        telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
