package com.jaltalin.linkus.business.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.conference.detail.ConferenceDetailActivity;
import com.jaltalin.linkus.business.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The conference tab: a new conference is made from its empty list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ConferenceTest {

    @Test
    public void emptyTabOffersANewConference() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_conference).performClick();
        Steps.idle(500);
        View add = findText(main.getWindow().getDecorView(), main.getString(R.string.conference_rooms_add));
        assertNotNull(add);
        add.performClick();
        ConferenceDetailActivity detail = Steps.next(main, ConferenceDetailActivity.class);
        assertEquals(false, detail.findViewById(R.id.conference_invite_button).isEnabled());
    }

    static View findText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.isShown()) return v;
        return found.isEmpty() ? null : found.get(0);
    }
}
