package com.jaltalin.linkus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the job tests share: a user logs in on the login screen, and the main screen opens. */
public final class Steps {

    private Steps() {
    }

    /** Runs the main looper while the app's background tasks work, for about the given time. */
    public static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types server, user and password into a new login screen and taps log in; returns the screen. */
    public static LoginActivity logIn(String server, String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.actv_login_server)).setText(server);
        ((EditText) login.findViewById(R.id.actv_login_username)).setText(user);
        EditText passwordEdit = login.findViewById(R.id.actv_login_password);
        passwordEdit.requestFocus();
        passwordEdit.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login runs on the app's data-sync pool: wait until it has a way on or a message.
        for (int waited = 0; waited < 10000 && shadowOf(login).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; waited += 100) {
            idle(100);
        }
        return login;
    }

    /** Logs in as extension 1001 of the PBX stand-in and opens the main screen the login starts. */
    public static MainActivity openMain() {
        Intent next = shadowOf(logIn("LP0000000001", "1001", "Alice.1001")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }
}
