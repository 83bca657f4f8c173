/*
 * Handles a call record for an unanswered or ended call. The value in callName serves as the
 * linked id throughout. The handler first ends any matching entries in the shared call list. It
 * then either deletes the call log entry or writes a "noanswer" CDR. While the app is in the
 * background or the screen is locked, it may post a missed-call notification. A connected record
 * finally brings MainActivity forward. All three static helpers read LinkedIdCache.
 */
package app.call.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.model.CdrModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.model.LinkedIdModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import java.util.Iterator;
import java.util.LinkedList;

import app.calllog.CallLogManager;
import app.calls.MediaUtil;
import app.conference.CallRecord;
import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.event.InCallHolder;
import app.login.CallManager;
import app.login.LinkedIdCache;
import app.login.LoginManager;

import push.NotificationBuilder;

import log.Logger;

public class MissedCallStateHandler implements SignalHandler<CallRecord> {
    /**
     * Returns true only when a cached record exists for the linked id and start, its state is not
     * 2, and deleteFlag equals "yes". For example, state 1 with "yes" gives true, and a missing
     * record gives false.
     */
    private static boolean shouldDeleteCdr(String linkedId, long startTimestamp, String deleteFlag) {
        LinkedIdModel findByLinkedIdAndStart = LinkedIdCache.getInstance().findByLinkedIdAndStart(linkedId, startTimestamp);
        Logger.info("isDeleteCdr linkedIdModel:%s", JSON.toJSONString(findByLinkedIdAndStart));
        return (findByLinkedIdAndStart == null || 2 == findByLinkedIdAndStart.getState()) ? false : "yes".equals(deleteFlag);
    }

    /**
     * An entry matches when its non-empty linked id equals the given one. A stored start of 0
     * matches any timestamp; otherwise the starts must be equal. For example, stored 0 against
     * 1700 matches, while stored 5 against 6 does not.
     */
    private static boolean isFinishCall(InCallModel inCallModel, String linkedId, long startTimestamp) {
        Logger.info("isFinishCall " + inCallModel + ";linkedId=" + linkedId + ";startTimeStamp=" + startTimestamp);
        return !TextUtils.isEmpty(inCallModel.getLinkedId()) && inCallModel.getLinkedId().equals(linkedId) && (inCallModel.getStartTimestamp() == 0 || (inCallModel.getStartTimestamp() > 0 && inCallModel.getStartTimestamp() == startTimestamp));
    }

    /**
     * An empty linked id or a missing cache record gives true. Otherwise the result is true only
     * when notification status and state are both 0. In that case the status is set to 1 and the
     * record is deleted from the cache.
     */
    private static boolean shouldShowMissCall(String linkedId) {
        if (TextUtils.isEmpty(linkedId)) {
            return true;
        }
        LinkedIdModel findByLinkedId = LinkedIdCache.getInstance().findByLinkedId(linkedId);
        boolean showNotification = findByLinkedId == null || (findByLinkedId.getNoticationStatus() == 0 && findByLinkedId.getState() == 0);
        Logger.info("isShowMissCall isShowNotification=%b", Boolean.valueOf(showNotification));
        if (showNotification && findByLinkedId != null) {
            findByLinkedId.setNoticationStatus(1);
            LinkedIdCache.getInstance().deleteLinkedId(findByLinkedId);
        }
        return showNotification;
    }

    @Override
    public void handle(CallRecord callRecord) {
        String callNumber = callRecord.getCallNumber();
        String linkedId = callRecord.getLinkedId();
        String callName = callRecord.getCallName();
        long startTimestamp = callRecord.getStartTimestamp();
        Context context = callRecord.getContext();
        String trunkName = callRecord.getTrunkName();
        int callId = callRecord.getCallId();
        int ringTimeout = callRecord.getRingTimeout();
        boolean isVideoCall = callRecord.isVideoCall();
        // CDR work runs only for a non-empty number other than "Conference" together with a
        // non-empty linked id.
        if (!TextUtils.isEmpty(callNumber) && !"Conference".equals(callNumber) && !TextUtils.isEmpty(callName)) {
            // Call-list entries are ended only when this linked id and start were seen before.
            if (LinkedIdCache.getInstance().checkDuplicate(callName, startTimestamp)) {
                LinkedList<InCallModel> callList = CallManager.getInstance().getCallList();
                if (ListUtils.isNotEmpty(callList)) {
                    Iterator<InCallModel> it = new LinkedList<>(callList).iterator();
                    while (it.hasNext()) {
                        InCallModel next = it.next();
                        if (isFinishCall(next, callName, startTimestamp)) {
                            // Entries with a real call id go through Telecom or an SDK hangup or
                            // reject. Entries with id -1, such as those the push handler adds,
                            // have no SDK call behind them. They are removed directly, the UI is
                            // notified with code 200, playback stops and the call container
                            // closes.
                            if (next.getCallId() > -1) {
                                if (TelecomManager2.getInstance().isTelecomReady()) {
                                    TelecomManager2.getInstance().disconnectOperate(next.getOriginNumber());
                                } else if (next.isAccept()) {
                                    CallManager.getInstance().hangUpCallById(next.getCallId(), context);
                                } else {
                                    CallManager.getInstance().rejectCallOnError(next.getCallId(), context);
                                }
                            } else {
                                // The loop iterates over a copy, so removing from callList here
                                // does not disturb the iteration.
                                CallManager.getInstance().removeCall(next.getCallId(), callList);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new InCallHolder(200, next.getCallState(), next.getCallId(), next.isCallOut(), next.getCallNumber()));
                                MediaUtil.getInstance().stopPlay();
                                CallManager.getInstance().closeCallContainer(false);
                                if (TelecomManager2.getInstance().isTelecomReady()) {
                                    TelecomManager2.getInstance().disconnectUnOperate(next.getOriginNumber());
                                }
                            }
                        }
                    }
                }
            }
            // trunkName serves as the delete flag.
            if (shouldDeleteCdr(callName, startTimestamp, trunkName)) {
                String callLogIdByLinkedId = CallLogManager.getInstance().getCdrIdByLinkedId(callName);
                // With supportsPApi16 the local delete is skipped.
                if (!LoginManager.getInstance().supportsPApi16()) {
                    CallLogManager.getInstance().deleteCdrByIds(callLogIdByLinkedId);
                }
            } else {
                // The CDR time is the part of the linked id before the first '.', so
                // "1700000000.15" gives 1700000000. Long.decode reads a leading "0x" as hex and a
                // leading 0 as octal, and it throws NumberFormatException on non-numeric text.
                long longValue = Long.decode(callName.split("\\.")[0]).longValue();
                String loginUserName = ExtensionManager.getInstance().getLoginUserName();
                if (!TextUtils.isEmpty(loginUserName)) {
                    CdrModel insertCdr = CallLogManager.getInstance().insertCdr(callName, loginUserName, callNumber, "0", "noanswer", longValue + "", "server", "no", "");
                    if (insertCdr != null) {
                        CallLogManager.getInstance().insertOrReplaceCdr(insertCdr);
                    }
                }
            }
        }
        // Notification work happens only when the app is not in the foreground or the screen is
        // locked.
        if (!ThemeUtils.isAppForeground(context, App.getInstance().isImEnabled()) || ThemeUtils.isScreenLocked(context)) {
            if ("Conference".equals(callNumber)) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Logger.info("MissCallState pushDontPop=%d", Integer.valueOf(ringTimeout));
            String pushToken = MmkvStore.getString2("sp_push_token", "");
            // The checks short-circuit, so with ringTimeout 1 shouldShowMissCall is never called
            // and the cache record is left in place. A notification also requires pass-through
            // push or an empty stored push token.
            if (ringTimeout != 1 && shouldShowMissCall(callName) && (AppManager.isPassThroughPush() || TextUtils.isEmpty(pushToken))) {
                Logger.info("MissCallState missCallNotification");
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // The int cast keeps only the low 32 bits. A millisecond timestamp such as
                // 1700000000000 therefore yields a wrapped, possibly negative id.
                int notificationId = (int) startTimestamp;
                Logger.debug("missCallNotification notificationId=%d", Integer.valueOf(notificationId));
                new NotificationBuilder().notifyMissedCall(context, "Missed Call", callNumber, linkedId, callId, notificationId, isVideoCall);
            }
        }
        // A callId of 0 with a linked id marks the CDR for that linked id as updated.
        if (!TextUtils.isEmpty(callName) && callId == 0) {
            CallLogManager.getInstance().updateCdrByLinkedId(callName);
        }
        if (callRecord.isConnected()) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android needs when a non-Activity context
            // starts an activity.
            intent.addFlags(268435456);
            intent.putExtra("from", "Missed Call");
            context.startActivity(intent);
        }
    }
}
