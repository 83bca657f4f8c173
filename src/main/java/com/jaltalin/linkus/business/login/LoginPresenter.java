/*
 * Runs a login through the native SDK on a background task and turns the result into view updates.
 * login checks the network and SSO preconditions, then starts a BackgroundTask on the data-sync
 * pool whose doInBackground calls loginAndSwitch. loginAndSwitch may log the previous session out,
 * then calls doLogin, which picks an SDK call by login type, parses the JSON reply into a
 * LoginResultModel and records the side effects of a successful login. When the task completes,
 * onLoginFinished closes the progress dialog and maps the ret code to toasts, navigation, a
 * password reset or the TFA screen. The loginTask field keeps a second login from starting while
 * one runs, and loginStartTime links the task start to the result log.
 */
package com.jaltalin.linkus.business.login;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.R;
import com.jaltalin.linkus.business.WelcomeActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.utils.AssetUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.SwitchLoginModel;

import app.core.AppManager;
import app.core.AppStorage;
import app.login.AccountManager;
import app.login.LoginManager;
import app.login.LogoutManager;
import app.task.TaskPoolManager;

import log.Logger;

import app.calls.BrandConfig;

/**
 * Background worker that drives the login handshake and reports the
 * outcome back to the bound {@link LoginView}.
 *
 * <p>Thread model: the blocking {@code doLogin} call runs on the data-sync pool
 * while the rest of the flow stays on the main thread.</p>
 */
public class LoginPresenter extends AbstractLoginPresenter {

    /**
     * Receives every toast and state change; it is set once in the constructor, so results always
     * go back to the screen that created the presenter.
     */
    private final LoginView view;

    /**
     * The current or last login task; login builds a new one only when this is null, finished or
     * cancelled, and cancelLogin cancels it.
     */
    private BackgroundTask<Void, Void, SwitchLoginModel> loginTask;

    /**
     * Written when doInBackground starts and read in onLoginFinished to log the elapsed
     * milliseconds.
     */
    private long loginStartTime;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * 根据服务器错误信息，显示相应的登录提示消息
     *
     * @param loginResultModel 登录结果模型，包含错误信息
     */
    private void showLoginErrorMsg(LoginResultModel loginResultModel) {
        // 如果错误信息为空，直接显示普通登录错误提示
        if (TextUtils.isEmpty(loginResultModel.getErrmsg())) {
            view.showToastById(R.string.login_failed);
            return;
        }
        // 解析 JSON 格式的错误信息
        JSONObject jsonObject = JSON.parseObject(loginResultModel.getErrmsg());
        // errmsg is parsed as a JSON object; getIntValue yields 0 when block_second is absent, so
        // a missing field lands in the wrong-credentials case.
        int mBlockSecond = jsonObject.getIntValue("block_second");
        // 根据不同的锁定时间显示相应的提示
        switch (mBlockSecond) {
            case 0:
                view.showToastById(R.string.login_wrong_credentials);
                break;
            case 600:
                // 账号被锁定 10 分钟
                view.showToastById(R.string.login_locked_10_min);
                break;
            case 1800:
                // 账号被锁定 30 分钟
                view.showToastById(R.string.login_locked_30_min);
                break;
            // Any other nonzero block time, e.g. 3600, gets the generic locked message.
            default:
                // 其他锁定时长
                view.showToastById(R.string.login_locked);
                break;
        }
    }

    /**
     * 处理登录任务的结果
     *
     * @param activity 当前登录的 Activity
     * @param switchLoginModel 登录切换的结果模型
     * @param account 账号信息
     */
    private void onLoginFinished(BaseActivity activity, SwitchLoginModel switchLoginModel, AccountModel account) {
        // 关闭进度对话框
        activity.closeProgressDialog();

        // 如果未能登出当前会话，显示确认对话框
        if (switchLoginModel != null && !switchLoginModel.isLogout()) {
            // A failed logout means loginAndSwitch never ran doLogin, so there is no result to
            // map; the dialog's confirm button reruns the whole login with a logout first, through
            // onConfirmRetry.
            DialogUtils.showConfirmDialog(activity, 0,
                    R.string.login_logout_old_session_failed,
                    R.string.public_ok,
                    R.string.public_cancel,
                    (dialog, i) -> onConfirmRetry(activity, account, dialog, i), null, true);
            return;
        }

        // 获取登录结果模型
        LoginResultModel loginResultModel = switchLoginModel.getLoginResultModel();

        // -1 stands for "no result" (empty reply, or an exception in doLogin); it matches no case
        // and falls through to the default branch.
        int mLoginResult = loginResultModel != null ? loginResultModel.getRet() : -1;
        // 记录登录结果
        Logger.logInfo("LoginPresenter Login result=%d,耗时=%d(ms),errMsg=%s", mLoginResult, System.currentTimeMillis() - loginStartTime,
                loginResultModel != null ? loginResultModel.getErrmsg() : null);

        // Used only by the 405 branch.
        String appName = activity.getString(R.string.app_name);

        switch (mLoginResult) {
            case -101:
                view.showFormattedToast(R.string.login_repeat, "-101");
                // -101 clears the saved password, then tells the view so it can reset; the toast
                // shows the code itself.
                MmkvStore.putString2(activity, "login_passwd", "");
                view.onTfaReset();
                break;
            case 0:  // 登录成功
                // Even after a successful login the user goes back to the welcome screen if the
                // brand rejects the model or the privacy policy is not accepted; else the main screen opens.
                if (!BrandConfig.canLoginWithModel(loginResultModel) || !LoginManager.getInstance().isPrivacyPolicyAccepted(loginResultModel.getShowPrivacyPolicy())) {
                    activity.startActivity(new Intent(activity, WelcomeActivity.class));
                    // The welcome screen is started and every other activity is finished, so
                    // nothing from the login flow is left on the stack.
                    AppManager.finishActivitiesExcept(WelcomeActivity.class.getName());
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // Finishing this activity leaves MainActivity as the visible screen.
                    activity.finish();
                }
                break;
            case 402:
                view.showToastById(R.string.login_error_402);
                break;
            case 403:
                // With an empty errmsg the toast shows the remaining password attempts from
                // pwderrtimes; with any errmsg it shows the wrong-credentials message instead.
                if (TextUtils.isEmpty(loginResultModel.getErrmsg())) {
                    view.showToastMessage(activity.getString(R.string.login_password_attempts_left, loginResultModel.getPwderrtimes()));
                } else {
                    view.showToastById(R.string.login_wrong_credentials);
                }
                break;
            case 404:
                view.showToastById(R.string.login_wrong_credentials);
                break;
            case 405: {
                // OEM builds pass an empty second format argument; other builds repeat the app
                // name.
                String message = AssetUtils.isOemBuild() ? activity.getString(R.string.login_no_permission, appName, "") : activity.getString(R.string.login_no_permission, appName, appName);
                view.showToastMessage(message);
                break;
            }
            case 407:
                // 407 carries a JSON errmsg whose block_second picks the lock message.
                showLoginErrorMsg(loginResultModel);
                break;
            case 408:
                // 408 clears the saved password and shows a QR-code or account message.
                handleQrcodeError(activity, account);
                break;
            case 409:
                // Saves the login mode before the reset flow starts; for ret 409, doLogin has
                // already called initServerType.
                MmkvStore.putString2("login_mode", account.getLoginMode());
                LoginManager.getInstance().resetPassword(activity, loginResultModel, account);
                break;
            case 411:
                view.showToastMessage(BrandConfig.getRet411Message(activity));
                break;
            case 412:
                view.showToastMessage(BrandConfig.getRet412Message(activity));
                break;
            case 413:
                view.showToastById(2131952795);
                break;
            case 417:
                view.showToastById(2131952783);
                break;
            case 421:
                view.showToastMessage(activity.getString(2131952813));
                break;
            case 422:
                view.showToastMessage(activity.getString(2131952811));
                break;
            case 423:  // 需要TFA认证
                // For 423, errmsg carries the TFA details as JSON; TwoAuthenticActivity parses
                // them into a TfaVo, and its submit button calls login again with the entered
                // code.
                TwoAuthenticActivity.start(activity, loginResultModel.getErrmsg(), account);
                break;
            case 424:
                view.showToastById(R.string.login_error_424);
                break;
            case 504:
                view.showToastById(R.string.login_mode_changed);
                break;
            default:
                // Unknown codes, including -1, show the no-network tip when offline; otherwise
                // errmsg is read as JSON with an errcode field.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    view.showToastById(R.string.nonetworktip_error);
                } else {
                    if (loginResultModel == null || TextUtils.isEmpty(loginResultModel.getErrmsg())) {
                        // Without an errmsg the toast shows the raw ret code, e.g. -1 when no
                        // reply came back.
                        view.showFormattedToast(R.string.login_failed_code, mLoginResult);
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(loginResultModel.getErrmsg());
                    // getIntValue returns 0 when errcode is missing, which leads to the generic
                    // code toast in the last branch.
                    int mErrorCode = jsonObject.getIntValue("errcode");

                    if (mErrorCode == 70506) {
                        view.showToastById(R.string.login_error_70506);
                    } else if (mErrorCode == 70507) {
                        view.showToastById(R.string.login_error_70507);
                    } else if (mErrorCode == 70508) {
                        view.showToastById(R.string.login_error_70508);
                    } else if (mErrorCode == 80004) {
                        // Codes 80004, 80007 and 80006 drive the TFA screen states on the view:
                        // retry, blocked countdown and send failed.
                        view.showRetryState();
                    } else if (mErrorCode == 80007) {
                        // block_second is the cool-down in seconds handed to the countdown.
                        Integer mBlockTime = jsonObject.getInteger("block_second");
                        view.showBlockedCountdown(mBlockTime);
                    } else if (mErrorCode == 80006) {
                        view.showSendFailed();
                    } else {
                        view.showFormattedToast(R.string.login_failed_code, mLoginResult);
                    }
                }
                break;
        }
    }

    /**
     * Called when the user confirms the retry dialog; logs out of the current session again and logs in.
     *
     * @param activity Owner activity.
     * @param account Account being retried.
     * @param dialog Dialog the click came from.
     * @param which Identifier of the button the user pressed.
     */
    private void onConfirmRetry(BaseActivity activity, final AccountModel account, final DialogInterface dialog, int which) {
        // The dialog and button arguments are not used; both flags are true, so the old session is
        // logged out with needClearState before the retry.
        login(activity, account, true, true);
    }

    /**
     * Logs in by URL; tries the IPv6 address first when no PBX identifier is set.
     *
     * @param accountModel Account being logged in.
     * @param local_port Local PBX port.
     * @param public_port Public PBX port.
     * @param networkType Network type snapshot.
     */
    private String loginByUrl(final AccountModel accountModel, int local_port, int public_port, int networkType) {
        String loginMode = accountModel.getLoginMode();
        String pbxId = accountModel.getPbxidentify();
        // The custom login mode sends an empty PBX id to the SDK, but the IPv6 check below still
        // tests the account's own pbxidentify.
        if ("custom".equals(loginMode)) {
            pbxId = "";
        }
        // 如果未设置PBX标识且IPV6不为空，优先使用IPV6登录
        if (TextUtils.isEmpty(accountModel.getPbxidentify()) && !TextUtils.isEmpty(accountModel.getIpV6())) {
            // The IPv6 address is tried first only when pbxidentify is empty and an IPv6 address
            // is set.
            String json = AppSdk.loginByUrlBlock(accountModel.getLoginName(), accountModel.getPassword(), accountModel.getIpV6(),
                    local_port, accountModel.getPublicIP(), public_port, pbxId, networkType, accountModel.getType());
            if (!TextUtils.isEmpty(json)) {
                LoginResultModel resultModel = JSON.parseObject(json, LoginResultModel.class);
                // Only ret 0 keeps the IPv6 result; localIP is then overwritten with the IPv6
                // address. An empty reply or any other ret falls through to a second attempt on
                // localIP.
                if (resultModel.getRet() == 0) {
                    accountModel.setLocalIP(accountModel.getIpV6());
                    return json;
                }

            }
        }
        // The fallback call uses the same arguments but with localIP as the host.
        return AppSdk.loginByUrlBlock(accountModel.getLoginName(),
                accountModel.getPassword(), accountModel.getLocalIP(), local_port, accountModel.getPublicIP(),
                public_port, pbxId, networkType, accountModel.getType());
    }

    /**
     * 处理扫码/链接登录失败：清除保存的密码并提示
     */
    private void handleQrcodeError(BaseActivity activity, AccountModel accountModel) {
        MmkvStore.putString2(activity, "login_passwd", "");
        view.onTfaReset();

        // loginType 2 means QR code unless type is set, and then type alone decides; e.g. type
        // "link" with loginType 2 shows the account-invalid message.
        boolean isQrcode = accountModel.getLoginType() == 2;
        if (!TextUtils.isEmpty(accountModel.getType())) {
            isQrcode = "qrcode".equals(accountModel.getType());
        }
        if (isQrcode) {
            view.showLongMessage(R.string.login_qrcode_invalid);
        } else {
            view.showLongMessage(R.string.login_account_invalid);
        }
    }

    // 执行登录，blocking at Sdk jni method，background thread
    @Nullable
    private LoginResultModel doLogin(final AccountModel accountModel, int networkType) {
        // Stays null when the SDK returns empty JSON or anything throws; onLoginFinished reads
        // that as ret -1.
        LoginResultModel loginResultModel = null;
        try {
            int defaultPort = BrandConfig.getPort();
            // An empty port string falls back to the brand default; a non-numeric string throws
            // and is caught below, so the method returns null.
            int local_port = TextUtils.isEmpty(accountModel.getLocalPort()) ? defaultPort : Integer.parseInt(accountModel.getLocalPort());
            int public_port = TextUtils.isEmpty(accountModel.getPublicPort()) ? defaultPort : Integer.parseInt(accountModel.getPublicPort());


            String json = null;
            // The login type picks the blocking SDK call. Type 1 sends the typed credentials plus
            // the TFA code, token, device name and trust flag; type 4 goes through the SSO call
            // with no password; types 2 and 3 use loginByUrl; any other value logs in with cached
            // info.
            switch (accountModel.getLoginType()) {
                case 1: {
                    json = AppSdk.loginByUserInputBlock(accountModel.getLoginName(), accountModel.getPassword(), accountModel.getLocalIP(), local_port, accountModel.getPublicIP(), public_port, accountModel.getPbxidentify(), networkType, accountModel.getLoginMode(), accountModel.getTfaCode(), accountModel.getTfaToken(), accountModel.getDeviceName(), accountModel.getTrustDevice());
                    break;
                }
                case 4: {
                    json = AppSdk.loginBySsoBlock(accountModel.getLoginName(), accountModel.getPbxidentify(), accountModel.getLocalIP(), local_port, accountModel.getPublicIP(), public_port, networkType, accountModel.getLoginMode());
                    break;
                }
                case 2:
                case 3: {
                    json = loginByUrl(accountModel, local_port, public_port, networkType);
                    break;
                }
                default: {
                    json = AppSdk.syncLoginWithCacheInfoBlock(accountModel.getLoginName(), accountModel.getLocalIP(), local_port, accountModel.getPublicIP(), public_port, accountModel.getPbxidentify(), networkType, accountModel.getLoginMode());
                    break;
                }
            }

            if (!TextUtils.isEmpty(json)) {
                loginResultModel = JSON.parseObject(json, LoginResultModel.class);
            }

            if (loginResultModel != null) {
                // On ret 0, the hot-standby serial numbers are updated in memory and in the
                // account store before onLoginSuccess runs. All of this happens on the background
                // thread, before the view sees the result.
                if (loginResultModel.getRet() == 0) {
                    LoginManager.getInstance().updateHotStandbySn(loginResultModel.getOldSn(), loginResultModel.getSn());
                    AccountManager.getInstance().updateHotStandbyAccountSp(accountModel, loginResultModel.getOldSn(), loginResultModel.getSn());
                    LoginManager.getInstance().onLoginSuccess(loginResultModel, accountModel);
                } else if (loginResultModel.getRet() == 409) {
                    LoginManager.getInstance().initServerType(loginResultModel, false);
                }
            }
        } catch (Exception e) {
            // Any failure is reported and swallowed, so the caller sees the result parsed so far,
            // or null.
            AppStorage.reportCrash(e, "LoginPresenter login");
        } finally {
            // Runs on every exit, including exceptions, so each doLogin call removes the first
            // data-sync task entry exactly once.
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        Logger.logInfo("LoginPresenter login end");
        return loginResultModel;
    }

    /**
     * Optionally logs out of the current session, then logs in with the account supplied.
     *
     * @param accountModel Login details of the account to switch to.
     * @param logout_server_first Set {@code true} when a previous session must end first.
     * @param needClearState Passed on to the logout of the previous session.
     * @return A fully-populated {@link SwitchLoginModel} (never {@code null}).
     */
    @NonNull
    private SwitchLoginModel loginAndSwitch(final AccountModel accountModel, int networkType, boolean logout_server_first, boolean needClearState) {
        SwitchLoginModel switchLoginModel = new SwitchLoginModel();
        // Starts as true, so doLogin still runs when no logout was asked for or when a login
        // status is already pending.
        boolean isLogout = true;
        if (logout_server_first && !LoginManager.getInstance().isLoginStatusPending()) {
            isLogout = LogoutManager.getInstance().logoutForSwitch(needClearState);
            if (isLogout) {
                MmkvStore.putInt2("login_status", 1);
            }
        }
        switchLoginModel.setLogout(isLogout);

        // A failed logout leaves the login result null with isLogout false; onLoginFinished turns
        // that into the retry dialog.
        if (isLogout) {
            LoginResultModel loginResultModel = doLogin(accountModel, networkType);
            switchLoginModel.setLoginResultModel(loginResultModel);
        }
        return switchLoginModel;
    }

    @Override
    void cancelLogin() {
        // Only a live task is cancelled; a null or already cancelled task is left alone.
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }

    /**
     * Entry point for the Login action. Prepares the background task and starts it,
     * unless a previous login task is still running.
     *
     * @param activity Owner activity.
     * @param accountModel Account to log into.
     * @param logout_server_first Set {@code true} to log out of the current session before logging in.
     * @param needClearState Passed on to the logout of the current session.
     */
    @Override
    public void login(BaseActivity activity, final AccountModel accountModel, boolean logout_server_first, boolean needClearState) {
        // 检查网络连接
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Logger.logInfo("LoginPresenter login isNetworkConnected :false");
            view.showToastById(R.string.nonetworktip_error);
            return;
        }

        // For login type 4 the view is told about the account first. In lcs mode a PBX identifier
        // is then required, and without one no task is started.
        if (accountModel.getLoginType() == 4) {
            view.onAccountChanged(accountModel);
            if ("lcs".equals(accountModel.getLoginMode()) && TextUtils.isEmpty(accountModel.getPbxidentify())) {
                view.showToastById(R.string.login_pbx_identify_missing);
                return;
            }
        }
        // The network type is read once here, before the task starts, and passed to the SDK
        // unchanged.
        final int networkType = NetworkUtils.getNetworkType(activity);

        // Creates a task only when none exists or the previous one has finished or been cancelled.
        // Otherwise the call is dropped, and its arguments are not queued.
        if (loginTask == null || loginTask.getStatus() == BackgroundTask.Status.FINISHED || loginTask.isCancelled()) {
            loginTask = new BackgroundTask<Void, Void, SwitchLoginModel>() {

                @Override
                protected void onPreExecute() {
                    // onLoginFinished closes this dialog; if the task is cancelled, the dialog
                    // stays open.
                    activity.showLargeProgressDialog(R.string.logging_in);
                }

                @Override
                protected SwitchLoginModel doInBackground(Void... params) {
                    Logger.logInfo("LoginPresenter login start");
                    // 记录登录开始时间
                    loginStartTime = System.currentTimeMillis();
                    // 执行登录
                    return loginAndSwitch(accountModel, networkType, logout_server_first, needClearState);
                }

                @Override
                @SuppressLint("StringFormatInvalid")
                protected void onPostExecute(SwitchLoginModel switchLoginModel) {
                    // 处理登录完成后的操作
                    onLoginFinished(activity, switchLoginModel, accountModel);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Logger.logDebug("loginTask onCancelled");
                }
            };
            // Runs on the data-sync pool, where doLogin blocks in native code.
            loginTask.executeOnExecutor2(TaskPoolManager.getInstance().getDataSyncPool());
        }
    }
}
