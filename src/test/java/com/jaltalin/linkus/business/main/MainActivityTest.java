/*
 * Drives the app's main screen under Robolectric after a login made by Steps, and checks which tab
 * fragment is attached after each click or tap, what the add menu and the toolbar avatar start,
 * and how launch extras and the PBX's menu permissions change what is shown. Small helpers do the
 * shared work: one finds the attached tab by its fragment tag, one sends a real touch pair, one
 * relaunches the activity with one extra, and one steps the looper's clock frame by frame while
 * the dial pad folds. Every test idles the main looper through Steps before it asserts, so posted
 * work and replies from the Pbx shadow have landed first.
 */
package com.jaltalin.linkus.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.conference.detail.ConferenceDetailActivity;
import com.jaltalin.linkus.business.login.TwoAuthenticActivity;
import com.jaltalin.linkus.business.main.me.MeActivity;
import com.jaltalin.linkus.libs.widget.Dialpad.DialPadLayout;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

/** The main screen: its four tabs, the toolbar avatar, and the extras that open it on a tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The tag of the tab fragment on show. */
    private static String shownTab(MainActivity main) {
        // Tags are tried in a fixed order, and the first fragment that is both found and attached
        // wins. If no tab fragment is attached the result is null, and an assertEquals against a
        // tag then fails and shows that null.
        for (String tag : new String[]{"DIRECTORY", "CALL", "CONFERENCE", "CHAT"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment can still be found by its tag while detached, so only an attached one
            // counts as the tab on show.
            if (f != null && !f.isDetached()) return tag;
        }
        return null;
    }

    /**
     * Sends a down and an up event at point (5, 5) instead of calling performClick, so the view's
     * own touch handling runs on the way to the click.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The up event comes 50 ms after the down, which is short enough to count as a tap and not
        // as a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Advancing the looper's clock by 500 ms runs the click and anything the click posts
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The main screen after a login, started again with these extras as a notification starts it. */
    private static MainActivity openWith(String name, String value) {
        // This first call does the login and opens the main screen. Its activity is then dropped,
        // and a second MainActivity is built from an intent that carries the single extra.
        Steps.openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(name, value);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Gives the new instance time to act on the extra before the caller reads its tabs or dial
        // pad.
        Steps.idle(1000);
        return main;
    }

    /**
     * The calls tab is the starting tab. Directory, conferences and calls are entered by
     * performClick, and chat is entered through tap().
     */
    @Test
    public void tabsSwitchBetweenDirectoryCallsConferencesAndChat() {
        MainActivity main = Steps.openMain();
        // A height above zero proves that each tab button is laid out, not only present in the
        // view tree.
        for (int tab : new int[]{R.id.tab_directory, R.id.tab_call, R.id.tab_conference, R.id.layout_message}) {
            assertTrue(main.findViewById(tab).getHeight() > 0);
        }
        assertEquals("CALL", shownTab(main));
        main.findViewById(R.id.tab_directory).performClick();
        assertEquals("DIRECTORY", shownTab(main));
        main.findViewById(R.id.tab_conference).performClick();
        assertEquals("CONFERENCE", shownTab(main));
        tap(main.findViewById(R.id.layout_message));
        assertEquals("CHAT", shownTab(main));
        main.findViewById(R.id.tab_call).performClick();
        assertEquals("CALL", shownTab(main));
    }

    /** The calls tab's add button opens a menu that offers a new contact, a group chat and a conference, each a row a user can tap. */
    @Test
    public void callsTabAddMenuOffersContactGroupChatAndConference() {
        // The add button starts as a dialog, and the latest dialog's menu_list must hold exactly
        // the three labelled rows, in order.
        MainActivity main = Steps.openMain();
        View add = main.findViewById(R.id.civ_main_right_toolbar);
        add.performClick();
        Steps.idle(500);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        int[] labels = {R.string.label_add_contacts, R.string.label_add_group, R.string.title_add_conference};
        assertEquals(labels.length, menu.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View row = menu.getChildAt(i);
            // A row whose bottom lies below the list's own height would be cut off, so each row
            // must fit inside the list.
            assertTrue(row.isShown() && row.getHeight() > 0 && row.getBottom() <= menu.getHeight());
            assertEquals(main.getString(labels[i]), ((TextView) row.findViewById(R.id.menu_label)).getText().toString());
        }
        // Index 2 matches title_add_conference in the labels array, so this tap must start the
        // conference detail screen.
        menu.getChildAt(2).performClick();
        Steps.idle(500);
        assertEquals(ConferenceDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The avatar must start MeActivity, and MeActivity built from that same intent must not finish
     * on setup, which shows the intent carries what it needs.
     */
    @Test
    public void toolbarAvatarOpensMe() {
        MainActivity main = Steps.openMain();
        main.getAvatarIv().performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MeActivity.class, next).setup().get().isFinishing());
    }

    /**
     * The number extra selects the calls tab and puts the number into the dial pad's input.
     */
    @Test
    public void numberExtraOpensTheCallsTabWithTheNumberOnTheDialPad() {
        MainActivity main = openWith("number", "1002");
        assertEquals("CALL", shownTab(main));
        assertEquals("1002", ((DialPadLayout) main.findViewById(R.id.dialPadLayout)).getInputNumber());
    }

    /** The hide button folds the dial pad away and the calls tab's list takes its room; the button left in the pad's row opens it again. */
    @Test
    @Config(qualifiers = "h720dp", instrumentedPackages = "androidx.constraintlayout.motion")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hideButtonFoldsTheDialPadAndTheButtonLeftOpensItAgain() {
        ShadowView.setUseRealDrawTraversals(true); // the pad folds as the window draws, frame by frame
        try {
            MainActivity main = Steps.openMain();
            View list = main.findViewById(R.id.result_container);
            View pad = main.findViewById(R.id.dialPadLayout);
            // The heights before the fold are the reference, and after the pad opens again both
            // views must return to them.
            int listHeight = list.getHeight();
            int padHeight = pad.getHeight();
            assertTrue(listHeight > 0 && padHeight > 0);
            main.findViewById(R.id.hide_dial_pad_button).performClick();
            settle();
            assertEquals(View.GONE, pad.getVisibility());
            // The list must grow by the pad's full height. The int values widen to double so a
            // delta of 1 pixel allows for rounding.
            assertEquals(listHeight + padHeight, list.getHeight(), 1);
            // crossFadeImage is the button that stays in the pad's row once the pad is gone.
            main.findViewById(R.id.crossFadeImage).performClick();
            settle();
            assertTrue(pad.isShown());
            assertEquals(padHeight, pad.getHeight());
            assertEquals(listHeight, list.getHeight(), 1);
        } finally {
            // The draw-traversal switch is static, so it is reset even when an assertion fails,
            // which keeps it from reaching other tests.
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    /** Lets the fold run through 1 s of frames on the looper's clock: the test instruments the MotionLayout, so it reads its time from that clock
     *  and not from the machine's, and each frame comes as on a device however busy the machine is. */
    private static void settle() {
        // 60 frames of 17 ms make 1020 ms, just past the 1 s fold. Each idleFor runs whatever has
        // come due, so the animation sees steady steps.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** Opens the conference tab: false when it hides the rooms (and the offer to add one) as the PBX's permissions hold no conference menu. */
    private static boolean conferencesShown(MainActivity main) {
        // Clicks the tab every time, so it works whether or not the conference tab is already
        // open.
        main.findViewById(R.id.tab_conference).performClick();
        Steps.idle(300);
        View page = main.getSupportFragmentManager().findFragmentByTag("CONFERENCE").requireView();
        // Both GONE and INVISIBLE on the empty view count as the rooms being shown.
        return page.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE;
    }

    /** 1003's permissions on the PBX hold no chat or conference menu: its main screen shows neither. */
    @Test
    public void anExtensionWithoutChatAndConferenceMenusGetsNeither() {
        // Logging in as 1003 leads to the two-step check, and the code typed there is the one the
        // Pbx shadow mailed for 1003.
        Intent next = shadowOf(Steps.logIn("LP0000000001", "1003", "Carol.1003")).getNextStartedActivity();
        TwoAuthenticActivity code = Robolectric.buildActivity(TwoAuthenticActivity.class, next).setup().get();
        ((EditText) code.findViewById(R.id.security_edit)).setText(Pbx.mailedCode("1003"));
        // Submitting the code starts the main screen, which is built from the code screen's next
        // intent and then idled.
        code.findViewById(R.id.button_decision).performClick();
        Steps.idle(2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(code).getNextStartedActivity()).setup().get();
        Steps.idle(1000);
        // With no chat menu, the whole message tab is GONE, not just empty.
        assertEquals(View.GONE, main.findViewById(R.id.layout_message).getVisibility());
        assertFalse(conferencesShown(main));
    }

    // Rules the tabs rest on

    @Test
    public void newMessageExtraOpensTheChatTab() {
        // The "from" extra with the text "new message" must land on the chat tab, not on the
        // starting calls tab.
        assertEquals("CHAT", shownTab(openWith("from", "new message")));
    }

    /** The PBX's admin takes the conference menu away from 1001: the PBX tells the client, the open tab hides the rooms. */
    @Test
    public void conferencesGoWhenThePbxTakesTheMenuAway() {
        // The activity stays open throughout. Setting the menu to 0 on the Pbx shadow must reach
        // the running client within the idle, with no relaunch.
        MainActivity main = Steps.openMain();
        assertTrue(conferencesShown(main));
        Pbx.setMenuPermission("1001", "mobileConference", 0);
        Steps.idle(1000);
        assertFalse(conferencesShown(main));
    }

    @Test
    public void backFirstClearsTheTypedNumber() {
        MainActivity main = openWith("number", "1002");
        // onKeyDown is called directly with a back down event while the number extra's digits are
        // in the pad.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs any work the key handler posted before the pad is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((DialPadLayout) main.findViewById(R.id.dialPadLayout)).getInputNumber());
        // Back with digits typed only clears them: the activity must not start finishing.
        assertFalse(main.isFinishing());
    }
}
