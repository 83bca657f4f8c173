/*
 * Routes each incoming push to the matching action. handlePush drops pushes whose sn differs from
 * the current account, lets showLoginNotice force a logout for certain titles, then sends chat
 * messages to notifyMessage and, once logged in, call pushes to handleCallPush. handleCallPush
 * picks between ringing, conference, missed-call and voicemail handling and queues call work as
 * FutureTasks through TaskPoolManager, each task body ending with removeFirstCallTask. handleIM
 * separately opens the chat screen from a JSON body.
 */
package push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.im.impl.preference.UserPreferences;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.AppUtil;
import com.jaltalin.linkus.libs.utils.AssetUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.message.MessageActivity;
import com.jaltalin.linkus.model.AccountModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.call.handler.MissedCallStateHandler;
import app.call.handler.PushCallStateHandler;
import app.call.handler.PushConferenceHandler;
import app.lormerel.CallNumberMatcher;
import app.conference.CallRecord;
import app.conference.PushCallInfo;
import app.conference.PushNewConference;
import app.core.AppManager;
import app.core.AppStorage;
import log.Logger;
import app.login.AccountManager;
import app.login.CallManager;
import app.login.LinkedIdCache;
import app.login.LoginManager;
import app.login.LogoutManager;
import app.task.TaskPoolManager;

/**
 * 收到推送消息的处理
 */
public class PushHandler {

    /**
     * Public entry used by PushCallTask.call(); it only forwards to the private pushCall.
     */
    public static Void pushWithCall(Context context, String title, String fromCaller, String callId,
            long startTimestamp, int ringTimeout, int callType, String companyName, int video,
            String doorPreview, String pushMode, boolean isCampaign, PushMessage message) throws Exception {
        return pushCall(context, title, fromCaller, callId, startTimestamp, ringTimeout,
                callType, companyName, video, doorPreview, pushMode, isCampaign, message);
    }

    private ComponentName getNotificationComponent(Context context) {
        // Uses the entrance class from the status config when set, otherwise the component of the
        // package's launch intent.
        Class<?> entrance = UserPreferences.getStatusConfig(context).notificationEntrance;
        return (entrance == null) ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent() : new ComponentName(context, entrance);
    }

    /**
     * Builds a PushCallInfo whose status is the push's notifyType and hands it to CallManager with
     * a PushCallStateHandler.
     */
    private static Void pushCall(Context context, String title, String fromCaller, String callId,
            long startTimestamp, int ringTimeout, int callType, String companyName,
            int video, String doorPreview, String pushMode, boolean isCampaign, PushMessage message)
            throws Exception {
        // Exceptions are reported rather than rethrown, and the finally block calls
        // removeFirstCallTask whether or not handling succeeded; pushConference and pushMissedCall
        // follow the same pattern.
        try {
            PushCallInfo model = new PushCallInfo(context, title, fromCaller, callId, startTimestamp,
                    ringTimeout, callType, companyName, video, doorPreview, pushMode, isCampaign);
            model.setStatus(message.getNotifyType());
            PushCallStateHandler check = new PushCallStateHandler();

            CallManager.getInstance().invokeCallback(model, check);
        } catch (Exception e) {
            AppStorage.reportCrash(e, "pushWithCall pushCall");
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask();
        }

        return null;
    }

    /**
     * Same shape as pushCall, with a PushNewConference model and a PushConferenceHandler.
     */
    private static Void pushConference(Context context, String callId, String fromCaller,
            int ringTimeout, int callType, PushMessage message) throws Exception {
        try {
            PushNewConference model = new PushNewConference(context, callId, fromCaller, ringTimeout,
                    callType, message.getNotifyType());

            PushConferenceHandler check = new PushConferenceHandler();
            CallManager.getInstance().invokeCallback(model, check);
        } catch (Exception e) {
            AppStorage.reportCrash(e, "pushWithCall pushCall");
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask();
        }

        return null;
    }

    private static Void pushMissedCall(Context context, int type, long startTimestamp,
            String linkedId, String title, String deleteCdr, int pushDontPop, String fromCaller,
            boolean isCampaign, PushMessage message) throws Exception {
        try {
            CallRecord model = new CallRecord(context, type, startTimestamp,
                    linkedId, title, deleteCdr, pushDontPop, fromCaller, isCampaign);
            // notifyType 2 marks the record as connected; any other value marks it not connected.
            model.setConnected(message.getNotifyType() == 2);

            MissedCallStateHandler check = new MissedCallStateHandler();
            CallManager.getInstance().invokeCallback(model, check);
        } catch (Exception e) {
            AppStorage.reportCrash(e, "pushWithCall handlerMisscall");
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask();
        }

        return null;
    }

    //===========================处理推送消息====================================
    private void showLoginNotice(Context context, PushMessage message) {
        // Reason 4000 for notifyType 2; otherwise nothing happens while the app is in the
        // foreground with the screen unlocked, and the reason is 4001.
        int reason;
        if (message.getNotifyType() == 2) {
            reason = 4000;
        } else {
            if (ThemeUtils.isAppForeground(context, true)
                    && !ThemeUtils.isScreenLocked(context)) {
                return;
            }
            reason = 4001;
        }
        String titleStr = message.getTitle();
        String logoutReason;

        // Only these five titles log out, each with its own localized reason; any other title
        // leaves the session alone.
        if ("OtherLogin".equals(titleStr)) {
            logoutReason = context.getResources().getString(R.string.signal_logout_account_has_online);
            LogoutManager.getInstance().logoutByType(logoutReason, reason);
        } else if ("ModifyPassword".equals(titleStr)) {
            logoutReason = context.getResources().getString(R.string.signal_logout_modify_password);
            LogoutManager.getInstance().logoutByType(logoutReason, reason);
        } else if ("LoginChanged".equals(titleStr)) {
            logoutReason = context.getResources().getString(R.string.login_mode_changed);
            LogoutManager.getInstance().logoutByType(logoutReason, reason);
        } else if ("LoginEmailChange".equals(titleStr)) {
            logoutReason = context.getResources().getString(R.string.signal_logout_email_change);
            LogoutManager.getInstance().logoutByType(logoutReason, reason);
        } else if ("NoPermission".equals(titleStr)) {
            String name = context.getString(R.string.app_name);
            // OEM builds leave the second placeholder empty; other builds fill both with the app
            // name.
            if (AssetUtils.isOemBuild()) {
                logoutReason = context.getString(R.string.signal_logout_permission, name, "");
            } else {
                logoutReason = context.getString(R.string.signal_logout_permission, name, name);
            }
            LogoutManager.getInstance().logoutByType(logoutReason, reason);
        }
    }


    private void notifyMessage(Context context, PushMessage message) {
        Logger.debug("messageNotify   " + message.toString());
        // Foreground or any non-zero notifyType means no notification is built: only notifyType 2
        // opens MessageActivity on top of MainActivity, and the rest return silently.
        if (ThemeUtils.isAppForeground(App.getInstance().getContext(), App.getInstance().isImEnabled())
                || message.getNotifyType() != 0) {
            if (message.getNotifyType() == 2) {
                Logger.info("messageNotify   通知栏推送");
                Intent im = new Intent(context, MainActivity.class);
                im.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                im.putExtra("from", "new message");
                Intent message1 = new Intent(context, MessageActivity.class);
                message1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                message1.putExtra("cnv_id", message.getCnvId());
                message1.putExtra("name", message.getTitle());
                context.startActivities(new Intent[]{im, message1});
            }
            return;
        }
        Logger.info("messageNotify   透传消息");
        String messageText = message.getText();
        // The text is replaced only when both transferFrom and msgType are present: msgType "1"
        // uses the transfer string, "6" the transfer-failed one, and any other value keeps the
        // original text.
        if (!TextUtils.isEmpty(message.getTransferFrom())
                && !TextUtils.isEmpty(message.getMsgType())) {
            if (Objects.equals(message.getMsgType(), "1")) {
                messageText = context.getString(R.string.app_im_transfer, message.getTransferFrom(), message.getTransferTo());
            } else if (Objects.equals(message.getMsgType(), "6")) {
                messageText = context.getString(R.string.app_im_transfer_fail, message.getTransferFrom(), message.getTransferTo());
            }
        }
        // An image file type overrides any text, a transfer text included, with the image label in
        // square brackets.
        if (message.getFileType() != null && message.getFileType().contains("image")) {
            messageText = "[" + context.getString(R.string.app_image) + "]";
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder();
        notificationBuilder.notifyNewMessage(context, message.getTitle(), messageText, message.getCnvId());
    }

    private void handleCallPush(Context context, PushMessage message) {
        Logger.info("收到推送进行sip注册");
        // The network refresh and registerSipHandler run before any branching, so every call push
        // triggers them even when it is later ignored as expired.
        NetworkUtils.refreshNetwork();
        AppSdk.registerSipHandler();

        String title = message.getTitle();
        String text = message.getText();
        String linkedId = message.getLinkedId();
        String callId = message.getCallId();
        String fromCaller = message.getFromCaller();
        String companyName = message.getCompanyName();
        String callerName = message.getCallerName();
        String fromCallId = message.getFromCallId();
        int type = message.getType();
        long startTimestamp = message.getStartTimestamp();
        int ringTimeout = message.getRingTimeout();
        int callType = message.getCallType();
        String deleteCdr = message.getDeleteCdr();
        int pushDontPop = message.getPushDontPop();
        String isVideo = message.getIsVideo();
        String doorPreview = message.getDoorPreview();
        // A non-empty isVideo must be numeric, or Integer.parseInt throws NumberFormatException.
        int video = 0;
        if (!TextUtils.isEmpty(isVideo)) {
            video = Integer.parseInt(isVideo);
        }
        boolean isCampaign = message.isCampaign();

        if (!TextUtils.isEmpty(linkedId)) {
            // Text before the first dot is read as a seconds timestamp; Long.decode also accepts
            // 0x-prefixed hex and a leading 0 as octal, and throws on anything non-numeric.
            String id = linkedId.split("\\.")[0];
            long idStamp = Long.decode(id);
            if (!"Missed Call".equals(text)) {
                // The resolved value drives both the expiry check below and the timeout handed to
                // the call and conference tasks.
                int resolvedRingTimeout = CallManager.getInstance().resolveRingTimeout(ringTimeout);
                String call_push_mode = MmkvStore.getString2("sp_push_mode", "");

                // notifyType 1 re-registers the channel saved under sp_push_mode before the call
                // is handled.
                if ((message.getNotifyType() == 1)
                        && !TextUtils.isEmpty(call_push_mode)) {
                    PushChannel channel = PushChannelFactory.createChannel(context, call_push_mode);
                    channel.register(context);
                }
                // 判断消息的化，来电是否过期，过期就不响应
                if (resolvedRingTimeout == 0
                        || (idStamp + resolvedRingTimeout) * 1000 > System.currentTimeMillis()
                        || message.getNotifyType() == 2) {
                    // Reached only for calls that have not expired: a resolved timeout of 0
                    // disables expiry, notifyType 2 skips the check, and otherwise the linked-id
                    // seconds plus the timeout, times 1000, must exceed the current millis; for
                    // example 1000 and 30 stay live until 1,030,000 ms.
                    ThemeUtils.wakeUpScreen(context);
                    // Proceeds only when no call is active or CallManager decides this push needs
                    // a busy reject.
                    if (!CallManager.getInstance().hasActiveCalls()
                            || CallManager.getInstance().isNeedBusyReject(message.getNotifyType(), message.getLinkedId())) {
                        // Ordinary calls need a call id and a pushDontPop other than 1; they run
                        // as a PushCallTask on the call task pool.
                        if (!"Conference".equals(title)
                                && !TextUtils.isEmpty(callId) && pushDontPop != 1) {
                            PushCallTask pushCallTask = new PushCallTask(context, title, fromCaller, callId,
                                    startTimestamp, resolvedRingTimeout, callType, companyName, video, doorPreview,
                                    call_push_mode, isCampaign, message);

                            FutureTask<Object> callTask = new FutureTask<>(pushCallTask);
                            TaskPoolManager.getInstance().submitCallTask(callTask);
                        }
                        if ("Conference".equals(title)) {
                            // In pass-through push mode a conference only goes through
                            // LinkedIdCache.checkDuplicate with its linked id and start time;
                            // otherwise pushConference is queued as a call task.
                            if (AppManager.isPassThroughPush()) {
                                LinkedIdCache.getInstance().checkDuplicate(linkedId, startTimestamp);
                            } else {
                                Callable<Void> callConference = () -> pushConference(context, callId, fromCaller,
                                        resolvedRingTimeout, callType, message);
                                FutureTask<Void> futureTask = new FutureTask<>(callConference);
                                TaskPoolManager.getInstance().submitCallTask(futureTask);
                            }
                        }
                    }
                }
            }
        }
        // Missed calls skip the expiry and active-call checks above and always queue
        // pushMissedCall, even with an empty linkedId.
        if ("Missed Call".equals(text)) {
            Callable<Void> misscall = () -> pushMissedCall(context, type, startTimestamp, linkedId, title,
                    deleteCdr, pushDontPop, fromCaller, isCampaign, message);
            FutureTask<Void> futureTask = new FutureTask<>(misscall);
            TaskPoolManager.getInstance().submitCallTask(futureTask);
        } else if ("New Voicemail".equals(title)) {
            // A voicemail notification is posted only in pass-through push mode, and only when the
            // app is in the background or the screen is locked.
            if (AppManager.isPassThroughPush()
                    && (!ThemeUtils.isAppForeground(context, App.getInstance().isImEnabled()) || ThemeUtils.isScreenLocked(context))) {
                NotificationBuilder notificationBuilder = new NotificationBuilder();

                String voicemailValue;
                // Without a fromCallId the caller name is shown as is; otherwise the matcher's
                // display name is used, falling back to the full callerName when callerName
                // already contains it.
                if (TextUtils.isEmpty(fromCallId)) {
                    voicemailValue = callerName;
                } else {
                    voicemailValue = CallNumberMatcher.getInstance().getDisplayName(fromCallId, callerName, false);
                }
                if (callerName.contains(voicemailValue)) {
                    voicemailValue = callerName;
                }
                notificationBuilder.notifyVoiceMail(context, title, voicemailValue);
            }
            // notifyType 2 also opens MainActivity with the title as its from extra, whether or
            // not a notification was posted.
            if (message.getNotifyType() == 2) {
                Intent i = new Intent();
                i.setClass(context, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("from", title);
                context.startActivity(i);
            }
        }
    }

    public void handleIM(Context context, String reqbody) {
        if (TextUtils.isEmpty(reqbody)) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(reqbody);
            String sessionID = jsonObject.getString("sessionID");
            Integer type = jsonObject.getInteger("type");
            // Both sessionID and an integer type are required; type 1 becomes a P2P session and
            // any other value a Team session.
            if (sessionID == null || type == null) {
                return;
            }

            List<IMMessage> messages = new ArrayList<>();
            IMMessage message = (type == 1) ? MessageBuilder.createEmptyMessage(sessionID, SessionTypeEnum.P2P, 0) :
                    MessageBuilder.createEmptyMessage(sessionID, SessionTypeEnum.Team, 0);
            messages.add(message);

            Intent intent = new Intent();
            intent.setComponent(getNotificationComponent(context));
            // CLEAR_TOP with SINGLE_TOP reuses a running entrance activity instead of stacking a
            // new one; NEW_TASK is needed when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Carries the single empty message that names the session to open.
            intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (ArrayList<IMMessage>) messages);
            context.startActivity(intent);
        } catch (JSONException e) {
            Logger.error(e, "handlerIM");
        }
    }

    public void handlePush(Context context, PushMessage message) {
        // FD 数量过多时打印app消耗的FD 数量
        if (AppUtil.getFdCount() > 500) {
            Logger.warn(new RuntimeException("FDCounts error"), "fd too large");
            Logger.info(AppUtil.getFdDetails() );
        }
        Logger.info("handlerPush   " + message.toString());

        AccountModel lastAccount = AccountManager.getInstance().getCurrentAccount();
        Logger.info("handlerPush   lastAccount == " + lastAccount);
        String sn = message.getSn();
        // A push is dropped only when an account exists, sn is non-empty and the two codes differ;
        // with no current account or no sn it passes.
        if (lastAccount != null && !TextUtils.isEmpty(sn)
                && !Objects.equals(lastAccount.getSnCode(), sn)) {
            Logger.info("handlerPush   ServerUniqueMark == " + lastAccount.getSnCode() + ", sn== " + sn);
            return;
        }
        // Runs for every push that passed the sn check, before chat or call routing.
        showLoginNotice(context, message);
        // 判断app 是否处于登录状态，未登录直接返回
        if (message.getCnvId() > -1) {
            notifyMessage(context, message);
            return;
        } else {
            if (LoginManager.getInstance().getLoginResultModel() == null) {
                Logger.info("handlerPush  登录信息为空，sip无法注册");
                return;
            }
        }
        handleCallPush(context, message);
    }
}
