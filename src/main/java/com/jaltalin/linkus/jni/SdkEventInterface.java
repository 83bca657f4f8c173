/*
 * Callback contract for events pushed from the SDK. An implementation receives each kind of event
 * through its own method, as an opaque event object, a JSON or message string, or fields already
 * unpacked into separate parameters. Methods with no parameters signal the event alone.
 */
package com.jaltalin.linkus.jni;

public interface SdkEventInterface {
    void doFeatureChanged(String featureJsonStr);

    void doContactsChange(Object event);

    void doPeerPresenceInfoPlaceholder();

    void doUserPasswordChanged(Object event);

    void doUserRelogin(Object event);

    void doRecordingCallStatus(String event);

    /**
     * duration arrives as an int, while the caller, file and message details arrive as separate
     * strings.
     */
    void doVoiceMailStatus(Object event, String callerName, String callerNum, String fileName, int duration, String mstId, String msgId);

    void doMisscallStatus(Object event, String callerNum, String calledName, String calledNum, long seconds, String eocReason, String dateTime, int missCount);

    void doSupportFirebase();

    /**
     * The SIP account details come unpacked, alongside pwdErrCount and isBlock as ints.
     */
    void doSipPasswordChange(Object event, String acctId, String password, String calleeId, String outboundProxy, String proxy, String regName, String realm, int pwdErrCount, int isBlock);

    void doLoginEmailChanged(Object event);

    void doExtContactChanged(Object event);

    /**
     * Contact data can arrive in pieces: index, count and total describe where this piece sits in
     * the whole set.
     */
    void doExtContactDataInfo(Object event, String info, int index, int count, int total);

    void doLoginModeChanged(Object event);

    void doNoLoginPermission(Object event);

    void doPCdr(String cdr);

    void doPExtContactsChange(String msg);

    void doPVoiceMailStatus(Object event);

    void doPPresenceInfoChange(Object event);

    void doPFeatureChanged(String msg);

    void doReconnectSuccess(Object event, String callbackMsg);

    void doPExtDelete(String msg);

    void doPcLogin(Object event, String user);

    void doExtensionLock(Object event);

    void doWeakPwd(String msg);

    void doCacheLoginUserNotFound(Object event);

    void doConnectInterrupted(Object event);

    void doLoginInfoIllegal(Object event);

    void doIncomingCallRegisterSip(Object event);

    void doRecordStart(Object event);

    void doRecordStop(Object event);

    void doImStatusChanged(Object event, String ipaddr);

    void doExtRouteChanged(Object event);

    void doPbxconfChange(Object event, int hmon);

    void doExtStatusChanged(Object event, String status);

    /**
     * A general path that carries a numeric event code and error value together with the raw
     * event.
     */
    void doSdkEventCode(int eventCode, int error, Object event);

    void doConferenceStatusChange(Object event, String confId, String extNum, int error);

    void doPresenceIdChange(Object event, String confId, String extNum, String presence_id);

    /**
     * Every presence attribute arrives as a separate String in a fixed order, so implementations
     * and callers must agree on the parameter positions exactly.
     */
    void doPresenceChange(Object event, String presence_id, String result, String extNum, String action, String status, String user_status, String call_status,
                           String login_status, String ip, String mac, String mode, String stgIp, String fwVersion, String dName, String modeName, String effTime,
                           String busyKey, String dndTimePeriod, String dndNoDisturb, String afterOperation,
                           String afterOperationTime, String afterOperationTimeUnit, String afterOperationContent,
                           String accountCode, String accountCodeStr, String dndDuration, String panelPro,
                           String directPickUp, String sptDnd, String timeStamp, String trunkName, String extraInfo);

    void doCdr();

    void doModifyPassword(Object event);

    void doLcsReqNotStdTime(Object event);

    void doLcsServerDisabled(Object event);

    void doLcsServerExpired(Object event);
}
