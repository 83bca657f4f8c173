/*
 * Helpers that the Robolectric tests share to drive the app as a user does. idle pumps the main
 * looper in real time so background work can finish, and logIn fills the login form and waits for
 * a result. openMain, openMe, openSettingsItem and openFromMe chain these steps by building each
 * activity from the Intent its predecessor recorded; the two next methods do that step on their
 * own. tapRow and row lay out a RecyclerView at fixed sizes so that its rows exist to be clicked.
 * Every path that logs in first points the stored PBX port at MessageApiServer's port.
 */
package com.jaltalin.linkus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.pbx.MessageApiServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the job tests share: a user logs in on the login screen, and the main screen opens. */
public final class Steps {

    private Steps() {
    }

    /** Runs the main looper while the app's background tasks work, for about the given time. */
    public static void idle(long millis) {
        // Example: idle(100) runs five rounds of an idle and a 20 ms sleep, then one last idle.
        // The sleep gives background threads time to post results, which the next idle runs. With
        // millis of 0 or less, only the last idle runs.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types server, user and password into a new login screen and taps log in; returns the screen. */
    public static LoginActivity logIn(String server, String user, String password) {
        // The PBX of this JVM serves on a port of its own: the PBX port setting points there.
        MmkvStore.putInt2("localePort", MessageApiServer.port());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.actv_login_server)).setText(server);
        ((EditText) login.findViewById(R.id.actv_login_username)).setText(user);
        EditText passwordEdit = login.findViewById(R.id.actv_login_password);
        passwordEdit.requestFocus();
        passwordEdit.setText(password);
        // performClick only calls the button's listener, without the reach checks that
        // Screens.touch makes.
        login.findViewById(R.id.btn_login).performClick();
        // The login runs on the app's data-sync pool: wait until it has a way on or a message.
        for (int waited = 0; waited < 10000 && shadowOf(login).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; waited += 100) {
            // The wait ends on the first requested activity, on any toast, or after 10000 ms. peek
            // leaves the intent queued, so callers can still take it.
            idle(100);
        }
        return login;
    }

    /** Logs in as extension 1001 of the PBX stand-in and opens the main screen the login starts. */
    public static MainActivity openMain() {
        // The intent that the login requested is taken off the queue here and drives the main
        // screen's build.
        Intent next = shadowOf(logIn("LP0000000001", "1001", "Alice.1001")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One second of idling lets the main screen's start-up work run before callers use it.
        idle(1000);
        return main;
    }

    /** Opens the main screen and taps the avatar in its toolbar; returns the Me screen it starts. */
    public static Activity openMe() {
        MainActivity main = openMain();
        main.findViewById(R.id.iv_main_avatar_toolbar).performClick();
        // Whatever main requested next is built, which is Me if the avatar click was the only
        // request.
        return next(main);
    }

    /** Opens Settings from the Me screen, taps the item of this id and returns the screen it starts. */
    public static Activity openSettingsItem(int item) {
        Activity me = openMe();
        me.findViewById(R.id.settings_item).performClick();
        Activity settings = next(me);
        // Each click is followed by next, which takes exactly one queued request from the screen
        // that was clicked.
        settings.findViewById(item).performClick();
        return next(settings);
    }

    /** Starts the activity that the given one asked to start, as Android does; fails when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call takes one. With
        // nothing queued it is null, and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is found by name, and the cast is unchecked, so a caller expecting another
            // type gets a ClassCastException where it assigns the result.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays out a list as on a tall screen and taps, in the row that shows the text, the view of the given id. */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, String text, int id) {
        // 480x4000 px, set exactly, gives the list room for many rows at once, so rows beyond a
        // phone's height are bound as children. Only children that are laid out get searched.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            // Text is matched within each row's whole subtree, and the first row with any match is
            // the one tapped.
            list.getChildAt(i).findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // The id must exist inside that row, or findViewById returns null and the click
                // throws.
                list.getChildAt(i).findViewById(id).performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Starts the next activity of the given class that the screen asked for (earlier requests of others are passed over). */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Each round takes one queued intent. Requests for other classes are dropped, not put
        // back, so later calls can't see them either.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null; intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                T started = Robolectric.buildActivity(type, intent).setup().get();
                idle(500);
                return started;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Opens the main screen, taps the avatar for the Me screen, taps its view of this id and opens the screen it starts. */
    public static <T extends android.app.Activity> T openFromMe(int viewId, Class<T> screen) {
        MainActivity main = openMain();
        main.findViewById(R.id.iv_main_avatar_toolbar).performClick();
        // Unlike openMe, this builds MeActivity straight from the avatar's request, without
        // checking its class.
        android.app.Activity me = Robolectric.buildActivity(com.jaltalin.linkus.business.main.me.MeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(300);
        me.findViewById(viewId).performClick();
        // One second passes before the intent is read, so work the click started can make its
        // request.
        idle(1000);
        T opened = Robolectric.buildActivity(screen, shadowOf(me).getNextStartedActivity()).setup().get();
        idle(1000);
        return opened;
    }

    /** The row at this position of a list, scrolled to and laid out in a phone screen's room. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Scrolling before measure and layout makes the layout pass place the target row in a
        // 320x470 px viewport. findViewHolderForAdapterPosition returns null for a row that is not
        // laid out, and itemView would then throw.
        list.scrollToPosition(position);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
