/*
 * Runs the login screen. findView creates the presenter, loads the saved account from preferences,
 * registers for EventBus, shows or hides brand-dependent views and wires the listeners. The
 * account field is shared state: text watchers, QR scan results, clipboard data, the server config
 * dialog and logout messages all replace or change it. onResume picks pending QR text or the
 * clipboard, and applyAccount fills the fields. A QR scan logs in at once, while other sources
 * first show a LoginInfoView confirmation. attemptLogin validates the login mode and then the
 * fields before passing account to the presenter.
 */
package com.jaltalin.linkus.business.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.nfc.NFCActivity;
import com.jaltalin.linkus.business.resetpwd.ResetPassWordActivity;
import com.jaltalin.linkus.business.setting.CommonWebActivity;
import com.jaltalin.linkus.business.setting.HelpAndFeedbackActivity;
import com.jaltalin.linkus.business.setting.bugreport.SettingBugReportActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.zxing.QRcodeActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import app.event.TagHolder;

import log.Logger;

import app.nfc.NfcCardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.AccountManager;
import app.login.SsoLoginManager;
import app.login.LoginManager;

import app.calls.BrandConfig;
import app.calls.SimpleTextWatcher;

public class LoginActivity extends ToolBarActivity implements
        LoginServerConfigFragment.DismissListener, LoginView {

    private LinearLayout loginLayout;
    private TextView forgotPasswordView;


    private AbstractLoginPresenter presenter;
    private AccountModel account;

    //control
    private CleanAbleEditText loginNameEdit = null;
    private CleanAbleEditText passwordEdit = null;
    private CleanAbleEditText serverEdit = null;
    private TextView switchServerView = null;
    private Button loginButton = null;
    private ClickImageView qrScanButton;
    private TextView nfcButton;
    private LinearLayout bottomBar;

    /**
     * When the trimmed login name differs from the account's name, the password field and the
     * stored password are both cleared and the login type resets to 1. This keeps a password from
     * carrying over to another user: editing "alice" to "alice2" empties both.
     */
    private final TextWatcher loginNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String newLoginName = loginNameEdit.getText().toString().trim();
            if (!account.getLoginName().equals(newLoginName)) {
                passwordEdit.setText("");
                account.setPassword("");
                account.setLoginName(newLoginName);
                account.setLoginType(1);
            }
        }
    };

    /**
     * The text is copied into account only while the field has focus, so calls to setText such as
     * the "......" placeholder never become the password. The cursor is kept at the end, and every
     * change resets the login type to 1.
     */
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String password = passwordEdit.getText().toString();
            if (passwordEdit.hasFocus()) {
                account.setPassword(password);
            }
            passwordEdit.setSelection(password.length());
            account.setLoginType(1);
        }
    };

    public LoginActivity() {
        super(R.layout.activity_login, false);
    }

    @Override
    public void findView() {
        // The presenter and the account are set up before any view is wired, because the watchers,
        // handleIntentMessage and the sticky event handler all read account.
        presenter = new LoginPresenter(this);
        StatusBarUtil.setStatusBarColor2(activity, getResources().getColor(R.color.all_bg), 1);
        account = AccountManager.getInstance().loadAccountFromPrefs();

        // EventBus throws if the same subscriber registers twice, hence the check. Registering
        // also delivers any pending sticky TagHolder at once, which is why account is loaded just
        // above.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loginLayout = findViewById(R.id.ll_login);
        loginNameEdit = findViewById(R.id.actv_login_username);
        passwordEdit = findViewById(R.id.actv_login_password);
        serverEdit = findViewById(R.id.actv_login_server);
        switchServerView = findViewById(R.id.tv_switch_server);
        loginButton = findViewById(R.id.btn_login);
        qrScanButton = findViewById(R.id.iv_qrcode);
        nfcButton = findViewById(R.id.tv_nfc);
        forgotPasswordView = findViewById(R.id.tv_login_forgot_password);
        bottomBar = findViewById(R.id.ll_bottom_bar);

        // The NFC entry appears only for brand group Q on devices that support NFC, and both the
        // container and the button are made visible.
        if (BrandConfig.isBrandGroupQ()) {
            if (NfcCardHelper.isNfcSupported(this)) {
                findViewById(R.id.cl_nfc_layout).setVisibility(View.VISIBLE);
                nfcButton.setVisibility(View.VISIBLE);
            }
        }

        if (BrandConfig.isBrandGroupM()) {
            findViewById(R.id.btn_quick_google_login).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_quick_microsoft_login).setVisibility(View.VISIBLE);
        }

        if (BrandConfig.isAnyBrand()) {
            findViewById(R.id.tv_switch_server).setVisibility(View.VISIBLE);
            serverEdit.setHint(R.string.login_server_hint);
        }

        TextView btnBugReport = findViewById(R.id.tv_bug_report);
        btnBugReport.setText(BrandConfig.isBrandGroupO() ? R.string.bug_report_group_o : R.string.bug_report);
        forgotPasswordView.setVisibility(BrandConfig.isNotBrandP() ? View.VISIBLE : View.INVISIBLE);
        // handleIntentMessage runs before setListener, so the setText calls in refreshAccountView
        // do not yet trigger the text watchers.
        handleIntentMessage();
        setListener();

        StringUtils.addInputLimitWatcher(serverEdit, 255, null,true);
        // scanLauncher serves two screens: the QR scanner and the reset-password screen opened
        // from the forgot-password link.
        registerScanLauncher();

        if (BrandConfig.isBrandS()) {
            SsoLoginManager.getInstance().initMsalInBackground((BaseActivity) activity);
        }
    }

    /**
     * validateLoginMode goes first because it also copies the mode and the server text into
     * account, and validateFields then copies the login name. The account reaches the presenter
     * only when both pass.
     */
    private void attemptLogin() {
        if (validateLoginMode() && validateFields()) {
            presenter.login((BaseActivity) activity, account, false, false);
        }
    }

    /**
     * The stored mode is read with "lcs" as the default and written back, so the key exists
     * afterwards. In "lcs" mode an empty server field stops the login with a toast; in any other
     * mode, such as "custom", an empty field passes.
     */
    private boolean validateLoginMode() {
        String loginMode = MmkvStore.getStringWithContext(this, "login_mode", "lcs");
        MmkvStore.putString2(this, "login_mode", loginMode);
        account.setLoginMode(loginMode);
        account.setPbxidentify(serverEdit.getText().toString().trim());

        boolean isLcs = loginMode.equals("lcs");
        if (isLcs && TextUtils.isEmpty(account.getPbxidentify())) {
            showToast(R.string.login_pbx_identify_missing);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. The password is only
     * checked here, not copied, because account already holds it from passwordWatcher. Its length
     * is measured after trimming, so 63 characters pass and 64 fail.
     */
    private boolean validateFields() {
        String loginName = loginNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            showToast(getString(R.string.field_required, getString(R.string.login_field_user_name)));
            return false;
        }
        account.setLoginName(loginName);

        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.field_required, getString(R.string.login_field_password)));
            return false;
        }
        if (password.length() > 63) {
            showToast(R.string.login_password_too_long);
            return false;
        }

        return true;
    }

    /**
     * 从消息中处理登出状态并更新账户信息
     */
    private void handleLogoutMessage(String msg) {
        // Only the text before the first "(" of the repeat-login string is kept, and it is matched
        // with startsWith, so a message that carries extra text after that prefix still matches.
        String repeatLogin = getString(R.string.login_repeat).split("\\(")[0];
        String loggedOut = getString(R.string.login_password_changed);
        String kickedOut = getString(R.string.login_mode_changed);
        String tokenExpired = getString(2131952780);

        Logger.info("getDateIntent msg = %s", msg);
        // Each of these four messages clears the saved password. Only the mode-changed message and
        // the last resource also delete the stored account and blank the login name.
        if (msg.startsWith(repeatLogin) || msg.equals(loggedOut) || msg.equals(kickedOut) || msg.equals(tokenExpired)) {
            account.setPassword("");
            MmkvStore.putString2(activity, "login_passwd", "");
            if (msg.equals(kickedOut) || msg.equals(tokenExpired)) {
                AccountManager.getInstance().deleteAccount();
                account.setLoginName("");
            }
        }
    }

    /**
     * A non-empty "msg" extra updates account before the error dialog is shown. The view is
     * refreshed whenever an intent exists, whether or not it carries a message.
     */
    private void handleIntentMessage() {
        Intent intent = getIntent();
        if (intent != null) {
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg)) {
                handleLogoutMessage(msg);
                LoginManager.getInstance().showErrorDialog(activity, msg);
            }
            refreshAccountView();
        }
    }


    private ActivityResultLauncher<Intent> scanLauncher;

    /**
     * Two result shapes are handled. The QR screen returns a string under "reslut", which is
     * parsed and applied with login type 2, so it logs in at once. The reset-password screen
     * returns an AccountModel under "data", which replaces account, refreshes the view and clears
     * the password field.
     */
    private void registerScanLauncher() {
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        if (data.hasExtra("reslut")) {
                            String qrCodeResult = data.getStringExtra("reslut");
                            if (!TextUtils.isEmpty(qrCodeResult)) {
                                // Parse QRcode
                                AccountModel accountModel = LoginManager.getInstance().parseQrCode(activity, qrCodeResult, false);
                                applyAccount(accountModel, 2);
                            }
                        } else if (data.hasExtra("data")) {
                            Intent intent = result.getData();
                            account = IntentUtils.getSerializableExtra(intent, "data", AccountModel.class);
                            refreshAccountView();
                            onTfaReset();
                        }
                    }
                }
            }
        });
    }

    /**
     * The launcher is registered in a field initializer so that it exists before the activity
     * starts, which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onCameraPermissionResult
    );

    // 权限申请的回调处理
    private void onCameraPermissionResult(Boolean isGranted) {
        if (isGranted) {
            Intent intent = new Intent(activity, QRcodeActivity.class);
            scanLauncher.launch(intent);
        } else {
            Toast.makeText(activity, R.string.permission_grant, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载账户并应用到 UI
     */
    private void loadLastAccount() {
        // The account comes from the clipboard through LoginManager. When that returns null,
        // applyAccount returns early and the screen stays as it was.
        AccountModel accountModel = LoginManager.getInstance().getAccountFromClipboard(activity, false);
        applyAccount(accountModel, 3);
    }

    /**
     * 将 AccountModel 应用到界面上，包括填充输入框、设置 serverEdit、切换按钮文字等
     */
    private void applyAccount(AccountModel model, int loginType) {
        // Login type 2 is used for QR scans, and type 3 for the clipboard and pending QR text; the
        // type decides below whether login starts at once.
        if (model == null) {
            return;
        }
        model.setLoginType(loginType);
        account = model;

        // The watchers are detached while the fields are filled. Otherwise setting the login name
        // would clear the password and reset the login type to 1, overwriting the type set just
        // above.
        loginNameEdit.removeTextChangedListener(loginNameWatcher);
        passwordEdit.removeTextChangedListener(passwordWatcher);

        loginNameEdit.setText(account.getLoginName());
        // "......" is only a placeholder in the field; the account keeps whatever password the
        // model already holds.
        passwordEdit.setText("......");

        // There are three cases. A known brand shows the public IP in "lcs" mode. Otherwise a
        // non-empty pbx identity is shown in "lcs" mode. Otherwise the field is emptied and
        // disabled in "custom" mode. The switch label follows in the last two cases.
        if (BrandConfig.isAnyKnownBrand()) {
            serverEdit.setText(account.getPublicIP());
            MmkvStore.putString2("login_mode", "lcs");
            LoginManager.getInstance().setEditTextEnabled(serverEdit, true);
        } else if (!TextUtils.isEmpty(account.getPbxidentify())) {
            serverEdit.setText(account.getPbxidentify());
            MmkvStore.putString2("login_mode", "lcs");
            LoginManager.getInstance().setEditTextEnabled(serverEdit, true);
            switchServerView.setText(R.string.login_switch_to_server);
        } else {
            serverEdit.setText("");
            MmkvStore.putString2("login_mode", "custom");
            LoginManager.getInstance().setEditTextEnabled(serverEdit, false);
            switchServerView.setText(R.string.login_switch_to_account);
        }

        loginNameEdit.addTextChangedListener(loginNameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        // Type 2, a QR scan, logs in without asking; any other type first shows the confirmation
        // sheet.
        if (model.getLoginType() == 2) {

            attemptLogin();
        } else {
            showLoginInfo(account);
        }
    }

    private void requestCameraPermission() {
        // If the permission is already granted, the scanner opens directly. After an earlier
        // denial the rationale flag is true, and only a toast is shown with no new request.
        // Otherwise, in the China region a confirm dialog explains the reason before the request;
        // other regions request directly.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(activity, QRcodeActivity.class);
            scanLauncher.launch(intent);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, R.string.permission_grant, Toast.LENGTH_SHORT).show();
        } else {
            if(BrandConfig.isChinaRegion()){
                new XPopup.Builder(this)
                        .isDarkTheme(ThemeUtils.isDarkMode(this))
                        .asConfirm(null, getString(R.string.login_camera_permission_reason), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                permissionLauncher.launch(Manifest.permission.CAMERA);
                            }
                        })
                        .show();
            }else{
                permissionLauncher.launch(Manifest.permission.CAMERA);
            }
        }
    }


    @Override
    public void onTfaReset() {
        // Called after an account returns from the reset-password screen, so the old password
        // field content does not linger.
        passwordEdit.setText("");
    }


    @Override
    public void showSendFailed() {
    }


    /**
     * 显示格式化的提示消息
     *
     * @param res  字符串资源ID
     * @param args 格式化参数
     */
    @Override
    public void showFormattedToast(int res, Object... args) {
        showToast(getString(res, args));
    }

    /**
     * 显示登录信息弹窗
     */
    private void showLoginInfo(AccountModel model) {
        // Confirm runs the normal validated login. Cancel throws away the applied account by
        // reloading the saved one from preferences and refreshing the fields.
        LoginManager.getInstance().showLoginInfo(activity, model, new LoginInfoView.Callback() {
            @Override
            public void onConfirm() {
                attemptLogin();
            }

            @Override
            public void onCancel() {
                account = AccountManager.getInstance().loadAccountFromPrefs();
                refreshAccountView();
            }
        });
    }


    private void refreshAccountView() {
        onAccountChanged(account);
    }

    @Override
    public void onAccountChanged(AccountModel accountModel) {
        // Only "custom" login mode disables the server field; every other mode enables it.
        account = accountModel;
        int loginType = accountModel.getLoginType();
        if ("custom".equals(accountModel.getLoginMode())) {
            LoginManager.getInstance().setEditTextEnabled(serverEdit, false);
            switchServerView.setText(R.string.login_switch_to_account);
        } else {
            LoginManager.getInstance().setEditTextEnabled(serverEdit, true);
            switchServerView.setText(R.string.login_switch_to_server);
        }
        // With no login name, the name and password fields are blanked. Otherwise the name and
        // server are shown, and the password field shows the placeholder when the login type is 4,
        // or when a password exists and AppSdk.passwordIsNull() is not 1. In that case the
        // account's in-memory password is then emptied.
        if (TextUtils.isEmpty(accountModel.getLoginName())) {
            loginNameEdit.setText("");
            passwordEdit.setText("");
            serverEdit.setText(accountModel.getPbxidentify());
        } else {
            loginNameEdit.setText(accountModel.getLoginName());
            serverEdit.setText(accountModel.getPbxidentify());
            boolean resetPassCard = loginType == 4;
            // && binds tighter than ||, so login type 4 alone is enough to show the placeholder.
            if (resetPassCard || !TextUtils.isEmpty(accountModel.getPassword()) && AppSdk.passwordIsNull() != 1) {
                passwordEdit.setText("......");
                accountModel.setPassword("");
            } else{
                passwordEdit.setText("");
            }
        }
        // The login type captured at the start is restored here because the setText calls above
        // may fire the watchers, which set it to 1.
        accountModel.setLoginType(loginType);
        ((TextView) findViewById(R.id.tv_title)).setText(BrandConfig.getTitle());
    }

    @Override
    public void onDismissed(AccountModel accountModel) {
        account = accountModel;
        if ("custom".equals(accountModel.getLoginMode())) {
            switchServerView.setText(R.string.login_switch_to_account);
            LoginManager.getInstance().setEditTextEnabled(serverEdit, false);
        } else {
            switchServerView.setText(R.string.login_switch_to_server);
            LoginManager.getInstance().setEditTextEnabled(serverEdit, true);
        }
    }

    @Override
    public void showToastById(int res) {
        showToast(res);
    }

    /**
     * Being sticky, this also receives a TagHolder posted before registration. The sticky event is
     * removed after every delivery, even with a null or empty tag, so it is not delivered again on
     * a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleLogoutTipEvent(TagHolder event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getTag())) {
                LoginManager.getInstance().showErrorDialog(activity, event.getTag());
                handleLogoutMessage(event.getTag());
            }
        }
        EventBus.getDefault().removeStickyEvent(TagHolder.class);
    }

    @Override
    public void showLongMessage(int res) {
        showLongToast(res);
    }

    @Override
    public void showToastMessage(String tag) {
        showToast(tag);
    }

    /**
     * The activity passes itself as the DismissListener, so the edited account comes back through
     * onDismissed.
     */
    public void showServerConfigDialog() {
        LoginServerConfigFragment.newInstance(account, false, LoginActivity.this)
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void showBlockedCountdown(long millisRemaining) {
    }

    @Override
    public void showRetryState() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, closes any progress dialog and cancels a login the presenter
        // may still be running.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        closeProgressDialog();
        presenter.cancelLogin();
    }

    public void setListener() {
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
            }
        });
        switchServerView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
                loginNameEdit.clearFocus();
                passwordEdit.clearFocus();
                serverEdit.clearFocus();
                showServerConfigDialog();
            }
        });
        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                attemptLogin();
            }
        });
        loginNameEdit.addTextChangedListener(loginNameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        // Focusing the password field wipes it, which removes the "......" placeholder. Because
        // the field now has focus, passwordWatcher stores that empty text into account.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordEdit.setText("");
                }
            }
        });

        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and clicks the login button, so the login goes through
                // the same debounced path. The key is consumed only when the input method manager
                // is available.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏键盘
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
        nfcButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                NFCActivity.start(v.getContext());
            }
        });
        // The scan button uses a longer 1500 ms debounce.
        qrScanButton.setOnClickListener(new DebouncedClickListener(1500L) {
            @Override
            protected void onNoDoubleClick(View v) {
                requestCameraPermission();
            }

        });

        findViewById(R.id.tv_bug_report).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The current name and server text are passed without validation. Brand group O
                // goes to help and feedback, and the others go to the bug report screen.
                String loginName = loginNameEdit.getText().toString().trim();
                String pbxId = serverEdit.getText().toString().trim();
                if (NetworkUtils.isNetworkAvailable(activity)) {// 检查网络连接状态
                    if(BrandConfig.isBrandGroupO()){
                        HelpAndFeedbackActivity.startWithDetails(activity, loginName, pbxId);
                    }else{
                        SettingBugReportActivity.startWithInfo(activity, loginName, pbxId);
                    }
                } else {
                    showToast(R.string.nonetworktip_error);// 显示网络错误提示
                }
            }
        });

        findViewById(R.id.btn_quick_google_login).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    CommonWebActivity.start(LoginActivity.this, 3);
                } else {
                    showToast(R.string.nonetworktip_error);
                }
            }
        });

        forgotPasswordView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ResetPassWordActivity.class);
                    if (account != null) {
                        // The server text is copied into account before it is sent as "data". The
                        // result comes back through scanLauncher's "data" branch, which replaces
                        // account.
                        account.setPbxidentify(serverEdit.getText().toString().trim());
                        intent.putExtra("data", account);
                    }
                    scanLauncher.launch(intent);
                } else {
                    showToast(R.string.nonetworktip_error);
                }
            }
        });


        findViewById(R.id.btn_microsoft_login).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The cast holds because findView always creates presenter as a LoginPresenter.
                SsoLoginManager.getInstance().signInWithAad((BaseActivity) activity, (LoginPresenter) presenter);
            }
        });
        findViewById(R.id.btn_google_login).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                String serverUrl = serverEdit.getText().toString().trim();
                // Google sign-in also receives the raw server field text, which may be empty.
                SsoLoginManager.getInstance().signInWithGoogle((BaseActivity) activity, (LoginPresenter) presenter, serverUrl);
            }
        });

    }

    /**
     * 处理按键事件
     * 点击返回键时执行home操作
     *
     * @param keyCode 按下的键码
     * @param event   按键事件对象
     * @return 如果已处理返回true，否则返回super.onKeyDown的结果
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen in a new task instead of finishing this activity, so the
        // login screen is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理 Intent 事件
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. In this class
        // handleIntentMessage is called only from findView, so a new intent does not re-run it
        // here.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pending QR text in LoginManager takes priority and is applied as type 3, which asks for
        // confirmation first. Otherwise the clipboard check is posted to the decor view, so it
        // runs on a later main-loop pass after onResume returns.
        DialogUtils2.cancelAllNotifications(this);
        bottomBar.setVisibility(BrandConfig.isBrandS() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(LoginManager.getInstance().getQrCodeText())) {
            AccountModel accountModel = LoginManager.getInstance().parseQrCode(activity, LoginManager.getInstance().getQrCodeText(), false);
            applyAccount(accountModel, 3);
        } else {
            getWindow().getDecorView().post(this::loadLastAccount);
        }
    }

}
