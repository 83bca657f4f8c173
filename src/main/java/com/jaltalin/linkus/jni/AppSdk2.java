/*
 * Declares native bindings for logging, local recording, ICE, conferencing, codec and
 * call-forwarding settings. Its own static block loads the same native libraries, so the class
 * works even when it is used before AppSdk. newStartConference posts message 1001 to
 * AppSdk.handler and then starts the conference through the SdkApiProvider API rather than through
 * the native declared here. Conference status events come back through doConferenceStatusChange.
 */
package com.jaltalin.linkus.jni;

import android.content.Context;
import android.os.Message;

import com.jaltalin.linkus.model.ResultModel;

import log.Logger;

import app.login.SdkApiProvider;

public class AppSdk2 {

    static {
        // Repeating loads that AppSdk also performs is harmless, because System.loadLibrary
        // ignores a library already loaded by the same class loader.
        System.loadLibrary("iconv");
        System.loadLibrary("xml2");

        System.loadLibrary("webrtc");

        System.loadLibrary("appSdk");
    }

    public static native void setLogFolder(String folder);

    public static native String getDebugSystemReportData(String folder);

    public static native void setSdkAndSipLog(String filter, String path);

    public static native void disAbleLog();

    public static native void startLocalRecord(int type);

    public static native void setIceEnable(int enable);

    /**
     * 1. 多方通训会议类SDK接口
     */
    public static native ResultModel startConferenceBlock(String topic, String[] members);

    /**
     * The 1001 message is only queued. Remote-control setup runs later on the main thread, while
     * the conference request is made at once on the caller's thread. Its ResultModel is returned
     * unchanged, and touching AppSdk.handler first initializes AppSdk if needed.
     */
    public static ResultModel newStartConference(Context context, String topic, String[] members) {
        Logger.log("===============newStartConference=================");
        Message msg = new Message();
        msg.what = 1001;
        msg.obj = context;
        AppSdk.handler.sendMessage(msg);
        return SdkApiProvider.getInstance().getSdkApi().startConferenceBlock(topic, members);
    }


    public static native ResultModel getConferenceStatusBlock();

    public static native ResultModel getConferenceInfoBlock(String ConferenceId, String extNum);

    public static native int endConferenceBlock(String ConferenceId, String extNum);

    public static native int returnConferenceBlock(String ConferenceId, String extNum);

    public static native int muteAllConferenceMemberBlock(String ConferenceId, String extNum, boolean isMuted);

    public static native int muteConferenceMemberBlock(String ConferenceId, String extNum, boolean isMuted);

    public static native int inviteConferenceMemberBlock(String number, String domain);

    public static native int kickConferenceMemberBlock(String ConferenceId, String extNum);

    public static native int reinviteConferenceMemberBlock(String ConferenceId, String extNum);

    public static native void setCodec(String codec);

    public static native int setFollowmeBlock(String forwardMobile, String alwaysStatus, String alwaysTargetType,
                                              String alwaysExtension, String alwaysNumber, String busyStatus,
                                              String busyTargetType, String busyExtension, String busyNumber,
                                              String noAnswerStatus, String noAnswerTargetType, String noAnswerExtension,
                                              String noAnswerNumber, String alwaysPrefix, String busyPrefix,
                                              String noAnswerPrefix);

    public static native int setOtherSettingBlock(String callWaiting, String dnd, int ringTimeout);

    public static native int setRingStrategyBlock(String ringStrategy, int type);

    /**
     * Forwards to a new SdkEventImpl for each event, the same way the AppSdk do* entry points do.
     */
    public static void doConferenceStatusChange(Object uiContext, String callId, String status, int reason) {
        new SdkEventImpl().doConferenceStatusChange(uiContext, callId, status, reason);
    }


}
