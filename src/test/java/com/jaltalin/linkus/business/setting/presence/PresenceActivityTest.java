package com.jaltalin.linkus.business.setting.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.model.PSeriesPresenceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.PresenceManager;

/** Presence from the Me screen against the PBX stand-in (a P-series PBX). */
@RunWith(RobolectricTestRunner.class)
public class PresenceActivityTest {

    @Test
    public void choosingAnotherStatusSavesItOnThePbx() {
        Activity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        RecyclerView list = presence.findViewById(2131363014);
        assertEquals(7, list.getAdapter().getItemCount()); // six statuses and "temporarily"

        Steps.row(list, 1).performClick();
        Steps.idle(1000);
        PresenceManager.getInstance().reload();
        assertEquals("away", PresenceManager.getInstance().getPSeriesUserInfo().getPresence_status());
    }

    /** The logged-in extension's settings for this status, as the PBX now holds them. */
    private static PSeriesPresenceModel saved(String status) {
        PresenceManager.getInstance().reload();
        for (PSeriesPresenceModel model : PresenceManager.getInstance().getPSeriesPresenceList()) {
            if (model.getStatus().equals(status)) {
                return model;
            }
        }
        throw new AssertionError(status);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        T next = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        Steps.idle(300);
        return next;
    }

    @Test
    public void ringTimeoutAndRingStrategyOfAStatusAreSavedOnThePbx() {
        Activity presence = Steps.openFromMe(R.id.status_settings, PresenceActivity.class);
        Steps.row(presence.findViewById(2131363014), 1).findViewById(2131362464).performClick();
        PresenceDetailActivity detail = follow(presence, PresenceDetailActivity.class);

        detail.findViewById(R.id.layout_tab4).performClick();
        RingTimeoutActivity timeout = follow(detail, RingTimeoutActivity.class);
        Steps.row(timeout.findViewById(R.id.rv_ring_timeout), 4).performClick(); // 60 s
        Steps.idle(1000);
        assertEquals(60, saved("away").getRing_timeout());

        detail.findViewById(R.id.tv_ring_strategy).performClick();
        RingStrategyPSeriesActivity strategy = follow(detail, RingStrategyPSeriesActivity.class);
        Steps.row(strategy.findViewById(R.id.ring_one_list), 0).performClick(); // IP phone off in ring 1
        strategy.findViewById(R.id.tv_normal_right_toolbar).performClick();
        Steps.idle(1000);
        assertTrue(strategy.isFinishing());
        assertEquals(0, saved("away").getEnb_ring1_endpoints());
        assertEquals(1, saved("away").getEnb_ring1_mobile_client());
    }
}
