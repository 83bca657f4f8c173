/*
 * Shows one of two error panels, chosen by the integer "type" extra that startWithType puts into
 * the launching Intent: 0 shows the connection error panel, and 1 shows the sign-in panel with its
 * own title. Of the two buttons, button1 just closes the screen and button2 logs the user out
 * through LogoutManager.
 */
package com.jaltalin.linkus.business.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;

import app.login.LogoutManager;

public class ConnectErrorActivity extends ToolBarActivity {

    public ConnectErrorActivity() {
        super(R.layout.activity_connectivity_error, R.string.error_connect);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, ConnectErrorActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        View connectView = findViewById(R.id.layout_connect);
        View signInView = findViewById(R.id.layout_sign_in);

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutManager.getInstance().logoutWithMessage(null);
            }
        });

        // A missing extra reads as -1, and any value other than 0 or 1 changes neither panel nor
        // title, leaving both as the layout defines them.
        int type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            setActionBarTitle(R.string.error_connect);
            connectView.setVisibility(View.VISIBLE);
            signInView.setVisibility(View.GONE);
        } else if (type == 1) {
            setActionBarTitle(R.string.button_signin);
            signInView.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.GONE);
        }
    }
}
