/*
 * Shows the message-notification settings screen: a master notification checkbox, a shortcut to
 * the system notification settings for this app, and a two-row list for the web-online notify
 * choice. findView hides the tip and system card for brand group P, then sets the checkbox, builds
 * the option rows, binds the adapter and attaches listeners. Changes are sent through
 * NotifySettings. The checkbox is put back to its earlier state when there is no network or the
 * save fails. The options list is shared with the adapter and changed in place when a row is
 * tapped.
 */
package com.jaltalin.linkus.business.setting.messagenotification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;
import com.tencent.bugly.R;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.model.MsgNotifyOptionModel;

import java.util.ArrayList;

import app.adapter.NotifyOptionAdapter;
import app.calls.BrandConfig;
import app.login.ConversationManager;
import app.notify.NotifyCallback;
import app.notify.NotifySettings;

import me.jessyan.autosize.internal.CancelAdapt;

import log.Logger;

public class SettingMessageNotificationActivity extends ToolBarActivity implements CancelAdapt {

    private CheckBox notifyCheckBox;
    private TextView systemSettingsView;
    private ListView optionListView;
    private NotifyOptionAdapter optionAdapter;

    /**
     * Filled once by initOptions with two rows, row 0 then row 1, and handed to the adapter.
     * onOptionSelected flips the checked flags in place, so the activity and the adapter hold the
     * same models.
     */
    private final ArrayList<MsgNotifyOptionModel> options = new ArrayList<>();

    public SettingMessageNotificationActivity() {
        super(R.layout.activity_setting_message_notification, R.string.message_notification_title);
    }

    @Override
    public void findView() {
        notifyCheckBox = findViewById(R.id.cb_message_notify);
        systemSettingsView = findViewById(R.id.layout_system_settings);
        optionListView = findViewById(R.id.rv_notification_options);
        TextView tvTip = findViewById(R.id.tv_notification_tip);
        CardView systemNotificationLayout = findViewById(R.id.card_system_notification);

        if (BrandConfig.isBrandGroupP()) {
            tvTip.setVisibility(View.GONE);
            systemNotificationLayout.setVisibility(View.GONE);
        }
        tvTip.setText(getString(R.string.message_notification_tip, getString(R.string.app_name)));

        // The order matters: initOptions must fill options before initAdapter hands them over, and
        // setListener needs optionAdapter assigned because onOptionSelected redraws through it.
        initSwitchState();
        initOptions();
        initAdapter();
        setListener();
    }

    private void initOptions() {
        boolean webOnlineNotify;

        // With IM shown and initialized, the SDK's multiport push flag wins, and the stored
        // "msg_notify_webonline" value is kept as its inverse. For example, if the SDK reports
        // true and the stored flag is also true, the stored flag is rewritten to false. Without
        // IM, the inverse of the stored flag is used.
        if (ImCache.isShowIm() && App.getInstance().isImInitialized()) {
            boolean multiportPushOpen = NIMClient.getService(SettingsService.class).isMultiportPushOpen();
            if (multiportPushOpen == ConversationManager.getInstance().isWebOnlineNotify()) {
                MmkvStore.putBoolean2("msg_notify_webonline", !multiportPushOpen);
            }
            webOnlineNotify = multiportPushOpen;
        } else {
            webOnlineNotify = !ConversationManager.getInstance().isWebOnlineNotify();
        }

        // Exactly one row starts checked. Row 1 is checked when the computed flag is true, and row
        // 0 otherwise, which matches onOptionSelected storing true for row 0.
        if (webOnlineNotify) {
            options.add(new MsgNotifyOptionModel("0", false));
            options.add(new MsgNotifyOptionModel("1", true));
        } else {
            options.add(new MsgNotifyOptionModel("0", true));
            options.add(new MsgNotifyOptionModel("1", false));
        }
    }

    private void initAdapter() {
        optionAdapter = new NotifyOptionAdapter(this, options);
        optionListView.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化消息通知总开关状态
     */
    private void initSwitchState() {
        // A stored "msg_notify" value always wins. Without one, and with IM ready, the switch is
        // on only when a no-disturb config exists and is not open, so a null config gives off.
        // That result is stored so later visits take the first branch. Without IM, the value falls
        // back to ConversationManager.
        boolean enable;
        if (MmkvStore.contains2("msg_notify")) {
            enable = ConversationManager.getInstance().isMsgNotify();
        } else {
            if (ImCache.isShowIm() && App.getInstance().isImInitialized()) {
                NoDisturbConfig notifyConfig = NIMClient.getService(MixPushService.class).getPushNoDisturbConfig();
                if (notifyConfig != null && !notifyConfig.isOpen()) {
                    enable = true;
                } else {
                    enable = false;
                }
                MmkvStore.putBoolean2("msg_notify", enable);
            } else {
                enable = ConversationManager.getInstance().isMsgNotify();
            }
        }
        notifyCheckBox.setChecked(enable);
    }

    private void setListener() {
        // The CheckBox has already toggled itself when the click listener runs, so isChecked() is
        // the newly requested state.
        notifyCheckBox.setOnClickListener(v -> {
            // With no network the click returns early, after restoring the checkbox to the state
            // it had before the click.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                Logger.log("MessageNotification isNetworkConnected :false");
                notifyCheckBox.setChecked(!notifyCheckBox.isChecked());
                showToast(R.string.nonetworktip_error);
                return;
            }
            // Captured for the callback: onError sets !checked to restore the state from before
            // the click, and the progress dialog is closed on both outcomes.
            boolean checked = notifyCheckBox.isChecked();
            showProgressDialog();
            NotifySettings.getInstance().setNotificationEnable(checked, new NotifyCallback() {
                @Override
                public void onSuccess() {
                    closeProgressDialog();
                }

                @Override
                public void onError() {
                    closeProgressDialog();
                    notifyCheckBox.setChecked(!checked);
                    showToast(R.string.save_failed);
                }
            });
        });

        systemSettingsView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent mIntent = new Intent();
                // On API 26 and above, the platform's app-notification-settings action is used
                // with the package extra. Older versions use the same action string with
                // "app_package" and "app_uid" extras. If no activity handles the intent, the
                // exception is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mIntent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    mIntent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
                } else {
                    mIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    mIntent.putExtra("app_package", getPackageName());
                    mIntent.putExtra("app_uid", getApplicationInfo().uid);
                }
                try {
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        optionListView.setOnItemClickListener((adapterView, view, i, l) -> onOptionSelected(adapterView, view, i, l));
    }

    /**
     * Row 0 stores web-online notify as true and row 1 as false. Only the tapped row is then
     * marked checked, and the list is redrawn. For example, tapping row 1 calls
     * setWebOnlineNotify(false) and leaves only row 1 checked.
     */
    private void onOptionSelected(AdapterView adapterView, View view, int i, long l) {
        NotifySettings.getInstance().setWebOnlineNotify(i == 0);
        for (int j = 0; j < options.size(); j++) {
            options.get(j).setChecked(i == j);
        }
        optionAdapter.setOptions(options);
        optionAdapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingMessageNotificationActivity.class);
        context.startActivity(intent);
    }
}
