/*
 * Checks that a remark and a ticked disposition code in a call note survive saving and reopening
 * the note. openNote taps the detail's toolbar button and reads the remark field of the newest
 * dialog. openCodes taps the disposition row of whatever dialog is newest, so it must run while
 * the note is still on top. The test keeps its own reference to the note dialog, because once the
 * codes dialog opens it becomes the latest one.
 */
package com.jaltalin.linkus.business.callnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.calllog.online.CdrOnlineDetailActivity;
import com.jaltalin.linkus.business.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The call note of a call record, opened from the record's detail in the calls tab's history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CallNoteTest {

    /** Taps the note button of the record's detail and returns the remark field of the note that opens. */
    private static EditText openNote(Activity detail) {
        // The idle lets the note dialog appear before getLatestDialog is read; without it the
        // lookup would find an older dialog or none.
        detail.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.idle(1000);
        return ShadowDialog.getLatestDialog().findViewById(R.id.et_remark);
    }

    /** Taps Disposition codes in the open note and returns the list of codes to tick that opens over it. */
    private static ListView openCodes() {
        // Relies on the note being the latest dialog; called while the codes list is on top, it
        // would look for the row in the wrong dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_disposition).performClick();
        Steps.idle(1000);
        return ShadowDialog.getLatestDialog().findViewById(R.id.disposition_list);
    }

    @Test
    public void noteAddedToARecordIsKeptWithItsCode() {
        MainActivity main = Steps.openMain();
        Steps.tapRow(main.findViewById(R.id.fragment_dial_contact_list), "Bob Baker", R.id.iv_more);
        CdrOnlineDetailActivity detail = Steps.next(main, CdrOnlineDetailActivity.class);
        EditText remark = openNote(detail);
        assertEquals(detail.getString(R.string.contact_field_remark), remark.getHint().toString());
        remark.setText("Call back on Monday");
        // Taken before openCodes, because afterwards getLatestDialog returns the codes dialog and
        // the save button could only be reached through this reference.
        android.app.Dialog note = ShadowDialog.getLatestDialog();
        ListView codes = openCodes();
        // Clicking the adapter's view for position 0 ticks the first code, which the last
        // assertion checks again after reopening.
        codes.performItemClick(codes.getAdapter().getView(0, null, codes), 0, 0); // "Sale made"
        // A back key release closes the codes dialog and leaves the note under it, ready to save.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        View save = note.findViewById(R.id.iv_back);
        // A zero width or height would mean the button was laid out with no size, so tapping it
        // would prove nothing.
        assertTrue(save.isShown() && save.getWidth() > 0 && save.getHeight() > 0);
        save.performClick();
        Steps.idle(1000);
        // The note is opened again on the same detail, so the text is read back from what was
        // saved, not from the field typed into earlier.
        assertEquals("Call back on Monday", openNote(detail).getText().toString());
        assertTrue(openCodes().isItemChecked(0));
    }
}
