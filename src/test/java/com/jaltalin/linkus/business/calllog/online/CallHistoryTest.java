package com.jaltalin.linkus.business.calllog.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import calllog.online.CdrOnlineManager;

/** The calls tab's history of the PBX's call records (online CDR: the stand-in's PBX API is 25). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CallHistoryTest {

    /** The filter is kept by the app's CDR manager, which outlives a test: back to all calls. */
    @After
    public void showAllAgain() {
        CdrOnlineManager.getInstance().setCdrType(1);
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** Taps the row of a list whose text is the given one. */
    public static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            ((View) root.getParent()).performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void listsTheRecordsFiltersMissedAndOpensTheDetail() {
        MainActivity main = Steps.openMain();
        RecyclerView list = main.findViewById(R.id.fragment_dial_contact_list);
        assertEquals(List.of("Carol Cole", "Dave Dalton", "Bob Baker"), names(list));

        main.findViewById(R.id.actionbar_title_textview).performClick();
        Steps.idle(300);
        Dialog popup = ShadowDialog.getLatestDialog();
        tapText(popup.getWindow().getDecorView(), main.getString(R.string.callLog_missCall));
        Steps.idle(1500);
        assertEquals(List.of("Dave Dalton"), names(list));

        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        CdrOnlineDetailActivity detail = Robolectric.buildActivity(CdrOnlineDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Steps.idle(500);
        assertEquals("Dave Dalton", ((TextView) detail.findViewById(R.id.number_tv)).getText().toString());
    }

    /** Clear, confirmed, deletes the records on the PBX, and its deletion event empties the list. */
    @Test
    public void clearDeletesEveryRecord() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.actionbar_right_textview).performClick();
        Steps.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1500);
        assertEquals(List.of(), names(main.findViewById(R.id.fragment_dial_contact_list)));
    }
}
