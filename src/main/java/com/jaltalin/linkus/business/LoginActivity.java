/*
 * Runs the login screen: it loads the stored account, fills the account, password and server
 * inputs, and starts a login from the login button, a QR scan, an account confirmation dialog or a
 * pending login payload. Every path ends in startLogin, which validates the inputs and then
 * doLogin, which calls a blocking AppSdk login on a BackgroundTask and turns the numeric result
 * into a toast or a switch to MainActivity. The methods share the working AccountModel in account,
 * the passwordChanged flag and the "login_mode" value kept in MmkvStore. The "login_mode" value is
 * either "lcs" (server identity field editable) or "custom" (local/remote server addresses from
 * the dialog). findView has to run first: it loads account before the text watchers compare
 * against it, and it registers for EventBus before sticky logout events can arrive.
 */
package com.jaltalin.linkus.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.AppHolder;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.nfc.NFCActivity;
import com.jaltalin.linkus.business.setting.CommonWebActivity;
import com.jaltalin.linkus.business.setting.HelpAndFeedbackActivity;
import com.jaltalin.linkus.business.setting.bugreport.SettingBugReportActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.EditTextUtils;
import log.Logger;
import com.jaltalin.linkus.libs.utils.nfc.NfcSupport;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ActivityUtils;
import com.jaltalin.linkus.libs.permission.PermissionHelper;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.libs.widget.LoadingDialog;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.LoginResultModel;
import app.core.AppStorage;
import com.jaltalin.linkus.helper.FeatureFlags;
import com.jaltalin.linkus.event.LogoutEvent;
import com.jaltalin.linkus.manager.AccountManager;
import app.calls.SimpleTextWatcher;
import com.jaltalin.linkus.utils.AppVariant;
import com.jaltalin.linkus.zxing.QRcodeActivity;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends ToolBarActivity {

    /**
     * Passes the login layout resource and a false flag to ToolBarActivity, which interprets both.
     */
    public LoginActivity() {
        super(R.layout.activit_login_view, false);
    }

    /**
     * Login name input; accountWatcher compares its trimmed text with account's login name.
     */
    private CleanAbleEditText accountInput = null;

    /**
     * Password input; shows the six-dot mask "......" when a saved password exists, and clears
     * itself whenever it gains focus.
     */
    private CleanAbleEditText passwordInput = null;

    /**
     * Server IP/domain input; editable only in "lcs" mode and limited to 255 characters in
     * findView.
     */
    private CleanAbleEditText pbxIdentifyInput = null;

    private LinearLayout loginLayout;

    /**
     * Shows one of two labels depending on login_mode; tapping it opens the custom server dialog.
     */
    private TextView loginModeView = null;

    /**
     * Current login task; doLogin builds a new one only when this is null, finished or cancelled,
     * so extra taps while a login runs are ignored.
     */
    private BackgroundTask<Void, Void, LoginResultModel> loginTask;

    private Button loginButton = null;

    /**
     * Working copy of the account that the inputs edit and doLogin reads on the background thread;
     * updateAccount and the cancel branch of showAccountDialog replace it.
     */
    private AccountModel account;

    /**
     * Created in onPreExecute and dismissed and nulled in onPostExecute or onDestroy.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Picks the login path: true after the user edits the password or the account name, and reset
     * to false after programmatic fills and after each login attempt.
     */
    private boolean passwordChanged = false;

    private ImageView qrCodeView;

    private TextView nfcLoginView;

    /**
     * Set in doInBackground and read in onPostExecute to log how many milliseconds the login took.
     */
    long loginStartTime;

    /**
     * Sets up the screen. account must be loaded before setListener attaches the watchers, because
     * they dereference it. Registering with EventBus delivers any sticky LogoutEvent right away to
     * handleLogoutTipEvent. The isRegistered guard avoids the exception EventBus throws on a
     * second register of the same subscriber.
     */
    @Override
    public void findView() {
        // 设置status bar背景色
        StatusBarUtil.setStatusBarColor2(activity, getResources().getColor(R.color.color_app_theme), 1);
        // 登录账号/密码初始化。
        account = AccountManager.getInstance().getAccount(activity);

        // 注册消息监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loginLayout = (LinearLayout) findViewById(R.id.id_login_layout);
        accountInput = (CleanAbleEditText) findViewById(R.id.id_account_input);
        passwordInput = (CleanAbleEditText) findViewById(R.id.id_password_input);
        pbxIdentifyInput = (CleanAbleEditText) findViewById(R.id.id_pbxidentify_input);

        loginModeView = (TextView) findViewById(R.id.id_login_mode_view);

        loginButton = (Button) findViewById(R.id.id_login_button);
        qrCodeView = (ImageView) findViewById(R.id.id_qrcode_view);
        nfcLoginView = findViewById(R.id.id_nfc_login_tv);
        // The NFC entry appears only when the app variant enables it and the device supports NFC;
        // otherwise it keeps the visibility set in the layout.
        if (AppVariant.isNfcLoginEnabled() && NfcSupport.isNfcSupported(this)) {
            findViewById(R.id.id_nfc_login_ll).setVisibility(View.VISIBLE);
            nfcLoginView.setVisibility(View.VISIBLE);
        }

        // Permissions are requested before handleIntent and restoreInputs fill the inputs;
        // AppSdk.initProjectPath runs once they are granted.
        requestInitPermissions();
        // 处理从Intent传递的消息。
        handleIntent();
        // 设置点击事件，文本输入监听。
        setListener();
        // 对IP/域名输入框做输入限制
        EditTextUtils.limitInput(pbxIdentifyInput, 255, null, true);
    }

    /**
     * 处理登出提示消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleLogoutTipEvent(LogoutEvent event) {
        // Empty or missing messages skip both the tip and the password clearing. The sticky event
        // is still removed, so a later registration does not receive it again.
        if (event != null && !TextUtils.isEmpty(event.getMessage())) {
            FeatureFlags.showLogoutTip(activity, event.getMessage());
            handleLoginMessage(event.getMessage());
        }
        EventBus.getDefault().removeStickyEvent(LogoutEvent.class);
    }

    /**
     * Handles only the QR scanner result (request code 1001 from startQrScan). The scanned text is
     * read from the "reslut" extra and parsed into an AccountModel. updateAccount is then called
     * with networkCut true, which logs in at once as type "qrcode"; a null model is ignored there.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    String mResult = data.getStringExtra("reslut");
                    if (!TextUtils.isEmpty(mResult)) {
                        AccountModel model = FeatureFlags.parseAccount((Context) activity, mResult);
                        updateAccount(model, true);
                    }
                }
            }
        }
    }

    /**
     * Unregisters from EventBus, dismisses an open loading dialog and requests cancellation of a
     * login task that has not been cancelled yet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if ((loginTask != null) && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }

    /**
     * Back sends the user to the home screen instead of finishing, so the login activity stays in
     * its task; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent();
            home.setAction(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only stores the new intent so later getIntent calls return it; handleIntent is called from
     * findView, not here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Pending login data from FeatureFlags takes priority over the saved account. Either path ends
     * in updateAccount with networkCut false, which shows the account confirmation dialog whenever
     * the parsed or saved account is non-null. The saved-account path is posted to the decor view,
     * so it runs on the UI thread after onResume returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.onActivityResume(this);

        if (!TextUtils.isEmpty(FeatureFlags.getPendingLoginData())) {
            AccountModel model = FeatureFlags.parseAccount((Context) activity, FeatureFlags.getPendingLoginData());
            updateAccount(model, false);
        } else {
            getWindow().getDecorView().post(() -> {
                AccountModel account = FeatureFlags.getSavedAccount(activity);
                updateAccount(account, false);
            });
        }
    }

    /**
     * Left empty: this screen needs no work before the view is set.
     */
    @Override
    public void beforeSetView() {
    }

    /**
     * Wires all click, key, focus and text listeners; findView calls it after the views are found
     * and the inputs are restored.
     */
    public void setListener() {
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
            }
        });

        // Focus is cleared from all three inputs before the dialog opens, so none of them keeps
        // the cursor behind it.
        loginModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
                accountInput.clearFocus();
                passwordInput.clearFocus();
                pbxIdentifyInput.clearFocus();
                showCustomServerDialog();
            }
        });

        // An empty type with isQrScan false lets doLogin choose between the user-input login and
        // the cached login, based on passwordChanged.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin("", false);
            }
        });

        // Both watchers are removed and added again around the programmatic fills in
        // updateAccount.
        accountInput.addTextChangedListener(accountWatcher);

        passwordInput.addTextChangedListener(passwordWatcher);

        // Clearing on focus goes through passwordWatcher while the field is focused. account's
        // password therefore becomes "" and passwordChanged becomes true, so the "......" mask is
        // never sent as a password.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点时清空密码输入框
                if (hasFocus) {
                    passwordInput.setText("");
                }
            }
        });

        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下回车键, 自动登录
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The login click runs only when an InputMethodManager is available; otherwise
                    // the key is not consumed and Enter is handled normally.
                    if (imm != null) {
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        loginButton.performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // 启动NFC登录
        nfcLoginView.setOnClickListener(v -> NFCActivity.start(this));

        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQrScan();
            }
        });

        // Help/feedback needs a network connection. The typed account and server text are passed
        // on, and which screen opens depends on the app variant.
        findViewById(R.id.id_trobule_wait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = accountInput.getText().toString().trim();
                String pbxIdentui = pbxIdentifyInput.getText().toString().trim();
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    showToast(R.string.network_connect_error);
                    return;
                }
                if (AppVariant.useHelpCenter() || AppVariant.useFeedbackCenter()) {
                    HelpAndFeedbackActivity.start(activity, account, pbxIdentui);
                } else {
                    SettingBugReportActivity.start(activity, account, pbxIdentui);
                }
            }
        });

        // Opens the web page with selector 3 only when the network is connected.
        findViewById(R.id.id_terms_of_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkConnected(activity)) {
                    CommonWebActivity.start(LoginActivity.this, 3);
                } else {
                    showToast(R.string.network_connect_error);
                }
            }
        });
    }

    /**
     * Any difference between the trimmed input and account's login name wipes the password field
     * and the stored password and marks the password as changed. For example, a saved name "alice"
     * edited to "alice2" forces a new password. Wiping the field also fires passwordWatcher.
     */
    private TextWatcher accountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String currentAccount = accountInput.getText().toString().trim();
            if (!account.getLoginName().equals(currentAccount)) {
                // 账号变化时清空密码
                passwordInput.setText("");
                account.setPassword("");
                passwordChanged = true;
            }
        }
    };

    /**
     * Copies the text into account only while the field has focus, so programmatic fills such as
     * the "......" mask are never stored as the password. passwordChanged is still set on every
     * change seen while the watcher is attached, which is why restoreInputs resets it after
     * writing the mask. The cursor is kept at the end of the text.
     */
    private TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String currentPassword = passwordInput.getText().toString();
            if (passwordInput.hasFocus()) {
                account.setPassword(currentPassword);
            }
            passwordInput.setSelection(currentPassword.length());
            passwordChanged = true;
        }
    };

    /**
     * Requests storage, audio and phone-state permissions and initialises the AppSdk project path
     * when they are already held or newly granted; a refusal does nothing here. startLogin calls
     * initProjectPath again before every attempt.
     */
    private void requestInitPermissions() {
        new PermissionHelper(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void alreadyPermission() {
                AppSdk.initProjectPath();
            }

            @Override
            public void onSuccessful(List<String> permissions) {
                AppSdk.initProjectPath();
            }

            @Override
            public void onFailure(List<String> permissions) {
            }
        }).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Needs the same permissions plus CAMERA before it starts the scanner. Request code 1001 is
     * what onActivityResult matches, and a refusal leaves the screen unchanged.
     */
    private void startQrScan() {
        new PermissionHelper(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void alreadyPermission() {
                Intent openCameraIntent = new Intent(LoginActivity.this, QRcodeActivity.class);
                startActivityForResult(openCameraIntent, 1001);
            }

            @Override
            public void onSuccessful(List<String> permissions) {
                Intent openCameraIntent = new Intent(LoginActivity.this, QRcodeActivity.class);
                startActivityForResult(openCameraIntent, 1001);
            }

            @Override
            public void onFailure(List<String> permissions) {
            }
        }).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    /**
     * 重置帐号输入界面，显示登录模式。
     */
    private void restoreInputs() {
        // Mode defaults to "lcs" when none is stored. In "lcs" the server identity field is
        // editable; any other value disables it and switches the mode label.
        String loginMode = MmkvStore.getStringWithContext(this, "login_mode", "lcs");
        if ("lcs".equals(loginMode)) {
            setInputEnabled(pbxIdentifyInput, true);
            loginModeView.setText(R.string.str_sticker_box_login);
        } else {
            setInputEnabled(pbxIdentifyInput, false);
            loginModeView.setText(R.string.str_pbx_login);
        }
        // With no saved login name, the account and password inputs are blanked, but the server
        // identity is still restored.
        if (TextUtils.isEmpty(account.getLoginName())) {
            accountInput.setText("");
            passwordInput.setText("");
            pbxIdentifyInput.setText(account.getPbxidentify());
        } else {
            accountInput.setText(account.getLoginName());
            pbxIdentifyInput.setText(account.getPbxidentify());
            // 有已保存的密码时显示密码掩码
            if (TextUtils.isEmpty(account.getPassword()) || AppSdk.passwordIsNull() == 1) {
                passwordInput.setText("");
            } else {
                // The mask appears only when a password is stored and AppSdk.passwordIsNull() is
                // not 1. The in-memory password is then cleared and passwordChanged reset after
                // setText (the watcher had set it true). With that, a login without edits takes
                // the cached-credentials path.
                passwordInput.setText("......");
                account.setPassword("");
                passwordChanged = false;
            }
        }
        ((TextView) findViewById(R.id.id_label_company_name)).setText(AppVariant.getCompanyName());
    }

    /**
     * Writes the current mode back, which stores the "lcs" default when nothing was saved yet. The
     * trimmed server text is copied into account even if the check then fails. Only "lcs" mode
     * requires it to be non-empty; "custom" mode always passes.
     */
    private boolean checkPbxIdentify() {
        String loginMode = MmkvStore.getStringWithContext(this, "login_mode", "lcs");
        MmkvStore.putString2(this, "login_mode", loginMode);
        String localUrl = pbxIdentifyInput.getText().toString().trim();
        account.setPbxidentify(localUrl);
        boolean isEmpty = false;
        // 检查登录时，LCS模式的IP/域名输入框文本是否为空。
        if (loginMode.equals("lcs")) {
            isEmpty = TextUtils.isEmpty(account.getPbxidentify());
        }

        if (isEmpty) {
            showToast(R.string.str_myaccount_server_address_invalid);
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed login name into account but not the password, which passwordWatcher
     * keeps. An empty name or password shows a formatted "empty input" toast. The "......" mask
     * counts as a six-character password and passes. Passwords of 64 or more characters after
     * trimming are rejected, 63 is accepted.
     */
    private boolean validateInputs() {
        String username = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            String format = getString(R.string.str_login_empty_input,
                    getString(R.string.str_login_account));
            showToast(format);
            return false;
        }
        account.setLoginName(username);

        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            String passwordCanNotNull = getString(R.string.str_login_empty_input,
                    getString(R.string.str_login_account_password_hint));
            showToast(passwordCanNotNull);
            return false;
        }

        if (password.length() > 63) {
            showToast(R.string.str_login_password_failed);
            return false;
        }
        return true;
    }

    /**
     * A logout message in the launch intent is handled before restoreInputs, so a password or
     * login name cleared by handleLoginMessage is already gone when the inputs are filled. Nothing
     * is restored when getIntent returns null.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg)) {
                handleLoginMessage(msg);
                FeatureFlags.showLogoutTip(activity, msg);
            }
            restoreInputs();
        }
    }

    /**
     * 自定义服务器设置对话框
     */
    public void showCustomServerDialog() {
        // Edits the custom local/remote server addresses. The checkbox state comes from login_mode
        // ("custom" means checked). Saving with the box checked validates and stores the addresses
        // and sets the mode to "custom". Saving with it unchecked sets the mode back to "lcs". The
        // dismiss listener then refreshes the main screen's mode label and field states.
        LinearLayout root;
        TextView saveBtn;
        CleanAbleEditText localIpInput;
        CleanAbleEditText localPortInput;
        CleanAbleEditText remoteIpInput;
        CleanAbleEditText remotePortInput;
        CheckBox checkBox;
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        // Touching outside does not close the dialog, but Back cancels it. Cancelling still runs
        // the dismiss listener, leaving the stored mode as it was.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            View dialogView = inflater.inflate(R.layout.dialog_server_input_layout, null);
            root = dialogView.findViewById(R.id.server_root_layout);
            localIpInput = dialogView.findViewById(R.id.id_local_address_input);
            localPortInput = dialogView.findViewById(R.id.id_local_port_input);
            remoteIpInput = dialogView.findViewById(R.id.id_remote_address_input);
            remotePortInput = dialogView.findViewById(R.id.id_remote_port_input);
            checkBox = dialogView.findViewById(R.id.id_checkbox);

            String loginMode = MmkvStore.getStringWithContext(activity, "login_mode", "lcs");
            if ("custom".equals(loginMode)) {
                checkBox.setChecked(true);
                // 设置“本地服务器设置”中控件的状态
                setCustomFieldsEnabled(localIpInput, localPortInput,
                        remoteIpInput, remotePortInput, true);
            } else {
                checkBox.setChecked(false);
                // 设置“本地服务器设置”中控件的状态
                setCustomFieldsEnabled(localIpInput, localPortInput,
                        remoteIpInput, remotePortInput, false);
            }

            // setCustomFieldsEnabled also toggles the activity's server identity input the
            // opposite way, so checking the box disables it.
            checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 设置“自定义服务器设置”中的启用状态
                    setCustomFieldsEnabled(localIpInput, localPortInput,
                            remoteIpInput, remotePortInput, isChecked);
                    // 若不使用自定义服务器，隐藏键盘
                    if (!isChecked) {
                        KeyboardUtils.hideSoftInput(getApplicationContext(), remotePortInput);
                    }
                }
            });

            saveBtn = dialogView.findViewById(R.id.btn_save);

            localIpInput.setText(account.getLocalAddress());

            // A missing or negative stored port is shown as blank. For example, a port saved as
            // "-1" after a blank save shows an empty field, while "5060" shows as is.
            String localPortStr = TextUtils.isEmpty(account.getLocalPort()) ? "-1" : account.getLocalPort();
            int temp = Integer.parseInt(localPortStr);
            localPortInput.setText(temp <= -1 ? "" : localPortStr);

            remoteIpInput.setText(account.getRemoteAddress());

            String remotePortStr = TextUtils.isEmpty(account.getRemotePort()) ? "-1" : account.getRemotePort();
            temp = Integer.parseInt(remotePortStr);
            remotePortInput.setText(temp <= -1 ? "" : remotePortStr);

            // Focus moves to the root layout so that no input takes focus or opens the keyboard
            // when the dialog appears.
            root.setFocusable(true);
            root.requestFocus();
            root.setFocusableInTouchMode(true);
            root.requestFocusFromTouch();

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtils.hideKeyboard(activity);
                    if (checkBox.isChecked()) {
                        String localPortString = localPortInput.getText().toString().trim();
                        String remotePortString = remotePortInput.getText().toString().trim();
                        String localIpString = localIpInput.getText().toString().trim();
                        String remoteIpString = remoteIpInput.getText().toString().trim();

                        // A blank port is saved as -1. That is the value the dialog later shows as
                        // blank, and doLogin parses it as is.
                        int localPort = -1;
                        if (!TextUtils.isEmpty(localPortString)) {
                            localPort = Integer.parseInt(localPortString);
                        }

                        int remotePort = -1;
                        if (!TextUtils.isEmpty(remotePortString)) {
                            remotePort = Integer.parseInt(remotePortString);
                        }

                        boolean canSave = checkServerAddress(localIpString, localPortString,
                                remoteIpString, remotePortString);
                        if (canSave) {
                            MmkvStore.putString2(activity, "localeIp", localIpString);
                            account.setLocalAddress(localIpString);
                            MmkvStore.putIntAndCommit(activity, "localePort", localPort);
                            account.setLocalPort(localPort + "");
                            MmkvStore.putString2(activity, "remoteIp", remoteIpString);
                            account.setRemoteAddress(remoteIpString);
                            MmkvStore.putIntAndCommit(activity, "remotePort", remotePort);
                            account.setRemotePort(remotePort + "");
                            MmkvStore.putString2(activity, "login_mode", "custom");
                            dialog.dismiss();
                        }
                    } else {
                        MmkvStore.putString2(activity, "login_mode", "lcs");
                        dialog.dismiss();
                    }
                }
            });

            // Runs on every close. It reads the stored mode again and sets the main screen's mode
            // label and field states to match, including the server identity input.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 重置登录模式
                    if (MmkvStore.getStringWithContext(activity, "login_mode", "lcs").equals("custom")) {
                        loginModeView.setText(R.string.str_pbx_login);
                        // 设置“本地服务器设置”中控件的状态
                        setCustomFieldsEnabled(localIpInput, localPortInput,
                                remoteIpInput, remotePortInput, true);
                    } else {
                        loginModeView.setText(R.string.str_sticker_box_login);
                        // 设置“本地服务器设置”中控件的状态
                        setCustomFieldsEnabled(localIpInput, localPortInput,
                                remoteIpInput, remotePortInput, false);
                    }
                }
            });

            dialog.setContentView(dialogView);
            dialog.show();
        }
    }

    /**
     * 处理登录消息。
     */
    private void handleLoginMessage(String msg) {
        // 正则需要转义括号
        String stolenLoginMsg = getString(R.string.str_login_pwd_changed).split("\\(")[0];
        // stolenLoginMsg is the part of the password-changed template before its first "(",
        // matched with startsWith. For a template shaped like "text (%s)" the prefix is "text ",
        // so any code filled in still matches. Each of the four messages clears the in-memory and
        // stored password. Only the password-changed and user-deleted messages also clear the
        // stored account and the login name.
        String forcedOutMsg = getString(R.string.str_login_other_device_login_2);
        String pwdChangedMsg = getString(R.string.str_user_pwd_changed);
        String userDelMsg = getString(R.string.str_user_deleted);

        Logger.info("getDateIntent msg = %s", msg);
        if (msg.startsWith(stolenLoginMsg) || msg.equals(forcedOutMsg) || msg.equals(pwdChangedMsg) || msg.equals(userDelMsg)) {
            // 清除密码
            account.setPassword("");
            MmkvStore.putString2(activity, "login_passwd", "");
            if (msg.equals(pwdChangedMsg) || msg.equals(userDelMsg)) {
                AccountManager.getInstance().clearAccount(activity);
                account.setLoginName("");
            }
        }
    }

    /**
     * 账号等信息发生变化，更新登录界面数据
     */
    private void updateAccount(AccountModel mAccount, boolean networkCut) {
        // Ignores a null model. The watchers are detached during the fills; otherwise
        // accountWatcher would wipe the password and passwordWatcher would set passwordChanged.
        // The password field always shows the mask.
        if (mAccount != null) {
            // 更新输入框之前移除监听器，避免触发监听
            accountInput.removeTextChangedListener(accountWatcher);
            passwordInput.removeTextChangedListener(passwordWatcher);

            account = mAccount;
            accountInput.setText(account.getLoginName());
            passwordInput.setText("......");
            // White-label builds put the remote address into the server identity field and force
            // "lcs" without updating the mode label. Other builds use "lcs" when a server identity
            // exists and "custom" otherwise.
            if (AppVariant.isWhiteLabel()) {
                pbxIdentifyInput.setText(account.getRemoteAddress());
                MmkvStore.putString2(this, "login_mode", "lcs");
                setInputEnabled(pbxIdentifyInput, true);
            } else if (!TextUtils.isEmpty(account.getPbxidentify())) {
                pbxIdentifyInput.setText(account.getPbxidentify());
                MmkvStore.putString2(this, "login_mode", "lcs");
                setInputEnabled(pbxIdentifyInput, true);
                loginModeView.setText(R.string.str_sticker_box_login);
            } else {
                pbxIdentifyInput.setText("");
                MmkvStore.putString2(this, "login_mode", "custom");
                setInputEnabled(pbxIdentifyInput, false);
                loginModeView.setText(R.string.str_pbx_login);
            }

            // 密码变更标志置零
            passwordChanged = false;

            accountInput.addTextChangedListener(accountWatcher);
            passwordInput.addTextChangedListener(passwordWatcher);

            // A QR result logs in at once with type "qrcode". Any other source asks the user to
            // confirm the account first.
            if (networkCut) {
                // 扫码结果，直接登录
                startLogin("qrcode", true);
            } else {
                // 弹出账号确认对话框
                showAccountDialog(account);
            }
        }
    }

    /**
     * Checks connectivity and samples the network type on the UI thread, then starts a login task
     * unless one is still running.
     */
    private void doLogin(String type, boolean isQrScan) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Logger.info("login isNetworkConnected :false");
            showToast(R.string.network_connect_error);
            return;
        }
        int networkType = NetworkUtils.getNetworkType(activity);

        if (loginTask == null || loginTask.getStatus() == BackgroundTask.Status.FINISHED || loginTask.isCancelled()) {
            loginTask = new BackgroundTask<Void, Void, LoginResultModel>() {

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Logger.warn("loginTask onCancelled");
                }

                @Override
                protected void onPreExecute() {
                    loadingDialog = new LoadingDialog(activity, 1,
                            R.string.str_login_doing_login, true);
                    loadingDialog.show();
                }

                @Override
                protected LoginResultModel doInBackground(Void... params) {
                    // Empty port strings fall back to the variant's default port. For example, an
                    // empty local port gives AppVariant.getDefaultPort(), and a stored "-1" is
                    // passed as -1.
                    Logger.info("login start");
                    loginStartTime = System.currentTimeMillis();
                    LoginResultModel loginResult = null;
                    try {
                        int defaultPort = AppVariant.getDefaultPort();
                        int localePort = defaultPort;
                        if (!TextUtils.isEmpty(account.getLocalPort())) {
                            localePort = Integer.parseInt(account.getLocalPort());
                        }

                        int remotePort = defaultPort;
                        if (!TextUtils.isEmpty(account.getRemotePort())) {
                            remotePort = Integer.parseInt(account.getRemotePort());
                        }

                        // An empty type with an edited password logs in with the typed password
                        // and the current mode. Any non-empty type (QR or confirmed account) logs
                        // in through the URL call with account's type. Everything else logs in
                        // with cached credentials.
                        String loginMode = MmkvStore.getStringWithContext(activity, "login_mode", "lcs");
                        // 密码输入有变更
                        if (TextUtils.isEmpty(type) && passwordChanged) {
                            // 用户输入密码
                            loginResult = AppSdk.loginByUserInputBlock(account.getLoginName(),
                                    account.getPassword(), account.getLocalAddress(), localePort,
                                    account.getRemoteAddress(), remotePort, account.getPbxidentify(), networkType, loginMode);
                        } else if (!TextUtils.isEmpty(type)) {
                            // 二维码登录
                            loginResult = AppSdk.loginByUrlBlock(account.getLoginName(),
                                    account.getPassword(), account.getLocalAddress(), localePort,
                                    account.getRemoteAddress(), remotePort, account.getPbxidentify(),
                                    networkType, account.getType());
                        } else {
                            // 使用缓存信息登录
                            loginResult = AppSdk.syncLoginWithCacheInfoBlock(account.getLoginName(),
                                    account.getLocalAddress(), localePort,
                                    account.getRemoteAddress(), remotePort, account.getPbxidentify(), networkType, loginMode);
                        }
                        // The flag is reset whichever path ran. An exception thrown before this
                        // point skips the reset.
                        passwordChanged = false;

                        // The sn values and the account backup are saved for any non-null result,
                        // whatever its code. Code 0 also clears the in-memory password and runs
                        // the success hook. Code 409 runs the other-device handler here, and
                        // onPostExecute shows its dialog.
                        if (loginResult != null) {
                            // 存储sn信息
                            FeatureFlags.saveSn(loginResult.getOldSn(), loginResult.getSn());
                            // 备份account信息
                            AccountManager.getInstance().backupAccount(activity, account, loginResult.getOldSn(), loginResult.getSn());
                            if (loginResult.getRet() == 0) {
                                account.setPassword("");
                                FeatureFlags.onLoginSuccess(activity, loginResult, account);
                            } else if (loginResult.getRet() == 409) {
                                FeatureFlags.handleOtherDeviceLogin(loginResult, false);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are reported and the result stays null, which onPostExecute
                        // treats as -1. The finally block reports the login as finished to
                        // AppHolder in every case.
                        AppStorage.reportCrash(e, "LoginActivity login");
                    } finally {
                        AppHolder.getInstance().onLoginFinished();
                    }
                    Logger.info("login end");
                    return loginResult;
                }

                @Override
                @SuppressLint("StringFormatInvalid")
                protected void onPostExecute(LoginResultModel loginResult) {
                    // A null result becomes -1 and falls to the default branch, showing the
                    // unknown-error text with -1.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    int result = -1;
                    if (loginResult != null) {
                        result = loginResult.getRet();
                    }
                    Logger.info("登录页Login result=%d,耗时=%d(ms)", result, (System.currentTimeMillis() - loginStartTime));

                    String networkConnectAddress;

                    String appName = getString(R.string.app_name);
                    final String companyName = getString(R.string.app_name);

                    switch (result) {
                        case 0:
                            // When the variant checks the privacy policy and FeatureFlags says it
                            // must be shown, the screen stays put instead of opening MainActivity.
                            if (AppVariant.checkPrivacyPolicy(loginResult)
                                    && FeatureFlags.shouldShowPrivacyPolicy(loginResult.getShowPrivacyPolicy())) {
                                break;
                            }
                            Intent intent = new Intent(activity, MainActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 1:
                            // Code 1 shows the network-error toast when offline and a retry toast
                            // otherwise.
                            if (!NetworkUtils.isNetworkConnected(activity)) {
                                showToast(R.string.network_connect_error);
                            } else {
                                showToast(R.string.str_try_again_login);
                            }
                            break;

                        // Code -101 clears the stored password and the password field and shows
                        // the password-changed text with "-101".
                        case -101:
                            showToast(getString(R.string.str_login_pwd_changed, "-101"));
                            MmkvStore.putString2(activity, "login_passwd", "");
                            passwordInput.setText("");
                            break;

                        // Code 201 shows nothing.
                        case 201:
                            break;

                        case 401:
                            showToast(R.string.str_myaccount_password_invalid);
                            break;

                        case 402:
                            showToast(R.string.str_appwidget_permission_hint);
                            break;

                        // Code 403 shows a lock message with the password-error count when errmsg
                        // is empty, and the permanent-lock message otherwise.
                        case 403:
                            if (TextUtils.isEmpty(loginResult.getErrmsg())) {
                                showToast(getResources().getString(R.string.str_account_locked,
                                        loginResult.getPwderrtimes()));
                            } else {
                                showToast(R.string.str_account_locked_forever);
                            }
                            break;

                        case 404:
                            showToast(R.string.str_account_locked_forever);
                            break;

                        // In a Chinese-language locale the server message gets an empty second
                        // argument; other locales get the app name twice.
                        case 405:
                            Locale locale = Locale.getDefault();
                            String languageName = locale.getLanguage();
                            Locale zh = new Locale("zh");
                            String zh_language = zh.getLanguage();
                            if (languageName.equals(zh_language)) {
                                networkConnectAddress = getString(R.string.str_server_address_can_not_connect,
                                        companyName, "");
                            } else {
                                networkConnectAddress = getString(R.string.str_server_address_can_not_connect,
                                        companyName, companyName);
                            }
                            showToast(networkConnectAddress);
                            break;

                        case 407:
                            if (TextUtils.isEmpty(loginResult.getErrmsg())) {
                                showToast(R.string.str_login_account_password_incorrect);
                            } else {
                                // errmsg is parsed as JSON for "block_second": 600 selects the
                                // 10-minute text and 1800 the 30-minute text. Any other value,
                                // including 0 when fastjson finds no such key, selects the hour
                                // text.
                                int duration = JSON.parseObject(loginResult.getErrmsg()).getIntValue("block_second");
                                if (duration == 10 * 60) {
                                    showToast(R.string.str_login_account_locked_10);
                                } else if (duration == 30 * 60) {
                                    showToast(R.string.str_login_account_locked_30);
                                } else {
                                    showToast(R.string.str_login_account_locked_hour);
                                }
                            }
                            break;

                        // Code 408 clears the stored password and the password field before
                        // choosing which long toast to show.
                        case 408:
                            MmkvStore.putString2(activity, "login_passwd", "");
                            passwordInput.setText("");

                            // When account's type is set, it alone decides whether this counts as
                            // a QR login ("qrcode"); only an empty type falls back to isQrScan.
                            boolean isQrCodelogin = !TextUtils.isEmpty(account.getType())
                                    ? Objects.equals("qrcode", account.getType()) : isQrScan;
                            if (isQrCodelogin) {
                                showLongToast(R.string.str_login_scan_account_passwd_invalid);
                            } else {
                                showLongToast(R.string.str_err_account_passwd_invalid);
                            }
                            break;

                        case 409:
                            FeatureFlags.showOtherDeviceLoginDialog(activity, loginResult);
                            break;

                        case 410:
                            showToast(getString(R.string.str_login_pwd_changed, "410"));
                            break;

                        case 411:
                            showToast(getString(2131886743, appName));
                            break;

                        case 412:
                            showToast(getString(2131886740, appName));
                            break;

                        case 413:
                            showToast(2131886745);
                            break;

                        case 417:
                            showToast(2131886736);
                            break;

                        case 421:
                            showToast(getString(2131886763));
                            break;

                        case 422:
                            showToast(getString(2131886761));
                            break;

                        case 504:
                            showToast(R.string.str_user_pwd_changed);
                            break;

                        default:
                            String string = getString(R.string.str_login_for_unknown_error, result);
                            showToast(string);
                            break;
                    }
                }
            };
            // Runs the task on the shared executor from AppHolder.
            loginTask.executeOnExecutor2(AppHolder.getInstance().getExecutor());
        }
    }

    /**
     * 设置 输入框 状态
     */
    private void setInputEnabled(CleanAbleEditText edit, boolean enable) {
        // Disabling removes focusability and greys the text and border, so the field cannot be
        // edited or focused. Enabling restores the normal colours and the blue border.
        edit.setFocusable(enable);
        edit.setFocusableInTouchMode(enable);
        edit.setEnabled(enable);

        if (enable) {
            edit.setTextColor(ContextCompat.getColor(this, R.color.color_iii_main_view));
            edit.setHintTextColor(ContextCompat.getColor(this, R.color.color_i_hint_view));
            edit.setBackgroundResource(R.drawable.shape_white_blue_stoke2);
        } else {
            edit.setTextColor(ContextCompat.getColor(this, R.color.color_ii_main_view_login));
            edit.setHintTextColor(ContextCompat.getColor(this, R.color.color_ii_main_view_login));
            edit.setBackgroundResource(R.drawable.shape_white_gray_stoke);
        }

    }

    /**
     * 检查服务器地址输入
     */
    private boolean checkServerAddress(String localIp, String localPort, String remoteIp, String remotePort) {
        // A pair counts as unset when either its address or its port is empty. Only when both
        // pairs are unset is a toast shown and false returned.
        boolean lan_not_set = TextUtils.isEmpty(localIp) || TextUtils.isEmpty(localPort);
        boolean wan_not_set = TextUtils.isEmpty(remoteIp) || TextUtils.isEmpty(remotePort);
        if (lan_not_set && wan_not_set) {
            showToast(R.string.str_myaccount_server_params_invalid);
            return false;
        }
        return true;
    }

    /**
     * 设置本地服务器设置的控件状态
     *
     * @param enabled <code>true</code> 启用 <code>false</code> 不启用
     */
    private void setCustomFieldsEnabled(CleanAbleEditText localIpInput,
                                        CleanAbleEditText localPortInput,
                                        CleanAbleEditText remoteIpInput,
                                        CleanAbleEditText remotePortInput,
                                        boolean enabled) {
        // The server identity input is always set to the opposite of the four custom-server
        // fields, so only one kind of server entry is editable at a time.
        setInputEnabled(pbxIdentifyInput, !enabled);
        setInputEnabled(localIpInput, enabled);
        setInputEnabled(localPortInput, enabled);
        setInputEnabled(remoteIpInput, enabled);
        setInputEnabled(remotePortInput, enabled);
        localIpInput.setLongClickable(enabled);
        localPortInput.setLongClickable(enabled);
        remoteIpInput.setLongClickable(enabled);
        remotePortInput.setLongClickable(enabled);
        localIpInput.setClickable(enabled);
        localPortInput.setClickable(enabled);
        remoteIpInput.setClickable(enabled);
        remotePortInput.setClickable(enabled);
    }

    /**
     * 开始登录
     *
     * @param type     登录类型
     * @param isQrScan 是否来自二维码扫描
     */
    private void startLogin(String type, boolean isQrScan) {
        // The project path is initialised before every attempt, whatever the permission callbacks
        // did. checkPbxIdentify runs first and && stops there, so a server error shows only its
        // own toast and the account fields are not checked.
        AppSdk.initProjectPath();
        if (checkPbxIdentify() && validateInputs()) {
            doLogin(type, isQrScan);
        }
    }

    /**
     * Confirming logs in as type "qrcode" with isQrScan false, which takes the URL login path.
     * Declining reloads the stored account from AccountManager and restores the inputs from it.
     */
    private void showAccountDialog(AccountModel accountModel) {
        FeatureFlags.showAccountConfirmDialog(activity, accountModel, v -> {
            startLogin("qrcode", false);
        }, v -> {
            // 从账号备份参数中重置登录参数。
            account = AccountManager.getInstance().getAccount(App.getInstance().getContext());
            restoreInputs();
        });
    }
}
