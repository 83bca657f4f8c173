/*
 * Turns media-button key presses into alternating play and pause calls on a
 * RemoteControlManager.MediaButtonCallback. RemoteControlManager calls onReceive directly from its
 * media session and hands in the callback. Each key-down raises a counter: odd counts call onPlay
 * and even counts call onPause. clearClickCount and setClickCount reset or preset that counter so
 * the next press gives the wanted action.
 */
package com.jaltalin.linkus.libs.utils.remoteControlUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltalin.linkus.libs.utils.IntentUtils;

import log.Logger;

/**
 * MediaButton接收器
 */
public class MediaButtonReceiver extends BroadcastReceiver {


    private RemoteControlManager.MediaButtonCallback callback = null;

    /**
     * Static, so every instance shares one count, and a newly built receiver starts from whatever
     * value it holds.
     */
    private static int clickCount = 0;
    public void setCallback(RemoteControlManager.MediaButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        KeyEvent keyEvent = IntentUtils.getParcelableExtra(intent, Intent.EXTRA_KEY_EVENT, KeyEvent.class);
        Logger.log("onReceive  intentAction==" +intentAction+"  keyEvent==" +keyEvent);
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            if (callback != null) {
                try {
                    // Only key-down is counted, so the key-up of the same press does not toggle a
                    // second time. From 0, the first press makes 1 and calls onPlay, and the
                    // second makes 2 and calls onPause.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        clickCount ++;
                        Logger.log("MediaButtonReceiver clickCount=="+clickCount);
                        if (clickCount % 2 !=  0) {
                            callback.onPlay();
                        } else  {
                            callback.onPause();
                        }
                    }
                } catch (Exception e) {
                    Logger.log("MediaButtonReceiver Exception =="+e);

                }
            }
        }
    }

    public void clearClickCount() {
        clickCount = 0;
        Logger.log("MediaButtonReceiver clearClickCount  clickCount=="+clickCount);
    }

    public void setClickCount(int count) {
        clickCount = count;
        Logger.log("MediaButtonReceiver setClickCount  clickCount=="+clickCount);
    }
}
