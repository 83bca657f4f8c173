/*
 * WelcomeActivity shows its consent as a dialog. These tests find it as the latest dialog after
 * idling the main looper, click its ok or cancel view, and check what the activity requested and
 * whether it finishes. The agreeing test then builds a second WelcomeActivity in the same test, to
 * show the choice is kept.
 */
package com.jaltalin.linkus.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's privacy consent: agreeing goes on to the login and is kept; declining closes the app. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static Dialog consent(WelcomeActivity activity) {
        // The main looper is idled first, so a dialog shown by posted work is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingOpensTheLoginAndIsNotAskedAgain() {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View agree = consent(first).getWindow().findViewById(R.id.tv_ok);
        // Height above 0 rules out an ok button that is shown but collapsed to nothing.
        assertTrue(agree.isShown() && agree.getHeight() > 0);
        agree.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clearing the recorded dialogs means a null latest dialog below proves that the second
        // launch showed none.
        ShadowDialog.reset();
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesWithoutGoingOn() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        consent(activity).getWindow().findViewById(R.id.tv_cancel).performClick();
        // Null means no activity was requested at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
