/*
 * Keeps the logged-in account in two stores: MmkvStore keys hold the single active account's
 * fields, and the accounts database holds every saved account keyed by extension and SN code.
 * getCurrentAccount builds an in-memory copy from the stored keys and caches it until
 * clearCurrentAccount drops it, so code that rewrites those keys must clear the cache. Login
 * results reach the database through saveLoginAccount, and the login extension from
 * ExtensionManager links the two stores. Hot-standby switches rewrite the SN inside the stored PBX
 * identity.
 */
package app.login;

import android.text.TextUtils;

import app.contacts2.ExtensionManager;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.account.AccountAdapter;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.ResultModel;

import app.db.DbManager;

import java.util.List;
import java.util.Objects;

import log.Logger;

import app.calls.BrandConfig;

public class AccountManager {
    /**
     * Cached active account; null means the next getCurrentAccount call rebuilds it from the
     * stored keys.
     */
    private volatile AccountModel currentAccount = null;

    private static volatile AccountManager instance;
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清理 AccountManager 内存中的账号缓存
     */
    public void clearCurrentAccount(){
        // Must follow any change to the stored account keys, as in saveHotStandby, or
        // getCurrentAccount keeps returning the stale copy.
        this.currentAccount = null;
    }

    /**
     * Removes the connection and credential keys but leaves sncode, accountNo and login_mode, and
     * touches neither the cache nor the database.
     */
    public void deleteAccount() {
        Logger.info("delAccount");
        MmkvStore.remove2("localeIp");
        MmkvStore.remove2("localePort");
        MmkvStore.remove2("remoteIp");
        MmkvStore.remove2("remotePort");
        MmkvStore.remove2("account");
        MmkvStore.remove2("login_passwd");
        MmkvStore.remove2("pxb_identify");
    }

    private AccountModel findAccount(String extension, String sn){
        AccountModel account = DbManager.getInstance()
                .getAccountsDatabase()
                .accountDao()
                .getByExtensionAndSn(extension,sn);
        return account;
    }

    private List<AccountModel> getAllAccounts(){
        return  DbManager.getInstance().getAccountsDatabase().accountDao().getAll();
    }

    public void saveAccount(AccountModel account){
        DbManager.getInstance()
                .getAccountsDatabase()
                .accountDao()
                .insert(account);
    }

    /**
     * Always returns a new model built only from the stored keys. Unsaved ports fall back to the
     * brand's default port, never -1 as in getCurrentAccount, and login_mode defaults to "lcs". SN
     * code and extension are not read.
     */
    public AccountModel loadAccountFromPrefs(){
        AccountModel account = new AccountModel();
        int brandPort = BrandConfig.getPort();
        String remoteIP = MmkvStore.getString2("remoteIp", "");
        String localIP = MmkvStore.getString2("localeIp", "");
        int remotePort = MmkvStore.getInt2("remotePort", brandPort);
        int locolePort = MmkvStore.getInt2("localePort", brandPort);
        String acc = MmkvStore.getString2("account", "");
        String passwd = MmkvStore.getString2("login_passwd", "");
        String pxbIdentify = MmkvStore.getString2("pxb_identify", "");
        String loginMode = MmkvStore.getString2("login_mode", "lcs");

        account.setLoginName(acc);
        account.setLocalIP(localIP);
        account.setLocalPort(locolePort + "");
        account.setPublicIP(remoteIP);
        account.setPublicPort(remotePort + "");
        account.setPassword(passwd);
        account.setPbxidentify(pxbIdentify);
        account.setLoginMode(loginMode);

        return account;
    }

    /**
     * The trailing add-account row is appended only when the database holds at least one account;
     * an empty list comes back without it.
     */
    public List<AccountModel> getAccountList(){
        List<AccountModel> accountListFromDb = getAllAccounts();
        if(ListUtils.isNotEmpty(accountListFromDb)){
            accountListFromDb.get(0).setFirst(true);
            accountListFromDb.add(new AccountModel(AccountAdapter.TYPE_ADD_ACCOUNT));
        }
        Logger.debug("getAllAccountList:%s",accountListFromDb.toString());
        return accountListFromDb;
    }

    /**
     * Returns null when the login extension or current account is unknown or no row matches. A
     * match gets the extension's current photo path in memory only, not written back.
     */
    public AccountModel getExtensionAccount(){
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        AccountModel currentAccount = getCurrentAccount();
        AccountModel accountModel;
        if(loginExtension != null && currentAccount != null){
            accountModel = findAccount(loginExtension.getExtension(),currentAccount.getSnCode());
            if(accountModel != null){
                accountModel.setPhotoUri(loginExtension.getPhotoPath());
            }
            return accountModel;
        }
        return null;
    }

    /**
     * Adds no add-account row, so a one-account list has a single row flagged both first and last.
     */
    public List<AccountModel> getAccountListWithMarkers(){
        List<AccountModel> accountListFromDb = getAllAccounts();
        if(ListUtils.isNotEmpty(accountListFromDb)){
            int size = accountListFromDb.size() - 1;
            accountListFromDb.get(0).setFirst(true);
            accountListFromDb.get(size).setLast(true);
            for(AccountModel accountModel: accountListFromDb){
                accountModel.setItemType(AccountAdapter.TYPE_ACCOUNT);
            }
        }
        return accountListFromDb;
    }

    public AccountModel getCurrentAccount() {
        // The cache is built only when both accountNo and sncode are non-empty; otherwise the keys
        // are re-read on every call. Unsaved ports become the string "-1".
        if (currentAccount == null) {
            String acc = MmkvStore.getString2("account", "");
            String sn = MmkvStore.getString2("sncode", "");
            String accountNo = MmkvStore.getString2("accountNo", "");
            String localIP = MmkvStore.getString2("localeIp", "");
            String remoteIP = MmkvStore.getString2("remoteIp", "");
            int locolePort = MmkvStore.getInt2("localePort", -1);
            int remotePort = MmkvStore.getInt2("remotePort", -1);
            String pxbIdentify = MmkvStore.getString2("pxb_identify", "");
            String loginMode = MmkvStore.getString2("login_mode", "lcs");

            Logger.info("account name = %s, sn = %s", acc, sn);
            if (!TextUtils.isEmpty(accountNo)&&!TextUtils.isEmpty(sn)) {
                currentAccount = new AccountModel(sn, accountNo,  localIP, String.valueOf(locolePort), remoteIP, String.valueOf(remotePort), acc, pxbIdentify);
                currentAccount.setLoginMode(loginMode);
            }
        }
        // Fires on each call while no account can be built but a login is still reported.
        if (currentAccount == null && LoginManager.getInstance().isLoggedIn()) {
            LogoutManager.getInstance().postLogoutMessage(App.getInstance().getString(R.string.relogin_3, "3"));
        }
        return currentAccount;
    }

    public boolean isCurrentAccount(AccountModel accountModel){
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        AccountModel currentAccount = getCurrentAccount();
        if (loginExtension == null || currentAccount == null) {
            return false;
        }
        // The candidate must name the logged-in extension, either by number or by email.
        if (!accountModel.getLoginName().equals(loginExtension.getExtension())
                && !accountModel.getLoginName().equals(loginExtension.getEmail())) {
            return false;
        }
        boolean isSameSip = currentAccount.getPbxidentify().equals(accountModel.getPbxidentify());
        boolean isSameLocaleServer = Objects.equals(accountModel.getLocalIP(),currentAccount.getLocalIP()) &&
                Objects.equals(accountModel.getLocalPort(),currentAccount.getLocalPort());
        boolean isSameRemoteServer = Objects.equals(accountModel.getPublicIP(),currentAccount.getPublicIP()) &&
                Objects.equals(accountModel.getPublicPort(),currentAccount.getPublicPort());
        // Any one match is enough: an account with a different PBX identity but the same public IP
        // and port still counts as current.
        return isSameSip || isSameLocaleServer || isSameRemoteServer;
    }

    public void saveLoginAccount(LoginResultModel loginResultModel, AccountModel inputCurrentAccount) {
        // Decided before the input is changed: an existing row for the logged-in extension and
        // current SN is updated, otherwise the input is inserted.
        boolean isExtensionAccount = getExtensionAccount() == null ? false : true;
        if (!TextUtils.isEmpty(loginResultModel.getEncryptPwd())) {
            inputCurrentAccount.setPassword(loginResultModel.getEncryptPwd());
        }
        // The user name is preferred; when it is empty the register name becomes the extension.
        String accountNo = TextUtils.isEmpty(loginResultModel.getUserName()) ? loginResultModel.getRegistername() : loginResultModel.getUserName();
        inputCurrentAccount.setSnCode(loginResultModel.getSn());
        inputCurrentAccount.setExtension(accountNo);
        if(isExtensionAccount){
            DbManager.getInstance().getAccountsDatabase().accountDao().update(inputCurrentAccount);
        }else {
            DbManager.getInstance().getAccountsDatabase().accountDao().insert(inputCurrentAccount);
        }
    }

    public void saveAccountToPrefs(AccountModel account){
        MmkvStore.putString2("login_mode", account.getLoginMode());
        // Blank SN code or extension keep the previously stored values, while every other key is
        // overwritten even with empty values.
        if(!TextUtils.isEmpty(account.getSnCode())){
            MmkvStore.putString2("sncode", account.getSnCode());
        }
        if(!TextUtils.isEmpty(account.getExtension())){
            MmkvStore.putString2("accountNo", account.getExtension());
        }
        MmkvStore.putString2("account", account.getLoginName());
        MmkvStore.putString2("localeIp", account.getLocalIP());
        // An empty port is stored as -1; a non-numeric one makes Integer.valueOf throw before the
        // remaining keys are written.
        int localport = !TextUtils.isEmpty(account.getLocalPort()) ? Integer.valueOf(account.getLocalPort()) : -1;
        MmkvStore.putInt2("localePort", localport);
        MmkvStore.putString2("remoteIp", account.getPublicIP());
        int remotePort = !TextUtils.isEmpty(account.getPublicPort()) ? Integer.valueOf(account.getPublicPort()) : -1;
        MmkvStore.putInt2("remotePort", remotePort);
        MmkvStore.putString2("login_passwd", "password"); // 不存储密码，只存储 passwordPlace
        MmkvStore.putString2("pxb_identify", account.getPbxidentify());
    }

    public void saveHotStandby(final String oldSn, String sn, String accountNo){
        // Both rows are looked up before anything changes, under the same extension with the old
        // and the new SN.
        AccountModel oldAccount = findAccount(accountNo, oldSn);
        AccountModel newAccount = findAccount(accountNo, sn);
        MmkvStore.putString2("sncode", sn);
        clearCurrentAccount();

        String pxbIdentify = MmkvStore.getString2("pxb_identify", "");
        if (!TextUtils.isEmpty(pxbIdentify)) {
            // Every occurrence of the old SN is replaced: identity "A-123-x" with oldSn "123" and
            // sn "456" becomes "A-456-x".
            String newPbxIdentify = pxbIdentify.replace(oldSn, sn);
            Logger.info("saveHotStandby pbxIdentify=%s newPbxIdentify=%s oldSn=%s sn=%s",
                    pxbIdentify, newPbxIdentify, oldSn, sn);
            pxbIdentify = newPbxIdentify;
            MmkvStore.putString2("pxb_identify", pxbIdentify);
        }
        // Copies the old row under the new SN only when the new SN has no row yet, so switching
        // back to a known SN inserts nothing.
        if(newAccount==null && oldAccount!=null){
            AccountModel ac  = new AccountModel(sn,oldAccount.getExtension(),oldAccount.getLocalIP(),oldAccount.getLocalPort(),
                    oldAccount.getPublicIP(),oldAccount.getPublicPort(),oldAccount.getLoginName(),pxbIdentify);
            ac.setPassword(oldAccount.getPassword());
            ac.setPhotoUri(oldAccount.getPhotoUri());
            ac.setLoginMode(oldAccount.getLoginMode());
            ac.setUserName(oldAccount.getUserName());
            Logger.info("saveHotStandby newAccount:%s",ac.toString());
            DbManager.getInstance().getAccountsDatabase().accountDao().insert(ac);
        }
    }

    /**
     * Does nothing when getExtensionAccount finds no saved row for the logged-in extension.
     */
    public void updateAccountDetail(){
        AccountModel account = getExtensionAccount();
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        if(account != null){
            account.setExtension(loginExtension.getExtension());
            account.setUserName(loginExtension.getName());
            account.setPhotoUri(loginExtension.getPhotoPath());
            Logger.info("updateAccountDetail:%s",account.toString());
            DbManager.getInstance().getAccountsDatabase().accountDao().update(account);
        }
    }

    public void updateHotStandbyAccountSp(AccountModel account, String oldSn, String sn) {
        Logger.info("updateHotStandbyAccountSP account=%s,pbxidentify=%s,oldSn=%s,newSn=%s", account.getLoginName(),
                account.getPbxidentify(),oldSn,sn);
        // Only the passed model changes and nothing is persisted; an empty identity, empty old SN
        // or unchanged SN leaves it as it is.
        if (!TextUtils.isEmpty(account.getPbxidentify()) && !TextUtils.isEmpty(oldSn)){
            if(!oldSn.equals(sn)){
                String newPbxidentify = account.getPbxidentify().replace(oldSn, sn);
                account.setPbxidentify(newPbxidentify);
                Logger.info("updateHotStandbyAccountSP newPbxidentify=%s", newPbxidentify);
            }
        }
    }

    public void migrateAccountIfNeeded(String oldVersionName) {
        String VERSION_4_5_0 = "4.5.0";
        boolean needUpgrade = StringUtils.isVersionNewer(VERSION_4_5_0, oldVersionName);
        if (!needUpgrade) {
            return;
        }
        // The older isLogined flag is mapped onto login_status, 0 when not logged in and 2 when
        // logged in.
        boolean logined = MmkvStore.getBooleanWithContext(App.getInstance().getContext(), "isLogined", false);
        if (!logined) {
            // 清理登录状态
            MmkvStore.putInt2("login_status", 0);
            return;
        }
        // 设置登录状态
        MmkvStore.putInt2("login_status", 2);
        // 获取本地存储的账号信息
        AccountModel account = loadAccountFromPrefs();
        ExtensionModel loginedEx = ExtensionManager.getInstance().getLoginExtension();
        // Without a login extension nothing reaches the database, though login_status is already
        // written.
        if(account == null || loginedEx == null){
            return;
        }
        account.setExtension(loginedEx.getExtension());
        account.setPhotoUri(loginedEx.getPhotoPath());
        account.setSnCode(LoginManager.getInstance().getLoginResultModel().getSn());
        // The password is replaced only when the SDK call returns code 0; otherwise the value read
        // from the stored keys stays.
        ResultModel encryptPwdRet = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(10, "");
        if (encryptPwdRet.getCode() == 0) {
            String lastAcctPwdInfo = encryptPwdRet.getObject().toString();
            account.setPassword(lastAcctPwdInfo);
        }
        DbManager.getInstance().getAccountsDatabase().accountDao().insert(account);
    }
}
