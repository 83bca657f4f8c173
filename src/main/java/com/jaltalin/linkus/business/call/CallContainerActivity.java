/*
 * Hosts the call screen in in_call_container and holds a weak static reference to the living
 * instance, so finishCurrent can close it from any thread. Each creation and each new intent
 * re-runs showCallFragment. That method compares CallManager's current call and call type with the
 * page already shown, and replaces the page only when a different one is needed. The screen
 * listens on EventBus from findView until onDestroy, for the home-key event that starts the float
 * window.
 */
package com.jaltalin.linkus.business.call;

import android.content.Intent;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.ring.RingFragment;
import com.jaltalin.linkus.business.conference.ConferenceInCallFragment;
import com.jaltalin.linkus.business.conference.ConferenceLoadingFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.model.InCallModel;

import app.event.AppBackgroundEvent;
import app.incall.CallState;
import app.login.CallManager;
import app.login.FloatWindowManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The call screen (see showCallFragment). The keypad, transfer and add-call screens stack above
 * the call in the same container.
 */
public class CallContainerActivity extends ToolBarActivity {
    /**
     * Weak, so a destroyed screen can still be freed. It is set in findView and cleared in
     * onDestroy.
     */
    private static WeakReference<CallContainerActivity> current = new WeakReference<>(null);

    public CallContainerActivity() {
        super(R.layout.activity_call_container, false, true);
    }

    /** Closes the call screen, from any thread. */
    public static void finishCurrent() {
        CallContainerActivity activity = current.get();
        if (activity != null) {
            // finish must run on the main thread, so it is posted there whatever thread the caller
            // is on.
            activity.runOnUiThread(activity::finish);
        }
    }

    @Override
    public void findView() {
        // The newest instance wins. An older one being destroyed later leaves this reference
        // alone, because of the check in onDestroy.
        current = new WeakReference<>(this);
        // Paired with the unregister in onDestroy, since EventBus holds its subscribers strongly.
        EventBus.getDefault().register(this);
        showCallFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would still return the first intent, and the "conference" extra
        // check would read stale data.
        setIntent(intent);
        showCallFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Another instance may already have taken the reference. Clearing it then would make
        // finishCurrent miss the live screen.
        if (current.get() == this) {
            current.clear();
        }
    }

    /**
     * Puts the screen that fits the calls in place: the conference waiting screen until a started
     * conference calls in, RingFragment while a call rings in, the conference screen for a
     * conference call, else InCallFragment. Closes when no call is left.
     */
    public void showCallFragment() {
        InCallModel call = CallManager.getInstance().getCurrentCall();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.in_call_container);
        Fragment fragment;
        if (call == null) {
            // With no call, only the first pass of a conference launch waits. Once any page is
            // shown, a missing call means the calls have ended, and the screen closes.
            if (!getIntent().hasExtra("conference") || shown != null) {
                finish();
                return;
            }
            fragment = new ConferenceLoadingFragment();
        } else if (CallManager.getInstance().getCallType() == CallState.Ring) {
            // null means the right page is already up. It is then kept as is, not rebuilt.
            fragment = shown instanceof RingFragment ? null : new RingFragment();
        } else if (!TextUtils.isEmpty(call.getConfId())) {
            fragment = shown instanceof ConferenceInCallFragment ? null : new ConferenceInCallFragment();
        } else {
            // The in-call page replaces only the ringing or conference-waiting page or an empty
            // container. Any other page that is shown is left as it is.
            fragment = shown == null || shown instanceof RingFragment || shown instanceof ConferenceLoadingFragment ? new InCallFragment() : null;
        }
        if (fragment != null) {
            // replace drops whatever page held the container before.
            getSupportFragmentManager().beginTransaction().replace(R.id.in_call_container, fragment).commit();
        }
    }

    /**
     * The home key during a call: the call goes on in the float window, where the app may draw over
     * other apps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerHomeKey(AppBackgroundEvent event) {
        // Without overlay permission nothing happens, and the call carries on only in the
        // activity.
        if (FloatWindowManager.getInstance().canDrawOverlays()) {
            FloatWindowManager.getInstance().setShowing(true);
            FloatWindowManager.getInstance().createFloatWindow(this);
        }
    }
}
