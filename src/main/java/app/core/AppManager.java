/*
 * Keeps a process-wide list of soft references to open activities, finishes all or some of them,
 * wires push-token registration, warms caches and resets state around login, and resolves a phone
 * number to a contact-like model for display names, photo JSON and caller info. Activities join
 * and leave the list through addActivity and removeActivity, while the three finish methods walk
 * it under the class lock and prune it. searchContact is the hub of the lookup path:
 * getDisplayNameByNumber, getPhotoJsonByNumber and buildCallerInfo feed its result into type
 * checks over ExtensionModel, MobileContactModel, ContactsModel and ExternalModel. Cache warm-up
 * and token saving are wrapped in FutureTask and queued on the TaskPoolManager data-sync pool, and
 * each of those tasks releases the first data-sync entry in its finally block.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.contacts2.ExtensionStatusManager;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.setting.account.AccountManagerActivity;
import com.jaltalin.linkus.im.business.session.activity.P2PImActivity;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.PhotoModel;

import org.greenrobot.eventbus.EventBus;

import app.event.TagHolder;

import app.calllog.CallLogManager;

import calllog.online.CdrOnlineManager;

import app.db.DbManager;

import app.lormerel.CallNumberMatcher;

import app.contacts.ContactsManager;

import app.contacts2.ExtensionManager;

import app.conference.ExtraData;

import app.calls.BrandConfig;

import app.login.ConversationManager;
import app.login.CallManager;
import app.login.MobileContactCache;
import app.login.RecentCallManager;
import app.login.RouteManager;
import app.login.LinkedIdCache;
import app.login.LoginManager;
import app.login.ConferenceManager;
import app.login.SettingConfManager;
import app.login.LogoutManager;

import app.task.TaskPoolManager;

import push.PushChannel;
import push.PushChannelFactory;

import app.presence.PresenceMapManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.FutureTask;

import log.Logger;

public class AppManager {
    /**
     * Created on first use by getActivityStack. Soft references let the collector reclaim an
     * activity, so every reader checks get() for null. The three finish methods are synchronized;
     * add, remove and find are not.
     */
    private static List<SoftReference<Activity>> activityStack;

    /**
     * Appends without checking for the same activity, so one activity can appear more than once.
     */
    public static void addActivity(Activity activity) {
        getActivityStack().add(new SoftReference<>(activity));
    }

    /**
     * Matches by simple class name, not by instance. Because the loop keeps overwriting remove,
     * only the last matching entry goes: with two open instances of one class, the later-added
     * reference is removed and the earlier one stays. Cleared references are skipped and left in
     * the list.
     */
    public static void removeActivity(Activity activity) {
        SoftReference<Activity> remove = null;
        for (SoftReference<Activity> stack : getActivityStack()) {
            Activity stackActivity = stack.get();
            if (stackActivity != null && stackActivity.getClass().getSimpleName().equals(activity.getClass().getSimpleName())) {
                remove = stack;
            }
        }
        if (remove != null) {
            getActivityStack().remove(remove);
        }
    }

    /**
     * With a null or empty list this returns before touching the SIP-ready flag. Otherwise the
     * flag is true while activities are finished and false once the list is cleared. Entries
     * already reclaimed or destroyed are cleared along with the rest.
     */
    public static synchronized void finishAllActivities() {
        if (ListUtils.isNotEmpty(activityStack)) {
            App.getInstance().setSipReady(true);
            for (SoftReference<Activity> activityReference : activityStack) {
                if (activityReference.get() != null && !activityReference.get().isDestroyed()) {
                    activityReference.get().finish();
                }
            }
        } else {
            return;
        }
        activityStack.clear();
        App.getInstance().setSipReady(false);
    }

    /**
     * Uses the same flag bracketing as finishAllActivities, but spares MainActivity and
     * P2PImActivity by fully qualified name. Only finished entries are removed, so cleared or
     * destroyed references stay in the list.
     */
    public static synchronized void finishAllExceptMain() {
        if (ListUtils.isNotEmpty(activityStack)) {
            List<SoftReference<Activity>> removedActivityList = new ArrayList<>();
            App.getInstance().setSipReady(true);
            for (SoftReference<Activity> activityReference : activityStack) {
                if (activityReference.get() != null && !activityReference.get().isDestroyed()
                        && !activityReference.get().getClass().getName().equals(MainActivity.class.getName())
                        && !activityReference.get().getClass().getName().equals(P2PImActivity.class.getName())) {
                    activityReference.get().finish();
                    removedActivityList.add(activityReference);
                }
            }
            // Entries are collected and removed after the loop because removing inside a for-each
            // over the ArrayList would throw ConcurrentModificationException.
            activityStack.removeAll(removedActivityList);
        } else {
            return;
        }
        App.getInstance().setSipReady(false);
    }

    /**
     * Keeps every live instance of the one class whose fully qualified name equals className, and
     * finishes and drops every other live activity. An empty list returns early and leaves the
     * flag untouched.
     */
    public static synchronized void finishActivitiesExcept(String className) {
        if (ListUtils.isNotEmpty(activityStack)) {
            App.getInstance().setSipReady(true);
            List<SoftReference<Activity>> removedActivityList = new ArrayList<>();
            for (SoftReference<Activity> activityReference : activityStack) {
                if (activityReference.get() != null && !activityReference.get().isDestroyed()
                        && !activityReference.get().getClass().getName().equals(className)) {
                    activityReference.get().finish();
                    removedActivityList.add(activityReference);
                }
            }
            activityStack.removeAll(removedActivityList);
        } else {
            return;
        }
        App.getInstance().setSipReady(false);
    }

    /**
     * The finish methods read the field directly rather than through here, so they see null until
     * addActivity or some other caller of this method has created the list.
     */
    public static List<SoftReference<Activity>> getActivityStack() {
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        return activityStack;
    }

    /**
     * Order matters: activities are finished first, then the native SIP stack is torn down, then
     * the process is killed. System.exit(0) follows as a second way to end it.
     */
    public static void exitProcess() {
        finishAllActivities();
        AppSdk3.destoryPjsuaSip();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }

    /**
     * Leaves at most the open LoginActivity instances alive and does not start one.
     * cacheMainDataTask calls startLoginActivity first and then this.
     */
    public static void goToLogin() {
        finishActivitiesExcept(LoginActivity.class.getName());
    }

    public static void goToMain() {
        finishActivitiesExcept(MainActivity.class.getName());
    }

    public static void goToAccountManager() {
        finishActivitiesExcept(AccountManagerActivity.class.getName());
    }

    /**
     * Returns null when the key was never written. clearPrefs removes this key.
     */
    public static String getLastCallOutNumber(Context context) {
        return MmkvStore.getStringWithContext(context, "last_call_out_number", null);
    }

    /**
     * Builds a blurred default avatar for a multi-party call. getPhotoPath yields the bare file
     * name when logged out, because getPhotoDir then returns an empty string.
     */
    public static String getMultiCallPhotoJson() {
        PhotoModel photoModel = new PhotoModel(AppStorage.getPhotoPath("default_multi_call_contacts.jpg"), "", false, "");
        photoModel.setBlur(true);
        return JSON.toJSONString(photoModel);
    }

    /**
     * Flags only the final entry and does not clear the flag on the others. An empty list is left
     * as is.
     */
    public static void selectLastItem(List<SortModel> sortModels) {
        if (ListUtils.isNotEmpty(sortModels)) {
            sortModels.get(sortModels.size() - 1).setLast(true);
        }
    }

    /**
     * Returns the first live, non-destroyed activity whose fully qualified class name equals
     * className. An empty name, an empty list or no match gives null.
     */
    public static Activity findActivityByClass(String className) {
        if (ListUtils.isNotEmpty(getActivityStack()) && !TextUtils.isEmpty(className)) {
            for (SoftReference<Activity> activityReference : activityStack) {
                if (activityReference.get() != null && !activityReference.get().isDestroyed() && activityReference.get().getClass().getName().equals(className)) {
                    return activityReference.get();
                }
            }
            return null;
        }
        return null;
    }

    @NonNull
    public static void initPush() {
        // Firebase use depends on the login result, so before login isFirebaseEnabled is false and
        // the factory chooses with that disabled.
        Context context = App.getInstance().getContext();
        boolean isServiceAble = AppManager.isFirebaseEnabled();
        boolean isSupportGooglePush = PushChannelFactory.isGoogleServiceAvailable(App.getInstance().getContext(),
                isServiceAble, BrandConfig.isChinaRegion());
        // isGooglePush only feeds the log line. getPushVendor picks the mode from isServiceAble
        // and isSupportGooglePush directly.
        boolean isGooglePush = (isServiceAble && isSupportGooglePush) || !BrandConfig.isGenericBrand();
        Logger.info("isGooglePush==" + isGooglePush + "  isServiceAble==" + isServiceAble + "  isSupportGooglePush==" + isSupportGooglePush);
        String mode = PushChannelFactory.getPushVendor(context, isServiceAble, isSupportGooglePush);
        Logger.info("pushMode==" + mode);
        // An empty mode means no vendor was chosen, so no channel is registered and onPushToken is
        // never called.
        if (TextUtils.isEmpty(mode)) {
            Logger.info("pushMode is empty");
            return;
        }

        PushChannel channel = PushChannelFactory.createChannel(context, mode);
        // The listener is attached before register so a token produced by that call reaches
        // onPushToken.
        channel.addListener(mode, AppManager::onPushToken);
        channel.register(context);
    }

    /**
     * Treats null as dead, so the result of a possibly cleared soft reference can be passed
     * straight in.
     */
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Asks the extension DAO for a count keyed by this number. Any positive count gives true.
     */
    public static boolean hasCallRecord(String number) {
        int record = DbManager.getInstance().getAppDatabase().extensionDao().countByExt(number);
        return record > 0;
    }

    /**
     * Only the exact string "1" enables it. A null login result, a null field or any other value
     * gives false.
     */
    public static boolean isFirebaseEnabled() {
        LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
        return loginResultModel != null && Objects.equals(loginResultModel.getFirebase(), "1");
    }

    /**
     * @return Whether pass-through message mode is used for the saved push mode
     */
    public static boolean isPassThroughPush() {
        String token = MmkvStore.getString2("sp_push_token", "");
        String pushMode = MmkvStore.getString2("sp_push_mode", "");
        // An empty saved token returns false before the mode is even compared.
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            // Three of the listed modes qualify unconditionally, and "vivo" qualifies only when
            // the login reports supportsPApi24. For example, a saved mode of "vivo" without that
            // support gives false.
            boolean isPassThroughMessage = ("huawei".equals(pushMode)
                    || "firebase".equals(pushMode)
                    || "honor".equals(pushMode)
                    || (LoginManager.getInstance().supportsPApi24() && "vivo".equals(pushMode)));
            Logger.info("isPassThroughNotify:%b", isPassThroughMessage);
            return isPassThroughMessage;
        }
    }

    /**
     * check whether the phone supports push.
     */
    public static boolean isPushSupported() {
        // Any device on API 29 or later gives true, and the two vendor checks lower the bar to API
        // 26. For example, a matching vendor device on API 27 gives true, and any other device on
        // API 27 gives false.
        return (PushChannelFactory.isXiaomiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                || (PushChannelFactory.isVivoDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Acts only while offline, asking the native SDK to fall back to its cached login for the
     * current network type. When connected it does nothing.
     */
    public static void cacheLogin(Context context) {
        int networkType = NetworkUtils.getNetworkType(context);
        if (!NetworkUtils.isConnected()) {
            AppSdk.cacheLogin(networkType);
            Logger.info("cacheLogin");
        }
    }

    /**
     * Warms the caches in a fixed order, and the first exception skips the remaining steps. If the
     * failure happens while logged out, the login screen is started with the tag from the sticky
     * TagHolder event, or null if none was posted, and every other activity is finished. The crash
     * is reported whether or not the user is logged in, and the finally block always releases the
     * first data-sync queue entry.
     */
    private static Void cacheMainDataTask(Context context) throws Exception {
        try {
            long runTime = System.currentTimeMillis();
            MobileContactCache.getInstance().getContacts();
            LinkedIdCache.getInstance().getLinkedIds();
            ExtensionManager.getInstance().getLoginExtension();
            RouteManager.getInstance().refreshRoutes();
            ConferenceManager.getInstance().getConferenceList(context);
            // Logs the elapsed milliseconds for the whole warm-up.
            Logger.debug("cacheMainData耗时:%d", System.currentTimeMillis() - runTime);
        } catch (Exception e) {
            if (!LoginManager.getInstance().isLoggedIn()) {
                TagHolder tagHolder = EventBus.getDefault().getStickyEvent(TagHolder.class);
                String tag = null;
                if (tagHolder != null) {
                    tag = tagHolder.getTag();
                }
                LogoutManager.getInstance().startLoginActivity(context, tag);
                goToLogin();
            }
            AppStorage.reportCrash(e, "cacheMainData");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    /**
     * Returns at once, and the work runs on the data-sync pool. The lambda captures context, so a
     * passed activity stays reachable until the task has run.
     */
    public static void cacheMainData(Context context) {
        FutureTask<Void> futureTask = new FutureTask<>(() -> cacheMainDataTask(context));
        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    /**
     * Stores the mode before the token, then hands both to App with the flag true.
     * isPassThroughPush later reads these two keys. Failures are reported, not rethrown.
     */
    private static Void saveTokenTask(String pushMode, String token) throws Exception {
        try {
            MmkvStore.putString2("sp_push_mode", pushMode);
            MmkvStore.putString2("sp_push_token", token);
            App.getInstance().updatePushInfo(pushMode, token, true);
        } catch (Exception e) {
            AppStorage.reportCrash(e, "setToken");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    /**
     * Drops empty tokens and any token that arrives while not logged in. A token delivered before
     * login is therefore not saved by this path.
     */
    private static void onPushToken(String type, String token) {
        if (!TextUtils.isEmpty(token) && NetworkUtils.isLoggedIn()) {
            FutureTask<Void> futureTask = new FutureTask<>(() -> saveTokenTask(type, token));
            TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
        }
    }

    /**
     * Returns true only when the network is connected and SIP is registered. Offline triggers
     * cacheLogin, and connected but unregistered asks the SDK to register again. Both failing
     * cases show the same connecting toast and return false.
     */
    public static boolean checkSipReady(Activity activity) {
        if (!NetworkUtils.isConnected()) {
            cacheLogin(activity);
            ToastUtils.show(R.string.toast_is_connecting_server);
            return false;
        } else if (!NetworkUtils.isSipRegistered()) {
            AppSdk.registerSipHandler();
            ToastUtils.show(R.string.toast_is_connecting_server);
            return false;
        }
        return true;
    }

    /**
     * Resets in-memory state across the managers, while persisted keys are removed separately by
     * clearPrefs. The online CDR cache is refreshed asynchronously rather than cleared.
     */
    public static void releaseResources() {
        ExtensionManager.getInstance().setSynced(false);
        ExtensionManager.getInstance().clearExtensions();
        ExtensionStatusManager.getInstance().clearPendingExtIds();
        MobileContactCache.getInstance().clearCache();
        CallLogManager.getInstance().clearAll();
        CdrOnlineManager.getInstance().refreshAllCacheAsync();
        ConferenceManager.getInstance().clearConferenceList();
        LinkedIdCache.getInstance().clearCache();
        ContactsManager.getInstance().clearDataSource();
        SettingConfManager.getInstance().reset();
        CallManager.getInstance().reset();
        ConversationManager.getInstance().reset();
        LoginManager.getInstance().clearPwdExpiresVo();
        CallNumberMatcher.getInstance().clearPending();
        PresenceMapManager.getInstance().clear();
    }

    /**
     * Removes exactly these keys one by one, so any key not listed here, such as the sncode read
     * by AppStorage, is kept.
     */
    public static void clearPrefs() {
        MmkvStore.remove2("last_call_out_number");
        MmkvStore.remove2("sp_push_mode");
        MmkvStore.remove2("sp_push_token");
        MmkvStore.remove2("push_switch");
        MmkvStore.remove2("voicemailUnreadcount");
        MmkvStore.remove2("sp_enable_log");
        MmkvStore.remove2("sp_admin_email");
    }

    /**
     * A contacts type of 0 selects the company default image, and any other value selects the
     * personal one.
     */
    public static String getContactPhotoJson(ContactsModel contact) {
        PhotoModel model = new PhotoModel(AppStorage.getPhotoPath(contact.getContactsType() == 0 ?
                "default_company_contacts.jpg" : "default_personal_contacts.jpg"), "", false, contact.getDisplayName());
        return JSON.toJSONString(model);
    }

    /**
     * A null extension gets the generic upload photo and an empty name. Otherwise both the local
     * photo path and the remote photo address are passed on.
     */
    public static String getExtensionPhotoJson(ExtensionModel extension) {
        PhotoModel model;
        if (extension == null) {
            model = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", false, "");
        } else {
            model = new PhotoModel(extension.getPhotoPath(), extension.getOssphotoaddr(), false, extension.getName());
        }
        return JSON.toJSONString(model);
    }

    /**
     * Uses the HD photo URI, whereas getPhotoJson(MobileContactModel) below uses the normal one.
     */
    public static String getHdPhotoJson(MobileContactModel mobileContactModel) {
        PhotoModel model = new PhotoModel(mobileContactModel.getPhotoHDUri(), "", false, mobileContactModel.getName());
        return JSON.toJSONString(model);
    }

    public static String getPhotoJson(MobileContactModel mobileContactModel) {
        PhotoModel model = new PhotoModel(mobileContactModel.getPhotoUri(), "", false, mobileContactModel.getName());
        return JSON.toJSONString(model);
    }

    public static String getAccountPhotoJson(AccountModel account) {
        PhotoModel model;
        if (account == null) {
            model = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", false, "");
        } else {
            model = new PhotoModel(account.getPhotoUri(), "", false, account.getUserName());
        }
        return JSON.toJSONString(model);
    }

    /**
     * Always uses the generic photo, with the number rather than any name as the display text.
     */
    public static String getExternalPhotoJson(ExternalModel externalModel) {
        PhotoModel model = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", false, externalModel.getNumber());
        return JSON.toJSONString(model);
    }

    /**
     * Any object that is not one of the three known types goes to buildPhotoModel's ExternalModel
     * cast, so another class throws ClassCastException. Null gives the default photo with an empty
     * name.
     */
    public static String getBlurPhotoJson(Object object) {
        PhotoModel model = buildPhotoModel(object);
        model.setBlur(true);
        return JSON.toJSONString(model);
    }

    /**
     * Starts the native event listener, then the recent-call sleep timer, then the task pools. The
     * returned listener id is only logged.
     */
    public static void startEvents(Context context) {
        long id = AppSdk.startEventListener(context);
        Logger.info("startEventListener id==============%d", id);
        RecentCallManager.getInstance().startSleepTimer();
        TaskPoolManager.getInstance().initPools();
    }

    /**
     * Normalisation honours the login's multi-call support, and a name that normalises to empty
     * returns null. The user's own number resolves to the login extension and other numbers are
     * looked up by exact key. Unlike searchContact, there is no caller-ID or contact fallback.
     */
    public static ExtensionModel findExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String number = StringUtils.normalizePhoneNumber(name, LoginManager.getInstance().supportsMultiCall4());
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        if (Objects.equals(number, ExtensionManager.getInstance().getLoginUserName())) {
            return ExtensionManager.getInstance().getLoginExtension();
        } else {
            return ExtensionManager.getInstance().getExtensionByKey(number);
        }
    }

    /**
     * True only for numbers that findExtension resolves to an extension. Mobile and directory
     * contacts do not count.
     */
    public static boolean isInternalNumber(String number) {
        return findExtension(number) != null;
    }

    /**
     * Searches with isSearchByLocalFirst false.
     */
    public static Object searchContact(String number) {
        return searchContact(number, false);
    }

    public static String getDisplayNameByNumber(String number) {
        Object object = searchContact(number);
        return getDisplayName(object);
    }

    public static String getDisplayNameByNumber(String number, boolean isSearchByLocalFirst) {
        Object object = searchContact(number, isSearchByLocalFirst);
        return getDisplayName(object);
    }

    /**
     * Returns null for null input or for a known type with an empty name. An ExternalModel with an
     * empty name falls back to its number.
     */
    public static String getDisplayName(Object object) {
        String displayName = null;
        if (object instanceof ExtensionModel) {
            ExtensionModel extension = (ExtensionModel) object;
            if (!TextUtils.isEmpty(extension.getName())) {
                displayName = extension.getName();
            }
        } else if (object instanceof MobileContactModel) {
            MobileContactModel contact = (MobileContactModel) object;
            if (!TextUtils.isEmpty(contact.getName())) {
                displayName = contact.getName();
            }
        } else if (object instanceof ContactsModel) {
            ContactsModel contacts = (ContactsModel) object;
            if (!TextUtils.isEmpty(contacts.getDisplayName())) {
                displayName = contacts.getDisplayName();
            }
        } else if (object != null) {
            // Anything not of the three known types is cast to ExternalModel, so another type
            // throws ClassCastException; null leaves the display name null.
            ExternalModel externalModel = (ExternalModel) object;
            displayName = TextUtils.isEmpty(externalModel.getName()) ? externalModel.getNumber() : externalModel.getName();
        }

        return displayName;
    }

    /**
     * Looks the number up among the extensions, the mobile contacts and the contacts, in that order.
     *
     * @param number the phone number or extension number.
     * @return ExtensionModel, MobileContactModel, ContactsModel or ExternalModel; null if the number is empty.
     */
    private static Object searchContact(String number, boolean isSearchByLocalFirst) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        // Also returns null when normalisation leaves the number empty.
        String destAccount = StringUtils.normalizePhoneNumber(number, LoginManager.getInstance().supportsMultiCall4());
        if (TextUtils.isEmpty(destAccount)) {
            return null;
        }

        // the own extension is checked first
        if (Objects.equals(destAccount, ExtensionManager.getInstance().getLoginUserName())) {
            return ExtensionManager.getInstance().getLoginExtension();
        } else {
            // An extension found by key that does not contain the number fails the check below and
            // also skips the caller-ID lookup, because that lookup only runs when nothing was
            // found by key. The search then moves on to mobile contacts.
            ExtensionModel extensionModel = ExtensionManager.getInstance().getExtensionByKey(destAccount);
            // First check whether it is a local extension.
            if (extensionModel != null && extensionModel.containsNumber(destAccount)) {
                /**
                 * If this is a local account, the Caller ID matching method is not used to determine the display method.
                 */
                extensionModel.setCallerIdMatch(false);
                return extensionModel;
            }

            // Otherwise match the number against the extensions' caller IDs
            if (extensionModel == null) {
                ExtensionModel matchExt = ExtensionManager.getInstance().getExtensionByNumber(destAccount);
                if (matchExt != null) {
                    /**
                     * Found through Caller ID matching; it takes precedence over the contact person, so mark it before returning.
                     */
                    matchExt.setCallerIdMatch(true);
                    return matchExt;
                }
            }
        }

        // if not found, then judge by contact person.
        List<MobileContactModel> contactModels = MobileContactCache.getInstance().getContacts();
        // Linear scan in which the first contact whose numbers include destAccount wins, so cache
        // order decides between duplicates.
        if (ListUtils.isNotEmpty(contactModels)) {
            for (MobileContactModel contactModel : contactModels) {
                if (contactModel != null) {
                    if (contactModel.containsNumber(destAccount)) {
                        return contactModel;
                    }
                }
            }
        }

        if (ContactsManager.getInstance().isContactsEnabled()) {
            String searchNumber = destAccount;
            // No escaping is done when multi-call support is on.
            if (destAccount.contains("*") && !LoginManager.getInstance().supportsMultiCall4()) {
                searchNumber = searchNumber.replace("*", "[*]");
            }
            // * is wrapped in brackets so the search matches it literally
            Logger.debug("ContactsManager searchNumber:%s, isRealtime:%b", searchNumber, isSearchByLocalFirst);
            // isSearchByLocalFirst is forwarded unchanged, even though it is logged as isRealtime.
            ContactsModel contactsModel = ContactsManager.getInstance().findContact(searchNumber, isSearchByLocalFirst);
            if (contactsModel != null) {
                return contactsModel;
            }
        }

        // If all are not found, the display number is used as the name.
        return new ExternalModel(destAccount);
    }

    /**
     * Maps each lookup result type to a PhotoModel. Contacts use the same type-based defaults as
     * getContactPhotoJson.
     */
    private static PhotoModel buildPhotoModel(Object object) {
        PhotoModel model;
        if (object instanceof ExtensionModel) {
            ExtensionModel extension = (ExtensionModel) object;
            // Extensions found by Caller ID matching, or without a photo, get the default photo.
            if (extension.isCallerIdMatch() || extension.getPhotoPath() == null) {
                model = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", false, extension.getName());
            } else {
                model = new PhotoModel(extension.getPhotoPath(), extension.getOssphotoaddr(), false, extension.getName());
            }
        } else if (object instanceof MobileContactModel) {
            MobileContactModel contact = (MobileContactModel) object;
            model = new PhotoModel(contact.getPhotoUri(), "", false, contact.getName());
        } else if (object instanceof ContactsModel) {
            ContactsModel contactsModel = (ContactsModel) object;
            model = new PhotoModel(AppStorage.getPhotoPath(contactsModel.getContactsType() == 0 ?
                    "default_company_contacts.jpg" : "default_personal_contacts.jpg"), "", false, contactsModel.getDisplayName());
        } else {
            // The cast accepts null, which leads to the default photo with an empty display name.
            ExternalModel externalModel = (ExternalModel) object;
            String displayName = "";
            if (externalModel != null) {
                if (TextUtils.isEmpty(externalModel.getName())) {
                    displayName = externalModel.getNumber();
                } else {
                    displayName = externalModel.getName();
                }
            }
            model = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", false, displayName);
        }
        return model;
    }

    /**
     * A null or empty number makes searchContact return null, which becomes the default photo with
     * an empty name.
     */
    public static String getPhotoJsonByNumber(String number) {
        return JSON.toJSONString(buildPhotoModel(searchContact(number)));
    }

    public static String getPhotoJson(Object object) {
        return JSON.toJSONString(buildPhotoModel(object));
    }

    /**
     * name starts as the raw number and is replaced only by a non-empty resolved name, so an
     * ExternalModel result keeps the raw, not the normalised, number. org is filled only for
     * directory contacts and may still be null. The resolved object goes into the value and org
     * into the key.
     */
    public static ExtraData buildCallerInfo(String number, boolean isRealtime) {
        Object callerObject = searchContact(number, isRealtime);
        ExtraData ed = new ExtraData();
        String name = number;
        String org = null;
        if (callerObject instanceof ExtensionModel) {
            ExtensionModel extension = (ExtensionModel) callerObject;
            if (!TextUtils.isEmpty(extension.getName())) {
                name = extension.getName();
            }
        } else if (callerObject instanceof MobileContactModel) {
            MobileContactModel contact = (MobileContactModel) callerObject;
            if (!TextUtils.isEmpty(contact.getName())) {
                name = contact.getName();
            }
        } else if (callerObject instanceof ContactsModel) {
            ContactsModel contacts = (ContactsModel) callerObject;
            if (!TextUtils.isEmpty(contacts.getDisplayName())) {
                name = contacts.getDisplayName();
            }
            org = contacts.getCompany();
        }

        ed.setValue(callerObject);
        ed.setKey(org);
        ed.setName(name);
        return ed;
    }
}
