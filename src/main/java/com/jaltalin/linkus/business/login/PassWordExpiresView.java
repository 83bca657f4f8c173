/*
 * Shows a centered XPopup dialog warning that the password expires in remindDays days, with
 * buttons to change it now, postpone, or close. The "go" and "later" buttons both call
 * markPwdExpiresAsync before dismissing. The "go" button also opens SettingPasswordActivity from
 * the context the view was built with, while the close icon only dismisses.
 */
package com.jaltalin.linkus.business.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.SettingPasswordActivity;

import app.login.LoginManager;

public class PassWordExpiresView extends CenterPopupView {
    private final int remindDays;
    /**
     * Kept so the settings screen is started from the constructor's context rather than from the
     * popup's getContext.
     */
    private final Context hostContext;

    public PassWordExpiresView(@NonNull Context context,int remindDays) {
        super(context);
        this.remindDays = remindDays;
        hostContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        // CenterPopupView inflates this layout resource as the popup's body.
        return 2131558757;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        // remindDays is formatted into the hint string resource as its argument.
        String hint = getContext().getString(2131953511,remindDays);
        TextView tvExpires  = findViewById(R.id.tv_expires_hint);
        tvExpires.setText(hint);
        findViewById(R.id.btn_go).setOnClickListener(this::onSettingsClicked);
        findViewById(R.id.btn_later).setOnClickListener(this::onLaterClicked);
    }

    private void onCloseClicked(View view) {
        // Closing with the icon does not call markPwdExpiresAsync, unlike the other two
        // buttons.
        dismiss();
    }

    private void onSettingsClicked(View view) {
        LoginManager.getInstance().markPwdExpiresAsync();
        // The popup is dismissed only after the activity start has been requested.
        Intent intent = new Intent(hostContext,SettingPasswordActivity.class);
        hostContext.startActivity(intent);
        dismiss();
    }

    private void onLaterClicked(View view) {
        LoginManager.getInstance().markPwdExpiresAsync();
        dismiss();
    }
}
