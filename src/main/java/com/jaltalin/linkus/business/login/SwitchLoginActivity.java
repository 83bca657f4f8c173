/*
 * Runs a login screen for switching to another account: it gathers a login name, password and PBX
 * identifier into one shared AccountModel and hands it to a login presenter. Accounts reach the
 * screen from the start intent, from pending QR text, from the clipboard, from a QR scan or from
 * the reset-password screen, and each source is written into the fields and the model before any
 * login is attempted. Two text watchers copy user edits back into the model, and fillAccount
 * detaches them while it writes fields itself. The presenter answers through the LoginView
 * callbacks, and findView sets up the presenter, the account and the result launcher before any of
 * these paths can run.
 */
package com.jaltalin.linkus.business.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.core.AppManager;
import app.calls.BrandConfig;
import app.calls.SimpleTextWatcher;
import log.Logger;
import app.login.LoginManager;
import app.login.FloatWindowManager;
import app.login.PermissionRequester;
import app.login.SsoLoginManager;
import app.login.VideoCallManager;
import permission.PermissionCallback;
import app.task.TaskPoolManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.resetpwd.ResetPassWordActivity;
import com.jaltalin.linkus.business.setting.account.AccountManagerActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.zxing.QRcodeActivity;

import java.util.List;

/**
 * Implements DismissListener to learn the result of the server config dialog, and LoginView so the
 * presenter can report back with toasts and account changes.
 */
public class SwitchLoginActivity extends ToolBarActivity implements LoginServerConfigFragment.DismissListener, LoginView {
    private LinearLayout root;
    private CleanAbleEditText accountInput = null, passwordInput = null, pbxInput = null;
    private TextView pbxLabel = null;
    private Button loginButton = null;
    private ClickImageView scanButton;
    private LinearLayout brandLayout;
    private ActivityResultLauncher<Intent> qrLauncher;
    /**
     * The model being edited. fillAccount, onAccountChanged, onDismissed and the reset-password
     * result replace it, and the watchers always write into whichever instance is current.
     */
    private AccountModel account;
    private AbstractLoginPresenter presenter;
    /**
     * Resets the password only when the trimmed login name really changes. For example, editing
     * the stored "101" to "1012" clears the field and the model password and sets login type 1.
     * Adding a trailing space leaves the trimmed name unchanged, so nothing is reset.
     */
    private final TextWatcher accountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String newLogin = accountInput.getText().toString().trim();
            if (!account.getLoginName().equals(newLogin)) {
                // Clearing the field also fires passwordWatcher, which sets type 1 again and moves
                // the cursor.
                passwordInput.setText("");
                account.setPassword("");
                account.setLoginName(newLogin);
                account.setLoginType(1);
            }
        }
    };
    /**
     * Copies the text into the model only while the field has focus, so the six-dot mask written
     * by code while the field is unfocused never becomes the stored password. The cursor move and
     * type 1 happen on every change.
     */
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String newPwd = passwordInput.getText().toString();
            if (passwordInput.hasFocus()) {
                account.setPassword(newPwd);
            }
            passwordInput.setSelection(newPwd.length());
            account.setLoginType(1);
        }
    };

    public SwitchLoginActivity() {
        super(R.layout.activity_login, R.string.switch_login_title);
    }

    /**
     * Checks the PBX before the account, and the && stops at the first failure so only one toast
     * is shown. Both checks also write field values into the model as a side effect.
     */
    private void attemptLogin() {
        if (checkPbxIdentify() && checkAccountInput()) {
            presenter.login((BaseActivity) activity, account, true, false);
        }
    }

    private boolean checkPbxIdentify() {
        String mode = account.getLoginMode();
        String pbxIdentify = this.pbxInput.getText().toString().trim();
        // The PBX value is stored in the model even when the check below fails.
        account.setPbxidentify(pbxIdentify);

        // A null or any non-"custom" mode is forced to "lcs" and must have a PBX. Custom mode
        // skips the check because its server comes from the config dialog.
        if (!"custom".equals(mode)) {
            account.setLoginMode("lcs");
            if (TextUtils.isEmpty(account.getPbxidentify())) {
                showToast(R.string.fail_pbx_address_null);
                return false;
            }
        }
        return true;
    }

    private boolean checkAccountInput() {
        String input = this.accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            showToast(getString(R.string.para_null, getString(R.string.string_region)));
            return false;
        }
        // The model gets the name only when it is not empty.
        account.setLoginName(input);

        // The password is trimmed only for these checks and is not written to the model, which
        // keeps what passwordWatcher stored. The six-dot mask is 6 characters, so it passes, while
        // a 64-character password is rejected.
        input = this.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            showToast(getString(R.string.para_null, getString(R.string.extension_password)));
            return false;
        } else if (input.length() > 63) {
            showToast(R.string.password_len_max);
            return false;
        }
        return true;
    }

    /**
     * Detaches both watchers while writing the fields, so these programmatic setText calls neither
     * reset the password nor overwrite the login type. The watchers are reattached at the end. The
     * password field shows a fixed mask rather than the real password.
     */
    private void fillAccount(AccountModel account) {
        this.account = account;
        accountInput.removeTextChangedListener(accountWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
        accountInput.setText(this.account.getLoginName());
        this.passwordInput.setText("......");
        // The PBX field has three cases: a known brand shows the public IP, an account with a PBX
        // identifier shows it with the address label, and otherwise the field is emptied and
        // disabled with the config hint.
        if (BrandConfig.isAnyKnownBrand()) {
            this.pbxInput.setText(this.account.getPublicIP());
            LoginManager.getInstance().setEditTextEnabled(this.pbxInput, true);
        } else if (!TextUtils.isEmpty(this.account.getPbxidentify())) {
            this.pbxInput.setText(this.account.getPbxidentify());
            LoginManager.getInstance().setEditTextEnabled(this.pbxInput, true);
            this.pbxLabel.setText(R.string.login_pbx_address);
        } else {
            this.pbxInput.setText("");
            LoginManager.getInstance().setEditTextEnabled(this.pbxInput, false);
            this.pbxLabel.setText(R.string.login_pbx_config_hint);
        }
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    private void loadClipboardAccount() {
        // Type 3 sends the account to the confirmation dialog. When the clipboard yields null,
        // applyAccount does nothing.
        applyAccount(LoginManager.getInstance().getAccountFromClipboard(activity, true), 3);
    }

    /**
     * A null account is ignored. Type 2 logs in right away, and any other type first shows the
     * login info dialog, whose confirm button calls attemptLogin and so runs the same validation.
     */
    private void applyAccount(AccountModel account, int loginType) {
        if (account != null) {
            account.setLoginType(loginType);
            fillAccount(account);
            if (loginType == 2) {
                attemptLogin();
            } else {
                showLoginInfo(this.account);
            }
        }
    }

    private void scanQrCode() {
        // Denying the camera permission does nothing. Granting it launches the scanner through
        // qrLauncher, whose result registerResultLauncher handles, so the launcher must already be
        // registered.
        PermissionRequester.getInstance().requestPermissionsWithRationale(activity, new PermissionCallback.ResultListener() {
            @Override
            public void onFailure(List<String> requestPermissions) {
            }

            @Override
            public void onSuccessful(List<String> grantedPermissions) {
                Intent intent = new Intent(activity, QRcodeActivity.class);
                qrLauncher.launch(intent);
            }
        }, Manifest.permission.CAMERA);
    }

    private void refreshAccount() {
        // Redraws every field from the current model through the same path the presenter uses.
        this.onAccountChanged(account);
    }

    private void showLoginInfo(final AccountModel acc) {
        LoginManager.getInstance().showLoginInfo(activity, acc, new LoginInfoView.Callback() {
            @Override
            public void onConfirm() {
                attemptLogin();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The "data" extra is added only for a non-null account. Without it, findView starts from a
     * new empty AccountModel.
     */
    public static void start(Context context, AccountModel acc) {
        Intent intent = new Intent(context, SwitchLoginActivity.class);
        if (acc != null) {
            intent.putExtra("data", acc);
        }
        context.startActivity(intent);
    }

    /**
     * The "from" flag is set only together with an account, and it makes findView fill the fields
     * and log in at once. With a null account this behaves like start.
     */
    public static void startFrom(Context context, AccountModel acc) {
        Intent intent = new Intent(context, SwitchLoginActivity.class);
        if (acc != null) {
            intent.putExtra("data", acc);
            intent.putExtra("from", true);
        }
        context.startActivity(intent);
    }

    public void showServerConfigDialog() {
        // Passes this activity as the dismiss listener, so the chosen configuration comes back
        // through onDismissed.
        LoginServerConfigFragment.newInstance(account, true, this).show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgressDialog();
        // Cancelling the presenter's login stops it from reporting to a destroyed screen.
        presenter.cancelLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        brandLayout.setVisibility(BrandConfig.isBrandS() ? View.VISIBLE : View.GONE);
        DialogUtils2.cancelAllNotifications(this);
        // Pending QR text takes priority over the clipboard on each resume. It is applied with
        // type 3, so the user confirms before logging in.
        if (!TextUtils.isEmpty(LoginManager.getInstance().getQrCodeText())) {
            AccountModel account = LoginManager.getInstance().parseQrCode(activity, LoginManager.getInstance().getQrCodeText(), true);
            applyAccount(account, 3);
        } else {
            // The clipboard read is posted to the decor view, so it runs on a later main-thread
            // pass instead of inside onResume.
            getWindow().getDecorView().post(() -> loadClipboardAccount());
        }
    }

    /**
     * This screen shows no retry, countdown or send-failure state, so these three callbacks do
     * nothing.
     */
    @Override
    public void showRetryState() {
    }

    @Override
    public void showBlockedCountdown(long millis) {
    }

    @Override
    public void showSendFailed() { }

    @Override
    public void showFormattedToast(int resId, Object... args) {
        showToast(resId, args);
    }

    @Override
    public void showToastById(int resId) {
        showToast(resId);
    }

    @Override
    public void showLongMessage(int resId) {
        showLongToast(resId);
    }

    @Override
    public void showToastMessage(String message) {
        showToast(message);
    }

    @Override
    public void onTfaReset() {
        this.passwordInput.setText("");
    }

    /**
     * The watchers stay attached here, so the password setText calls below fire passwordWatcher
     * and set type 1. The type is saved first and restored at the end for that reason. The
     * accountWatcher does not reset anything, because the model already holds the same name.
     */
    @Override
    public void onAccountChanged(AccountModel account) {
        this.account = account;
        int loginType = account.getLoginType();
        if ("custom".equals(account.getLoginMode())) {
            LoginManager.getInstance().setEditTextEnabled(this.pbxInput, false);
            this.pbxLabel.setText(R.string.login_pbx_config_hint);
        } else {
            LoginManager.getInstance().setEditTextEnabled(this.pbxInput, true);
            this.pbxLabel.setText(R.string.login_pbx_address);
        }

        if (TextUtils.isEmpty(account.getLoginName())) {
            this.accountInput.setText("");
            this.passwordInput.setText("");
            this.pbxInput.setText(account.getPbxidentify());
        } else {
            this.accountInput.setText(account.getLoginName());
            this.pbxInput.setText(account.getPbxidentify());
            // The mask is shown for type 4, or when the model has a password and
            // AppSdk.passwordIsNull() is not 1. The model password is then emptied. For example,
            // type 3 with password "abc" and a result of 0 gives the field "......" and the model
            // "".
            if (loginType == 4 || (!TextUtils.isEmpty(account.getPassword()) && AppSdk.passwordIsNull() != 1)) {
                this.passwordInput.setText("......");
                account.setPassword("");
            } else {
                this.passwordInput.setText("");
            }
        }
        account.setLoginType(loginType);
    }

    @Override
    public void onDismissed(AccountModel account) {
        this.account = account;
        if ("custom".equals(account.getLoginMode())) {
            this.account = account;
            this.pbxLabel.setText(R.string.login_pbx_config_hint);
            LoginManager.getInstance().setEditTextEnabled(this.pbxInput, false);
        } else {
            this.pbxLabel.setText(R.string.login_pbx_address);
            LoginManager.getInstance().setEditTextEnabled(this.pbxInput, true);
        }
    }

    /**
     * One launcher serves both the QR scanner and the reset-password screen, and the extras in the
     * result tell them apart. AndroidX requires this registration to happen before the activity is
     * started.
     */
    public void registerResultLauncher() {
        qrLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A result that is not OK, or one without data, is ignored.
                if (result.getResultCode() == RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        if (intent.hasExtra("reslut")) { //扫码登录
                            String qr = intent.getStringExtra("reslut");
                            // A scanned account uses type 2, so applyAccount logs in without
                            // asking.
                            if (!TextUtils.isEmpty(qr)) {
                                AccountModel account = LoginManager.getInstance().parseQrCode(activity, qr, true);
                                applyAccount(account, 2);
                            }
                        } else if (intent.hasExtra("data")) {  //忘记密码
                            Intent data = result.getData();
                            // The returned account replaces the model. The fields are redrawn,
                            // then the password is cleared.
                            SwitchLoginActivity.this.account = IntentUtils.getParcelableExtra(data, "data", AccountModel.class);
                            refreshAccount();
                            onTfaReset();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void findView() {
        // The presenter is created first because the "from" path below can call attemptLogin
        // during setup.
        presenter = new LoginPresenter(this);
        StatusBarUtil.setStatusBarColor2(activity, getResources().getColor(R.color.bg_color), 1);
        boolean hasData = getIntent().hasExtra("data");
        boolean from = getIntent().getBooleanExtra("from", false);
        if (hasData) {
            account = IntentUtils.getParcelableExtra(getIntent(), "data", AccountModel.class);
        } else {
            account = new AccountModel();
        }
        root = findViewById(R.id.ll_login);
        accountInput = findViewById(R.id.actv_login_username);
        passwordInput = findViewById(R.id.actv_login_password);
        pbxInput = findViewById(R.id.actv_login_server);
        pbxLabel = findViewById(R.id.tv_switch_server);
        loginButton = findViewById(R.id.btn_login);
        scanButton = findViewById(R.id.iv_qrcode);
        brandLayout = findViewById(R.id.btn_quick_microsoft_login);

        // This screen hides the password toggle, the forgot-password link and the other sign-in
        // buttons. Branded builds show the server label and use a server hint.
        findViewById(R.id.iv_password).setVisibility(View.GONE);
        findViewById(R.id.tv_login_forgot_password).setVisibility(View.GONE);
        findViewById(R.id.btn_aad_login).setVisibility(View.GONE);
        findViewById(R.id.btn_google_login).setVisibility(View.GONE);
        findViewById(R.id.btn_gms).setVisibility(View.GONE);
        if (BrandConfig.isAnyBrand()) {
            findViewById(R.id.tv_switch_server).setVisibility(View.VISIBLE);
            pbxInput.setHint(R.string.login_server_hint);
        }
        if (from) {
            // fillAccount leaves the type alone while the watchers are detached, so type 3 is set
            // afterwards. This login runs before the listeners and the result launcher are set up.
            fillAccount(account);
            account.setLoginType(3);
            attemptLogin();
        } else {
            refreshAccount();
        }

        setListener();
        // Limits the PBX field to 255 characters.
        StringUtils.addInputLimitWatcher(pbxInput, 255, null, true);

        registerResultLauncher();
        if (BrandConfig.isBrandS()) {
            SsoLoginManager.getInstance().initMsalInBackground((BaseActivity) activity);
        }
    }

    public void setListener() {
        setLeftIv(R.drawable.title_back, view -> {
            // While a login is pending, back opens the account manager instead of just closing the
            // screen.
            if (LoginManager.getInstance().isLoginStatusPending()) {
                AccountManagerActivity.start(activity);
                AppManager.goToAccountManager();
            } else {
                finish();
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(activity);
            }
        });

        pbxLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtils.hideKeyboard(activity);
                accountInput.clearFocus();
                passwordInput.clearFocus();
                pbxInput.clearFocus();
                showServerConfigDialog();
            }
        });

        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                attemptLogin();
            }
        });

        // Removing before adding keeps a repeated setListener call from stacking duplicate
        // watchers.
        accountInput.removeTextChangedListener(accountWatcher);
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        // Focusing the password field erases the mask. The watcher then stores "" in the model
        // because the field is focused.
        this.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordInput.setText("");
                }
            }
        });

        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed only when the input method service is available. It hides the
                // keyboard and clicks login, so the click's debounce applies.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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

        // Uses a 1500 ms debounce. Scanning is refused while the floating window shows an active
        // video call, because the camera is in use.
        scanButton.setOnClickListener(new DebouncedClickListener(1500) {
            @Override
            protected void onNoDoubleClick(View v) {
                if(FloatWindowManager.getInstance().isShowing() && VideoCallManager.getInstance().isVideoCall()) {
                    ToastUtils.showToast(R.string.format_video_camera_is_busy);
                    Logger.info("悬浮窗不支持该操作");
                    return;
                }
                scanQrCode();
            }
        });

        findViewById(R.id.tv_login_forgot_password).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offline, only a toast is shown. Online, the current PBX text is copied into the
                // model before it is sent, and the result comes back to the "data" branch of the
                // shared launcher.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ResetPassWordActivity.class);
                    if (account != null) {
                        account.setPbxidentify(pbxInput.getText().toString().trim());
                        intent.putExtra("data", account);
                    }
                    qrLauncher.launch(intent);
                } else {
                    showToast(R.string.disconnect);
                }
            }
        });

        findViewById(R.id.btn_microsoft_login).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The sign-out runs on the data sync pool, and the sign-in follows in
                // onPostExecute on the main thread. The cast holds because findView always creates
                // a LoginPresenter.
                new BackgroundTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (BrandConfig.isBrandS()) {
                            SsoLoginManager.getInstance().signOutAad();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        SsoLoginManager.getInstance().signInWithAad((BaseActivity) activity,(LoginPresenter) presenter);
                    }
                }.executeOnExecutor2(TaskPoolManager.getInstance().getDataSyncPool());
            }
        });

        findViewById(R.id.btn_google_login).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // This follows the same background-then-main-thread order, and it reads the
                // trimmed PBX text only once the background work has finished.
                new BackgroundTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (BrandConfig.isBrandS()) {
                            SsoLoginManager.getInstance().clearCredentialState();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        String pbxIdentify = pbxInput.getText().toString().trim();
                        SsoLoginManager.getInstance().signInWithGoogle((BaseActivity) activity, (LoginPresenter) presenter, pbxIdentify);
                    }
                }.executeOnExecutor2(TaskPoolManager.getInstance().getDataSyncPool());
            }
        });
    }
}
