package com.jaltalin.linkus.business.call;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.ring.RingFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

import app.incall.CallState;
import app.login.CallManager;

import java.lang.ref.WeakReference;

/**
 * The call screen: RingFragment while a single call rings in, InCallFragment otherwise. The
 * keypad, transfer and add-call screens stack above it in the same container.
 */
public class CallContainerActivity extends ToolBarActivity {
    private static WeakReference<CallContainerActivity> current = new WeakReference<>(null);

    public CallContainerActivity() {
        super(R.layout.activity_call_container, false, true);
    }

    /** Closes the call screen, from any thread. */
    public static void finishCurrent() {
        CallContainerActivity activity = current.get();
        if (activity != null) {
            activity.runOnUiThread(activity::finish);
        }
    }

    @Override
    public void findView() {
        current = new WeakReference<>(this);
        showCallFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showCallFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current.get() == this) {
            current.clear();
        }
    }

    private void showCallFragment() {
        if (!CallManager.getInstance().hasActiveCalls()) {
            finish();
            return;
        }
        boolean ringing = CallManager.getInstance().getCallType() == CallState.Ring;
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.in_call_container);
        if (shown == null || ringing != shown instanceof RingFragment) {
            Fragment fragment = ringing ? new RingFragment() : new InCallFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.in_call_container, fragment).commit();
        }
    }
}
