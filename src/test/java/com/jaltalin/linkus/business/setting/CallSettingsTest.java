/*
 * Tests call forwarding and call options saved to Pbx.callSettings. openCallOptions walks from Me
 * through settings to call options, and openForwarding goes one screen further. pickNumber drives
 * a forwarding target's number dialog, and save taps the toolbar's done button and idles 300 ms
 * for the request. The "followme" value is read as a positional list whose indices the tests check
 * for each forwarding case, and screens are rebuilt to show the values read back.
 */
package com.jaltalin.linkus.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.shadows.Pbx;

import app.login.SettingConfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Call forwarding and call options, reached from the Me screen's settings, saved on the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {

    private static Activity openCallOptions() {
        Activity me = Steps.openMe();
        me.findViewById(R.id.settings_item).performClick();
        Activity settings = Steps.next(me);
        settings.findViewById(R.id.item_call_options).performClick();
        return Steps.next(settings);
    }

    private static SettingCallForwardingActivity openForwarding() {
        Activity options = openCallOptions();
        options.findViewById(R.id.call_forwarding_text).performClick();
        return Steps.next(options);
    }

    /** Taps a target row, types the number in its dialog and confirms; returns the dialog. */
    private static AlertDialog pickNumber(Activity screen, int row, String number) {
        // Tapping the target row opens the number dialog. The dialog is returned because invalid
        // input keeps it open for further checks.
        screen.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_forward_number)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.idle(300);
    }

    @Test
    public void alwaysForwardToANumberIsSavedOnThePbxAndShownAgain() {
        SettingCallForwardingActivity forwarding = openForwarding();
        forwarding.findViewById(R.id.always_enable).performClick();
        pickNumber(forwarding, R.id.always_custom_row, "5552001");
        // Delivers the focus change that the screen gets when the dialog closes, before the save.
        forwarding.onWindowFocusChanged(true);
        save(forwarding);

        assertEquals(forwarding.getString(R.string.call_setting_save_success), ShadowToast.getTextOfLatestToast());
        List<?> followme = (List<?>) Pbx.callSettings.get("followme");
        // Indices 1 and 2 hold the always case's enable flag and target kind, and index 4 holds
        // its number; indices 5 and 9 stay "no", so the other cases remain off.
        assertEquals(Arrays.asList("yes", "customnumber"), followme.subList(1, 3));
        assertEquals("5552001", followme.get(4));
        assertEquals(Arrays.asList("no", "no"), Arrays.asList(followme.get(5), followme.get(9)));

        Activity again = Robolectric.buildActivity(SettingCallForwardingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.always_enable)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.always_custom_radio)).isChecked());
        assertEquals("5552001", ((TextView) again.findViewById(R.id.always_custom_text)).getText().toString());
    }

    /** Forwarding kept from an earlier run of the app goes back to the PBX unchanged when done is tapped without a change. */
    @Test
    public void earlierForwardingIsSavedAgainAsItWas() {
        Activity options = openCallOptions();
        // Kept settings are written before the forwarding screen opens, because the screen reads
        // them on opening; here the na case is enabled to custom number 5552002.
        SettingConfManager.getInstance().saveSettingConf("", "no", "voicemail", "", "", "no", "voicemail", "", "",
                "yes", "customnumber", "", "5552002", "", "", "");
        options.findViewById(R.id.call_forwarding_text).performClick();
        SettingCallForwardingActivity forwarding = Steps.next(options);
        // The screen loaded the kept settings: the na_custom radio is checked with nothing tapped.
        assertTrue(((RadioButton) forwarding.findViewById(R.id.na_custom_radio)).isChecked());
        save(forwarding);

        List<?> followme = (List<?>) Pbx.callSettings.get("followme");
        // The same values reach indices 9, 10 and 12 of followme, the slots of that case.
        assertEquals(Arrays.asList("yes", "customnumber"), followme.subList(9, 11));
        assertEquals("5552002", followme.get(12));
    }

    @Test
    public void emptyOrInvalidNumberIsRefusedWithItsMessage() {
        SettingCallForwardingActivity forwarding = openForwarding();
        forwarding.findViewById(R.id.busy_enable).performClick();

        AlertDialog dialog = pickNumber(forwarding, R.id.busy_custom_row, "");
        // An empty number is refused with a toast, and the dialog stays open.
        assertEquals(forwarding.getString(R.string.contact_number_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_forward_number)).setText("55x2001");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A non-digit character is refused as invalid; the dialog stays open, and the busy custom
        // radio stays unchecked.
        assertEquals(forwarding.getString(R.string.contact_number_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(((RadioButton) forwarding.findViewById(R.id.busy_custom_radio)).isChecked());
        // No save was made, so Pbx holds no followme.
        assertNull(Pbx.callSettings.get("followme"));
    }

    @Test
    public void callOptionsAndRingDestinationAreSavedOnThePbx() {
        Activity options = openCallOptions();
        options.findViewById(R.id.cb_dnd).performClick();
        ((EditText) options.findViewById(R.id.tv_timeout)).setText("60");
        save(options);
        assertEquals(options.getString(R.string.str_set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("yes", Pbx.callSettings.get("dnd"));
        assertEquals(60, Pbx.callSettings.get("ringTimeout"));

        options.findViewById(R.id.destinate_text).performClick();
        Activity destination = Steps.next(options);
        // This row picks the ring strategy "ringlinkusfirst", which is saved by the destination
        // screen's own done button.
        destination.findViewById(R.id.rl_linkus_first).performClick();
        save(destination);
        assertEquals("ringlinkusfirst", Pbx.callSettings.get("ringStrategy"));

        Activity again = Robolectric.buildActivity(SettingCallOptionsActivity.class).setup().get();
        // A rebuilt call options screen reads back DND on and the timeout of 60.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_dnd)).isChecked());
        assertEquals("60", ((TextView) again.findViewById(R.id.tv_timeout)).getText().toString());
    }
}
