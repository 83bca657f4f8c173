/*
 * Drives the calls tab's dial pad and the call screen under Robolectric, and checks the effect on
 * the PbxCalls shadow and on the CallManager singleton. The helpers type digits by clicking key
 * views and tap a call-screen control and then idle. To dial, they tap the call button and build
 * CallContainerActivity from the intent MainActivity started. The @Before gives the device an
 * earpiece as its communication device and resets CallManager, and ReceiveCallTest reuses it. The
 * tests cover mute, hold, tones, transfer, re-INVITE, the signal popup, hang-up, unanswered calls
 * and the empty pad's recall of the last number.
 */
package com.jaltalin.linkus.business.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.shadows.PbxCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.login.CallManager;

/** Placing a call from the calls tab's dial pad, and what the call screen does with it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest {

    /** The phone's earpiece is its communication device, as on a handset. */
    @Before
    public void phoneWithEarpiece() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo earpiece = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build();
        shadowOf(audio).addAvailableCommunicationDevice(earpiece, false);
        audio.setCommunicationDevice(earpiece);
        // CallManager is a singleton that outlives each test; resetting it keeps an earlier test's
        // call from being getCurrentCall here.
        CallManager.getInstance().reset();
    }

    public static void type(View screen, String digits) {
        int[] keys = {R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3, R.id.dial_key_4,
                R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8, R.id.dial_key_9};
        for (char digit : digits.toCharArray()) {
            // Each character picks its key by its offset from '0', so '5' clicks dial_key_5; a
            // character that is not a digit falls outside the array and throws.
            screen.findViewById(keys[digit - '0']).performClick();
        }
    }

    static void tap(CallContainerActivity call, int id) {
        call.findViewById(id).performClick();
        // Steps.idle(300) gives the work the click starts time to run before the caller asserts on
        // it.
        Steps.idle(300);
    }

    /** Types the number on the calls tab and taps call; returns the call screen this opens. */
    static CallContainerActivity dial(MainActivity main, String number) {
        return dialled(main, number).get();
    }

    /** As dial, but returns the call screen's controller, to destroy the screen as Android does once it has finished. */
    static ActivityController<CallContainerActivity> dialled(MainActivity main, String number) {
        type(main.getWindow().getDecorView(), number);
        main.findViewById(R.id.crossFadeImage).performClick();
        // The call button only starts an intent, which Robolectric does not launch, so the call
        // screen is built from the next started intent and run through setup.
        ActivityController<CallContainerActivity> call = Robolectric.buildActivity(CallContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Steps.idle(1000);
        return call;
    }

    @Test
    public void answeredCallIsMutedHeldSentTonesAndTransferredOnThePbx() {
        // The call to 1002 is answered, so the row shows the name and a running call time.
        CallContainerActivity call = dial(Steps.openMain(), "1002");
        View row = call.findViewById(R.id.item_center);
        assertEquals("1002", ((TextView) row.findViewById(R.id.tv_incall_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_incall_time).getVisibility());
        int callId = CallManager.getInstance().getCurrentCall().getCallId();

        // Each control acts on the PBX call by its call id; hold is tapped twice to show that the
        // second tap resumes the call.
        tap(call, R.id.call_panel_mute);
        assertTrue(PbxCalls.muted.contains(callId));
        tap(call, R.id.call_panel_hold);
        assertTrue(PbxCalls.held.contains(callId));
        tap(call, R.id.call_panel_hold);
        assertFalse(PbxCalls.held.contains(callId));

        // A digit typed on the in-call keypad is sent as a tone on the call, and the recorded tone
        // is checked after going back.
        tap(call, R.id.call_panel_keypad);
        type(call.findViewById(R.id.dial_pad), "5");
        tap(call, R.id.back_layout);
        assertEquals("5", PbxCalls.tones.get(callId));

        // The first transfer tap opens the transfer pad and ll_call dials 1003 from it; the second
        // transfer tap completes the transfer, after which no call is active.
        tap(call, R.id.call_panel_transfer);
        type(call.findViewById(R.id.dialpad_layout), "1003");
        tap(call, R.id.ll_call);
        Steps.idle(1000);
        tap(call, R.id.call_panel_transfer);
        Steps.idle(1000);
        assertEquals("1003", PbxCalls.transferred.get(callId));
        assertFalse(CallManager.getInstance().hasActiveCalls());
    }

    /** The far end hands the call to another extension (a re-INVITE): the call screen names the new party. */
    @Test
    public void reInviteNamesTheNewParty() {
        CallContainerActivity call = dial(Steps.openMain(), "1002");
        // Calls the SDK's re-INVITE callback for the current call with the new party's number and
        // name, as the PBX would.
        AppSdk3.doCallReInvite(CallManager.getInstance().getCurrentCall().getCallId(), "1003", "Carol Cole", 0, 0);
        Steps.idle(1000);
        assertEquals("Carol Cole", ((TextView) call.findViewById(R.id.item_center).findViewById(R.id.tv_incall_name)).getText().toString());
    }

    /**
     * The Signal button's icon follows the network level the SDK reports and opens the labelled call quality figures, read from the call's;
     * hang up ends the call, and the popup ends with its call screen: nothing asks for figures any more, and the next call's popup reads its own.
     */
    @Test
    public void hangUpEndsTheCall() throws InterruptedException {
        MainActivity main = Steps.openMain();
        ActivityController<CallContainerActivity> screen = dialled(main, "1003");
        CallContainerActivity call = screen.get();
        assertTrue(CallManager.getInstance().getCurrentCall().isAccept());
        int callId = CallManager.getInstance().getCurrentCall().getCallId();
        ImageView signal = call.findViewById(R.id.iv_quality);
        // Level 2 gives the low-signal icon and level 5 the high one; the test compares the
        // resource id each drawable was made from.
        AppSdk3.doNetWorkLevelChange(callId, 2);
        assertEquals(R.drawable.yst_in_call_signal_low_ic, shadowOf(signal.getDrawable()).getCreatedFromResId());
        AppSdk3.doNetWorkLevelChange(callId, 5);
        assertEquals(R.drawable.yst_in_call_signal_hight_ic, shadowOf(signal.getDrawable()).getCreatedFromResId());
        tap(call, R.id.iv_quality);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The RTT label is the first child of the row holding tvRTT, so taking the parent checks
        // label and value together.
        ViewGroup rtt = (ViewGroup) popup.findViewById(R.id.tvRTT).getParent();
        assertEquals(call.getString(R.string.call_quality_rtt), ((TextView) rtt.getChildAt(0)).getText().toString());
        assertEquals("\uff1a 42ms", ((TextView) rtt.findViewById(R.id.tvRTT)).getText().toString());
        tap(call, R.id.call_panel_hangup);
        Steps.idle(1000);
        assertFalse(CallManager.getInstance().hasActiveCalls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the hang-up tone plays out, then the screen closes
        // The call screen finishes on its own after the hang-up, but it is destroyed only through
        // its controller on the next line, as Android would do.
        assertTrue(call.isFinishing());
        screen.destroy();
        Steps.idle(100);
        assertFalse(popup.isShowing());
        // Waits in real time rather than on the looper, so any repeating request left behind would
        // have had time to post again.
        Thread.sleep(1500);
        assertFalse(AppSdk.handler.hasMessages(1005)); // no ask for figures (1005) has gone to AppSdk since

        // A long press on delete clears the pad before the second call.
        main.findViewById(R.id.dial_delete).performLongClick();
        call = dial(main, "1003");
        tap(call, R.id.iv_quality);
        TextView figure = ShadowDialog.getLatestDialog().findViewById(R.id.tvRTT);
        // For three seconds of idling the figure stays the same, which shows the new popup reads
        // only this call's figures.
        for (int i = 0; i < 30; i++) {
            Steps.idle(100);
            assertEquals("\uff1a 42ms", figure.getText().toString());
        }
    }

    @Test
    public void unansweredCallOffersOnlyHangUp() {
        CallContainerActivity call = dial(Steps.openMain(), "5553001");
        // The call to 5553001 is not answered, so isAccept is false and the panel hides mute but
        // shows hang-up.
        assertFalse(CallManager.getInstance().getCurrentCall().isAccept());
        assertEquals(View.GONE, call.findViewById(R.id.call_panel_mute).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_hangup).getVisibility());
    }

    /** After a call, the empty pad's call button fills in the number last called. */
    @Test
    public void emptyPadFillsTheNumberLastCalled() {
        MainActivity main = Steps.openMain();
        // Dials and hangs up at once, so 5553001 becomes the number last called.
        tap(dial(main, "5553001"), R.id.call_panel_hangup);
        main.findViewById(R.id.dial_delete).performLongClick();
        main.findViewById(R.id.crossFadeImage).performClick();
        Steps.idle(300);
        assertEquals("5553001", ((TextView) main.findViewById(R.id.dial_input)).getText().toString());
    }

    /** An empty pad does not dial: call fills in the number of the newest call record instead. */
    @Test
    public void emptyPadFillsTheLastNumberInsteadOfDialling() {
        MainActivity main = Steps.openMain();
        // Drains the intents started while the main screen opened, so the later assertNull sees
        // only what the call button starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened (permission requests)
        }
        main.findViewById(R.id.crossFadeImage).performClick();
        Steps.idle(300);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("1003", ((TextView) main.findViewById(R.id.dial_input)).getText().toString());
    }
}
