/*
 * Shows which presence each of four schedule periods (office time, break time, holiday, other
 * time) switches to, and reloads the values from the server on each resume. initData fetches the
 * user info in a background task and copies the four values into fields. bindSwitchValues then
 * turns them into display names and rebinds each row to open the edit screen with a snapshot of
 * all four. While resumed, the activity is registered with EventBus, and a LevelHolder event with
 * level 1 triggers the same reload.
 */
package com.jaltalin.linkus.business.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.model.PSeriesUserInfo;

import app.event.LevelHolder;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.PresenceManager;

import org.greenrobot.eventbus.EventBus;

import app.presence.PresenceMapManager;

public class SettingAutoSwitchActivity extends ToolBarActivity {
    private TextView breakTimeText;
    private TextView officeTimeText;
    private TextView holidayText;
    private TextView otherTimeText;
    private LinearLayout officeTimeLayout;
    private LinearLayout breakTimeLayout;
    private LinearLayout holidayLayout;
    private LinearLayout otherTimeLayout;
    /**
     * These stay empty until the first load finishes. The rows have no click handler until then,
     * since bindSwitchValues attaches them.
     */
    private String breakTimeSwitch = "";
    private String holidaySwitch = "";
    private String officeTimeSwitch = "";
    private String otherTimeSwitch = "";

    public SettingAutoSwitchActivity() {
        super(R.layout.activity_setting_auto_switch, R.string.auto_switch);
    }

    /**
     * "disable" maps to the localized disabled text. Any other value is looked up in the presence
     * map, and its display name is used.
     */
    private String getPresenceDisplayName(String presenceValue) {
        if (Objects.equals(presenceValue, "disable")) {
            return getString(R.string.disable);
        }
        return PresenceMapManager.getInstance().getPresenceMap(presenceValue).getDisplay_name();
    }

    /**
     * Each row opens the same edit screen with its own title, a fixed code from 5 to 8, and the
     * Bundle of all four current values.
     */
    private void editOfficeTime(Bundle extras, View view) {
        SettingAutoSwitchEditActivity.start(activity, R.string.office_time, 5, extras);
    }

    private void editBreakTime(Bundle extras, View view) {
        SettingAutoSwitchEditActivity.start(activity, R.string.break_time, 6, extras);
    }

    private void editHolidayTime(Bundle extras, View view) {
        SettingAutoSwitchEditActivity.start(activity, R.string.holiday, 7, extras);
    }

    private void editOtherTime(Bundle extras, View view) {
        SettingAutoSwitchEditActivity.start(activity, R.string.other_time, 8, extras);
    }

    private void bindSwitchValues() {
        String officeTimeName = getPresenceDisplayName(officeTimeSwitch);
        officeTimeText.setText(officeTimeName);
        String breakTimeName = getPresenceDisplayName(breakTimeSwitch);
        breakTimeText.setText(breakTimeName);
        String holidayName = getPresenceDisplayName(holidaySwitch);
        holidayText.setText(holidayName);
        String otherTimeName = getPresenceDisplayName(otherTimeSwitch);
        otherTimeText.setText(otherTimeName);
        // The Bundle is built fresh on every load and captured by the new listeners, so the edit
        // screen receives the values from the latest fetch.
        Bundle extras = new Bundle();
        extras.putString("presence_office_time_switch", officeTimeSwitch);
        extras.putString("presence_break_time_switch", breakTimeSwitch);
        extras.putString("presence_holiday_switch", holidaySwitch);
        extras.putString("presence_other_time_switch", otherTimeSwitch);
        officeTimeLayout.setOnClickListener(view -> editOfficeTime(extras, view));
        breakTimeLayout.setOnClickListener(view -> editBreakTime(extras, view));
        holidayLayout.setOnClickListener(view -> editHolidayTime(extras, view));
        otherTimeLayout.setOnClickListener(view -> editOtherTime(extras, view));
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingAutoSwitchActivity.class));
    }

    private void initData() {
        // Shows the operating progress dialog before the fetch and closes it, with a delay, when
        // the result arrives.
        new BackgroundTask<Void, Void, PSeriesUserInfo>() {
            @Override
            protected PSeriesUserInfo doInBackground(Void... voidArr) {
                return PresenceManager.getInstance().getPSeriesUserInfo();
            }

            @Override
            protected void onPostExecute(PSeriesUserInfo pSeriesUserInfo) {
                // The result is used without a null check, so getPSeriesUserInfo must return an object
                // here.
                closeProgressDialogDelay();
                breakTimeSwitch = pSeriesUserInfo.getPresence_break_time_switch();
                holidaySwitch = pSeriesUserInfo.getPresence_holiday_switch();
                officeTimeSwitch = pSeriesUserInfo.getPresence_office_time_switch();
                otherTimeSwitch = pSeriesUserInfo.getPresence_other_time_switch();
                bindSwitchValues();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(R.string.base_operating);
            }
        }.executeParallel();
    }

    @Override
    public void findView() {
        officeTimeLayout = (LinearLayout) findViewById(R.id.office_time_layout);
        breakTimeLayout = (LinearLayout) findViewById(R.id.break_time_layout);
        holidayLayout = (LinearLayout) findViewById(R.id.holiday_layout);
        otherTimeLayout = (LinearLayout) findViewById(R.id.other_time_layout);
        officeTimeText = (TextView) findViewById(R.id.office_time_text);
        breakTimeText = (TextView) findViewById(R.id.break_time_text);
        holidayText = (TextView) findViewById(R.id.holiday_text);
        otherTimeText = (TextView) findViewById(R.id.other_time_text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePresenceChange(LevelHolder event) {
        if (event.getLevel() == 1) {
            initData();
        }
    }

    @Override
    protected void onPause() {
        // Unregistering on pause means events posted while the screen is in the background don't
        // reach it; onResume reloads anyway.
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        // The isRegistered check avoids registering the same subscriber twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
