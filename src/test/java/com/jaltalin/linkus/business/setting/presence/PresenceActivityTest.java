/*
 * Exercises presence settings, mostly on a P-series PBX and in one test on an S-series PBX. Each
 * test opens the status list from Me with Steps.openFromMe. It then drills into detail, ring
 * timeout, ring strategy, forwarding or dynamic-agent screens, and follow builds each next screen
 * from the intent the previous one started. What the PBX stored is read back through saved(),
 * which reloads the shared PresenceManager singleton and picks a status by name. Every read-back
 * needs that reload, or values cached when the screen opened would be compared. Steps.idle after
 * each click gives the save requests time to complete.
 */
package com.jaltalin.linkus.business.setting.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.setting.presence.dest.pseries.DestinationPSeriesActivity;
import com.jaltalin.linkus.business.setting.presence.dest.sseries.DestinationSSeriesActivity;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.TagModel;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.login.PresenceManager;

/** Presence from the Me screen against the PBX stand-in (a P-series PBX). */
@RunWith(RobolectricTestRunner.class)
public class PresenceActivityTest {

    /** The status chosen is saved, and the PBX's status of the extension (the one the list marks) follows. */
    @Test
    public void choosingAnotherStatusSavesItOnThePbx() {
        Activity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        RecyclerView list = presence.findViewById(R.id.recycler_view);
        assertEquals(7, list.getAdapter().getItemCount()); // six statuses and "temporarily"

        // Row 1 is "away" in the P-series order, as the asserted id confirms.
        Steps.row(list, 1).performClick();
        Steps.idle(1000);
        // getPresenceId reflects the choice locally; the reload that follows confirms the PBX
        // holds it as well.
        assertEquals("away", PresenceManager.getInstance().getPresenceId());
        PresenceManager.getInstance().reload();
        assertEquals("away", PresenceManager.getInstance().getPSeriesUserInfo().getPresence_status());
    }

    /** The logged-in extension's settings for this status, as the PBX now holds them. */
    private static PSeriesPresenceModel saved(String status) {
        // Without this reload the list is the one cached when the screen opened, and a value just
        // saved would not show.
        PresenceManager.getInstance().reload();
        for (PSeriesPresenceModel model : PresenceManager.getInstance().getPSeriesPresenceList()) {
            if (model.getStatus().equals(status)) {
                return model;
            }
        }
        // Fails the test with the missing status name instead of returning null to the caller.
        throw new AssertionError(status);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Building from the intent actually started carries its extras into the new screen;
        // getNextStartedActivity removes that intent from the queue, so each start can be followed
        // only once.
        T next = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        // Lets the new screen's load requests finish before anything on it is clicked.
        Steps.idle(300);
        return next;
    }

    /** Also: the status keeps its id through the saves and the PBX's change events (the detail saves under it). */
    @Test
    public void ringTimeoutAndRingStrategyOfAStatusAreSavedOnThePbx() {
        Activity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        // Taken before any edit so the last assertion can show the id survived two saves and the
        // PBX's change events.
        Long id = saved("away").getId();
        // The edit icon opens the detail; tapping the row itself would switch the status instead,
        // as the first test does.
        Steps.row(presence.findViewById(R.id.recycler_view), 1).findViewById(R.id.iv_presence_edit).performClick();
        PresenceDetailActivity detail = follow(presence, PresenceDetailActivity.class);

        // layout_tab4 leads to the ring timeout screen.
        detail.findViewById(R.id.layout_tab4).performClick();
        RingTimeoutActivity timeout = follow(detail, RingTimeoutActivity.class);
        // Picking a preset saves at once; unlike ring strategy, no toolbar tap is needed.
        Steps.row(timeout.findViewById(R.id.rv_ring_timeout), 4).performClick(); // 60 s
        Steps.idle(1000);
        assertEquals(60, saved("away").getRing_timeout());

        detail.findViewById(R.id.tv_ring_strategy).performClick();
        RingStrategyPSeriesActivity strategy = follow(detail, RingStrategyPSeriesActivity.class);
        RecyclerView ringOne = strategy.findViewById(R.id.ring_one_list);
        Steps.row(ringOne, 0).performClick(); // IP phone off in ring 1
        Steps.row(ringOne, 1).performClick(); // the mobile app too: refused, something must ring first
        assertEquals(strategy.getString(R.string.PES_RINGSTRATEGY_VALID_WARN), ShadowToast.getTextOfLatestToast());
        // The toolbar tap is what sends the strategy; since the refused toggle left the mobile app
        // on, ring 1 saves with endpoints 0 and mobile 1.
        strategy.findViewById(R.id.tv_normal_right_toolbar).performClick();
        Steps.idle(1000);
        // A successful save closes the strategy screen.
        assertTrue(strategy.isFinishing());
        assertEquals(0, saved("away").getEnb_ring1_endpoints());
        assertEquals(1, saved("away").getEnb_ring1_mobile_client());
        assertEquals(id, saved("away").getId());

        // the IP phone on again and the mobile app off: the IP phone, refused going off last, is saved on
        Steps.row(presence.findViewById(R.id.recycler_view), 1).findViewById(R.id.iv_presence_edit).performClick();
        detail = follow(presence, PresenceDetailActivity.class);
        detail.findViewById(R.id.tv_ring_strategy).performClick();
        strategy = follow(detail, RingStrategyPSeriesActivity.class);
        ringOne = strategy.findViewById(R.id.ring_one_list);
        // The three taps are IP phone on (both on), mobile off (IP phone alone), then IP phone
        // off, which is refused because something must still ring.
        Steps.row(ringOne, 0).performClick();
        Steps.row(ringOne, 1).performClick();
        Steps.row(ringOne, 0).performClick();
        assertEquals(strategy.getString(R.string.PES_RINGSTRATEGY_VALID_WARN), ShadowToast.getTextOfLatestToast());
        // Saves the state left by the refusal: endpoints 1 and mobile 0.
        strategy.findViewById(R.id.tv_normal_right_toolbar).performClick();
        Steps.idle(1000);
        assertEquals(1, saved("away").getEnb_ring1_endpoints());
        assertEquals(0, saved("away").getEnb_ring1_mobile_client());
    }

    @Test
    public void temporaryStatusIsSetWithItsMessageAndEndTime() {
        PresenceActivity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        // Row 6, the last one, is "temporarily"; it starts PresenceTemporarilyActivity instead of
        // saving a status.
        Steps.row(presence.findViewById(R.id.recycler_view), 6).performClick();
        // Peeking leaves the intent queued for follow; the copy is kept to deliver the result back
        // later.
        Intent toTemporary = shadowOf(presence).peekNextStartedActivity();
        PresenceTemporarilyActivity temporary = follow(presence, PresenceTemporarilyActivity.class);

        temporary.findViewById(R.id.selectStatusLayout).performClick();
        Intent toSelect = shadowOf(temporary).peekNextStartedActivity();
        PresenceTempSelectActivity select = follow(temporary, PresenceTempSelectActivity.class);
        Steps.row(select.findViewById(R.id.rvList), 5).performClick(); // off work
        // Robolectric does not pass results between activities built this way, so the select
        // screen's result code and intent are handed to the temporary screen by hand, matched by
        // the request intent.
        shadowOf(temporary).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ((EditText) temporary.findViewById(R.id.informationEdit)).setText("Back tomorrow");
        temporary.findViewById(R.id.tv_normal_right_toolbar).performClick();
        Steps.idle(1000);
        assertTrue(temporary.isFinishing());

        // The same hand delivery for the status list; RESULT_OK with no data is enough to make it
        // refresh.
        shadowOf(presence).receiveResult(toTemporary, Activity.RESULT_OK, null);
        Steps.idle(1000);
        PSeriesUserInfo info = PresenceManager.getInstance().getPSeriesUserInfo();
        assertEquals("off_work", info.getPresence_status());
        assertEquals("Back tomorrow", info.getPresence_information());
        // The expiry is in epoch seconds, so current millis are divided by 1000; the 3500 to 3600
        // window allows up to 100 s of test run time.
        long hourLeft = info.getTemporary_presence_expire_time() - System.currentTimeMillis() / 1000;
        assertTrue(hourLeft > 3500 && hourLeft <= 3600); // one hour unless another is picked
    }

    @Test
    public void forwardingDestinationPickedForBusyIsSavedOnThePbx() {
        Activity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        Steps.row(presence.findViewById(R.id.recycler_view), 1).findViewById(R.id.iv_presence_edit).performClick();
        PresenceDetailActivity detail = follow(presence, PresenceDetailActivity.class);
        detail.findViewById(R.id.tv_category_overview).performClick(); // calls from inside
        PresenceOverviewPSeriesActivity overview = follow(detail, PresenceOverviewPSeriesActivity.class);
        overview.findViewById(R.id.linearLayout_busy_forward).performClick();
        DestinationPSeriesActivity destinations = follow(overview, DestinationPSeriesActivity.class);

        // The destination rows follow the order of getPresenceNames(), so the row for "end_call"
        // is found by name rather than by a fixed position.
        int hangUp = PresenceManager.getInstance().getPresenceNames().indexOf("end_call");
        Steps.row(destinations.findViewById(R.id.recyclerView), hangUp).performClick();
        Steps.idle(1000);
        // Only the internal busy target changes; the external one keeps ext_vm, so the two are
        // saved separately.
        assertEquals("end_call", saved("away").getIn_busy_forward_dest());
        assertEquals("ext_vm", saved("away").getEx_busy_forward_dest());
    }

    @Test
    public void dynamicAgentPausesWithAReasonWhenAway() {
        Activity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        Steps.row(presence.findViewById(R.id.recycler_view), 1).findViewById(R.id.iv_presence_edit).performClick();
        PresenceDetailActivity detail = follow(presence, PresenceDetailActivity.class);
        detail.findViewById(R.id.layout_dynamic_agent).performClick();
        PresenceDynamicAgentActivity agent = follow(detail, PresenceDynamicAgentActivity.class);
        // Extra idle so the agent screen can load its actions and pause reasons.
        Steps.idle(500);

        RecyclerView actions = agent.findViewById(R.id.base_rv);
        assertEquals(5, actions.getAdapter().getItemCount()); // no action, log in, log in to the last queues (API 25), log out, pause
        Steps.row(actions, 4).performClick(); // pause
        // Picking pause reveals rv_pause_reason, which needs this idle before its rows can be
        // clicked.
        Steps.idle(1000);
        Steps.row(agent.findViewById(R.id.rv_pause_reason), 2).performClick(); // meeting, after "none"
        Steps.idle(1000);
        assertEquals("pause", saved("away").getDynamic_agent_action());
        // The reason code is stored as a string that equals the row position here: row 2 gives
        // "2", with "none" at row 0.
        assertEquals("2", saved("away").getPause_reason_code());
    }

    /** The rows of a ring step that are on, by their text. */
    private static List<String> ringing(RecyclerView step) {
        List<String> on = new ArrayList<>();
        // Every adapter row is visited in order, so the returned labels also keep their ring
        // order.
        for (int i = 0; i < step.getAdapter().getItemCount(); i++) {
            View row = Steps.row(step, i);
            // A row counts as on when its rs_enable radio is checked; its label is what gets
            // returned.
            if (((RadioButton) row.findViewById(R.id.rs_enable)).isChecked()) on.add(((TextView) row.findViewById(R.id.ring_strategy_tv)).getText().toString());
        }
        return on;
    }

    @Test
    public void onAnSSeriesPbxTheStatusAndItsForwardingAreSavedInItsPresenceRows() {
        // Pbx.data() is edited in place before the screen opens, so the app sees an S-series PBX
        // for this test.
        Pbx.data().getJSONObject("server").put("serverType", "s_series");
        PresenceActivity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        RecyclerView list = presence.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount()); // ids 0 to 4, no "temporarily" row on this series

        // Choosing row 2 sets status id 2, which the S-series keeps as a string on the first
        // presence row.
        Steps.row(list, 2).performClick();
        Steps.idle(1000);
        PresenceManager.getInstance().reload();
        assertEquals("2", PresenceManager.getInstance().getPresenceList().get(0).getCurrentid());

        // its busy calls go to hang up instead of voicemail
        Steps.row(list, 1).findViewById(R.id.item_iv_icon).performClick();
        PresenceOverviewSSeriesActivity overview = follow(presence, PresenceOverviewSSeriesActivity.class);
        overview.findViewById(R.id.ring_strategy_text).performClick();
        RingStrategySSeriesActivity strategy = follow(overview, RingStrategySSeriesActivity.class);
        // The app row's label is built by formatting the app name into ring_strategy_mobile, the
        // same way the row shows it.
        String app = strategy.getString(R.string.ring_strategy_mobile, strategy.getString(R.string.app_name));
        assertEquals(List.of(app), ringing(strategy.findViewById(R.id.order_of_ring_rc_1))); // away's own: the app first, then the IP phone
        // Ring 2 holds only the endpoints row.
        assertEquals(List.of(strategy.getString(R.string.ring_strategy_endpoints)), ringing(strategy.findViewById(R.id.order_of_ring_rc_2)));
        overview.findViewById(R.id.linearLayout_busy_forward).performClick();
        DestinationSSeriesActivity destinations = follow(overview, DestinationSSeriesActivity.class);
        // The same name lookup as on P-series, using this series' own "hangup" name.
        Steps.row(destinations.findViewById(R.id.recycler_view), PresenceManager.getInstance().getPresenceNames().indexOf("hangup")).performClick();
        Steps.idle(1000);
        PresenceManager.getInstance().reload();
        // The forwarding lands on row 1 of the presence list, the status whose icon was tapped.
        assertEquals("hangup", PresenceManager.getInstance().getPresenceList().get(1).getBtransferto());
    }

    // rules and error paths the presence jobs rest on

    @Test
    public void ringTimeoutOffThePresetsShowsInTheCustomRow() {
        // Built directly with 45, which is not a preset, so the screen has to fill in a custom
        // row.
        RingTimeoutActivity timeout = Robolectric.buildActivity(RingTimeoutActivity.class,
                new Intent().putExtra("number", 45)).setup().get();
        @SuppressWarnings("unchecked")
        List<TagModel> tags = ((BaseQuickAdapter<TagModel, ?>) ((RecyclerView) timeout.findViewById(R.id.rv_ring_timeout)).getAdapter()).getData();
        // Seven presets plus the custom row at index 7.
        assertEquals(8, tags.size());
        assertEquals("45", tags.get(7).getValue());
        assertTrue(tags.get(7).isSelect());
        assertFalse(tags.get(3).isSelect()); // 30
    }
}
