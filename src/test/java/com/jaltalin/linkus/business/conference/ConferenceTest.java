package com.jaltalin.linkus.business.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.conference.detail.ConferenceDetailActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The conference tab: a new conference is made from its empty list with members picked from the directory. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ConferenceTest {

    /** Opens the conference tab of a PBX with an organization tree and taps its add button; returns the new conference screen. */
    static ConferenceDetailActivity newConference() {
        Pbx.data().getJSONObject("server").put("organization", true);
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_conference).performClick();
        Steps.idle(500);
        View add = findText(main.getWindow().getDecorView(), main.getString(R.string.conference_rooms_add));
        assertNotNull(add);
        add.performClick();
        return Steps.next(main, ConferenceDetailActivity.class);
    }

    static GridView grid(Activity detail) {
        GridView grid = detail.findViewById(R.id.conference_member_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return grid;
    }

    @Test
    public void membersArePickedFromTheDirectoryForANewConference() {
        ConferenceDetailActivity detail = newConference();
        assertFalse(detail.findViewById(R.id.conference_invite_button).isEnabled());

        grid(detail).getChildAt(0).performClick();
        Steps.idle(300);
        Activity picker = Steps.next(detail, InfoContainerActivity.class);
        Steps.idle(1000);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((BaseQuickAdapter<?, ?>) list.getAdapter()).getItemViewType(i) == 0) {
                Steps.row(list, i).performClick();
                Steps.idle(300);
            }
        }
        assertTrue(((android.widget.TextView) picker.findViewById(R.id.btn_confirm)).getText().toString().contains("(2/8)"));
        picker.findViewById(R.id.btn_confirm).performClick();
        Steps.idle(500);
        assertTrue(picker.isFinishing());
    }

    static View findText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.isShown()) return v;
        return found.isEmpty() ? null : found.get(0);
    }
}
