/*
 * Changes the logged-in extension's password, either from settings or as a forced change of the
 * initial password. The forced case comes from start, which sets "from" to 409. findView reads the
 * login result to choose the minimum length, the tip text and whether the character filter
 * applies. On submit the inputs go through checkInputs, checkNewPassword, checkPasswordLength and
 * checkConfirmPassword, each stopping with an error dialog at its first failure. Inputs that pass
 * are sent to AppSdk.modifyPasswordBlock in the background, and the returned code is mapped to a
 * dialog.
 */
package com.jaltalin.linkus.business.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.GdPrActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.widget.ErrorEditText;
import com.jaltalin.linkus.model.LoginResultModel;

import app.calls.BrandConfig;
import app.event.TitleHolder;
import app.login.LoginManager;

import feature.FeatureManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码界面
 */
public class SettingPasswordActivity extends ToolBarActivity {

    private ErrorEditText oldPasswordEdit = null;
    private ErrorEditText newPasswordEdit = null;
    private ErrorEditText confirmPasswordEdit = null;
    private TextView tipText = null;
    private View tipLayout = null;

    /**
     * Trimmed field contents captured by checkInputs. The submit task reads them afterwards, so
     * they must be filled before the task starts.
     */
    private String oldPassword = null;
    private String newPassword = null;
    private String confirmPassword = null;
    /**
     * Compared case-insensitively with "yes". It is set from the login result when one exists, and
     * otherwise by a sticky TitleHolder event.
     */
    private String strongPwdLevel;
    /**
     * When true, the minimum length is 10 and the safe-character pattern is dropped from the new
     * and confirm fields.
     */
    private boolean needStrongPwd = false;
    /**
     * Only chooses which tip text and which 412 message are shown.
     */
    private boolean pwdExpired = false;

    // 409: opened to change the initial password right after login
    private int fromType;

    public SettingPasswordActivity() {
        super(R.layout.activity_setting_password, R.string.setting_change_password);
    }

    @Override
    public void findView() {
        // Registered when the views are built and released in onDestroy, so a sticky TitleHolder
        // is handled while this screen exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StringBuilder sb = new StringBuilder();
        // Set true here and back to false in onDestroy, so the flag spans this screen's lifetime.
        App.getInstance().setInCall(true);

        tipText = (TextView) findViewById(R.id.setting_pwd_text);
        tipLayout = findViewById(R.id.setting_pwd_layout);
        oldPasswordEdit = (ErrorEditText) findViewById(R.id.setting_old_pwd);
        newPasswordEdit = (ErrorEditText) findViewById(R.id.setting_new_pwd);
        confirmPasswordEdit = (ErrorEditText) findViewById(R.id.setting_confirm_pwd);
        TextView setting_pwd_tips = (TextView) findViewById(R.id.setting_pwd_tips);

        LoginResultModel resultModel;
        Intent intent = getIntent();
        fromType = intent.getIntExtra("from", 0);
        // 409 mode hides the old-password field and the back arrow, and sets no cancel action;
        // together with onBackPressed, submitting is the only way forward.
        if (fromType == 409) {
            resultModel = IntentUtils.getExtra(intent, "data", LoginResultModel.class);

            setFormVisible(View.GONE);
            setActionBarTitle(R.string.ip_change_initial_password);
            showBack(false);
            sb.append(getString(R.string.new_for_login));
        } else {
            resultModel = LoginManager.getInstance().getLoginResultModel();
            setFormVisible(View.VISIBLE);
            setLeftTv(R.string.abc_cancel, this::onCancelClick);
        }

        if (resultModel != null) {
            strongPwdLevel = resultModel.getStrongPwd();
            needStrongPwd = LoginManager.getInstance().isSupportedServerType(resultModel);
            pwdExpired = LoginManager.getInstance().isPCloud(resultModel);
        }

        // Exactly one tip is added, by priority: expired, then strong-password server, then a
        // "yes" level, then weak. In 409 mode it comes after the new-for-login text.
        if (pwdExpired) {
            sb.append(getString(R.string.password_expired));
        } else if (needStrongPwd) {
            sb.append(getString(R.string.extension_pwd_tips));
        } else if ("yes".equalsIgnoreCase(strongPwdLevel)) {
            sb.append(getString(R.string.extension_strong_pwd_tips));
        } else {
            sb.append(getString(R.string.extension_weak_pwd_tips));
        }
        setting_pwd_tips.setText(sb.toString());

        setRightTv(R.string.Submit, submitListener);

        // The 63-character limit matches checkPasswordLength, which rejects 64 or more characters.
        StringUtils.addInputLimitWatcher(oldPasswordEdit, 63, null, true);
        StringUtils.addInputLimitWatcher(newPasswordEdit, 63, needStrongPwd ? null : EmailValidator.getSafeInputPattern(), true);
        StringUtils.addInputLimitWatcher(confirmPasswordEdit, 63, needStrongPwd ? null : EmailValidator.getSafeInputPattern(), true);

        // Spaces are blocked only in the new and confirm fields; the old password is taken as
        // typed, apart from trimming.
        StringUtils.setNoSpaceFilter(newPasswordEdit);
        StringUtils.setNoSpaceFilter(confirmPasswordEdit);
    }

    /**
     * Sticky so a level posted before this screen exists still arrives. Removing the event
     * afterwards keeps it from reaching a later instance.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleImStatusChanged(TitleHolder titleChangeEvent) {
        strongPwdLevel = titleChangeEvent.getTitle();
        EventBus.getDefault().removeStickyEvent(titleChangeEvent);
    }

    /**
     * In 409 mode the hidden old-password field is not checked. Otherwise an empty old password
     * stops the chain with a prompt.
     */
    private boolean checkInputs() {
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        boolean inputSuc = true;

        if (fromType != 409) {
            if (!TextUtils.isEmpty(oldPassword)) {
                inputSuc = checkNewPassword();
            } else {
                showErrorDialog(getString(R.string.input_currpassword_tips));
                inputSuc = false;
            }
        } else {
            inputSuc = checkNewPassword();
        }
        return inputSuc;
    }

    /**
     * Chooses the minimum length: 6 when neither needStrongPwd nor a "yes" level applies, and 10
     * otherwise. For example, with level "YES" an 8-character password fails as too short.
     */
    private boolean checkNewPassword() {
        boolean inputSuc;
        if (!TextUtils.isEmpty(newPassword)) {
            if (!needStrongPwd && !"yes".equalsIgnoreCase(strongPwdLevel)) {
                inputSuc = checkPasswordLength(6);
            } else {
                inputSuc = checkPasswordLength(10);
            }
        } else {
            showErrorDialog(getString(R.string.input_newpassword_tips));
            inputSuc = false;
        }
        return inputSuc;
    }

    /**
     * Rejects a new password equal to the old one before comparing it with the confirmation. For
     * example, old "abc123" and new "abc123" shows cur_new_pwd_same even when the confirmation
     * matches.
     */
    private boolean checkConfirmPassword() {
        boolean inputSuc;
        if (!TextUtils.isEmpty(confirmPassword)) {
            if(!oldPassword.equals(newPassword)){
                if (newPassword.equals(confirmPassword)) {
                     return true;
                } else {
                    showErrorDialog(getString(R.string.confirm_password_different_tips));
                }
            }else{
                showErrorDialog(getString(R.string.cur_new_pwd_same));
            }

            inputSuc = false;
        } else {
            showErrorDialog(getString(R.string.input_confirmpassword_tips));
            inputSuc = false;
        }
        return inputSuc;
    }

    /**
     * Accepts lengths from min up to 63. At min 10 only the length is checked before the
     * confirmation step. At min 6, EmailValidator.isValidPassword must also pass.
     */
    private boolean checkPasswordLength(int min) {

        if (newPassword.length() >= min) {
            if (newPassword.length() < 64) {
                if (min == 10) {
                    return checkConfirmPassword();
                } else {
                    if (EmailValidator.isValidPassword(newPassword, min)) {
                        return checkConfirmPassword();
                    } else {
                        if (needStrongPwd) {
                            showErrorDialog(getString(R.string.extension_pwd_tips));
                        } else if (min == 6) {
                            showErrorDialog(getString(R.string.password_simple_tips));
                        } else {
                            showErrorDialog(getString(R.string.password_complex_tips));
                        }
                    }
                }
            } else {
                showErrorDialog(getString(R.string.password_too_long));
            }
        } else {
            showErrorDialog(getString(R.string.password_too_short, min));
        }

        return false;
    }

    private void onCancelClick(View view) {
        finish();
    }

    private final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in this order: connectivity, then the feature-16 permission, then the
            // input chain. No input dialogs appear while offline or without permission.
            if (!NetworkUtils.isConnected(activity)) {
                showToast(R.string.hint_nowificonnection);
                return;
            }

            if (!FeatureManager.getInstance().isEnabled(16)) {
                showToast(R.string.operator_lack_of_permission);
                return;
            }

            if (checkInputs()) {
                showProgressDialog(R.string.submitting);
                new BackgroundTask<Void, Void, Integer>() {

                    @Override
                    protected Integer doInBackground(Void[] params) {
                        // 409 mode sends an empty old password because the initial password is
                        // never asked for.
                        return fromType == 409
                                ? AppSdk.modifyPasswordBlock("", newPassword)
                                : AppSdk.modifyPasswordBlock(oldPassword, newPassword);
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        closeProgressDialog();
                        // Code 0 only closes the progress dialog. Every other code shows a failure
                        // dialog, and 412 follows the same priority as the tip text.
                        switch (integer) {
                            case 0:
                                break;
                            case 406:
                                showErrorDialog(getString(R.string.server_not_support));
                                break;
                            case 401:
                                showErrorDialog(getString(R.string.password_error));
                                break;
                            case 405:
                                showErrorDialog(getString(R.string.cur_new_pwd_same));
                                break;
                            case 412:
                                if (pwdExpired) {
                                    showErrorDialog(getString(R.string.password_expired));
                                } else if ("yes".equalsIgnoreCase(strongPwdLevel)) {
                                    showErrorDialog(getString(R.string.password_complex_tips));
                                } else {
                                    showErrorDialog(getString(R.string.password_simple_tips));
                                }
                                break;
                            case 413:
                                showErrorDialog(getString(R.string.extension_pwd_tips));
                                break;
                            default:
                                showErrorDialog(getString(R.string.internal_server_0));
                        }
                    }
                }.executeParallel();
            }
        }
    };

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Skipped once the activity is finishing or destroyed, since a background result can arrive
     * after the user has left.
     */
    private void showErrorDialog(String info) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        new AlertDialog.Builder(this).setTitle(StringUtils.getColoredString(this, R.string.setting_change_password_fail, R.color.c_000000)).setMessage(info)
                .setPositiveButton(R.string.setting_change_password_fail_ok, (dialogInterface, i) -> dismissDialog(dialogInterface, i)).create().show();
    }

    @Override
    public void onBackPressed() {
        if (fromType != 409) {
            super.onBackPressed();
        }
    }

    /**
     * Besides showing or hiding the old-password parts, moves focus to the first visible field and
     * forces the soft keyboard open.
     */
    private void setFormVisible(int visible) {
        tipText.setVisibility(visible);
        oldPasswordEdit.setVisibility(visible);
        tipLayout.setVisibility(visible);
        if (visible == View.VISIBLE) {
            oldPasswordEdit.setFocusable(true);
            oldPasswordEdit.setFocusableInTouchMode(true);
            oldPasswordEdit.requestFocus();
        } else {
            newPasswordEdit.setFocusable(true);
            newPasswordEdit.setFocusableInTouchMode(true);
            newPasswordEdit.requestFocus();
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        App.getInstance().setInCall(false);
    }

    /**
     * Stores a value in MmkvStore, then opens this screen in 409 mode and finishes the caller
     * either way. If the brand config accepts this login result and the privacy policy is
     * accepted, both screens start in one startActivities call. The GdPr screen is the last intent
     * in that call, so it sits on top and is shown first.
     */
    public static void start(Activity from, final LoginResultModel resultModel) {
        MmkvStore.putString2(from, "login_passwd", "password");
        LoginManager loginManager = LoginManager.getInstance();
        boolean accepted = loginManager.isPrivacyPolicyAccepted(resultModel.getShowPrivacyPolicy());
        if (BrandConfig.canLoginWithModel(resultModel) && accepted) {
            from.startActivities(new Intent[]{buildPasswordIntent(from, resultModel), buildGdPrIntent(from, resultModel)});
        } else {
            from.startActivity(buildPasswordIntent(from, resultModel));
        }
        from.finish();
    }

    @NonNull
    private static Intent buildPasswordIntent(Activity from, LoginResultModel resultModel) {
        Intent intent = new Intent(from, SettingPasswordActivity.class);
        intent.putExtra("from", 409);
        intent.putExtra("data", resultModel);
        return intent;
    }

    @NonNull
    private static Intent buildGdPrIntent(Activity from, LoginResultModel resultModel) {
        Intent intent = new Intent(from, GdPrActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("IS409", true);
        intent.putExtra("data", resultModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
