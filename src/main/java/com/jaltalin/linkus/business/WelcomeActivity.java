/*
 * Shows the privacy dialog on every start until the "hw_gdpr" flag in MmkvStore reads true. Once
 * it is true, the dialog is skipped and the app routes straight on. route picks the main or login
 * screen from LoginManager's login state, forwards the launch intent's extras and then closes this
 * screen. The screen therefore never stays in the back stack.
 */
package com.jaltalin.linkus.business;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import app.login.LoginManager;
import app.login.PrivacyDialog;

/**
 * The launcher: asks once for consent to the privacy policy, then opens the main screen when an
 * account is logged in, else the login screen. Declining closes the app.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as false, so a fresh install always shows the dialog.
        if (MmkvStore.getBoolean2("hw_gdpr", false)) {
            route();
            return;
        }
        // Routing waits for the user's choice. Cancel closes this screen without opening any
        // other.
        PrivacyDialog.getInstance().show2(this, new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                route();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void route() {
        // The login state is read at the moment of routing, so a login that ends while the dialog
        // is open sends the user to the login screen.
        Intent intent = new Intent(this, LoginManager.getInstance().isLoggedIn() ? MainActivity.class : LoginActivity.class);
        // Extras of a launch from a notification (e.g. an IM session) go on to the main screen.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Closing here keeps the back key on the next screen from returning to this launcher.
        finish();
    }
}
