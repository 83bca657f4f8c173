/*
 * Runs as a started service that, on Android 10 and later, promotes itself to the foreground with
 * an ongoing-call notification built from the InCallModel carried in the start intent. It then
 * hands that same intent to CallManager so the rest of the app can read it. onStartCommand reads
 * the "data" model and an optional "extra_intent" PendingIntent, which becomes the notification's
 * end action. onDestroy later clears the stored intent, so CallManager holds an intent only while
 * the service lives and each new start replaces it.
 */
package com.jaltalin.linkus.utils.service;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.model.InCallModel;

import app.login.CallManager;
import app.incall.CallMediaType;
import log.Logger;

public class MicroPhoneService extends Service {
    /**
     * Undoes the setMicroPhoneIntent call made in onStartCommand; onDestroy posts it to the main
     * looper, which defers it until after onDestroy returns.
     */
    private static void resetCallIntent() {
        CallManager.getInstance().setMicroPhoneIntent(null);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("MicroPhoneService onDestroy");
        new Handler(Looper.getMainLooper()).post(MicroPhoneService::resetCallIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("MicroPhoneService onStartCommand");
        // A null intent, as the system may deliver when it restarts the service, skips all work
        // and leaves the stored intent unchanged.
        if (intent != null) {
            try {
                InCallModel inCallModel = IntentUtils.getParcelableExtra(intent, "data", InCallModel.class);
                PendingIntent endIntent = IntentUtils.getTypedExtra(intent, "extra_intent", PendingIntent.class);
                if (inCallModel != null) {
                    //适配安卓10前台服务
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // A zero start timestamp falls back to 7 so a missing timestamp does not
                        // give id 0; the long is then narrowed to int, keeping only its low 32
                        // bits, so 0 gives id 7.
                        long startTimestamp = inCallModel.getStartTimestamp() == 0 ? 7 : inCallModel.getStartTimestamp();
                        int notificationId = (int) startTimestamp;
                        Logger.logDetail("MicroPhoneService notificationId=%d", notificationId);

                        String title;
                        String msg;
                        // Without a conference id the title is the call name and the text says
                        // video or audio depending on whether the video status is above the Voice
                        // ordinal; with one, fixed conference strings are shown.
                        if (TextUtils.isEmpty(inCallModel.getConfId())) {
                            title = inCallModel.getCallName();
                            msg = inCallModel.getVideoStatus() > CallMediaType.Voice.ordinal() ? getString(R.string.lks_in_video_call) : getString(R.string.lks_in_audio_call);
                        } else {
                            title = getString(R.string.menu_about);
                            msg = getString(R.string.lks_conf_in_conference_call);
                        }

                        Intent intent1 = new Intent(this, CallContainerActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                        // The fixed request code 7 with FLAG_UPDATE_CURRENT makes every start
                        // reuse and update the same PendingIntent; tapping the notification opens
                        // CallContainerActivity in a new task.
                        PendingIntent callIntent = PendingIntent.getActivity(this, 7, intent1, flag);
                        Notification notification = DialogUtils2.buildOngoingCallNotification(this, callIntent, title, msg, endIntent);

                        Logger.log("MicroPhoneService startForeground");
                        //Android 13 未授予CAMERA权限时只声明麦克风类型
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The camera type is declared only when CAMERA is granted; otherwise
                            // the service runs as microphone-only.
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ServiceCompat.startForeground(this, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                            } else {
                                ServiceCompat.startForeground(this, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                            }
                        } else {
                            // Below Android 13 both types are declared without a permission check.
                            ServiceCompat.startForeground(this, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                        }
                    }
                }

                // Runs even when inCallModel is null or the device is below Android 10, so
                // CallManager always gets the latest non-null start intent unless an earlier step
                // threw.
                CallManager.getInstance().setMicroPhoneIntent(intent);
            } catch (Exception e) {
                // Any failure while reading extras or going foreground is only logged, and the
                // intent is then not stored.
                Logger.logError("MicroPhoneService onStartCommand exception", e);
            }
        }
        // Returns the base Service result, so the default restart behaviour applies.
        return super.onStartCommand(intent, flags, startId);
    }
}
