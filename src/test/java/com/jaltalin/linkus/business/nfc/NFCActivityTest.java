/*
 * Runs the login screen's NFC provisioning flow under Robolectric, with ShadowMifareUltralight
 * supplying the card's tag. Each test first seeds the card with ShadowMifareUltralight.format.
 * tapCard then delivers a tech-discovered intent carrying that tag and polls until the screen
 * starts its next activity. Because recorded starts are not launched on their own, each following
 * screen is built by hand from the started intent. The first test goes from login to the write
 * page, writes, taps again and checks the read page and the card. The second starts from a locked
 * card and checks the read page's switch text.
 */
package com.jaltalin.linkus.business.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.nfc.NfcReadResult;
import app.nfc.ShadowMifareUltralight;

/** The provisioning card from the login screen: an unlocked card opens the write page, and the card it writes reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMifareUltralight.class)
public class NFCActivityTest {

    /**
     * Template for every tap; tapCard copies it before adding the tag extra, so the constant
     * itself never changes.
     */
    private static final Intent CARD = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);

    /** The card is held to the phone; the screen's sheet works for a while, then opens the next page. */
    private static Intent tapCard(ActivityController<?> screen) {
        // newIntent hands the tap to the already running activity, the way a repeated tag
        // discovery arrives.
        screen.newIntent(new Intent(CARD).putExtra(NfcAdapter.EXTRA_TAG, ShadowMifareUltralight.tag()));
        // Polls for at most 10 rounds of 500 ms looper time plus Steps.idle(300), and stops as
        // soon as any start is recorded. Peek leaves the recorded start in place for the get
        // below.
        for (int i = 0; i < 10 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Steps.idle(300);
        }
        // Takes the recorded start off the queue, so the next tapCard begins with the queue empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anUnlockedCardIsWrittenAndReadsBack() {
        // An unlocked card: the phone's device info and its current network settings (DHCP, LAN address)
        ShadowMifareUltralight.format("{\"1\":\"IP phone\",\"2\":\"SN-4711\"}",
                "{\"10\":\"0\",\"13\":\"192.0.2.10\",\"15\":\"255.255.255.0\",\"17\":\"192.0.2.1\",\"18\":\"192.0.2.1\"}", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_nfc).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Robolectric records a start without launching it, so the next screen is built here from
        // the started intent.
        ActivityController<NFCActivity> nfc = Robolectric.buildActivity(NFCActivity.class, next).setup();

        next = tapCard(nfc);
        assertEquals(NFCWritePageActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NFCWritePageActivity> write = Robolectric.buildActivity(NFCWritePageActivity.class, next).setup();
        write.get().findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(200);

        next = tapCard(write);
        assertEquals(NFCReadPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000", ShadowMifareUltralight.text(6, 4)); // locked once written
        // The read page gets the parsed card contents as the serializable "data" extra.
        NfcReadResult shown = (NfcReadResult) next.getSerializableExtra("data");
        assertTrue(shown.getNetworkInfo().contains("\"13\":\"192.0.2.10\""));
    }

    @Test
    public void aWrittenCardShowsItsDhcpSwitch() {
        // A locked card: static connection with its DHCP server switched on
        ShadowMifareUltralight.format("{\"1\":\"IP phone\",\"2\":\"SN-4711\"}", "{\"10\":\"1\",\"11\":\"1\",\"12\":\"1\",\"20\":\"0\"}", true);
        ActivityController<NFCActivity> nfc = Robolectric.buildActivity(NFCActivity.class).setup();
        Intent next = tapCard(nfc);
        NFCReadPageActivity read = Robolectric.buildActivity(NFCReadPageActivity.class, next).setup().get();
        Steps.idle(300);
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views showing the enable string; exactly one is expected.
        read.getWindow().getDecorView().findViewsWithText(found, read.getString(R.string.enable), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
