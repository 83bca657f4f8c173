/*
 * Turns any received broadcast into a CallRefreshEvent on the default EventBus; the subscribers to
 * that event do the redraw.
 */
package com.jaltalin.linkus.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import app.event.CallRefreshEvent;
import log.Logger;

/**
 * Hears wired headsets and Bluetooth headsets come and go during a call, and tells the call
 * screen to redraw its audio-route buttons.
 */
public class AudioChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is only logged, never checked, so every intent delivered here posts exactly
        // one refresh.
        Logger.info("AudioChangeReceiver %s", intent.getAction());
        EventBus.getDefault().post(new CallRefreshEvent());
    }
}
