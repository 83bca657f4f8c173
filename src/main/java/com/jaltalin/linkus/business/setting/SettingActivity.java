/*
 * Builds the settings hub, where each row opens a sub-screen through the single onClick dispatcher
 * keyed by view id. findView binds the rows, enables or disables the password row by a feature
 * flag, sets the update badge and the message notification row once, then attaches listeners.
 * onResume refreshes the avatar, the theme row and the AI row every time the screen comes back, so
 * changes made in sub-screens show up. The AI row gets its click listener only in refreshAiEntry,
 * not in setListener.
 */
package com.jaltalin.linkus.business.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import theme.ThemeManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.ai.SettingAIActivity;
import com.jaltalin.linkus.business.main.update.UpdateChecker;
import com.jaltalin.linkus.business.setting.account.AccountManagerActivity;
import com.jaltalin.linkus.business.setting.messagenotification.SettingMessageNotificationActivity;
import com.jaltalin.linkus.business.setting.theme.SettingThemeActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.libs.widget.DividerTextView;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.login.FloatWindowManager;
import app.login.LoginManager;
import app.notify.NotifySettings;

import ai.VoicemailTranscriptionSettings;

import feature.FeatureManager;

import log.Logger;

public class SettingActivity extends ToolBarActivity implements View.OnClickListener {

    private ConstraintLayout themeItem;
    private RelativeLayout accountItem;
    private AvatarImageView avatarView;
    private TextView audioOptionsItem;
    private DividerTextView advanceOptionsItem;
    private DividerTextView aiItem;
    private TextView passwordItem;
    private RelativeLayout aboutItem;
    private TextView messageNotificationItem;
    private TextView themeModeText;



    public SettingActivity() {
        super(R.layout.activity_setting, R.string.setting);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        audioOptionsItem = findViewById(R.id.item_audio_options);
        advanceOptionsItem = findViewById(R.id.item_advance_options);
        aiItem=findViewById(R.id.item_ai);
        passwordItem = findViewById(R.id.item_password);
        aboutItem = findViewById(R.id.item_about);
        messageNotificationItem = findViewById(R.id.item_message_notification);
        accountItem = findViewById(R.id.item_account);
        avatarView = findViewById(R.id.iv_avatar);
        themeItem=findViewById(R.id.item_theme_layout);
        themeModeText=findViewById(R.id.tv_theme_mode);

        //根据权限展示密码设置按钮
        if (!FeatureManager.getInstance().isEnabled(16)) {
            passwordItem.setEnabled(false);
            passwordItem.setCompoundDrawablesRelative(null, null, null, null);
        } else {
            passwordItem.setEnabled(true);
            passwordItem.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_jump, 0);
        }

        // The badge and the notification row are computed only here, so they are not checked again
        // on resume.
        updateUpdateBadge();
        updateMessageNotificationEntry();
        setListener();
    }

    private void updateMessageNotificationEntry() {
        // The row shows only when message notifications are shown and the login is not
        // auto-provisioned.
        if (NotifySettings.getInstance().isMessageShown() && !LoginManager.getInstance().isAutoProvisioned()) {
            messageNotificationItem.setVisibility(View.VISIBLE);
        } else {
            messageNotificationItem.setVisibility(View.GONE);
        }
    }

    private void updateUpdateBadge() {
        BadgeView badgeView = findViewById(R.id.item_about_badge);
        // Shows a dot on the About row when UpdateChecker reports a newer version.
        badgeView.showDotView(UpdateChecker.hasNewVersion(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch starts a separate screen; an id without a branch does nothing.
        if (id == R.id.item_account) {
            AccountManagerActivity.start(activity);
        } else if (id == R.id.item_audio_options) {
            startActivity(new Intent(activity, SettingAudioOptionsActivity.class));
        } else if (id == R.id.item_advance_options) {
            startActivity(new Intent(activity, SettingAdvanceOptionsActivity.class));
        } else if (id == R.id.item_call_options) {
            startActivity(new Intent(activity, SettingCallOptionsActivity.class));
        } else if (id == R.id.item_message_notification) {
            SettingMessageNotificationActivity.start(activity);
        } else if (id == R.id.item_password) {
            // Password changes are refused while the floating call window is showing; a toast
            // explains this and no screen is started.
            if (FloatWindowManager.getInstance().isShowing()) {
                ToastUtils.show(R.string.fucntion_not_support_on_talk_duration);
                Logger.log("悬浮窗不支持该操作");
                return;
            }
            startActivity(new Intent(activity, SettingPasswordActivity.class));
        } else if (id == R.id.item_theme_layout) {
            // 进入主题设置页
            SettingThemeActivity.start(activity);
        } else if (id == R.id.item_about) {
            startActivity(new Intent(activity, AboutActivity.class));
        }else if(id==R.id.item_ai){
            // 进入ai设置页
            startActivity(new Intent(activity, SettingAIActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAvatar();
        refreshThemeMode();
        refreshAiEntry();

    }

    /**
     * 可用时显示 AI 设置入口
     */
    private void refreshAiEntry(){
        // This only ever shows the row: if transcription later becomes unavailable, a row already
        // made visible stays visible. Showing it also turns on the divider of the advanced options
        // row.
        if (VoicemailTranscriptionSettings.getInstance().isTranscriptionAvailable()) {
            aiItem.setOnClickListener(this);
            aiItem.setVisibility(View.VISIBLE);
            advanceOptionsItem.setDividable(true);
        }
    }
    private void refreshThemeMode() {
        // When theming is disabled nothing here runs, so the theme row keeps the visibility the
        // layout gives it.
        if(ThemeManager.getInstance().isEnabled()){
            themeItem.setVisibility(View.VISIBLE);
            advanceOptionsItem.setDividable(true);
            aiItem.setDividable(true);


            int currentMode = ThemeManager.getInstance().getSavedThemeMode();
            // Saved mode 1 maps to the light label, 2 to the dark label, and any other value to
            // automatic.
            switch (currentMode) {
                case 1:
                    themeModeText.setText(R.string.white_mode_theme);
                    break;
                case 2:
                    themeModeText.setText(R.string.dark_mode_theme);
                    break;
                default:
                    themeModeText.setText(R.string.theme_mode_auto);
                    break;
            }
        }
    }

    private void refreshAvatar() {
        // Gets the photo JSON of the logged-in extension and lets the avatar view load it.
        String photo = AppManager.getExtensionPhotoJson(ExtensionManager.getInstance().getLoginExtension());

        avatarView.loadAvatar(photo);
    }

    public void setListener() {
        accountItem.setOnClickListener(this);
        audioOptionsItem.setOnClickListener(this);
        advanceOptionsItem.setOnClickListener(this);
        // The call options row has no field and is looked up here only to attach its listener.
        findViewById(R.id.item_call_options).setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        messageNotificationItem.setOnClickListener(this);
        themeItem.setOnClickListener(this);
    }
}
