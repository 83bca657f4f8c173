/*
 * Walks from the main screen through Me, settings and the account list to the add-account entry,
 * then logs in there as 1003, which needs a mailed code before the main screen. follow carries
 * each step forward by building whatever screen the previous one started. At the end LoginManager
 * reports 1003 as the logged-in user, not 1001.
 */
package com.jaltalin.linkus.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.me.MeActivity;
import com.jaltalin.linkus.business.setting.SettingActivity;
import com.jaltalin.linkus.business.setting.account.AccountManagerActivity;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginManager;

/** Switching account: Me, settings, accounts, "add account", and a login as another extension. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLoginActivityTest {

    /**
     * Reads the screen this one started, checks its class and builds it through setup. It throws
     * when nothing was started, so each tap must start a screen before follow is called.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    @Test
    public void anotherAccountLogsInInsteadOfTheFirst() {
        MainActivity main = Steps.openMain();
        main.getAvatarIv().performClick();
        MeActivity me = follow(main, MeActivity.class);
        me.findViewById(R.id.settings_item).performClick();
        SettingActivity settings = follow(me, SettingActivity.class);
        settings.findViewById(R.id.item_account).performClick();
        AccountManagerActivity accounts = follow(settings, AccountManagerActivity.class);
        RecyclerView list = accounts.findViewById(R.id.rv_account);
        Steps.idle(200);
        assertEquals(2, list.getAdapter().getItemCount()); // 1001 and "add account"
        // Position 1 is the add-account entry, as the count of two shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        SwitchLoginActivity other = follow(accounts, SwitchLoginActivity.class);
        ((EditText) other.findViewById(R.id.actv_login_server)).setText("LP0000000001");
        ((EditText) other.findViewById(R.id.actv_login_username)).setText("1003");
        EditText password = other.findViewById(R.id.actv_login_password);
        // The password field must be shown before it is typed into.
        assertTrue(password.isShown());
        password.requestFocus();
        password.setText("Carol.1003");
        other.findViewById(R.id.btn_login).performClick();
        // The longer idle gives the login time to answer and start the code screen.
        Steps.idle(2000);

        // Account 1003 needs a second factor, so the code screen follows, not the main screen.
        TwoAuthenticActivity code = follow(other, TwoAuthenticActivity.class);
        ((EditText) code.findViewById(R.id.security_edit)).setText(Pbx.mailedCode("1003"));
        code.findViewById(R.id.button_decision).performClick();
        Steps.idle(2000);
        // The code mailed to 1003 completes the login and opens the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1003", LoginManager.getInstance().getLoginResultModel().getUserName());
    }
}
