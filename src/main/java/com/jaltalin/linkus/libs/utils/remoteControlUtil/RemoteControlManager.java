/*
 * Enum singleton that owns the media session through which media-button presses reach the app, and
 * resets audio routing when it closes. open builds a MediaSessionCompat once, and its callback
 * hands every media-button intent to a MediaButtonReceiver, which turns presses into onPlay or
 * onPause on the callback held here. setCallback may come before or after open: the callback is
 * kept in a field and copied into the receiver whenever one exists. close turns the speakerphone
 * off, sets normal audio mode, releases the session and drops both the callback and the receiver,
 * so a later open starts fresh and needs setCallback again.
 */
package com.jaltalin.linkus.libs.utils.remoteControlUtil;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.jaltalin.linkus.libs.utils.ThemeUtils;

import log.Logger;

public enum RemoteControlManager {
    INSTANCE;

    private MediaSessionCompat mediaSession;
    private MediaButtonReceiver mediaButtonReceiver;
    private MediaButtonCallback callback = null;
    public static RemoteControlManager getInstance() {
        return INSTANCE;
    }


    public void close(Context context) {
        Logger.log("RemoteControl close");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            getInstance().setAudioSpeakerphoneOn(audioManager, false);
            // When Build.BRAND is vivo, the mode is stepped through NORMAL and then
            // IN_COMMUNICATION before the final NORMAL below.
            if (Build.BRAND.equalsIgnoreCase("vivo")) {
                setAudioMode(audioManager, AudioManager.MODE_NORMAL);
                setAudioMode(audioManager, AudioManager.MODE_IN_COMMUNICATION);
            }

            setAudioMode(audioManager, AudioManager.MODE_NORMAL);
            Logger.log("close speakerOn:"+audioManager.isSpeakerphoneOn() +" mode:"+audioManager.getMode());
        }

        ThemeUtils.setRemoteControlEnabled(context, false);
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        // Clearing only this field is enough, since the receiver that holds the other reference is
        // discarded just below.
        clearCallback();
        if (mediaButtonReceiver != null) {
            // The count is static, so it is reset here, or the next receiver built by open would
            // continue the old play/pause parity.
            mediaButtonReceiver.clearClickCount();
            mediaButtonReceiver = null;
        }
    }

    public void clearCallback() {
        callback = null;
    }

    public void open(final Context context) {
        Logger.log("RemoteControl open");
        // A second open while one is live builds no new session; it only resets the count so that
        // the next press gives onPlay.
        if (mediaButtonReceiver == null) {
            mediaButtonReceiver = new MediaButtonReceiver();
            ThemeUtils.setRemoteControlEnabled(context, true);
            mediaButtonReceiver.setCallback(callback);
            ComponentName mbr = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
            // Session callbacks are delivered on the main thread through this Handler.
            Handler handler = new Handler(Looper.getMainLooper());
            Intent mediaButton = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButton.setComponent(mbr);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, mediaButton, PendingIntent.FLAG_IMMUTABLE);
            mediaSession = new MediaSessionCompat(context, "mbr", mbr, pi);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setCallback(new MediaSessionCompat.Callback() {
                // The receiver field is read at event time, so once close sets it to null, events
                // are ignored. Returning true marks every event handled, so
                // MediaSessionCompat.Callback's default key mapping is not run.
                @Override
                public boolean onMediaButtonEvent(Intent mediaButton) {
                    //是否处理按键
                    if (mediaButtonReceiver != null) {
                        mediaButtonReceiver.onReceive(context, mediaButton);
                    }
                    return true;
                }
            }, handler);
            if (!mediaSession.isActive()) {
                mediaSession.setActive(true);
            }
        } else {
            mediaButtonReceiver.clearClickCount();
        }
    }

    /**
     * A setMode that throws is logged and tried once more. The finally block then reads the mode
     * back and sets it again if it still differs.
     */
    public void setAudioMode(AudioManager audioManager, int mode) {
        try {
            Logger.log("setAudioMode:%d", mode);
            audioManager.setMode(mode);
        } catch (Exception e) {
            Logger.e(e,"setAudioMode");
            audioManager.setMode(mode);
        }finally {
            if (audioManager.getMode() != mode) {
                audioManager.setMode(mode);
            }
        }
    }

    /**
     * Follows the setAudioMode pattern for the speakerphone: log, retry after an exception, and
     * apply again in finally if isSpeakerphoneOn disagrees.
     */
    public void setAudioSpeakerphoneOn(AudioManager audioManager, boolean on) {
        try {
            Logger.log("setAudioSpeakerphoneOn:%b", on);
            audioManager.setSpeakerphoneOn(on);
        } catch (Exception e) {
            Logger.e(e,"setAudioSpeakerphoneOn");
            audioManager.setSpeakerphoneOn(on);
        }finally {
            if (audioManager.isSpeakerphoneOn() != on) {
                Logger.log("finally setAudioSpeakerphoneOn:%b", on);
                audioManager.setSpeakerphoneOn(on);
            }
        }
    }

    /**
     * Presets the static count so the toggle matches real playback: passing 1 makes the next press
     * count 2, which gives onPause. It does nothing before open or after close.
     */
    public void setClickCount(int clickCount) {
        Logger.log("RemoteControl setClickCount  clickCount==" +clickCount);
        if (mediaButtonReceiver != null) {
            mediaButtonReceiver.setClickCount(clickCount);
        }
    }

    /**
     * 设置媒体事件监听器
     */
    public void setCallback(final MediaButtonCallback callback) {
        this.callback = callback;
        if (mediaButtonReceiver != null) {
            mediaButtonReceiver.setCallback(callback);
        }
    }

    public interface MediaButtonCallback {
        void onPlay();
        void onPause();
    }
}
