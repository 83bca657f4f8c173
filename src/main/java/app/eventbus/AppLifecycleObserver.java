/*
 * Watches every activity's lifecycle to drive app-wide behaviour. It counts started activities to
 * detect foreground and background switches, and on each resume it re-checks call state, pending
 * logins, call notes and password expiry. On resume it hands the previous current activity to a
 * queued call-screen check before recording the new one. Listeners for call-note hangups and
 * password expiry are rebound to the activity that resumed last, so their popups open on the
 * visible screen. Its own state is the started count and the single password-expiry popup.
 */
package app.eventbus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.callnote.CallNoteManager;
import com.jaltalin.linkus.business.callnote.CallNotePopupView;
import com.jaltalin.linkus.business.callnote.vo.CallNoteHangupVo;
import com.jaltalin.linkus.business.callnote.vo.CallNoteResponseVo;
import com.jaltalin.linkus.business.login.LoginInfoView;
import com.jaltalin.linkus.business.login.PassWordExpiresView;
import com.jaltalin.linkus.business.login.PwdExpiresVo;
import com.jaltalin.linkus.business.login.SwitchLoginActivity;
import com.jaltalin.linkus.business.setting.SettingPasswordActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.libs.base.BaseBindingActivity;
import com.jaltalin.linkus.libs.utils.AppStateUtils;
import com.jaltalin.linkus.libs.utils.AssetUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils2;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.InCallModel;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.calls.BrandConfig;
import app.core.AppManager;
import app.core.AppStorage;
import app.event.AppBackgroundEvent;
import app.login.AccountManager;
import app.login.CallManager;
import app.login.ConferenceManager;
import app.login.FloatWindowManager;
import app.login.LogoutManager;
import app.login.LoginManager;
import app.login.PrivacyDialog;
import app.login.RecentCallManager;
import app.task.TaskPoolManager;
import log.Logger;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    // Number of started activities, used to detect foreground/background transitions
    private int startedCount = 0;
    /**
     * The password-expiry popup on screen, or null when none is shown; it keeps a second popup
     * from stacking on each resume.
     */
    private BasePopupView popupView = null;

    /**
     * Runs on every resume. Once crash.txt grows past 5 KB (5120 bytes) it is renamed to
     * crash_copy.txt; the sys.log rename is gated on that same crash.txt size, at 5 MB. Leftover
     * apk and zip files are then removed.
     */
    private void rotateLogFiles() {
        String logDir = AppStorage.getAppDataDir() + "/log";
        long crashSize = FileUtils.getPathSize(logDir + "/crash.txt");
        if (crashSize > 5 * 1024L) {
            new File(logDir + "/crash.txt").renameTo(new File(logDir + "/crash_copy.txt"));
        }
        if (crashSize > 5 * 1024 * 1024L) {
            new File(logDir + "/sys.log").renameTo(new File(logDir + "/sys_copy.log"));
        }
        deleteDownloadedPackages();
    }

    /**
     * A null vo means nothing is pending. The stored vo is cleared before acting so that a later
     * resume does not handle it again.
     */
    private void handlePasswordExpiry(@NonNull Activity activity, PwdExpiresVo vo) {
        if (vo != null) {
            // A reminder type of 0 or more only shows the popup. A negative type logs the user out
            // with reason code 4000.
            if (vo.getForce_pwd_reminder_type() > -1) {
                int force_pwd_reminder_type = vo.getForce_pwd_reminder_type();
                LoginManager.getInstance().clearPwdExpiresVo();
                showPasswordExpiresPopup(activity, force_pwd_reminder_type);
            } else {
                LoginManager.getInstance().clearPwdExpiresVo();
                String reason = activity.getString(R.string.f_2fa_enforced_password_expired);
                LogoutManager.getInstance().logoutByType(reason, 4000);
            }
        }
    }

    /**
     * Queues a check on the call task pool that returns the user to the call screen. toAct is the
     * activity that was current before this resume.
     */
    private void scheduleCallJump(Activity activity, Activity toAct) {
        FutureTask task = new FutureTask<>(() -> {
            try {
                LinkedList<InCallModel> list = CallManager.getInstance().getCallList();
                boolean isCallAct = activity instanceof CallContainerActivity;
                boolean isToCallAct = toAct instanceof CallContainerActivity;
                // A call counts only if the first call has no conference id, or if a conference is
                // current. An empty call list never counts.
                boolean incall = ListUtils.isNotEmpty(list) && (TextUtils.isEmpty(list.getFirst().getConfId()) || ConferenceManager.getInstance().getCurrentConference() != null);
                Logger.info("jump2Call incall:%b, currIsCallActivity:%b, lastIsCallActivity:%b", incall, isCallAct, isToCallAct);
                // Jumps only when the resumed screen is not the call screen and no floating call
                // window is shown. If the previous screen was the call screen, there must also be
                // a current call.
                if (incall && !isCallAct && !FloatWindowManager.getInstance().isShowing() && (!isToCallAct || CallManager.getInstance().getCurrentCall() != null)) {
                    CallManager.getInstance().startCallActivity(activity, null);
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "onActivityResumed");
            } finally {
                // The finally block makes sure the call task pool's removeFirstCallTask runs even
                // when the check throws.
                TaskPoolManager.getInstance().removeFirstCallTask();
            }
            return null;
        });
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    /**
     * The dialog and which parameters are there to match a dialog click-listener shape; only the
     * activity and the account are used.
     */
    private static void switchToAccount(Activity activity, AccountModel account, DialogInterface dialog, int which) {
        SwitchLoginActivity.start(activity, account);
    }

    /**
     * Drops vo from the pending hangup list so the drain loop in onActivityResumed cannot show it
     * a second time, then shows it after the usual delay.
     */
    private static void onCallNoteHangup(Activity activity, CallNoteHangupVo vo) {
        List<CallNoteHangupVo> list = CallNoteManager.getInstance().getHangupList();
        if (ListUtils.isNotEmpty(list) && list.contains(vo)) {
            list.remove(vo);
        }
        showCallNotePopup(activity, vo, true);
    }

    private void onPasswordExpires(Activity activity, PwdExpiresVo vo) {
        handlePasswordExpiry(activity, vo);
    }

    /**
     * The true flag is passed through to the clipboard lookup. A null result makes switchLogin do
     * nothing.
     */
    private void checkSwitchLogin(Activity activity) {
        AccountModel obj = LoginManager.getInstance().getAccountFromClipboard(activity, true);
        switchLogin(activity, obj);
    }

    /**
     * Deletes apk and zip files in the app storage directory
     */
    private void deleteDownloadedPackages() {
        // A null data directory is logged and skipped.
        String filePath = AppStorage.getAppDataDir();
        if (filePath == null) {
            Logger.info("listFileToDeleteDownApk filePath = null");
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            File[] fileArr = file.listFiles();
            if (fileArr == null || fileArr.length == 0)
                return;
            // Only plain files in the top level are examined. The match is on the name's ending
            // with no dot, so a file such as "backup.zip" is deleted along with any name that
            // merely ends in "apk" or "zip".
            for (File file2 : fileArr) {
                if (!file2.isDirectory()) {
                    String path = file2.getAbsolutePath();
                    if (path.endsWith("apk"))
                        file2.delete();
                    if (path.endsWith("zip"))
                        file2.delete();
                }
            }
        }
    }

    /**
     * A null account does nothing. Any other account is confirmed with the user before
     * SwitchLoginActivity starts.
     */
    private void switchLogin(Activity activity, AccountModel account) {
        if (account != null) {
            Logger.debug("switchLogin:" + account);
            // For known brands the PBX identity is overwritten with the account's public IP before
            // any comparison or login.
            if (BrandConfig.isAnyKnownBrand()) {
                account.setPbxidentify(account.getPublicIP());
            }
            // A different account gets a login-info sheet whose confirm starts the switch. The
            // current account gets a warning dialog first, because switching to it means logging
            // out.
            if (!AccountManager.getInstance().isCurrentAccount(account)) {
                LoginManager.getInstance().showLoginInfo(activity, account, new LoginInfoView.Callback() {

                    @Override
                    public void onConfirm() {
                        SwitchLoginActivity.start(activity, account);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                String content = activity.getString(R.string.guide_warm_tip_content_logout);
                LoginManager.getInstance().showConfirmDialog(activity, content, (dialog, which) -> switchToAccount(activity, account, dialog, which));
            }
        }
    }

    /**
     * Fetches a call note in the background and shows it as a popup. The activity must be a
     * BaseActivity or a BaseBindingActivity, since the progress-dialog calls cast to one or the
     * other.
     */
    private static void showCallNotePopup(@NonNull Activity activity, CallNoteHangupVo vo, boolean isDelay) {
        // rest_time is taken as seconds and compared with the clock in milliseconds. A note is
        // skipped unless it expires more than 3 s from now, the same length as the optional delay.
        // Example: rest_time 1000 gives 1,000,000 ms, so with the clock at 998,000 the limit
        // 1,001,000 is not exceeded and the note is dropped.
        if (vo == null || vo.getRest_time() * 1000L <= System.currentTimeMillis() + 3000L) {
            return;
        }
        boolean isBaseActivity = activity instanceof BaseActivity;
        new BackgroundTask<Void, Void, CallNoteResponseVo>() {
            @Override
            protected CallNoteResponseVo doInBackground(Void... voids) {
                // The delay runs on the background thread, so the UI keeps responding while the
                // progress dialog stays up. An interrupt becomes an unchecked exception.
                if (isDelay) {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return CallNoteManager.getInstance().getCallNote(vo.getCall_note_id(), vo.getGroup_id());
            }

            @Override
            protected void onPostExecute(CallNoteResponseVo callback) {
                if (isBaseActivity) {
                    ((BaseActivity) activity).closeProgressDialog();
                } else {
                    ((BaseBindingActivity) activity).closeProgressDialog();
                }
                // Errcode 0 means success and opens the note popup with source "queue_agent"; any
                // other code shows the server message as a toast.
                if (callback.getErrcode() == 0) {
                    new XPopup.Builder(activity).isDestroyOnDismiss(true).hasShadowBg(false)
                            .moveUpToKeyboard(true)
                            .dismissOnTouchOutside(Boolean.FALSE)
                            .asCustom(new CallNotePopupView(activity, callback, vo, "queue_agent")).show();
                } else {
                    ToastUtils.show(callback.getErrmsg());
                }
            }

            @Override
            protected void onPreExecute() {
                if (isBaseActivity) {
                    ((BaseActivity) activity).showProgressDialog();
                } else {
                    ((BaseBindingActivity) activity).showProgressDialog();
                }
            }

            // Closes the progress dialog opened in onPreExecute even when the task is cancelled.
            @Override
            protected void onCancelled() {
                if (isBaseActivity) {
                    ((BaseActivity) activity).closeProgressDialog();
                } else {
                    ((BaseBindingActivity) activity).closeProgressDialog();
                }
            }
        }.executeParallel();
    }

    private void showPasswordExpiresPopup(Activity activity, int reminder_type) {
        // While a popup exists, further calls are ignored. Both callbacks reset the field to null
        // so the next expiry can show a new popup.
        if (popupView == null) {
            popupView = new XPopup.Builder(activity)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            AppLifecycleObserver.this.popupView = null;
                            return super.onBackPressed(popupView);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            super.onDismiss(popupView);
                            AppLifecycleObserver.this.popupView = null;
                        }
                    })
                    .isDestroyOnDismiss(true).moveUpToKeyboard(true).dismissOnTouchOutside(false).asCustom(new PassWordExpiresView(activity, reminder_type)).show();
        }

    }

    /**
     * Leaves login screens and active calls alone. Otherwise it handles a pending QR-code login
     * first and falls back to an account found on the clipboard.
     */
    private void ensureLoggedIn(Activity activity) {
        String myActClass = activity.getClass().getName();
        if (!myActClass.equals("com.jaltalin.linkus.business.WelcomeActivity") && !myActClass.equals("com.jaltalin.linkus.business.login.LoginActivity") && !myActClass.equals("com.jaltalin.linkus.business.login.SwitchLoginActivity") && !CallManager.getInstance().isInCall()) {
            if (!TextUtils.isEmpty(LoginManager.getInstance().getQrCodeText())) {
                // A QR login waits while the privacy dialog is open; the QR text is not cleared
                // here, so it is retried on a later resume.
                if (PrivacyDialog.getInstance().isShowing()) {
                    return;
                }
                AccountModel account = LoginManager.getInstance().parseQrCode(activity, LoginManager.getInstance().getQrCodeText(), true);
                switchLogin(activity, account);
            } else if (!PrivacyDialog.getInstance().isShowing()) {
                // Posting to the decor view runs the clipboard check after the current UI work,
                // once the window is attached.
                activity.getWindow().getDecorView().post(() -> {
                    checkSwitchLogin(activity);
                });
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info("Activity lifecycle: %s onCreated", activity.getLocalClassName());

        // Each created activity is registered with AppManager; onActivityDestroyed removes it
        // unless the app is exiting.
        AssetUtils.init(activity);
        App.getInstance().setActivityCreated(true);
        AppManager.addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info("Activity lifecycle: %s onDestroyed", activity.getLocalClassName());
        // During app exit, activities are not removed one by one.
        if (!App.getInstance().isExiting()) {
            AppManager.removeActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info("Activity lifecycle: %s onPaused", activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Must run before setCurrentActivity below, so the task receives the previously current
        // activity rather than this one.
        scheduleCallJump(activity, App.getInstance().getCurrentActivity());
        
        App.getInstance().setCurrentActivity(new SoftReference<>(activity));
        Logger.info("Activity lifecycle: %s onResumed", activity.getLocalClassName());
        ensureLoggedIn(activity);
        rotateLogFiles();

        // Notification channels are created while the activity's theme is not yet applied.
        if (!ThemeUtils.isApplied(activity)) {
            DialogUtils2.createNotificationChannels(activity);
        }

        // When the user is outside a chat screen, IM chatting is set to "all" in the foreground.
        // onActivityStopped resets it to none when the app goes to the background.
        if (!App.getInstance().isInChat() && !PrivacyDialog.getInstance().isShowing() && ImCache.isShowIm() && App.getInstance().isImLoggedIn()) {
            NIMSDK.getMsgService().setChattingAccount("all", SessionTypeEnum.None);
        }
        RecentCallManager.getInstance().onWake(activity);

        AudioManager audioManager = (AudioManager) App.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            Logger.info("onActivityResumed speakerOn:" + audioManager.isSpeakerphoneOn() + " mode:" + audioManager.getMode());
        }

        // The call screen stops here, so the floating window, call notes and password checks are
        // skipped while it is shown.
        if (activity instanceof CallContainerActivity) {
            return;
        }

        boolean backToCall = FloatWindowManager.getInstance().isShowing();
        if (backToCall) {
            FloatWindowManager.getInstance().dismiss(App.getInstance().getContext());
        }

        // Replaces any earlier hangup listener so that new hangups open on the activity that
        // resumed last.
        CallNoteManager.getInstance().setHangupListener((vo) -> {
            onCallNoteHangup(activity, vo);
        });

        List<CallNoteHangupVo> list = CallNoteManager.getInstance().getHangupList();
        if (ListUtils.isNotEmpty(list)) {
            // Drains every queued hangup. Each note is shown with a 3 s delay and its own
            // background task.
            while (list.size() > 0) {
                showCallNotePopup(activity, list.remove(0), true);
            }
        }

        // On the password settings screen a pending expiry is cleared instead of prompting, since
        // the user is already there.
        if (activity instanceof SettingPasswordActivity) {
            LoginManager.getInstance().clearPwdExpiresVo();
        } else {
            LoginManager.getInstance().setPwdExpiresListener((pwdExpiresVo) -> {
                onPasswordExpires(activity, pwdExpiresVo);
            });
            handlePasswordExpiry(activity, LoginManager.getInstance().getPwdExpiresVo());
        }

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info("Activity lifecycle: %s onStarted", activity.getLocalClassName());
        // A count of 0 or less means no activity was visible, so this start brings the app to the
        // foreground.
        if (startedCount <= 0) {
            Logger.info("app在前台");
            AppStateUtils.refresh();
            AppSdk.registerSipHandler();
            App.getInstance().setInBackground(false);
        }
        // Example: A starts (0 to 1), B starts (1 to 2), A stops (2 to 1); no switch happens until
        // B also stops.
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info("Activity lifecycle: %s onStopped", activity.getLocalClassName());
        // Reaching 0 means the last visible activity stopped, so the app has moved to the
        // background.
        startedCount--;
        if (startedCount <= 0) {
            Logger.info("app在后台");
            // An active call is announced on the event bus and moved to background handling.
            if (CallManager.getInstance().isInCall()) {
                EventBus.getDefault().post(new AppBackgroundEvent());
                CallManager.getInstance().moveCallToBackground(activity, true);
            }

            if (!PrivacyDialog.getInstance().isShowing() && ImCache.isShowIm() && App.getInstance().isImLoggedIn()) {
                boolean isOpenNoDisturb = false;
                NoDisturbConfig config = NIMClient.getService(MixPushService.class).getPushNoDisturbConfig();
                if (config != null && config.isOpen()) {
                    isOpenNoDisturb = true;
                }
                String syncStatus = MmkvStore.getStringWithContext(activity, "syncStatus", "BEGIN_SYNC");
                // Chatting is reset to none only when do-not-disturb is off and message sync has
                // completed.
                if (!isOpenNoDisturb && "SYNC_COMPLETED".equals(syncStatus)) {
                    NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
                }
            }

            RecentCallManager.getInstance().startSleepTimer();
            AppStateUtils.refresh();
            App.getInstance().setInBackground(true);
        }
    }
}
