/*
 * Exercises incoming calls. ringFromBob logs in, has the Pbx shadow ring in from 1002, and builds
 * the call screen from the intent the application started. The tests answer the call, decline it,
 * or let the locked phone ring until the caller hangs up. They then check CallManager, the
 * missed-call notification, the calls tab's badge and the history list's missed filter. The static
 * main is set by ringFromBob and read afterwards, so each test calls ringFromBob before touching
 * it.
 */
package com.jaltalin.linkus.business.call.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.call.PlaceCallTest;
import com.jaltalin.linkus.business.calllog.online.CallHistoryTest;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.shadows.Pbx;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;
import calllog.online.CdrOnlineManager;

import app.login.CallManager;

/** A call from another party rings on the call screen and is answered or declined there, or missed. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveCallTest {

    @Before
    public void phoneWithEarpiece() {
        // Reuses PlaceCallTest's setup, so the earpiece and a reset CallManager are in place
        // before anything rings.
        new PlaceCallTest().phoneWithEarpiece();
    }

    /**
     * Static so the tests can reach the main screen that ringFromBob opened; each call to
     * ringFromBob replaces it.
     */
    static MainActivity main;

    /** Logs in, lets 1002 call and returns the call screen the ringing opens. */
    static CallContainerActivity ringFromBob() {
        main = Steps.openMain();
        Pbx.ringIn("1002");
        Steps.idle(1000);
        // The ringing starts the call screen from the application rather than from the main
        // activity, so the intent is taken from the application's shadow.
        CallContainerActivity call = Robolectric.buildActivity(CallContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Steps.idle(300);
        return call;
    }

    /** Answered and hung up: the PBX's new record of the call reaches the open history list, newest first. */
    @Test
    public void ringingCallShowsTheCallerAndIsAnswered() {
        CallContainerActivity call = ringFromBob();
        assertEquals("Bob Baker", ((TextView) call.findViewById(R.id.tv_incall_name)).getText().toString());
        assertEquals("1002", ((TextView) call.findViewById(R.id.tv_incall_number)).getText().toString());

        // Accepting marks the current call as accepted and brings up the in-call panel with mute.
        call.findViewById(R.id.iv_ring_accept).performClick();
        Steps.idle(1000);
        assertTrue(CallManager.getInstance().getCurrentCall().isAccept());
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_panel_mute).getVisibility());
        call.findViewById(R.id.call_panel_hangup).performClick();
        Steps.idle(2000);
        // Row 0 of the history list is the newest record, so Bob Baker there shows that the PBX's
        // new record reached the open list.
        assertEquals("Bob Baker", ((TextView) Steps.row(main.findViewById(R.id.fragment_dial_contact_list), 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void declinedCallEnds() {
        CallContainerActivity call = ringFromBob();
        // Declining leaves CallManager with no active call.
        call.findViewById(R.id.iv_ring_decline).performClick();
        Steps.idle(1000);
        assertFalse(CallManager.getInstance().hasActiveCalls());
    }

    /** The caller hangs up while the locked phone rings: a missed-call notification, and the call among the missed
     *  (the filter of an extension with no right to the queue call logs), before the earlier missed one. */
    @Test
    public void unansweredCallIsMissedWithItsNotification() {
        // Edits the PBX data before ringFromBob logs in, so the login sees a first account without
        // queueCallLogViewRange.
        Pbx.data().getJSONArray("accounts").getJSONObject(0).remove("queueCallLogViewRange");
        ringFromBob();
        // The keyguard is locked after the ringing has begun, so the missed call is raised while
        // the phone is locked.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Pbx.hangUpUnanswered(1);
        Steps.idle(3000);
        assertFalse(CallManager.getInstance().hasActiveCalls());
        // Other notifications may be present, so any one whose title is the missed-call string and
        // whose text is the caller's name passes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> main.getString(R.string.miss_call).equals(n.extras.getString(Notification.EXTRA_TITLE))
                        && "Bob Baker".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        // The calls tab is page 0 of the indicator, and its badge counts the one missed call.
        BadgePagerTitleView callsTab = (BadgePagerTitleView) ((CommonNavigator) ((MagicIndicator) main.findViewById(R.id.indicator)).getNavigator()).getPagerTitleView(0);
        assertEquals("1", ((TextView) callsTab.getBadgeView()).getText().toString());

        CallHistoryTest.filter(main, R.string.callLog_missCall);
        RecyclerView list = main.findViewById(R.id.fragment_dial_contact_list);
        assertEquals("Bob Baker", ((TextView) Steps.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Dave Dalton", ((TextView) Steps.row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        // The CDR manager's filter outlives the test, so its type is set back here before other
        // tests run.
        CdrOnlineManager.getInstance().setCdrType(1);
    }
}
