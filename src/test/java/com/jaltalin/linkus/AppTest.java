/*
 * Robolectric tests of the application object the manifest names and of what it wires up at start:
 * a service bind once the main looper runs, telephony call states turned into calls on a
 * registered PageLifecycle, and push payloads that are not JSON dropped before they reach
 * PushDispatcher. Every test reads the shared App singleton. The push test sets a callback on the
 * PushDispatcher singleton and clears it again, so later tests in the same JVM never see it.
 */
package com.jaltalin.linkus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jaltalin.linkus.libs.base.PageLifecycle;
import com.jaltalin.linkus.push.xiaomi.XiaoMiReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import push.PushCallback;
import push.PushDispatcher;
import push.PushMessage;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void theManifestsApplicationIsApp() {
        // assertSame passes only if App.getInstance() returns the very object Robolectric built
        // from the manifest, not a second instance.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
    }

    /** The start binds the ringing service. */
    @Test
    public void theStartBindsTheRingService() {
        App app = App.getInstance();
        // Idling the main looper runs whatever the start posted to the main thread, so a bind made
        // there is recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** The call screen follows the phone's own calls: ringing, answered or rejected, hung up. */
    @Test
    public void phoneCallStatesReachTheCallScreen() {
        App app = App.getInstance();
        // READ_PHONE_STATE is granted before registering, because listening to call states on
        // TelephonyManager needs it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<String> seen = new ArrayList<>();
        // Each callback adds the call event the test expects it to stand for, and the order of the
        // list is what gets checked.
        app.registerCallStateCallback(new PageLifecycle() {
            public void onPrepare() { seen.add("ringing"); }
            public void onRelease() { seen.add("answered"); }
            public void onStart() { seen.add("rejected"); }
            public void onStop() { seen.add("hung up"); }
        });
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Traced: RINGING adds ringing, then IDLE straight after ringing adds rejected, RINGING
        // adds ringing, OFFHOOK adds answered, and IDLE after OFFHOOK adds hung up, which gives
        // five entries for five states.
        int[] states = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE,
                TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE};
        for (int state : states) shadowOf(telephony).setCallState(state);
        // Registering null unhooks the callback, so the RINGING set after it must add nothing and
        // the list stays at five.
        app.registerCallStateCallback(null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);

        assertEquals(List.of("ringing", "rejected", "ringing", "answered", "hung up"), seen);
    }

    /** A Xiaomi push whose content is plain text, not the PBX's JSON, is passed over, not dispatched. */
    @Test
    public void aXiaomiPushOfPlainTextIsPassedOver() {
        App app = App.getInstance();
        List<PushMessage> dispatched = new ArrayList<>();
        PushDispatcher.getInstance().setCallback(new PushCallback() {
            public void onPushMessage(Context context, PushMessage message) { dispatched.add(message); }
            public void onPushNotice(Context context, String msg) { }
        });
        try {
            XiaoMiReceiver receiver = new XiaoMiReceiver();
            MiPushMessage push = new MiPushMessage("You have a new voicemail", null);
            // The same plain-text content goes down both the pass-through path and the
            // notification-click path, and neither may reach the callback.
            receiver.onReceivePassThroughMessage(app, push);
            receiver.onNotificationMessageClicked(app, push);
        } finally {
            // Cleared in finally so that a throwing receiver call cannot leave this callback on
            // the singleton for other tests.
            PushDispatcher.getInstance().setCallback(null);
        }
        assertEquals(List.of(), dispatched);
    }
}
