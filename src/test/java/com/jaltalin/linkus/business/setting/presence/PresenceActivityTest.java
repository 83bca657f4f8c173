package com.jaltalin.linkus.business.setting.presence;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
