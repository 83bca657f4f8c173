/*
 * Covers audio options, ringtones, network tips and advanced options. Each test changes a setting
 * through the UI, then builds a new instance of a screen to see the change read back from storage
 * or from Pbx.callSettings. Steps.openSettingsItem and Steps.next move from screen to screen.
 * tapRow clicks a RecyclerView child and idles 300 ms so that a save or a request can complete.
 * codecChoice chains two screens to reach the list of codecs to add, and texts flattens a view
 * tree's text for checks on row contents.
 */
package com.jaltalin.linkus.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Audio and call settings: each keeps a change across a restart of its screen. */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingsTest {

    private static void tapRow(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        // getChildAt indexes laid-out children, not adapter positions, so the position must be a
        // row that is already laid out.
        rows.getChildAt(position).performClick();
        Steps.idle(300);
    }

    /** From the audio options, the codec list's add button: the screen of codecs to add. */
    private static Activity codecChoice(Activity audio) {
        audio.findViewById(R.id.card_codec_multiple).performClick();
        Activity codecs = Steps.next(audio);
        codecs.findViewById(R.id.tv_add_codec).performClick();
        return Steps.next(codecs);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void addedCodecIsSavedOnThePbxAndListedAgain() {
        Activity audio = Steps.openSettingsItem(R.id.item_audio_options);
        // The starting state lists only G729, which the add below extends.
        assertEquals(audio.getString(R.string.all_g729), text(audio, R.id.tv_status_codec_text2));
        Activity choice = codecChoice(audio);
        // A tap on the row saves straight away, with no separate save step; the saved "g729,g722"
        // shows that row 3 added G722.
        tapRow(choice, R.id.rv_codec, 3);

        assertEquals(choice.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Codecs are stored as one comma-joined string in list order, with the new codec after the
        // existing G729.
        assertEquals("g729,g722", Pbx.callSettings.get("codec"));
        Activity again = Robolectric.buildActivity(SettingAudioOptionsActivity.class).setup().get();
        assertEquals(again.getString(R.string.all_g729) + "," + again.getString(R.string.all_g722),
                text(again, R.id.tv_status_codec_text2));
    }

    /** A tap on a ringtone plays it and keeps it as the ringtone, ticked when the list opens again. */
    @Test
    public void tappedRingtonePlaysAndIsKept() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created so that the preview started by the tap can be found;
        // the most recently created one is taken as the preview.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity audio = Steps.openSettingsItem(R.id.item_audio_options);
        audio.findViewById(R.id.layout_ringtone).performClick();
        Activity ringtones = Steps.next(audio);
        // Lets the ringtone list load before a row is tapped.
        Steps.idle(500);
        tapRow(ringtones, R.id.rvRingtone, 1);

        MediaPlayer preview = players.get(players.size() - 1);
        assertTrue(preview.isPlaying());
        // The preview plays one of the app's raw resources, addressed by resource name.
        assertEquals("android.resource://" + ringtones.getPackageName() + "/raw/colour",
                shadowOf(preview).getSourceUri().toString());
        Activity again = Robolectric.buildActivity(SettingAudioOptionsActivity.class).setup().get();
        // The audio screen shows the chosen ringtone's display name.
        assertEquals("Colour", text(again, R.id.tv_status_text));
        Activity list = Robolectric.buildActivity(com.jaltalin.linkus.business.setting.ring.SettingRingtoneActivity.class).setup().get();
        Steps.idle(500);
        RecyclerView rows = list.findViewById(R.id.rvRingtone);
        // In a new list, the tick sits on the tapped row and is gone from the first.
        assertEquals(android.view.View.VISIBLE, rows.getChildAt(1).findViewById(R.id.ivSelectRing).getVisibility());
        assertEquals(android.view.View.GONE, rows.getChildAt(0).findViewById(R.id.ivSelectRing).getVisibility());
    }

    @Test
    public void theLastCodecCannotBeTakenAway() {
        Activity audio = Steps.openSettingsItem(R.id.item_audio_options);
        Activity choice = codecChoice(audio);
        // This tap would take away the only codec; the screen refuses it with a toast.
        tapRow(choice, R.id.rv_codec, 4);

        assertEquals("Select at least one codec", ShadowToast.getTextOfLatestToast());
        // No save reached Pbx, so "codec" stays unset.
        assertEquals(null, Pbx.callSettings.get("codec"));
    }

    @Test
    public void networkTipModeIsKept() {
        Activity audio = Steps.openSettingsItem(R.id.item_audio_options);
        audio.findViewById(R.id.ll_network_quality_tips).performClick();
        Activity tips = Steps.next(audio);
        tapRow(tips, R.id.rv_network_tip, 1);

        Activity again = Robolectric.buildActivity(com.jaltalin.linkus.business.setting.quality.NetworkTipsActivity.class).setup().get();
        // Lets the list load the kept selection before rows are checked.
        Steps.idle(100);
        RecyclerView rows = again.findViewById(R.id.rv_network_tip);
        // The tick moved from row 0 to the tapped row 1.
        assertNotEquals(android.view.View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(android.view.View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_select).getVisibility());
    }

    /** The PBX keeps each setting of auto answer sent: saving the delay leaves auto answer on. */
    @Test
    public void autoAnswerIsSavedAndShownAgain() {
        Activity advanced = Steps.openSettingsItem(R.id.item_advance_options);
        CheckBox autoAnswer = advanced.findViewById(R.id.answer_secure_media_check);
        // Checking auto answer reveals the ring-times row, which is the way to the delay screen.
        autoAnswer.performClick();
        Steps.idle(300);
        assertEquals(android.view.View.VISIBLE, advanced.findViewById(R.id.auto_answer_ring_times).getVisibility());
        advanced.findViewById(R.id.auto_answer_ring_times_text).performClick();
        Activity delay = Steps.next(advanced);
        ((EditText) delay.findViewById(R.id.et_auto_answer_ring_value)).setText("3");
        // The toolbar button saves the typed delay; the 1 s idle lets the save reach the PBX
        // before the screen is rebuilt.
        delay.findViewById(R.id.tv_normal_right_toolbar).performClick();
        Steps.idle(1000);

        Activity again = Robolectric.buildActivity(SettingAdvanceOptionsActivity.class).setup().get();
        // The rebuilt screen reads back both the switch, still on, and the delay "3".
        assertTrue(((CheckBox) again.findViewById(R.id.answer_secure_media_check)).isChecked());
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.auto_answer_ring_times).getVisibility());
        assertEquals("3", ((TextView) again.findViewById(R.id.auto_answer_ring_times_text)).getText().toString());
    }

    /** The record switch turns recording on and, tapped again, off. */
    @Test
    public void recordSwitchTurnsOnAndOffAgain() {
        Activity advanced = Steps.openSettingsItem(R.id.item_advance_options);
        CheckBox record = advanced.findViewById(R.id.advance_record_check);
        // isShown is true only if the switch and all its ancestors are visible, so the switch is
        // reachable; it starts unchecked.
        assertTrue(record.isShown() && !record.isChecked());
        record.performClick();
        assertTrue(record.isChecked());
        Steps.idle(1000); // the switch lets one tap through in 900 ms
        record.performClick();
        assertFalse(record.isChecked());

        Activity again = Robolectric.buildActivity(SettingAdvanceOptionsActivity.class).setup().get();
        // A new instance reads back the final state, off.
        assertFalse(((CheckBox) again.findViewById(R.id.advance_record_check)).isChecked());
    }

    @Test
    public void dialPrefixIsAddedAndListed() {
        Activity advanced = Steps.openSettingsItem(R.id.item_advance_options);
        advanced.findViewById(R.id.advance_starpre_layout).performClick();
        Activity prefixes = Steps.next(advanced);
        prefixes.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Activity detail = Steps.next(prefixes);
        ((EditText) detail.findViewById(R.id.et_route_name)).setText("Outside line");
        ((EditText) detail.findViewById(R.id.et_route_prefix)).setText("9");
        detail.findViewById(R.id.btn_route_save).performClick();
        // Finishing shows that the save passed validation and returned to the list.
        assertTrue(detail.isFinishing());

        Activity again = Robolectric.buildActivity(SettingPrefixActivity.class).setup().get();
        ListView list = again.findViewById(R.id.setting_prefix_list);
        // Exactly one entry is listed after the first save.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getChildAt(0)).contains("Outside line"));

        Steps.idle(1000); // the add button lets one tap through in 900 ms
        prefixes.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Activity twice = Steps.next(prefixes, detail.getClass());
        ((EditText) twice.findViewById(R.id.et_route_name)).setText("Outside line");
        ((EditText) twice.findViewById(R.id.et_route_prefix)).setText("8");
        // Same name with a different prefix: the save is refused, and the toast names the existing
        // entry.
        twice.findViewById(R.id.btn_route_save).performClick();
        assertEquals("Outside line already exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoSwitchOfTheOfficeHoursIsSavedOnThePbx() {
        Activity advanced = Steps.openSettingsItem(R.id.item_advance_options);
        advanced.findViewById(R.id.auto_switch_wifi_cellular_text).performClick();
        Activity switches = Steps.next(advanced);
        switches.findViewById(R.id.office_time_layout).performClick();
        Activity edit = Steps.next(switches);
        ListView choices = edit.findViewById(R.id.list);
        // The row's text is read before the click, so the check below compares with what the list
        // showed, whatever the wording; trim drops the trailing space that texts adds.
        String chosen = texts(choices.getChildAt(1)).trim();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Steps.idle(300);

        // The choice is saved on the click itself, confirmed by the success toast.
        assertEquals(edit.getString(R.string.operation_succeeded), ShadowToast.getTextOfLatestToast());
        Activity again = Robolectric.buildActivity(SettingAutoSwitchActivity.class).setup().get();
        Steps.idle(300);
        // The rebuilt auto-switch screen shows the chosen office-hours text.
        assertEquals(chosen, text(again, R.id.office_time_text));
    }

    private static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
