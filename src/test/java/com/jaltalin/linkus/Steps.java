package com.jaltalin.linkus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;

import org.robolectric.Robolectric;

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
        idle(1500);
        return login;
    }

    /** Logs in as extension 1001 of the PBX stand-in and opens the main screen the login starts. */
    public static MainActivity openMain() {
        Intent next = shadowOf(logIn("LP0000000001", "1001", "Alice.1001")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    /** Opens the main screen, taps the avatar for the Me screen, taps its view of this id and opens the screen it starts. */
    public static <T extends android.app.Activity> T openFromMe(int viewId, Class<T> screen) {
        MainActivity main = openMain();
        main.findViewById(R.id.iv_main_avatar_toolbar).performClick();
        android.app.Activity me = Robolectric.buildActivity(com.jaltalin.linkus.business.main.me.MeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(300);
        me.findViewById(viewId).performClick();
        idle(1000);
        T opened = Robolectric.buildActivity(screen, shadowOf(me).getNextStartedActivity()).setup().get();
        idle(1000);
        return opened;
    }

    /** The row at this position of a list, scrolled to and laid out in a phone screen's room. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
