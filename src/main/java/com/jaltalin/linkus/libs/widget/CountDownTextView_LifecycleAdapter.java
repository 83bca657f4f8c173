/*
 * Sends lifecycle events to a CountDownTextView: ON_RESUME calls onResume, ON_DESTROY calls
 * onDestroy, and the onAny pass does nothing. When a MethodCallsLogger is supplied, a method runs
 * only if approveCall accepts its name with call type 1. Without a logger, every matching event
 * invokes it.
 */
package com.jaltalin.linkus.libs.widget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CountDownTextView_LifecycleAdapter implements GeneratedAdapter {
    final CountDownTextView mReceiver;

    CountDownTextView_LifecycleAdapter(CountDownTextView receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.mReceiver.onResume();
                return;
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            this.mReceiver.onDestroy();
        }
    }
}
