/*
 * Checks the dial pad's caller-id line. It first shows the number the Pbx shadow supplies. A tap
 * opens a chooser dialog, and picking another entry must store the choice on the PBX, show the
 * saved toast, and update the line. The test runs with a 1600dp tall screen configuration.
 */
package com.jaltalin.linkus.business.main.dial;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.calllog.online.CallHistoryTest;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.shadows.PbxCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dial pad's caller id (DOD) line: the PBX's pick is shown and another one is picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CallerIdTest {
    @Test
    public void pickedCallerIdIsSavedOnThePbxAndShown() {
        MainActivity main = Steps.openMain();
        TextView dod = main.findViewById(R.id.dial_dod);
        // The starting text is the caller id that the PBX shadow returns for 1001.
        assertEquals("5559000", dod.getText().toString());

        dod.performClick();
        Steps.idle(1000);
        // CallHistoryTest.tapText searches the dialog's whole decor view for the entry with this
        // exact text and taps it.
        CallHistoryTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5559001 (Sales line)");
        Steps.idle(1500);
        // The save reached the PBX shadow, whose dod field must now read 2.
        assertEquals(2, PbxCalls.dod);
        assertEquals(main.getString(R.string.info_saved), ShadowToast.getTextOfLatestToast());
        // The line shows the picked number, without its label, only once the save has gone
        // through.
        assertEquals("5559001", dod.getText().toString());
    }
}
