package com.jaltalin.linkus.shadows;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.ResultModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the conference natives of jni.AppSdk2: one conference room of the PBX of
 * pbx.json at a time; its status lists the running room's id and its info lists the members as
 * number:status:mute joined by "-" (status 1 in the room, 2 left; mute 3 muted). Call settings
 * (forwarding, call options, ring strategy) are kept in Pbx.callSettings while someone is logged in.
 */
@Implements(className = "com.jaltalin.linkus.jni.AppSdk2", isInAndroidSdk = false)
public class ShadowAppSdk2 {

    @Implementation
    protected static ResultModel startConferenceBlock(String topic, String[] members) {
        synchronized (Pbx.class) {
            Pbx.conferenceId = Pbx.data().getJSONArray("conferences").getJSONObject(0).getString("id");
            Pbx.conferenceMembers.clear();
            if (Pbx.loggedInExt != null) Pbx.conferenceMembers.put(Pbx.loggedInExt, 1);
            for (String member : members) Pbx.conferenceMembers.put(member, 1);
        }
        return new ResultModel(0, Pbx.conferenceId);
    }

    @Implementation
    protected static ResultModel getConferenceStatusBlock() {
        return new ResultModel(0, Pbx.conferenceId == null ? "" : Pbx.conferenceId);
    }

    @Implementation
    protected static ResultModel getConferenceInfoBlock(String conferenceId, String extNum) {
        if (!conferenceId.equals(Pbx.conferenceId)) return new ResultModel(-1, "");
        StringBuilder members = new StringBuilder();
        for (Map.Entry<String, Integer> member : Pbx.conferenceMembers.entrySet()) {
            if (members.length() > 0) members.append('-');
            members.append(member.getKey()).append(':').append(member.getValue()).append(":0");
        }
        return new ResultModel(0, members.toString());
    }

    @Implementation
    protected static int kickConferenceMemberBlock(String conferenceId, String extNum) {
        Pbx.conferenceMembers.put(extNum, 2);
        return 0;
    }

    @Implementation
    protected static int inviteConferenceMemberBlock(String number, String domain) {
        Pbx.conferenceMembers.put(number, 1);
        return 0;
    }

    @Implementation
    protected static int endConferenceBlock(String conferenceId, String extNum) {
        Pbx.conferenceId = null;
        Pbx.conferenceMembers.clear();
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
