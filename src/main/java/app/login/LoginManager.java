/*
 * Keeps one shared copy of the server's login result and answers capability checks from its PBX
 * API version, server type and yes/enable flags; these read false or a default while no account is
 * logged in. On login success it writes account keys to MMKV, sets login_status to 2, and compares
 * the new result with the stored one to reset cached PBX data when needed. It then stores the
 * result as database row 1 and in the static cache. Other methods parse QR or clipboard login
 * links, probe ICE support, refresh IM credentials, relay password-expiry data through the SDK
 * handler, show login dialogs and build menu id lists from feature flags.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;

import app.calls.BrandConfig;
import app.calllog.CallLogManager;
import call.settings.AutoAnswerSettings;
import calllog.online.CdrOnlineManager;
import app.config.GeneralConfigManager;
import app.contacts.ContactsManager;
import app.core.AppStorage;
import app.db.DbManager;
import app.contacts2.ExtensionManager;
import feature.FeatureManager;
import log.Logger;
import com.lxj.xpopup.XPopup;
import app.task.TaskPoolManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.login.LoginInfoView;
import com.jaltalin.linkus.business.login.PwdExpiresVo;
import com.jaltalin.linkus.business.login.PasswordExpiryListener;
import com.jaltalin.linkus.business.setting.SettingPasswordActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk2;
import com.jaltalin.linkus.libs.utils.AssetUtils;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ImInfoModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.ResultModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.FutureTask;

public class LoginManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile, so another thread never
     * sees a partly built instance.
     */
    private static volatile LoginManager instance;
    /**
     * Static cache of the login result shared by every caller. It is filled from the database on
     * the first read while logged in, replaced by each save, and emptied by clearLoginResult so
     * that the next read reloads it.
     */
    private volatile static LoginResultModel loginResultModel;

    /**
     * Runs on the SDK task pool through markPwdExpiresAsync. It sends an empty JSON body to
     * extension/mark; any exception is reported and swallowed. The finally block removes the first
     * data-sync task whether or not the call succeeded, and the null return only satisfies the
     * Callable<Void> shape.
     */
    private static Void markPwdExpires() throws Exception {
        try {
            JSONObject json = new JSONObject();
            SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("extension/mark", json);
        } catch (Exception e) {
            AppStorage.reportCrash(e, "markPwdExpires");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    /**
     * The one AlertDialog built by showErrorDialog or showConfirmDialog; static, so a later call
     * can dismiss it from any activity.
     */
    private static AlertDialog dialog;
    private static Dialog sharedDialog;

    /**
     * Text from the last scanned code; parseQrCode resets it to null at the start of every parse.
     */
    private volatile String qrCodeText = null;

    /**
     * Latest password-expiry data, replaced by setPwdExpiresVo and cleared by clearPwdExpiresVo.
     */
    private volatile PwdExpiresVo pwdExpiresVo = null;
    private volatile PasswordExpiryListener pwdExpiresListener = null;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Treats a missing login result as below 12, so it returns true when nobody is logged in,
     * while the supportsPApi checks return false in that case.
     */
    public boolean isPApiBelow12() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return true;
        }
        return !(loginResultModel.getPApiVersion() >= 12);
    }

    /**
     * Uses strictly greater than 3, so version 3 returns false and version 4 is the first that
     * passes; the other version checks use >=.
     */
    public boolean supportsPApi3() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return loginResultModel.getPApiVersion() > 3;
    }

    public boolean supportsPApi5() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 5;
    }

    public boolean supportsPApi6() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return loginResultModel.getPApiVersion() >= 6;
    }

    public boolean supportsPApi8() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return loginResultModel.getPApiVersion() >= 8;
    }

    public boolean supportsPApi9() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 9;
    }

    public boolean supportsPApi10() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return loginResultModel.getPApiVersion() >= 10;
    }

    public boolean supportsPApi11() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return loginResultModel.getPApiVersion() >= 11;
    }

    public boolean supportsPApi13() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return loginResultModel.getPApiVersion() >= 13;
    }

    public boolean supportsPApi16() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 16;
    }

    public boolean supportsPApi17() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 17;
    }

    public boolean supportsPApi18() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 18;
    }

    public boolean supportsPApi19() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 19;
    }

    public boolean supportsPApi20() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 20;
    }

    public boolean supportsPApi23() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 23;
    }

    public boolean supportsPApi21() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 21;
    }

    public boolean supportsPApi22() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 22;
    }

    public boolean supportsPApi25() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 25;
    }

    /**
     * Only empties the static cache; the database row and login_status stay, so the next
     * getLoginResultModel call reloads the row if still logged in.
     */
    void clearLoginResult() {
        loginResultModel = null;
    }


    /**
     * True for any positive version; a model whose version is 0 or negative counts as having none.
     */
    public boolean hasPApiVersion() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() > 0;
    }

    public boolean isApi23Supported() {
        return supportsPApi23();
    }


    /**
     * Queries the SDK (operation 9, "servertype") only when the model already carries one of the
     * three known types, so a null or unknown type is never refreshed. A non-zero code or an empty
     * answer leaves the model unchanged. A new value is written into the passed model, and it is
     * persisted through saveLoginModel only when loginSuccess is true.
     */
    public void initServerType(LoginResultModel loginResultModel , boolean loginSuccess) {
        if (isSupportedServerType(loginResultModel)) {
            String command = "servertype";
            ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(9, command);
            if (resultModel.getCode() == 0) {
                String object = (String) resultModel.getObject();
                if (!TextUtils.isEmpty(object)) {
                    Logger.info("initServerType:%s", object);
                    loginResultModel.setServerType(object);
                    if (loginSuccess) {
                        saveLoginModel(loginResultModel);
                    }
                }
            }
        }
    }

    public void refreshServerType() {
        // Passes the static cache directly instead of going through getLoginResultModel, so if
        // nothing is cached yet the call does nothing.
        initServerType(loginResultModel, true);
    }

    public boolean isPCloud(LoginResultModel loginResultModel) {
        return loginResultModel != null && ObjectsCompat.equals("p_cloud", loginResultModel.getServerType());
    }

    /**
     * The null guard in supportsPApi23 also covers the field read here: it returns true only after
     * getLoginResultModel has filled the static cache.
     */
    public boolean isSeriesApi23() {
        return supportsPApi23() && ObjectsCompat.equals("p_series", loginResultModel.getServerType());
    }

    /**
     * Requires API 13 or later and a cloud or software server; a series server gives false
     * whatever its version.
     */
    public boolean isCloudOrSoftwareApi13() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 13 && (ObjectsCompat.equals("p_cloud", loginResultModel.getServerType()) || ObjectsCompat.equals("p_software", loginResultModel.getServerType()));
    }

    /**
     * Accepts exactly p_series, p_cloud and p_software; a null model or any other type string,
     * including null, gives false.
     */
    public boolean isSupportedServerType(LoginResultModel loginResultModel) {
        return loginResultModel != null && (
                ObjectsCompat.equals("p_series", loginResultModel.getServerType())
                        || ObjectsCompat.equals("p_cloud", loginResultModel.getServerType())
                        || ObjectsCompat.equals("p_software", loginResultModel.getServerType())
        );
    }

    /**
     * Reads the static cache directly rather than through getLoginResultModel, so it neither
     * checks login_status nor loads from the database; it stays false until a model has been
     * cached.
     */
    public boolean supportsMultiCall4() {
        if (loginResultModel == null) {
            return false;
        }
        if (!isSupportedServerType(loginResultModel)) {
            return false;
        }
        return LoginManager.loginResultModel.getSupportMultiCall() >= 4;
    }

    /**
     * Uses strictly greater than 6, so a value of 6 gives false and 7 is the first that passes;
     * unlike supportsMultiCall4, it does not check the server type.
     */
    public boolean supportsMultiCall6() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return loginResultModel.getSupportMultiCall() > 6;
    }

    /**
     * videoStatus must equal enable exactly; this does not check the API version, unlike
     * isVideoCallSupported.
     */
    public boolean isVideoEnabled() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel != null) {
            return Objects.equals(loginResultModel.getVideoStatus(), "enable");
        }
        return false;
    }

    /**
     * Only the exact value yes counts; null or any other value means a non-LCS login.
     */
    public boolean isLcsLogin() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel != null) {
            return "yes".equals(loginResultModel.getLcsLogin());
        }
        return false;
    }

    public boolean isLargeExtSupported() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel != null) {
            return "yes".equals(loginResultModel.getSupportLargeExt());
        }
        return false;
    }

    /**
     * Any non-empty status string counts, including values other than enable; isPhoneBookEnabled
     * needs exactly enable.
     */
    public boolean hasPhoneBookStatus() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return !TextUtils.isEmpty(loginResultModel.getPhoneBookStatus());
    }

    public boolean isPhoneBookEnabled() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        return "enable".equals(loginResultModel.getPhoneBookStatus());
    }

    /** A restricted extension (no chat menu in the PBX's permissions) gets no chat or message actions. */
    public boolean isRestricted() {
        return !FeatureManager.getInstance().isEnabled(6);
    }

    /**
     * login_status is 2 after saveLoginResult, 1 while login is pending (see
     * isLoginStatusPending), and 0 or missing otherwise; resetPassword removes it, which makes
     * this false.
     */
    public boolean isLoggedIn() {
        return MmkvStore.getInt2("login_status", 0) == 2;
    }

    /**
     * 0 while an account is logged in, -1 otherwise; registration is needed unless this is 0 and
     * SIP is registered.
     */
    public int getRegisterState() {
        return isLoggedIn() ? 0 : -1;
    }

    public boolean isLoginStatusPending() {
        return MmkvStore.getInt2("login_status", 0) == 1;
    }

    /**
     * True only when the general config's redundancy value is exactly 1.
     */
    public boolean isAutoProvisioned() {
        return GeneralConfigManager.getInstance().getRedundancy() == 1;
    }

    public String getQrCodeText() {
        return qrCodeText;
    }

    public void setQrCodeText(String qrCodeText) {
        this.qrCodeText = qrCodeText;
    }

    public void setPwdExpiresListener(PasswordExpiryListener pwdExpiresListener) {
        this.pwdExpiresListener = pwdExpiresListener;
    }

    public PwdExpiresVo getPwdExpiresVo() {
        return pwdExpiresVo;
    }

    public void clearPwdExpiresVo() {
        pwdExpiresVo = null;
    }

    /**
     * The field is updated first, then the listener, if set, is called synchronously on the
     * caller's thread, so getPwdExpiresVo inside the callback already returns the new value.
     */
    public void setPwdExpiresVo(PwdExpiresVo pwdExpiresVo) {
        this.pwdExpiresVo = pwdExpiresVo;
        if (pwdExpiresListener != null) {
            pwdExpiresListener.onPasswordExpiring(pwdExpiresVo);
        }
    }

    /**
     * From API 11 on, the record permission comes from feature 3. Before that, any viewRecord
     * value except "no", including null, enables it.
     */
    public boolean isViewRecordEnabled() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel == null) {
            return false;
        }
        if (supportsPApi11()){
            return FeatureManager.getInstance().isEnabled(3);
        }else {
            return !"no".equals(loginResultModel.getViewRecord());
        }

    }

    /**
     * Only the exact string yes counts; null, empty or "YES" return false.
     */
    public boolean isPrivacyPolicyAccepted(String privacyPolicy) {
        Logger.info("showPrivacyPolicy == " + privacyPolicy);
        return "yes".equals(privacyPolicy);
    }

    public boolean isSupportFlipSwitch() {
        // The && short-circuit stops the second getLoginResultModel call from running when no
        // model exists, since isCurrentServerSupported is false for a null model. It needs API 7
        // or later on a known server type.
        boolean support = LoginManager.getInstance().isCurrentServerSupported() && LoginManager.getInstance().getLoginResultModel().getPApiVersion() >= 7;
        Logger.info("isSupportFlipSwitch:%b", support);
        return support;
    }

    public boolean isPresenceSupported() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && Objects.equals(loginResultModel.getSupportpresence(), "yes");
    }

    /**
     * Returns the first clip item converted to text, or null when there is no clipboard service,
     * no clip or no items.
     */
    private CharSequence getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0 && primaryClip.getItemAt(0) != null) {
                return primaryClip.getItemAt(0).coerceToText(context);
            }
        }
        return null;
    }

    /**
     * The link is URL-decoded, and an openwith? link is rewritten so that its query carries
     * package=, the marker checked next. Text with neither package= nor qcodeid= returns null
     * without being parsed. Example: "x/jp.app/openwith?a=1" becomes "x/package=a=1".
     */
    public AccountModel parseQrCode(Context context, String qrCode, boolean fromPaste) {
        qrCode = StringUtils.decodeUrl(qrCode);
        setQrCodeText(null);
        if (qrCode.contains("jp.app/openwith?")) {
            qrCode = qrCode.replace("jp.app/openwith?", "package=");
        }
        if (qrCode.contains("package=") || qrCode.contains("qcodeid=")) {
            Logger.info("qrcode:%s", qrCode);
            AccountModel accountModel = AppSdk.parseUrl(qrCode);
            if (accountModel != null) {
                // A login mode is chosen only for result code 0: lcs for a known brand, custom
                // when the link names no pbxidentify, lcs otherwise. The mode is written to MMKV
                // only for a scanned code; a pasted code sets it on the model alone.
                if (accountModel.getResultCod() == 0) {
                    if (BrandConfig.isAnyKnownBrand()) {
                        accountModel.setLoginMode("lcs");
                        if (!fromPaste) {
                            MmkvStore.putString2(context, "login_mode", "lcs");
                        }
                    } else if (TextUtils.isEmpty(accountModel.getPbxidentify())) {
                        accountModel.setLoginMode("custom");
                        if (!fromPaste) {
                            MmkvStore.putString2(context, "login_mode", "custom");
                        }
                    } else {
                        accountModel.setLoginMode("lcs");
                        if (!fromPaste) {
                            MmkvStore.putString2(context, "login_mode", "lcs");
                        }
                    }
                }

                // Any result other than -1 returns the model, including non-zero codes that got no
                // login mode. Before returning, the clipboard is overwritten with a single space,
                // so getAccountFromClipboard cannot read the same link back. A -1 result leaves
                // the clipboard untouched and returns null.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (accountModel.getResultCod() != -1) {
                    ClipData clipData = ClipData.newPlainText(" ", " ");
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clipData);
                    }
                    return accountModel;
                }
            }
        }
        return null;
    }

    /**
     * 从粘贴板获取登录账户
     */
    public AccountModel getAccountFromClipboard(Context context, boolean fromPaste) {
        // Missing or empty clipboard text returns null; otherwise the trimmed, URL-decoded text
        // goes through parseQrCode, which also overwrites the clipboard on success.
        CharSequence pasteData = getClipboardText(context);
        if (!TextUtils.isEmpty(pasteData)) {
            return parseQrCode(context, StringUtils.decodeUrl(pasteData.toString().trim()), fromPaste);
        }
        return null;
    }

    /**
     * Needs API 9 or later and videoStatus enable; for an LCS login, the ICE flag from
     * getIceSupportFlag must also be 1.
     */
    public boolean isVideoCallSupported() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel != null) {
            boolean support = loginResultModel.getPApiVersion() >= 9 && Objects.equals(loginResultModel.getVideoStatus(), "enable");
            if (isLcsLogin()) {
                support = support && getIceSupportFlag() > 0;
            }
            return support;
        }
        return false;
    }

    /**
     * ANDs the stored server flag with 1 when enbIce is yes and with 0 otherwise. Example: server
     * 1 and enbIce yes gives 1; server 1 and enbIce no gives 0; a server flag of 0 gives 0 either
     * way.
     */
    public int getIceSupportFlag() {
        boolean isEnbIce = Objects.equals(GeneralConfigManager.getInstance().getEnbIce(), "yes");
        return (MmkvStore.getInt2("server_support_ice", 0)) & (isEnbIce ? 1 : 0);
    }


    public boolean isCurrentServerSupported() {
        return isSupportedServerType(getLoginResultModel());
    }


    /**
     * Every saved model gets id 1, so each save targets the same row. Right after the insert, the
     * static cache and the login-mode holder are pointed at the same object.
     */
    public void saveLoginModel(LoginResultModel loginResultModel) {
        loginResultModel.setId(1L);
        DbManager.getInstance().getAppDatabase().loginResultDao().insert(loginResultModel);
        cacheLoginResult(loginResultModel);
        LoginModeHolder.getInstance().updateLoginMode(loginResultModel);
    }

    /**
     * Returns null whenever login_status is not 2, even if a row or a cached model exists. While
     * logged in, the first call loads the row once and later calls reuse the cache until
     * clearLoginResult runs or a new save happens.
     */
    public LoginResultModel getLoginResultModel() {
        if (!isLoggedIn()) {
            return null;
        }
        if (loginResultModel == null) {
            Logger.info("getLoginResultModel select");
            loginResultModel = loadLoginResultModel();
        }
        return loginResultModel;
    }

    /**
     * Returns null instead of failing when the database is not open.
     */
    private LoginResultModel loadLoginResultModel() {
        if (DbManager.getInstance().getAppDatabase() == null) {
            return null;
        }
        return DbManager.getInstance().getAppDatabase().loginResultDao().getLoginResult();
    }

    private void cacheLoginResult(LoginResultModel loginResultModel) {
        LoginManager.loginResultModel = loginResultModel;
    }

    private void saveLoginResult(LoginResultModel loginResultModel) {
        // 保存登录信息到本地
        MmkvStore.putString2("accountNo", loginResultModel.getUserName());

        MmkvStore.putString2("sncode", loginResultModel.getSn());
        // Set before the old model is read, because getLoginResultModel returns null for any other
        // status; if this line came later, a first login would pass null to syncLoginResult and
        // skip the comparison.
        MmkvStore.putInt2("login_status", 2);//登录成功标示

        loginResultModel.setId(1L);
        LoginResultModel oldLoginResult = getLoginResultModel();
        // Compared before the insert and cacheLoginResult below, since those would replace the old
        // model that this read returns.
        syncLoginResult(loginResultModel, oldLoginResult);

        DbManager.getInstance().getAppDatabase().loginResultDao().insert(loginResultModel);
        cacheLoginResult(loginResultModel);
    }


    /**
     * With no old model there is nothing to compare, so neither the contact reset nor the
     * first-start check runs.
     */
    public void syncLoginResult(LoginResultModel newLoginResult, LoginResultModel oldLoginResult) {
        if (oldLoginResult == null) {
            return;
        }
        syncLoginResultModel(newLoginResult, oldLoginResult);
        handleFirstStartChange(newLoginResult, oldLoginResult);
    }

    /**
     * Resets extension and permission versions, clears extensions and refreshes contacts in two
     * cases: when the old name format was set and differs from the new one, or when the old API
     * version was empty and the new one is v1. Example: old "firstlast" and new "lastfirst"
     * resets; old empty and new "lastfirst" does not.
     */
    private void syncLoginResultModel(LoginResultModel newLoginResult, LoginResultModel oldLoginResult) {
        Logger.info("syncLoginResultModel newModel==(userName:%s, sn:%s); oldModel==(userName:%s, sn:%s)", newLoginResult.getUserName(), newLoginResult.getSn(),
                oldLoginResult.getUserName(), oldLoginResult.getSn());
        boolean resetExt = false;
        if (!TextUtils.isEmpty(oldLoginResult.getNameDisplayFmt()) && !ObjectsCompat.equals(oldLoginResult.getNameDisplayFmt(), newLoginResult.getNameDisplayFmt())) {
            Logger.info("syncLoginResultModel nameDisplayFmt 变更----oldNameDisplayFmt=" + oldLoginResult.getNameDisplayFmt() + " newNameDisplayFmt=" + newLoginResult.getNameDisplayFmt());
            resetExt = true;
        }
        // Because of the else-if, the v1 case goes on to the reset even when resetExt is false;
        // any other case returns early unless the format changed.
        if (TextUtils.isEmpty(oldLoginResult.getApiversion()) && "v1".equals(newLoginResult.getApiversion())) {
            Logger.info("syncLoginResultModel v1 变更");
        } else if (!resetExt) {
            return;
        }
        CommonVersionManager.getInstance().resetExtVersion();
        CommonVersionManager.getInstance().resetPermissionVersion();
        ExtensionManager.getInstance().clearExtensions();
        ContactsManager.getInstance().refreshVersion();
    }

    /**
     * A changed firstStartTime, including a change to or from null, is taken as a different PBX
     * start. PBX data and settings are then reset, IM is logged out, and the IM info is rebuilt
     * from the new result.
     */
    private void handleFirstStartChange(LoginResultModel newLoginResult, LoginResultModel oldLoginResult) {
        if (newLoginResult != null && !Objects.equals(oldLoginResult.getFirstStartTime(), newLoginResult.getFirstStartTime())) {
            resetPbxData(true);

            ImCache.logoutIm();
            ImCache.updateImInfoModel(newLoginResult);
        }
    }

    /**
     * resetSettingConf also clears online CDR state and routes; the photo, blur and download
     * directories are deleted in every case.
     */
    public void resetPbxData(boolean resetSettingConf) {
        Logger.info("pbx reset!!!");
        CommonVersionManager.getInstance().resetExtVersion();
        CommonVersionManager.getInstance().resetPermissionVersion();
        ContactsManager.getInstance().refreshVersion();
        ConferenceManager.getInstance().clearAllConferences();
        CallLogManager.getInstance().clearCdr();
        if (resetSettingConf) {
            CdrOnlineManager.getInstance().clearState();
            RouteManager.getInstance().clearRoutes();
        }

        FileUtils.deleteRecursively(AppStorage.getAppDataDir() + "/photo", true);
        FileUtils.deleteRecursively(AppStorage.getAppDataDir() + "/blur", true);
        FileUtils.deleteRecursively(AppStorage.getAppDataDir() + "/download", true);
    }

    /**
     * data must be the JSON string of a PwdExpiresVo. It is parsed here and sent to the SDK
     * handler as message 1012, so delivery happens on that handler's looper, not on the caller's
     * thread.
     */
    public void postPwdExpires(Object data) {
        PwdExpiresVo msg = JSON.parseObject((String) data, PwdExpiresVo.class);
        final Message message = new Message();
        message.what = 1012;
        message.obj = msg;
        AppSdk.handler.sendMessage(message);
    }

    /**
     * Posts the same message 1012, carrying only a reminder type of -1 and no other expiry data.
     */
    public void postDefaultPwdExpires() {
        PwdExpiresVo pwdExpiresVo = new PwdExpiresVo();
        pwdExpiresVo.setForce_pwd_reminder_type(-1);
        final Message message = new Message();
        message.what = 1012;
        message.obj = pwdExpiresVo;
        AppSdk.handler.sendMessage(message);
    }

    /**
     * Queues markPwdExpires on the SDK pool and returns at once; the FutureTask's result is never
     * read here.
     */
    public void markPwdExpiresAsync() {
        FutureTask<Void> task = new FutureTask<>(() -> markPwdExpires());
        TaskPoolManager.getInstance().submitSdkTask(task);
    }

    /**
     * Order matters. saveLoginResult first marks the login and caches the result. The ICE probe
     * then writes server_support_ice, which getIceSupportFlag reads on the next step to tell the
     * SDK whether ICE is on.
     */
    public void onLoginSuccess(LoginResultModel loginResultModel, AccountModel accountModel) {
        Logger.info("loginSuccess loginResult:%s,sn:%s", loginResultModel.getUserName(), loginResultModel.getSn());
        saveLoginResult(loginResultModel);
        //初始化ice信息
        initIceInfo(3);
        //设置ice是否可用
        AppSdk2.setIceEnable(getIceSupportFlag());

        accountModel.setSnCode(loginResultModel.getSn());
        // A login by serial number names no address: the account keeps the one the login reached.
        if (TextUtils.isEmpty(accountModel.getLocalIP()) && TextUtils.isEmpty(accountModel.getPublicIP())) accountModel.setLocalIP(loginResultModel.getRealIpAddr());
        AccountManager.getInstance().saveAccountToPrefs(accountModel);

        // The SSO tag is set after saveAccountToPrefs, so only saveLoginAccount receives it.
        // login_passwd holds an empty string for SSO and the fixed marker "password" otherwise.
        accountModel.setSsoTag(loginResultModel.getIsSSO());
        if ("yes".equals(loginResultModel.getIsSSO())) {
            MmkvStore.putString2("login_passwd", "");
        } else {
            MmkvStore.putString2("login_passwd", "password");
        }

        AccountManager.getInstance().saveLoginAccount(loginResultModel, accountModel);
        Logger.info("loginSuccess end");
    }

    /**
     * count is decremented before the test, so initIceInfo(3) queries at most twice. With 3 it
     * becomes 2 and queries; a retry with 2 becomes 1 and queries; a further retry with 1 becomes
     * 0 and stops. If every try ends in a retry code, or on -9001000, server_support_ice keeps its
     * previous value. The return value is the decremented count at this level.
     */
    private int initIceInfo(int count) {
        if (--count > 0) {
            String str = "sip.ice";
            ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(3, str);
            Logger.info("initICEInfo code=%d", resultModel.getCode());
            // 0: ICE supported, 100: not supported, -9001000: stop without retrying, anything else: retry
            switch (resultModel.getCode()) {
                case 0:
                    MmkvStore.putInt2("server_support_ice", 1);
                    break;
                case 100:
                    MmkvStore.putInt2("server_support_ice", 0);
                    break;
                case -9001000:
                    break;
                default:
                    initIceInfo(count);
                    break;
            }
        }
        return count;
    }

    /**
     * A missing value reads as -1, so a first probe that stores 0 or 1 counts as a change. Only a
     * drop from 1 to 0 is logged as a PBX downgrade; any other change is logged at debug level.
     */
    public void checkIceChange() {
        int oldValue = MmkvStore.getInt2("server_support_ice", -1);
        initIceInfo(3);

        int newValue = MmkvStore.getInt2("server_support_ice", -1);
        if (oldValue != newValue) {
            if (newValue == 0 && oldValue == 1) {
                Logger.info("pbx降级导致ICE不可用");
            } else {
                Logger.debug("服务器的ICE参数变更");
            }
        }
    }

    /**
     * On a known server with IM shown, an empty IM app key only reloads presence; otherwise the id
     * and token are fetched from the server. In every other case, the IM info comes from the SDK
     * block. It is copied into the login result, saved, and stored encrypted under im_info only
     * when both the result and the parsed info exist.
     */
    public void refreshImInfo() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (isCurrentServerSupported() && ImCache.isShowIm()) {
            if (TextUtils.isEmpty(loginResultModel.getImAppkey())) {
                PresenceManager.getInstance().reload();
            } else {
                fetchImInfo(loginResultModel);
            }
        } else {
            String imInfo = AppSdk.getImInfoBlock();
            ImInfoModel imInfoModel = null;
            if (!TextUtils.isEmpty(imInfo)) {
                imInfoModel = JSON.parseObject(imInfo, ImInfoModel.class);
            }

            if (loginResultModel != null && imInfoModel != null) {
                loginResultModel.setImToken(imInfoModel.getImToken());
                loginResultModel.setImId(imInfoModel.getImId());
                loginResultModel.setImAppkey(imInfoModel.getImAppkey());
                loginResultModel.setImType(imInfoModel.getImType());
                loginResultModel.setImStatus(imInfoModel.getImStatus());
                loginResultModel.setImRevokeTime(imInfoModel.getImRevokeTime());
                loginResultModel.setImFileSize(imInfoModel.getImfilesize());

                saveLoginModel(loginResultModel);
                MmkvStore.putString2("im_info", AppSdk.encrypt(JSON.toJSONString(imInfoModel)));
            }
        }
    }

    /**
     * Sends operation 2 with the login extension's ext_id; only SDK code 0 together with errcode 0
     * updates anything. The new id and token are saved in the login result. If ImCache holds an
     * info model, they are also copied there and stored encrypted under im_info, so both copies
     * match.
     */
    private void fetchImInfo(LoginResultModel loginResultModel) {
        JSONObject json = new JSONObject();
        json.put("ext_id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(2, JSON.toJSONString(json));
        if (resultModel.getCode() == 0) {
            JSONObject object = JSON.parseObject((String) resultModel.getObject());
            Integer errCode = object.getInteger("errcode");
            if (errCode != null && errCode == 0) {//成功
                String imId = object.getString("im_id");
                String imToken = object.getString("im_token");
                loginResultModel.setImId(imId);
                loginResultModel.setImToken(imToken);
                saveLoginModel(loginResultModel);

                //更新赋值给注入ImCache的对象
                ImInfoModel imInfoModel = ImCache.getImInfoModel();
                if (imInfoModel != null) {
                    imInfoModel.setImId(imId);
                    imInfoModel.setImToken(imToken);
                    MmkvStore.putString2("im_info", AppSdk.encrypt(JSON.toJSONString(imInfoModel)));
                }
            }
        }
    }

    /**
     * Does nothing when no login result is available. On a non-LCS login, sipaddress must not be
     * null, since it is compared with equalsIgnoreCase, and only then is transport written.
     * transport and strp are stored as decimal strings, e.g. 2 becomes "2".
     */
    public void updateSipConfig(String sipPasswd, String sipPort, String sipaddress, String sipMappingPort, String ringtimeout, int transport, int strp) {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel != null) {
            // A null lcsLogin counts as non-LCS. For non-LCS logins, the
            // register port is the plain SIP port when the SIP address equals the account's local
            // IP, and the mapped port otherwise.
            if (!"yes".equals(loginResultModel.getLcsLogin())) {
                String sipPortVal;
                if (sipaddress.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount().getLocalIP())) {
                    sipPortVal = sipPort;
                } else {
                    sipPortVal = sipMappingPort;
                }
                loginResultModel.setRegisterPort(sipPortVal);
                loginResultModel.setTransport(transport + "");
            }
            loginResultModel.setSipport(sipPort);
            loginResultModel.setSippasswd(sipPasswd);
            loginResultModel.setSipAddress(sipaddress);
            loginResultModel.setSipmappingport(sipMappingPort);
            loginResultModel.setRegistername(ringtimeout);
            loginResultModel.setStrp(strp + "");
            saveLoginModel(loginResultModel);
        }
    }

    /**
     * Pushes the local call-waiting setting to the SDK as enable or disable; updateFromServer
     * calls it after the server settings have been synced.
     */
    private void updateCallWaiting() {

        if (AutoAnswerSettings.getInstance().isCallWaitingEnabled()) {
            AppSdk.setCallWaiting("enable");
        } else {
            AppSdk.setCallWaiting("disable");
        }
    }


    public boolean isOrganizationEnabled() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel != null) {
            return "yes".equals(loginResultModel.getEnableOrganization());
        }
        return false;
    }

    /**
     * Any earlier tracked dialog is dismissed first, so the static field tracks a single error or
     * confirm dialog; the OK button has no listener and only closes the dialog.
     */
    public void showErrorDialog(Activity activity, String error) {
        SpannableStringBuilder highTitle = StringUtils.getColoredSpannable(activity, activity.getString(R.string.title_error), R.color.color_333333);
        dismissDialogs(activity);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(highTitle)
                .setMessage(error)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
    }

    /**
     * Works like showErrorDialog, except that Cancel only closes the dialog and confirmClick
     * handles the positive button.
     */
    public void showConfirmDialog(Activity activity, String error, DialogInterface.OnClickListener confirmClick) {
        SpannableStringBuilder highTitle = StringUtils.getColoredSpannable(activity, activity.getString(R.string.title_error), R.color.color_333333);
        dismissDialogs(activity);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(highTitle)
                .setMessage(error)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, confirmClick)
                .create();
        dialog.show();
    }

    /**
     * Dismisses nothing when the activity is null, finishing or destroyed. Otherwise a showing
     * dialog is dismissed and its reference dropped; a dialog that is no longer showing keeps its
     * reference until it is replaced.
     */
    private void dismissDialogs(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (sharedDialog != null && sharedDialog.isShowing()) {
            sharedDialog.dismiss();
            sharedDialog = null;
        }
    }


    /**
     * Runs only when a recorded SN exists and differs from the new one. The database is released
     * before its file is renamed, and every occurrence of the old SN in the path is replaced: with
     * A1 and B2, a path .../A1/x becomes .../B2/x. The photo folder named after the old SN is
     * renamed as well, if it exists.
     */
    public void updateHotStandbySn(String recordSn, String sn) {
        Logger.info("updateHotStandby oldSn=%s,newSn=%s", recordSn, sn);
        if (!TextUtils.isEmpty(recordSn) && !recordSn.equals(sn)) {
            MmkvStore.putString2(App.getInstance().getContext(), "sncode", sn);

            if (DbManager.getInstance().getAppDatabase() != null) {
                String dbPath = DbManager.getInstance().getAppDatabase().getOpenHelper().getWritableDatabase().getPath();
                Logger.info("dbPath:%s", dbPath);
                DbManager.getInstance().releaseAppDatabase();
                String copyDbPath = dbPath.replace(recordSn, sn);
                File origFile = new File(dbPath);
                origFile.renameTo(new File(copyDbPath));
            }

            String photoOrig = AppStorage.getAppDataDir() + "/photo" + File.separator + recordSn + File.separator;
            File origFile = new File(photoOrig);
            if (origFile.exists()) {
                String photoCopy = AppStorage.getAppDataDir() + "/photo" + File.separator + sn + File.separator;
                origFile.renameTo(new File(photoCopy));
            }
        }
    }

    public boolean supportsPApi24() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 24;
    }

    public boolean supportsPApi15() {
        LoginResultModel loginResultModel = getLoginResultModel();
        return loginResultModel != null && loginResultModel.getPApiVersion() >= 15;
    }

    /**
     * Without a login result, the format falls back to lastfirst.
     */
    public String getNameDisplayFormat() {
        LoginResultModel loginResultModel = getLoginResultModel();
        if (loginResultModel != null) {
            return loginResultModel.getNameDisplayFmt();
        } else {
            return "lastfirst";
        }
    }

    /**
     * Returns at once while the SDK reports sleep. Otherwise it syncs extensions, general config,
     * presence and routes, then starts IM. It posts message 1010 to the SDK handler if IM is not
     * yet initialized and logs in directly if it is. Settings, voicemail count, app language and
     * call waiting follow, and contacts and conferences come last.
     */
    public void updateFromServer(Context context) {
        if (AppSdk.getSleep()) {
            Logger.info("updateFromServer sleep");
            return;
        }

        //同步分机信息
        ExtensionManager.getInstance().syncExtension();

        GeneralConfigManager.getInstance().initFromServer();

        //更新在线状态
        PresenceManager.getInstance().reload();
        RouteManager.getInstance().fetchRoutesFromServer();

        ImInfoModel imInfoModel = ImCache.getImInfoModel();
        if (imInfoModel != null && ImCache.isShowIm(imInfoModel.getImStatus())) {
            if (!App.getInstance().isImInitialized()) {
                Message message = new Message();
                message.what = 1010;
                AppSdk.handler.sendMessage(message);
            } else {
                ImCache.loginIm(0);
            }
        }


        SettingConfManager.getInstance().syncFromServer();
        //同步语音信箱、未读语音信箱数量
        VoiceRecordManager.getInstance().refreshVoiceMailUnreadCount(context);
        String localLanguage = AssetUtils.getLanguage();
        // The language is sent lowercased, e.g. EN becomes en.
        AppSdk.configLanguage("language", localLanguage.toLowerCase());
        Logger.info("updateFromServer localLanguage=%s", localLanguage.toLowerCase());

        updateCallWaiting();

        //初始化联系人
        ContactsManager.getInstance().getDataSource().reset();
        ContactsManager.getInstance().syncContacts();

        ConferenceManager.getInstance().enterConference();
        ConferenceManager.getInstance().refreshAllAsync();

    }


    /**
     * Outside touches and the back key cannot close the popup, so the user has to act inside
     * LoginInfoView.
     */
    public void showLoginInfo(Activity activity, AccountModel accountModel, LoginInfoView.Callback callback) {
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .asCustom(new LoginInfoView(activity, accountModel, callback))
                .show();
    }

    /**
     * All five interaction flags follow wifiEdit together, so a disabled field can be neither
     * focused, clicked nor long-pressed. An editable field gets dark text on a gray background;
     * otherwise text and hint both turn grey.
     */
    public void setEditTextEnabled(CleanAbleEditText editText, boolean wifiEdit) {
        editText.setFocusable(wifiEdit);
        editText.setFocusableInTouchMode(wifiEdit);
        editText.setEnabled(wifiEdit);
        editText.setClickable(wifiEdit);
        editText.setLongClickable(wifiEdit);
        if (wifiEdit) {
            editText.setTextColor(ContextCompat.getColor(editText.getContext(), R.color.color_333333));
            editText.setHintTextColor(ContextCompat.getColor(editText.getContext(), R.color.color_grey));
            editText.setBackgroundResource(R.drawable.shape_gray_bg_rectangle);
        } else {
            editText.setTextColor(ContextCompat.getColor(editText.getContext(), R.color.color_666666));
            editText.setHintTextColor(ContextCompat.getColor(editText.getContext(), R.color.color_666666));
            editText.setBackgroundResource(R.drawable.shape_grey_solid_gray_rectangle);
        }
    }

    /**
     * Removing login_status first makes isLoggedIn false and getLoginResultModel return null, so
     * the account is not treated as logged in while the password screen is open; the account is
     * still saved as usual.
     */
    public void resetPassword(Activity activity, LoginResultModel loginResultModel, AccountModel accountModel) {
        MmkvStore.remove2("login_status");
        SettingPasswordActivity.start(activity, loginResultModel);
        AccountManager.getInstance().saveAccountToPrefs(accountModel);
        AccountManager.getInstance().saveLoginAccount(loginResultModel, accountModel);
    }

    /**
     * Items are added in a fixed order: transfer (feature 1), invite (feature 2), then recordings
     * when isViewRecordEnabled allows them.
     */
    public List<Integer> getCallMenuIds() {
        List<Integer> menuIds = new ArrayList<>();
        if (FeatureManager.getInstance().isEnabled(1)) {
            menuIds.add(R.string.transfer_to);
        }
        if (FeatureManager.getInstance().isEnabled(2)) {
            menuIds.add(R.string.invite_to);
        }
        if (isViewRecordEnabled()) {
            menuIds.add(R.string.notice_recordings);
        }
        return menuIds;
    }


    public List<Integer> getMenuIds() {
        return getMenuIdsFiltered(false);
    }

    /**
     * Call history is always listed; on both screens, contacts also need ContactsManager to report
     * contacts as enabled.
     */
    public List<Integer> getMenuIdsFiltered(boolean isMain) {
        List<Integer> menuIds = new ArrayList<>();
        // Outside the main screen every item is listed; on the main screen, extensions need feature
        // 4 and contacts need feature 5.
        if (!isMain || FeatureManager.getInstance().isEnabled(4)) {
            menuIds.add(R.string.menu_setting);
        }
        menuIds.add(R.string.menu_callhistory);
        if (ContactsManager.getInstance().isContactsEnabled()) {
            if (!isMain || FeatureManager.getInstance().isEnabled(5)) {
                menuIds.add(R.string.menu_contacts);
            }
        }
        return menuIds;
    }

    /**
     * Settings always comes first; the feature menu needs API 13 or later.
     */
    public List<Integer> getServerMenuIds() {
        List<Integer> menuIds = new ArrayList<>();
        menuIds.add(R.string.menu_setting);
        if (supportsPApi13()) {
            menuIds.add(R.string.menu_feature);
        }
        return menuIds;
    }

    /**
     * Push settings and call history are always present. Outside the main screen, the list is push
     * settings, settings, call history, and contacts when enabled. The organization, IM, phone
     * book and about items appear only on the main screen.
     */
    public List<Integer> getSettingMenuIds(boolean isMain) {
        List<Integer> menuIds = new ArrayList<>();
        menuIds.add(R.string.menu_push_setting);
        if (!isMain || FeatureManager.getInstance().isEnabled(4)) {
            menuIds.add(R.string.menu_setting);
        }
        if (isMain && LoginManager.getInstance().isOrganizationEnabled() && FeatureManager.getInstance().isEnabled(4)) {
            menuIds.add(R.string.organization_structure);
        }
        menuIds.add(R.string.menu_callhistory);
        if (ContactsManager.getInstance().isContactsEnabled()) {
            if (!isMain || FeatureManager.getInstance().isEnabled(5)) {
                menuIds.add(R.string.menu_contacts);
            }
        }
        if (isMain) {
            if (ImCache.isShowIm()) {
                menuIds.add(R.string.conversation);
                menuIds.add(R.string.message_action_forward);
            }
            if (ConversationManager.getInstance().isConnectedOrDisconnected()) {
                menuIds.add(R.string.conversation_phone_book_tab);
            }
            if (FeatureManager.getInstance().isEnabled(7)) {
                menuIds.add(R.string.menu_about);
            }
        }

        return menuIds;
    }


    /**
     * Inserting push settings at index 0 puts it before settings. This gives [push settings,
     * settings, feature] when messages are enabled and [settings] otherwise.
     */
    public List<Integer> getNoPbxMenuIds() {
        List<Integer> menuIds = new ArrayList<>();
        menuIds.add(R.string.menu_setting);
        if (ConversationManager.getInstance().isMessageEnabled()) {
            menuIds.add(0, R.string.menu_push_setting);
            menuIds.add(R.string.menu_feature);
        }

        return menuIds;
    }

}
