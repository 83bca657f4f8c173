package com.jaltalin.linkus.business.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.GdPrActivity;
import com.jaltalin.linkus.business.main.update.UpdateChecker;
import com.jaltalin.linkus.databinding.ActivityAboutBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.AppUtil;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.model.LoginResultModel;

import log.Logger;

import app.calls.BrandConfig;

import app.login.LoginManager;

public class AboutActivity extends ToolBarBindingActivity<ActivityAboutBinding> {

    private TextView appVersionText;
    private TextView checkUpdateButton;
    private TextView policyButton;
    private TextView servicePolicyButton;
    private BadgeView updateBadge;

    public AboutActivity() {
        super(R.string.setting_tab_about);
    }

    @Override
    public ActivityAboutBinding createBinding() {
        return ActivityAboutBinding.inflate(getLayoutInflater());
    }

    public void showDebugDialog() {
        // Back can dismiss the dialog but a touch outside it cannot.
        final Dialog dialog = new Dialog(activity, R.style.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        // inflate dialog
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable, no dialog is shown.
        if (inflater != null) {
            View dialogView = inflater.inflate(R.layout.dialog_debug_layout, null);
            LinearLayout dialogParent = dialogView.findViewById(R.id.layout_debug_parent);
            CleanAbleEditText etInput = dialogView.findViewById(R.id.et_input);
            TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);

            // Focus is requested on the parent layout rather than on the input field.
            dialogParent.setFocusable(true);
            dialogParent.requestFocus();
            dialogParent.setFocusableInTouchMode(true);
            dialogParent.requestFocusFromTouch();

            tvConfirm.setOnClickListener(v -> {
                KeyboardUtils.hideKeyboard(activity);
                String device = etInput.getText().toString();
                // The raw typed text, even if empty, becomes the custom version, and beta stage is
                // enabled before the dialog closes.
                UpdateChecker.setBetaStage(true);
                UpdateChecker.setCustomVersion(device);

                dialog.dismiss();
            });

            dialog.setContentView(dialogView);
            dialog.show();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void findView() {
        appVersionText = getBinding().aboutAppVersionTv;
        checkUpdateButton = getBinding().aboutBtnCheckoutUpdate;
        policyButton = getBinding().aboutBtnPolicy;
        servicePolicyButton = getBinding().aboutBtnServicePolicy;
        updateBadge = getBinding().badgeUpdate;

        LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
        // The policy button shows only with a login result that BrandConfig accepts and a
        // non-empty showPrivacyPolicy; in every other case it is hidden.
        if (null == loginResultModel) {{
            policyButton.setVisibility(View.GONE);
        }}
        else if (BrandConfig.canLoginWithModel(loginResultModel) && !(TextUtils.isEmpty(loginResultModel.getShowPrivacyPolicy()))) {
            policyButton.setVisibility(View.VISIBLE);
        }
        else {
            policyButton.setVisibility(View.GONE);
        }
        // The update button and its badge appear only for brand W.
        if (BrandConfig.isBrandW()) {
            checkUpdateButton.setVisibility(View.VISIBLE);
            updateBadge.setVisibility(View.VISIBLE);
        } else {
            checkUpdateButton.setVisibility(View.GONE);
            updateBadge.setVisibility(View.GONE);
        }

        if (BrandConfig.isBrandGroupV()) {
            servicePolicyButton.setVisibility(View.VISIBLE);
        } else {
            servicePolicyButton.setVisibility(View.GONE);
        }

        String appName = getResources().getString(R.string.app_name);
        String versionName = AppUtil.getVersionName(activity);
        // Produces text such as "AppName 1.2.3".
        appVersionText.setText(appName + " " + versionName);

        getBinding().tvCopyright.setText(BrandConfig.getTitle());

        setListener();

        boolean hasNewVersion = UpdateChecker.hasNewVersion(this);

        // The badge shows "New" or nothing, but its visibility is still set by the brand check
        // above.
        updateBadge.setBadgeText(hasNewVersion?"New":"");


    }

    public void setListener() {
        checkUpdateButton.setOnClickListener(v -> {
            // Offline taps give a toast instead of starting an update check.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                UpdateChecker.checkUpdate(activity, true);
            } else {
                showToast(R.string.network_unavailable);
            }
        });

        policyButton.setOnClickListener(v -> {
            // China region opens CommonWebActivity type 1, which loads the privacy policy URL;
            // other regions open GdPrActivity.
            if (BrandConfig.isChinaRegion()) {
                CommonWebActivity.start(activity, 1);
            } else {
                GdPrActivity.start(activity, 0, false);
            }
        });
        // Type 2 makes CommonWebActivity load the terms-of-service URL.
        servicePolicyButton.setOnClickListener(v -> CommonWebActivity.start(this, 2));
        // ten taps within five seconds open the debug dialog
        appVersionText.setOnClickListener(new View.OnClickListener() {
            // Holds the last ten tap times, oldest at index 0, starting at zero.
            long[] clickTimes = new long[10];

            @Override
            public void onClick(View v) {
                // Shifts every entry one slot left, dropping the oldest, then stores the new tap
                // at the end.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Fires when the oldest of the ten taps is within 5000 ms. Taps every 500 ms from
                // 100000 to 104500 give 100000 >= 99500, so the dialog opens. The array is not
                // cleared afterwards, so each further quick tap opens it again. Empty zero slots
                // fail the test once uptime exceeds 5000 ms.
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 5000L)) {
                    Logger.logInfo("您已在[5000]ms内连续点击【" + clickTimes.length + "】次了！！！");
                    showDebugDialog();
                }
            }
        });

    }
}
