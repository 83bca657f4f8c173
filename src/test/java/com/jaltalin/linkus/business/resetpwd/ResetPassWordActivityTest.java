/*
 * Exercises the forgotten-password screen against Pbx. A request names a user and a mail address,
 * Pbx records a code for that user, the code unlocks the new-password form, and Steps.logIn then
 * tries the old and new passwords. The helpers type, tap and dialogText act on the visible screen.
 * tap idles 1 s after each click so that the request's round trip and the screen change finish
 * before the next step. Pbx state lasts across the steps of a test, which lets mailedCode read the
 * code produced by the screen's request.
 */
package com.jaltalin.linkus.business.resetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: the PBX mails a code to the account's address, the user types it and a new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPassWordActivityTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Clicks here may start a request to the PBX; the fixed 1 s idle lets its reply arrive and
        // update the screen before anything is asserted.
        Steps.idle(1000);
    }

    private static String dialogText() {
        // Errors on this screen are reported in an alert, so the message view of the newest dialog
        // is read rather than a toast.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The reset screen opened from the login screen's "forgot password". */
    private static ResetPassWordActivity openFrom(LoginActivity login) {
        tap(login, R.id.tv_login_forgot_password);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails early if the forgot link starts another screen, since the next line builds
        // ResetPassWordActivity from the intent regardless.
        assertEquals(ResetPassWordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResetPassWordActivity.class, next).setup().get();
    }

    private static void requestBySerialNumber(ResetPassWordActivity reset, String user, String email) {
        type(reset, R.id.auth_sn_pwd_username, user);
        type(reset, R.id.auth_sn_pwd_login_name, email);
        // The serial-number form identifies the PBX by this serial, the same one later passed to
        // Steps.logIn.
        type(reset, R.id.auth_sn_pwd_pbx_identify, "LP0000000001");
        tap(reset, R.id.auth_sn_pwd_confirm_button);
    }

    @Test
    public void theMailedCodeSetsANewPasswordThatLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ResetPassWordActivity reset = openFrom(login);
        requestBySerialNumber(reset, "1001", "alice@example.org");
        // The code is the one Pbx recorded for user 1001, so the test holds whatever code was
        // generated.
        type(reset, R.id.auth_password_code_input, Pbx.mailedCode("1001"));
        tap(reset, R.id.auth_password_next_button);
        type(reset, R.id.pwd, "Alice.2001.new");
        type(reset, R.id.confirm_pwd, "Alice.2001.new");
        tap(reset, R.id.reset);
        assertTrue(reset.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        // The account comes back in the result's "data" extra, with the login name the reset was
        // made for.
        assertEquals("1001", ((AccountModel) shadowOf(reset).getResultIntent().getSerializableExtra("data")).getLoginName());

        ShadowToast.reset(); // Steps.logIn waits for a way on or a new toast
        // The old password no longer logs in, so no screen is started after the attempt.
        assertNull(shadowOf(Steps.logIn("LP0000000001", "1001", "Alice.1001")).getNextStartedActivity());
        ShadowToast.reset();
        Intent next = shadowOf(Steps.logIn("LP0000000001", "1001", "Alice.2001.new")).getNextStartedActivity();
        // The new password leads on to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    // The request's other form and its error paths

    @Test
    public void aCustomLoginAsksByAddress() {
        AccountModel account = new AccountModel();
        account.setLoginName("1002");
        account.setLoginMode("custom");
        account.setLocalIP("127.0.0.1");
        account.setLocalPort("8111");
        account.setPublicIP("127.0.0.1");
        account.setPublicPort("8111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPassWordActivity.class).putExtra("data", account);
        ResetPassWordActivity reset = Robolectric.buildActivity(ResetPassWordActivity.class, intent).setup().get();
        // The user name field of the address form is prefilled from the account's login name.
        assertEquals("1002", ((EditText) reset.findViewById(R.id.auth_ip_pwd_username)).getText().toString());
        type(reset, R.id.auth_ip_pwd_login_name, "bob@example.org");
        tap(reset, R.id.auth_ip_pwd_confirm_button);
        // A recorded code shows that the request reached Pbx; the code input being in the layout
        // shows the screen moved on to the code step.
        assertNotNull(Pbx.mailedCode("1002"));
        assertNotNull(reset.findViewById(R.id.auth_password_code_input));
    }

    @Test
    public void anotherAddressThanTheAccountsIsRefused() {
        ResetPassWordActivity reset = openFrom(Robolectric.buildActivity(LoginActivity.class).setup().get());
        requestBySerialNumber(reset, "1001", "bob@example.org");
        assertEquals(reset.getString(R.string.different_email_to_config), dialogText());
        // A refused address leaves no code recorded for user 1001.
        assertNull(Pbx.mailedCode("1001"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        ResetPassWordActivity reset = openFrom(Robolectric.buildActivity(LoginActivity.class).setup().get());
        requestBySerialNumber(reset, "1001", "alice@example.org");
        // Picks whichever of two six-digit codes differs from the mailed one, so the typed code is
        // wrong whatever was generated; for example, a mailed "111111" gets "222222".
        type(reset, R.id.auth_password_code_input, "111111".equals(Pbx.mailedCode("1001")) ? "222222" : "111111");
        tap(reset, R.id.auth_password_next_button);
        assertEquals(reset.getString(R.string.key_verity_emailcode_error), dialogText());
        // The new-password field is still absent from the layout, so the screen stayed at the code
        // step.
        assertNull(reset.findViewById(R.id.pwd));
    }
}
