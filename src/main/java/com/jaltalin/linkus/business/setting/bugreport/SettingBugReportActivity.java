/*
 * Entry screen for feedback that shows five category buttons and opens the detail screen with a
 * category index from 0 to 4. The email and data strings arrive as intent extras, set by one of
 * the two static starters. One debounced listener reads them back and forwards them unchanged to
 * SettingBugReportDetailActivity.start.
 */
package com.jaltalin.linkus.business.setting.bugreport;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.model.AccountModel;

import app.login.AccountManager;

public class SettingBugReportActivity extends ToolBarActivity {

    public SettingBugReportActivity() {
        super(R.layout.activity_setting_bug_report, R.string.setting_feedback);
    }

    /**
     * Fills the extras from the current account's login name and PBX identifier. When no account
     * is logged in, no extras are added, so the detail screen later reads null for both.
     */
    public static void startWithAccount(Context context) {
        Intent intent = new Intent(context, SettingBugReportActivity.class);
        AccountModel currentAccount = AccountManager.getInstance().getCurrentAccount();
        if (currentAccount != null) {
            intent.putExtra("email", currentAccount.getLoginName());
            intent.putExtra("data", currentAccount.getPbxidentify());
        }
        context.startActivity(intent);
    }

    /**
     * Lets a caller supply the extras directly, for example when no account is available; null
     * values are passed through as they are.
     */
    public static void startWithInfo(Context context, String email, String data) {
        Intent intent = new Intent(context, SettingBugReportActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Extras are read on each click rather than cached, so the listener always uses the intent the
     * activity holds at that moment. The index sent must match
     * SettingBugReportDetailActivity.initProblemOptions: 0 is calls, 1 settings, 2 line, 3 account
     * and 4 other, and 4 hides the problem list there.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            String email = getIntent().getStringExtra("email");
            String data = getIntent().getStringExtra("data");
            int id = view.getId();
            if (id == R.id.ic_feedback) {
                SettingBugReportDetailActivity.start(activity, 0, email, data);
            } else if (id == R.id.ic_setting) {
                SettingBugReportDetailActivity.start(activity, 1, email, data);
            } else if (id == R.id.ic_line) {
                SettingBugReportDetailActivity.start(activity, 2, email, data);
            } else if (id == R.id.ic_account) {
                SettingBugReportDetailActivity.start(activity, 3, email, data);
            } else if (id == R.id.ic_other) {
                SettingBugReportDetailActivity.start(activity, 4, email, data);
            }
        }
    };

    /**
     * All five buttons share the same listener; view IDs with no branch in the listener do nothing
     * when clicked.
     */
    @Override
    public void findView() {
        findViewById(R.id.ic_feedback).setOnClickListener(clickListener);
        findViewById(R.id.ic_setting).setOnClickListener(clickListener);
        findViewById(R.id.ic_line).setOnClickListener(clickListener);
        findViewById(R.id.ic_account).setOnClickListener(clickListener);
        findViewById(R.id.ic_other).setOnClickListener(clickListener);
    }
}
