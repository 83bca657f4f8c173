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

import androidx.fragment.app.Fragment;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.me.MeActivity;
import com.jaltalin.linkus.libs.widget.Dialpad.DialPadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main screen: its four tabs, the toolbar avatar, and the extras that open it on a tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The tag of the tab fragment on show. */
    private static String shownTab(MainActivity main) {
        for (String tag : new String[]{"DIRECTORY", "CALL", "CONFERENCE", "CHAT"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && !f.isDetached()) return tag;
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The main screen after a login, started again with these extras as a notification starts it. */
    private static MainActivity openWith(String name, String value) {
        Steps.openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(name, value);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Steps.idle(1000);
        return main;
    }

    @Test
    public void tabsSwitchBetweenDirectoryCallsConferencesAndChat() {
        MainActivity main = Steps.openMain();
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

    @Test
    public void toolbarAvatarOpensMe() {
        MainActivity main = Steps.openMain();
        main.getAvatarIv().performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MeActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void numberExtraOpensTheCallsTabWithTheNumberOnTheDialPad() {
        MainActivity main = openWith("number", "1002");
        assertEquals("CALL", shownTab(main));
        assertEquals("1002", ((DialPadLayout) main.findViewById(R.id.dialPadLayout)).getInputNumber());
    }

    // Rules the tabs rest on

    @Test
    public void newMessageExtraOpensTheChatTab() {
        assertEquals("CHAT", shownTab(openWith("from", "new message")));
    }

    @Test
    public void backFirstClearsTheTypedNumber() {
        MainActivity main = openWith("number", "1002");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((DialPadLayout) main.findViewById(R.id.dialPadLayout)).getInputNumber());
        assertFalse(main.isFinishing());
    }
}
