package com.jaltalin.linkus.shadows;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.ResultModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the conference natives of jni.AppSdk2: one conference room of the PBX of
 * pbx.json at a time; its status lists the running room's id and its info lists the members as
 * number:status:mute joined by "-" (status 1 in the room, 2 left; mute 3 muted); starting it calls
 * this client in, members are muted, removed, and the room ended. Call settings
 * (forwarding, call options, ring strategy) are kept in Pbx.callSettings while someone is logged in.
 */
@Implements(className = "com.jaltalin.linkus.jni.AppSdk2", isInAndroidSdk = false)
public class ShadowAppSdk2 {

    /** Opens the room of this id, or a new room with the next free id when none is given, and calls
     *  the members in; this client's own leg ("Conference") comes with auto-answer, which the SIP
     *  stack takes at once. */
    @Implementation
    protected static ResultModel startConferenceBlock(String conferenceId, String[] members) {
        final int callId;
        synchronized (Pbx.class) {
            JSONArray rooms = Pbx.data().getJSONArray("conferences");
            if (conferenceId.isEmpty()) {
                conferenceId = String.valueOf(rooms.getJSONObject(rooms.size() - 1).getIntValue("id") + 1);
                rooms.add(new JSONObject().fluentPut("id", conferenceId).fluentPut("members", Arrays.asList(members)));
            }
            Pbx.conferenceId = conferenceId;
            Pbx.conferenceMembers.clear();
            Pbx.conferenceMuted.clear();
            if (Pbx.loggedInExt != null) Pbx.conferenceMembers.put(Pbx.loggedInExt, 1);
            for (String member : members) Pbx.conferenceMembers.put(member, 1);
            callId = Pbx.nextCallId++;
            Pbx.calls.put(callId, "Conference");
        }
        long now = System.currentTimeMillis() / 1000;
        String info = "admin=" + Pbx.loggedInExt + "&id=" + Pbx.conferenceId + "&name=";
        String memberStr = memberString();
        // The reply reaches the client before the PBX's call does.
        new Handler(Looper.getMainLooper()).post(() -> {
            Pbx.raiseLater("AppSdk3", "doCallInComingChanged", Pbx.context(), "Conference", "Conference", callId, Pbx.conferenceId,
                    info, memberStr, "", 1, now + "." + callId, now, 30, 0, "sip-" + callId, 0, "", "", 0, "", "", "", "");
            ShadowAppSdk3.state(callId, "Conference", ShadowAppSdk3.CONNECTED, 200);
        });
        return new ResultModel(0, Pbx.conferenceId);
    }

    @Implementation
    protected static ResultModel getConferenceStatusBlock() {
        return new ResultModel(0, Pbx.conferenceId == null ? "" : Pbx.conferenceId);
    }

    @Implementation
    protected static ResultModel getConferenceInfoBlock(String conferenceId, String extNum) {
        if (!conferenceId.equals(Pbx.conferenceId)) return new ResultModel(-1, "");
        return new ResultModel(0, memberString());
    }

    private static String memberString() {
        StringBuilder members = new StringBuilder();
        for (Map.Entry<String, Integer> member : Pbx.conferenceMembers.entrySet()) {
            if (members.length() > 0) members.append('-');
            members.append(member.getKey()).append(':').append(member.getValue()).append(Pbx.conferenceMuted.contains(member.getKey()) ? ":3" : ":0");
        }
        return members.toString();
    }

    @Implementation
    protected static int muteConferenceMemberBlock(String conferenceId, String extNum, boolean isMuted) {
        if (!conferenceId.equals(Pbx.conferenceId) || !Pbx.conferenceMembers.containsKey(extNum)) return -1;
        if (isMuted) Pbx.conferenceMuted.add(extNum); else Pbx.conferenceMuted.remove(extNum);
        return 0;
    }

    @Implementation
    protected static int kickConferenceMemberBlock(String conferenceId, String extNum) {
        Pbx.conferenceMembers.put(extNum, 2);
        return 0;
    }

    @Implementation
    protected static int inviteConferenceMemberBlock(String conferenceId, String number) {
        if (!conferenceId.equals(Pbx.conferenceId)) return -1;
        Pbx.conferenceMembers.put(number, 1);
        return 0;
    }

    @Implementation
    protected static int endConferenceBlock(String conferenceId, String extNum) {
        Pbx.conferenceId = null;
        Pbx.conferenceMembers.clear();
        Pbx.conferenceMuted.clear();
        return 0;
    }

    /** What a bug report tells of the PBX the user names (its serial number): this PBX's sn and address. */
    @Implementation
    protected static String getDebugSystemReportData(String pbx) {
        JSONObject report = new JSONObject();
        report.put("sn", Pbx.server().getString("sn"));
        report.put("ras", "no");
        report.put("fqdn", Pbx.server().getString("host"));
        return report.toJSONString();
    }

    @Implementation
    protected static int setFollowmeBlock(String forwardMobile, String alwaysStatus, String alwaysTargetType,
                                          String alwaysExtension, String alwaysNumber, String busyStatus,
                                          String busyTargetType, String busyExtension, String busyNumber,
                                          String noAnswerStatus, String noAnswerTargetType, String noAnswerExtension,
                                          String noAnswerNumber, String alwaysPrefix, String busyPrefix,
                                          String noAnswerPrefix) {
        if (Pbx.loggedInExt == null) return -1;
        Pbx.callSettings.put("followme", Arrays.asList(forwardMobile, alwaysStatus, alwaysTargetType, alwaysExtension,
                alwaysNumber, busyStatus, busyTargetType, busyExtension, busyNumber, noAnswerStatus, noAnswerTargetType,
                noAnswerExtension, noAnswerNumber, alwaysPrefix, busyPrefix, noAnswerPrefix));
        return 0;
    }

    @Implementation
    protected static int setOtherSettingBlock(String callWaiting, String dnd, int ringTimeout) {
        if (Pbx.loggedInExt == null) return -1;
        Pbx.callSettings.put("callWaiting", callWaiting);
        Pbx.callSettings.put("dnd", dnd);
        Pbx.callSettings.put("ringTimeout", ringTimeout);
        return 0;
    }

    @Implementation
    protected static int setRingStrategyBlock(String ringStrategy, int type) {
        if (Pbx.loggedInExt == null) return -1;
        Pbx.callSettings.put("ringStrategy", ringStrategy);
        return 0;
    }
}
