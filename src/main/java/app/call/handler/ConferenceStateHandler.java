/*
 * Handles an incoming conference call signal and updates the shared CallManager call list. A live
 * cellular call causes a busy reject. An empty list registers a new incoming conference call.
 * Exactly one entry whose confId is "PushConference" is filled in from this signal, provided the
 * linked id and start timestamp were already seen. buildConference parses the admin and name from
 * confinfo and sets up member status, then the handler copies fields from any stored record with
 * the same id and saves through mergeAndSaveConference. Telecom calls run only when isTelecomReady
 * reports true.
 */
package app.call.handler;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.model.LinkedIdModel;
import com.jaltalin.linkus.telecom.TelecomManager2;

import java.util.LinkedList;

import app.calls.MediaUtil;
import app.conference.ConferenceInfo;
import app.login.CallManager;
import app.login.ConferenceManager;
import app.login.LinkedIdCache;

import log.Logger;

public class ConferenceStateHandler implements SignalHandler<ConferenceInfo> {
    /**
     * Builds a model from the signal: the id comes from getConfid, and members are initialized by
     * ConferenceManager from memberstr. For example, "admin=100&x=y&name=Sales" gives admin "100"
     * and name "Sales", while a confinfo without any '&' sets neither.
     */
    private ConferenceModel buildConference(ConferenceInfo conferenceInfo) {
        ConferenceModel conferenceModel = new ConferenceModel();
        conferenceModel.setConferenceId(conferenceInfo.getConfid());
        String confinfo = conferenceInfo.getConfinfo();
        String memberstr = conferenceInfo.getMemberstr();
        // confinfo is "key=value" pairs joined by '&': first is the admin, third is the name
        if (confinfo.contains("&")) {
            String[] split = confinfo.split("&");
            // The pair at index 1 is never read.
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("=")) {
                    // Only the text between the first and second '=' is kept, so "name=a=b" yields
                    // the name "a".
                    String[] pair = split[i].split("=");
                    if (i == 0 && pair.length > 1) {
                        // An empty value such as "admin=" leaves the admin unset.
                        conferenceModel.setAdmin(pair[1]);
                    } else if (i == 2 && pair.length > 1) {
                        conferenceModel.setName(pair[1]);
                    }
                }
            }
        }
        Logger.info("ConferenceNewCallState  conferenceName==%s, confid==%s,  members==%s, admin==%s ", conferenceModel.getName(), conferenceInfo.getConfid(), memberstr, conferenceModel.getAdmin());
        ConferenceManager.getInstance().initMemberStatus(conferenceModel, memberstr);
        return conferenceModel;
    }

    /**
     * The branch depends on the call list size. With 0 entries a new call is created, with one
     * matching push entry that entry is completed, and anything else is rejected as busy.
     */
    @Override
    public void handle(ConferenceInfo conferenceInfo) {
        Logger.info("ConferenceNewCallState %s", conferenceInfo.toString());
        LinkedList<InCallModel> callList = CallManager.getInstance().getCallList();
        int callId = conferenceInfo.getCallId();
        Context context = conferenceInfo.getContext();
        int autoAnswer = conferenceInfo.getAutoAnswer();
        String callName = conferenceInfo.getCallName();
        String callNumber = conferenceInfo.getCallNumber();
        String trunkName = conferenceInfo.getTrunkName();
        String linkedId = conferenceInfo.getLinkedId();
        int callType = conferenceInfo.getCallType();
        long startTimestamp = conferenceInfo.getStartTimestamp();
        String confid = conferenceInfo.getConfid();
        // Computed before the cellular check but read only in the else-if branch below.
        boolean checkDuplicate = LinkedIdCache.getInstance().checkDuplicate(linkedId, startTimestamp);
        // Returns before any list or conference state is touched.
        if (CallManager.getInstance().isGsmCallActive()) {
            CallManager.getInstance().rejectCallBusy(callId, context);
            return;
        }
        if (callList.size() == 0) {
            // An autoAnswer of 1 takes the call at once, so only other values ring and post
            // message 1002 with the context.
            if (autoAnswer != 1) {
                MediaUtil.getInstance().startPlay(101);
                Message message = new Message();
                message.what = 1002;
                message.obj = context;
                AppSdk.handler.sendMessage(message);
            }
            ConferenceModel buildConference = buildConference(conferenceInfo);
            // Keeps the stored id, update time, admin and name so that saving merges with the
            // existing record instead of duplicating it.
            ConferenceModel conferenceById = ConferenceManager.getInstance().getConferenceById(confid);
            if (conferenceById != null) {
                buildConference.setId(conferenceById.getId());
                buildConference.setUpdateTime(conferenceById.getUpdateTime());
                buildConference.setAdmin(conferenceById.getAdmin());
                buildConference.setName(conferenceById.getName());
            }
            // The auto-answered conference is saved already marked as in meeting.
            if (autoAnswer == 1) {
                buildConference.setInMeeting(1);
            }
            InCallModel inCallModel = new InCallModel(callId, confid, callName, callNumber, trunkName, buildConference.getAdmin());
            // State 3 is the value both branches here give the entry they create or update.
            inCallModel.setCallState(3);
            inCallModel.setIncomeTime(System.currentTimeMillis());
            inCallModel.setLinkedId(linkedId);
            inCallModel.setCallType(callType);
            inCallModel.setStartTimestamp(startTimestamp);
            // The entry is in the list before the save and the Telecom and screen calls below run.
            callList.add(inCallModel);
            ConferenceManager.getInstance().mergeAndSaveConference(buildConference);
            // Ringing path: reports an incoming call to Telecom keyed by the admin, opens the
            // incoming screen and stops there.
            if (autoAnswer != 1) {
                if (TelecomManager2.getInstance().isTelecomReady()) {
                    TelecomManager2.getInstance().inComingCall(buildConference.getAdmin(), callName, false);
                }
                Logger.info("会议室来电");
                CallManager.getInstance().startIncomingCall(context);
                return;
            }
            Logger.info("会议室来电 自动接听");
            // Auto-answer path: with Telecom ready, the call is registered as outgoing and set
            // active at once. The display name falls back to R.string.conference_calls when the
            // conference has no name.
            ConferenceManager.getInstance().refreshConferenceInfo("no");
            if (TelecomManager2.getInstance().isTelecomReady()) {
                String displayName = TextUtils.isEmpty(buildConference.getName()) ? context.getString(R.string.conference_calls) : buildConference.getName();
                TelecomManager2.getInstance().callOut(inCallModel.getOriginNumber(), displayName, false);
                TelecomManager2.getInstance().setActive(inCallModel.getOriginNumber());
            }
        } else if (callList.size() != 1 || !checkDuplicate || !"PushConference".equals(callList.getFirst().getConfId())) {
            CallManager.getInstance().rejectCallBusy(callId, context);
        } else {
            // A cached state of 2 or 3 ends handling without any change.
            LinkedIdModel findByLinkedIdAndStart = LinkedIdCache.getInstance().findByLinkedIdAndStart(linkedId, startTimestamp);
            if (findByLinkedIdAndStart.getState() == 2 || findByLinkedIdAndStart.getState() == 3) {
                Logger.info("Conference已被拒接或者挂断，不做处理");
                return;
            }
            Logger.info("Conference推送先到invite晚到的处理");
            ConferenceModel buildConference = buildConference(conferenceInfo);
            ConferenceModel conferenceById = ConferenceManager.getInstance().getConferenceById(confid);
            if (conferenceById != null) {
                buildConference.setId(conferenceById.getId());
                buildConference.setUpdateTime(conferenceById.getUpdateTime());
                buildConference.setAdmin(conferenceById.getAdmin());
                buildConference.setName(conferenceById.getName());
            }
            // The existing entry is updated in place, so the list still holds a single call.
            InCallModel first = CallManager.getInstance().getCallList().getFirst();
            first.setConfId(confid);
            first.setCallId(callId);
            first.setCallName(callName);
            first.setCallNumber(callNumber);
            first.setTrunk(trunkName);
            first.setConfAdmin(buildConference.getAdmin());
            first.setCallState(3);
            first.setIncomeTime(System.currentTimeMillis());
            first.setLinkedId(linkedId);
            first.setCallType(callType);
            first.setStartTimestamp(startTimestamp);
            ConferenceManager.getInstance().mergeAndSaveConference(buildConference);
            Logger.info("call state=" + findByLinkedIdAndStart.getState());
            // Only state 1 answers through answerNewCall and marks the current conference in
            // meeting. startIncomingCall runs for every state that reaches this point.
            if (findByLinkedIdAndStart.getState() == 1) {
                Logger.info("invite Conference 自动接听");
                CallManager.getInstance().answerNewCall(callId, 0);
                ConferenceManager.getInstance().getCurrentConference().setInMeeting(1);
                ConferenceManager.getInstance().refreshConferenceInfo("no");
            } else {
                Logger.info("invite Conference 不做处理");
            }
            CallManager.getInstance().startIncomingCall(context);
        }
    }
}
