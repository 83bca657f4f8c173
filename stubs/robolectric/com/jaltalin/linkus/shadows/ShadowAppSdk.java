/*
 * Answers the app's native SDK calls from static state kept in Pbx and its helper classes
 * (PbxLogin, PbxDirectory, PbxRecords, PbxPresence, PbxCalls): each shadow method reads or changes
 * that state and returns JSON text, a ResultModel or a status code. The four login shadows end in
 * one private login routine (the user-input one after a two-factor check), which tests the
 * address, the account, the used-up tries and the password in that order. A successful login
 * starts MessageApiServer and a daemon thread that checks the app's shared preferences up to 200
 * times, 25 ms apart (about five seconds). Once login_status is 2 it posts doReconnectSuccess on
 * the main looper. Operation types and API command prefixes are routed by a switch and string
 * checks to the helper classes, with unknown() as the fallback.
 */
package com.jaltalin.linkus.shadows;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.pbx.MessageApiServer;
import com.jaltalin.linkus.pbx.WebServices;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native methods of jni.AppSdk (libappSdk can't load on a JVM): log in to the
 * PBX of pbx.json (a wrong password is refused, with the tries left; a login starts the PBX's
 * message API, MessageApiServer), the database key, the QR
 * login payload, the PBX's general configuration (messaging and transcription always not
 * licensed) and its extension list, its privacy policy and the user's consent to it; voicemails, recordings and their audio, presence and queue
 * agents (PbxRecords, PbxPresence). Natives with no answer here return 0, false or null; an API
 * command or operation type the PBX does not know gets an error (unknown()), not a success.
 */
@Implements(className = "com.jaltalin.linkus.jni.AppSdk", isInAndroidSdk = false)
public class ShadowAppSdk {

    @Resetter
    public static void reset() {
        Pbx.reset();
        PbxRecords.reset();
        PbxDirectory.reset();
        PbxPresence.reset();
    }

    @Implementation
    protected static String getKey() {
        return Pbx.server().getString("dbKey");
    }

    /** The app starts (once a test): a new client session; @Resetter runs only for shadow providers, not for config shadows. */
    @Implementation
    protected static int startEventListener(Object eventListener) {
        reset();
        Pbx.eventContext = eventListener;
        return 1;
    }

    @Implementation
    protected static String loginByUserInputBlock(String name, String password, String localIp, int localPort, String publicIp,
                                                  int publicPort, String pbxIdentify, int networkType, String loginMode,
                                                  String tfaCode, String tfaToken, String deviceName, int trustDevice) {
        JSONObject account = Pbx.account(name);
        if (account != null && account.getString("tfa") != null && Pbx.isThisPbx(localIp, pbxIdentify)
                && account.getString("password").equals(password) && !Pbx.trustedDevices.contains(account.getString("ext"))) {
            String refused = PbxLogin.checkTfa(account, tfaCode, tfaToken);
            if (refused != null) return refused;
            if (trustDevice == 1) Pbx.trustedDevices.add(account.getString("ext")); // this client is the one device
        }
        return login(name, password, localIp, publicIp, pbxIdentify, true);
    }

    @Implementation
    protected static String loginByUrlBlock(String url, String extNum, String password, int port, String voip,
                                            int userAgent, String type, int uaSort, String instanceId) {
        return login(url, extNum, password, voip, type, true);
    }

    @Implementation
    protected static String loginBySsoBlock(String ssoUrl, String ssoKey, String loginUrl, int port, String extNum,
                                            int userAgent, int type, String tenantId) {
        return login(ssoUrl, null, loginUrl, extNum, ssoKey, false);
    }

    @Implementation
    protected static String syncLoginWithCacheInfoBlock(String field1, String field2, int field3, String field4,
                                                        int field5, String field6, int field7, String field8) {
        return login(field1, null, field2, field4, field6, false);
    }

    /**
     * The PBX answers a login: 504 when the address is not this PBX, 404 for an unknown user,
     * 403 with the tries left for a wrong password, 407 (blocked 600 s) once no try is left, else
     * 0 with the login result. A password of null is a login that needs none (SSO, cached).
     */
    private static String login(String loginName, String password, String address, String publicAddress,
                                String pbxIdentify, boolean checkPassword) {
        JSONObject result = new JSONObject();
        if (!Pbx.isThisPbx(address, pbxIdentify) && !Pbx.isThisPbx(publicAddress, pbxIdentify)) {
            result.put("ret", 504);
            return result.toJSONString();
        }
        JSONObject account = Pbx.account(loginName);
        if (account == null) {
            result.put("ret", 404);
            return result.toJSONString();
        }
        String ext = account.getString("ext");
        int maxTries = Pbx.server().getIntValue("maxPasswordTries");
        int failed = Pbx.failedTries.getOrDefault(ext, 0);
        if (failed >= maxTries) {
            result.put("ret", 407);
            result.put("errmsg", "{\"block_second\":600}");
            return result.toJSONString();
        }
        if (checkPassword && !account.getString("password").equals(password)) {
            Pbx.failedTries.put(ext, failed + 1);
            result.put("ret", 403);
            result.put("pwderrtimes", maxTries - failed - 1);
            return result.toJSONString();
        }
        Pbx.failedTries.remove(ext);
        Pbx.loggedInExt = ext;
        if (checkPassword && account.getBooleanValue("passwordExpired")) {
            return loginResult(account).fluentPut("ret", 409).toJSONString(); // the password must change before the session goes on
        }
        MessageApiServer.start();
        String json = loginResult(account).toJSONString();
        connectWhenStored(json);
        return json;
    }

    static JSONObject loginResult(JSONObject account) {
        JSONObject server = Pbx.server();
        String ext = account.getString("ext");
        JSONObject result = new JSONObject();
        result.put("ret", 0);
        result.put("sn", server.getString("sn"));
        result.put("userName", ext);
        result.put("registername", ext);
        result.put("sippasswd", account.getString("sipPassword"));
        result.put("sipport", server.getString("sipPort"));
        result.put("registerIp", server.getString("host"));
        result.put("registerPort", server.getString("sipPort"));
        result.put("realIpAddr", server.getString("host"));
        result.put("transport", "1");
        result.put("strp", "0");
        result.put("serverType", server.getString("serverType"));
        result.put("pApiVersion", server.getIntValue("pApiVersion"));
        result.put("phoneBookStatus", server.getString("phoneBookStatus"));
        result.put("apiversion", "v1");
        result.put("supportMultiCall", 6);
        result.put("supportpresence", "yes");
        result.put("videoStatus", "enable");
        result.put("showPrivacyPolicy", "yes");
        result.put("firstStartTime", server.getString("firstStartTime"));
        result.put("nameDisplayFmt", "first_last");
        result.put("enableOrganization", server.getBooleanValue("organization") ? "yes" : "no");
        result.put("viewRecord", "yes");
        result.put("ctlRecord", "yes");
        // IM is the PBX's, per extension: off for one without the chat menu.
        result.put("imStatus", Pbx.permissions(ext).getJSONObject("menu_permission").getIntValue("chat") == 1 ? server.getString("imStatus") : "0");
        result.put("imId", Pbx.extension(ext).getString("im_id"));
        result.put("imToken", "im-token-" + ext);
        result.put("isSSO", "no");
        result.put("firebase", "0");
        result.put("lcsLogin", "no");
        result.put("webLogin", "no");
        result.put("pcLogin", Pbx.pcLogin);
        result.put("encryptPwd", encrypt(account.getString("password")));
        result.put("accessToken", "token-" + ext);
        return result;
    }

    /**
     * Once the app has stored the login (login_status 2), the PBX link comes up: the library
     * raises doReconnectSuccess with the login result on the main thread.
     */
    private static void connectWhenStored(String loginJson) {
        Context app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        Thread waiter = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                if (app.getSharedPreferences("mmkv.linkus", Context.MODE_PRIVATE).getInt("login_status", 0) == 2) {
                    main.post(() -> Pbx.raise("AppSdk", "doReconnectSuccess", Pbx.context(), loginJson));
                    return;
                }
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "pbx-connect");
        waiter.setDaemon(true);
        waiter.start();
    }

    @Implementation
    protected static void asyncLoginWithCacheInfo(int type) {
        if (Pbx.loggedInExt != null) {
            Pbx.raiseLater("AppSdk", "doReconnectSuccess", Pbx.context(), loginResult(Pbx.account(Pbx.loggedInExt)).toJSONString());
        }
    }

    @Implementation
    protected static int logoutByResult(int status, int flag) {
        Pbx.loggedInExt = null;
        return 0;
    }

    /**
     * A QR or link payload: package=...&server=HOST&port=PORT&username=EXT&password=PW[&pbx=SN].
     * Without a user name the result code is -1.
     */
    @Implementation
    protected static AccountModel parseUrl(String url) {
        Uri uri = Uri.parse("qr://login?" + url.substring(url.indexOf('?') + 1));
        AccountModel account = new AccountModel();
        String user = uri.getQueryParameter("username");
        if (user == null) {
            ReflectionHelpers.setField(account, "resultCod", -1);
            return account;
        }
        account.setLoginName(user);
        account.setPassword(uri.getQueryParameter("password"));
        account.setLocalIP(uri.getQueryParameter("server"));
        account.setLocalPort(uri.getQueryParameter("port"));
        account.setPbxidentify(uri.getQueryParameter("pbx"));
        account.setLoginType(2);
        ReflectionHelpers.setField(account, "type", "qrcode");
        return account;
    }

    /** The user's new photo: the PBX keeps the picture file's bytes with the personal info. */
    @Implementation
    protected static int setUserPhotoBlock(String path) {
        try {
            Pbx.personalInfo().put("photo", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)));
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    /** Where the app asks for its latest release (the maker's site, WebServices). */
    @Implementation
    protected static String getUpdateApkUrl() {
        return WebServices.url("/app/release");
    }

    @Implementation
    protected static ResultModel reSentTfaCodeBlock(String localIp, int localPort, String publicIp, int publicPort, String pbxIdentify,
                                                    String loginMode, String loginName, String tfaToken) {
        return PbxLogin.resend(loginName, tfaToken);
    }

    /** Signs the user's desktop client out. */
    @Implementation
    protected static int letPcLogout() {
        Pbx.pcLogin = "";
        return 0;
    }

    /** Writes the privacy policy the app shows: its template, or where it carries none the PBX's policy ("privacyPolicy"). */
    @Implementation
    protected static int getPrivatePolicyBlock(String template, String mode) {
        String policy = template == null || template.isEmpty() ? Pbx.data().getString("privacyPolicy") : template;
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(app.core.AppStorage.getAppDataDir(), "privacypolicy.html"), policy.getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    /** The logged-in user agrees to the policy: the PBX keeps the time ("policyAgreed" of the account). */
    @Implementation
    protected static int agreePolicy(String name, String type, int confirm) {
        if (Pbx.loggedInExt == null) return -1;
        Pbx.account(Pbx.loggedInExt).put("policyAgreed", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        return 0;
    }

    @Implementation
    protected static ResultModel disagreeGdpr() {
        if (Pbx.loggedInExt == null) return new ResultModel(-1, "");
        Pbx.account(Pbx.loggedInExt).remove("policyAgreed");
        return new ResultModel(0, "{\"errcode\":0}");
    }

    @Implementation
    protected static ResultModel getGdprConfirmTime() {
        String agreed = Pbx.loggedInExt == null ? null : Pbx.account(Pbx.loggedInExt).getString("policyAgreed");
        if (agreed == null) return new ResultModel(1, "{\"errcode\":1}");
        return new ResultModel(0, new JSONObject().fluentPut("errcode", 0).fluentPut("gdpr_confirm_time", agreed).toJSONString());
    }

    @Implementation
    protected static ResultModel forgetPassword(String localIp, int localPort, String publicIp, int publicPort, String pbxIdentify,
                                                String type, String userName, String email) {
        return PbxLogin.forgetPassword(localIp, publicIp, pbxIdentify, userName, email);
    }

    @Implementation
    protected static ResultModel verityResetCode(String localIp, int localPort, String publicIp, int publicPort, String pbxIdentify,
                                                 String type, String userName, String code) {
        return PbxLogin.verifyResetCode(userName, code);
    }

    @Implementation
    protected static int resetPasswordBlock(String localIp, int localPort, String publicIp, int publicPort, String pbxIdentify,
                                            String type, String userName, String newPassword, String resetCode) {
        return PbxLogin.resetPassword(userName, newPassword, resetCode);
    }

    @Implementation
    protected static int modifyPasswordBlock(String oldPassword, String newPassword) {
        return PbxLogin.modifyPassword(oldPassword, newPassword);
    }

    @Implementation
    protected static String encrypt(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Implementation
    protected static String decrypt(byte[] text) {
        return text == null ? null : new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    @Implementation
    protected static boolean getSleep() {
        return Pbx.sleeping;
    }

    /** Returns the state before, so a wake reports whether the client was asleep. */
    @Implementation
    protected static boolean setSleep(boolean sleep) {
        boolean was = Pbx.sleeping;
        Pbx.sleeping = sleep;
        return was;
    }

    @Implementation
    protected static ResultModel commonJniOperateBlock(int type, String selectedValue) {
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        switch (type) {
            case 3: // ICE support: this PBX has none
                return new ResultModel(100, "");
            case 9: // server type
                return new ResultModel(0, Pbx.server().getString("serverType"));
            case 10: // the stored password, encrypted
                return new ResultModel(0, Pbx.loggedInExt == null ? "" : encrypt(Pbx.account(Pbx.loggedInExt).getString("password")));
            case 22: // queue agent pause reasons
                return new ResultModel(0, PbxPresence.pauseReasons());
            case 11: // organization tree
                return PbxDirectory.organizations();
            case 12: // favorites of the logged-in extension: list, add, remove
            case 13:
            case 14:
                return PbxDirectory.favorites(type, selectedValue);
            case 4: // the phone books the user may view and manage
                return PbxDirectory.phoneBookPermissions();
            case 5: // the phone books and their contact counts
                return PbxDirectory.phoneBooks();
            case 6: // which company contacts each phone book holds
                return PbxDirectory.phoneBookMembers(JSONObject.parseObject(selectedValue));
            case 17: // extension groups
                return PbxDirectory.extensionGroups();
            case 18: // visibility rules of groups and organizations
                return PbxDirectory.permissions();
            case 15: // extension list since a sync version
                return new ResultModel(0, extensions(JSONObject.parseObject(selectedValue)).toJSONString());
            case 16: { // the status and presence of the extensions asked for (id_list)
                JSONObject status = PbxDirectory.extensionStatus();
                JSONArray ids = JSONObject.parseObject(selectedValue).getJSONArray("id_list");
                status.getJSONArray("ext_status_list").removeIf(s -> !ids.contains(((JSONObject) s).getIntValue("ext_id")));
                status.put("total_number", status.getJSONArray("ext_status_list").size());
                return new ResultModel(0, status.toJSONString());
            }
            case 27: // the emergency numbers, comma-joined
                reply.put("emergency_number_list", Pbx.server().getString("emergencyNumbers"));
                return new ResultModel(0, reply.toJSONString());
            case 24: // the extension's mobile codecs
                Pbx.callSettings.put("codec", JSONObject.parseObject(selectedValue).getString("linkus_mobile_codec"));
                return new ResultModel(0, reply.toJSONString());
            case 26: // unread missed calls
                return PbxCalls.unreadCounts();
            case 23: // general configuration
                reply.put("linkus_mobile_codec", Pbx.callSettings.getOrDefault("codec", "g729"));
                reply.put("enb_ice", "no");
                reply.put("oemid", Pbx.server().getIntValue("oemId"));
                reply.put("admin_email", Pbx.server().getString("adminEmail"));
                reply.put("redundancy", 0);
                reply.put("contacts_favorite", 1);
                if (PbxPresence.isAgent()) reply.put("show_queue_agent", 1); // sent only to a queue's agent
                reply.put("message_license_status", Pbx.data().getJSONObject("licences").getString("messaging"));
                reply.put("license_iflytektranscription_status", Pbx.data().getJSONObject("licences").getString("transcription"));
                reply.put("license_awstranscription_status", Pbx.data().getJSONObject("licences").getString("transcription"));
                return new ResultModel(0, reply.toJSONString());
            default:
                return unknown();
        }
    }

    /** The PBX's answer to an API command or operation type it does not know. */
    static ResultModel unknown() {
        return new ResultModel(-1, "{\"errcode\":-1,\"errmsg\":\"UNKNOWN COMMAND\"}");
    }

    /** The extension list: everything at version 0, nothing newer after that. */
    private static JSONObject extensions(JSONObject request) {
        int version = request == null ? 0 : request.getIntValue("max_linkus_sync_version");
        JSONArray list = version == 0 ? Pbx.list("extensions") : new JSONArray();
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("total_number", list.size());
        reply.put("max_linkus_sync_version", 1);
        reply.put("max_del_ext_version", 0);
        reply.put("ext_contact_list", list);
        return reply;
    }

    @Implementation
    protected static ResultModel goApiJniOperateBlock(String cmd, String extNum) {
        if (cmd.equals("linkussrv/reportlog")) { // a bug report: the PBX keeps it ("reportedLogs")
            ((JSONArray) Pbx.data().computeIfAbsent("reportedLogs", k -> new JSONArray())).add(JSONObject.parseObject(extNum));
            return new ResultModel(0, "{\"errcode\":0}");
        }
        if (cmd.startsWith("queue/")) {
            return PbxPresence.queueApi(cmd, extNum);
        }
        if (cmd.startsWith("contacts/")) {
            return PbxDirectory.contactsApi(cmd, extNum);
        }
        if (cmd.startsWith("cdr/")) {
            return PbxCalls.cdrApi(cmd, extNum);
        }
        if (cmd.startsWith("extensiondod/")) {
            return PbxCalls.dodApi(cmd, extNum);
        }
        if (cmd.startsWith("callnotes/")) {
            return PbxCalls.callNoteApi(cmd, extNum);
        }
        if (cmd.equals("permission/get")) {
            return new ResultModel(0, Pbx.permissions(JSONObject.parseObject(extNum).getString("ext_num")).toJSONString());
        }
        return unknown();
    }

    // Directory: extensions with their status and presence, company and personal contacts (PbxDirectory)

    @Implementation
    protected static ResultModel getExtensionDetailBlock(int version) {
        JSONObject request = new JSONObject();
        request.put("max_linkus_sync_version", version);
        return new ResultModel(0, extensions(request).toJSONString());
    }

    @Implementation
    protected static ResultModel getExtensionStatusBlock() {
        return new ResultModel(0, PbxDirectory.extensionStatus().toJSONString());
    }

    @Implementation
    protected static ResultModel getPSeriesCompanyContacts(int start, int count, long version) {
        return PbxDirectory.contacts("company");
    }

    @Implementation
    protected static ResultModel getPSeriesPersonalContacts(int start, int count, long version) {
        return PbxDirectory.contacts("personal");
    }

    @Implementation
    protected static ResultModel searchPSeriesCompanyContacts(String keyword) {
        return PbxDirectory.search(keyword);
    }

    @Implementation
    protected static ResultModel addPSeriesContacts(String data) {
        return PbxDirectory.add(data);
    }

    @Implementation
    protected static ResultModel updatePSeriesContacts(String data) {
        return PbxDirectory.update(data);
    }

    @Implementation
    protected static ResultModel delPSeriesContacts(String data) {
        return PbxDirectory.delete(data);
    }

    @Implementation
    protected static ResultModel getPSeriesContactsById(String id) {
        return PbxDirectory.byId(id);
    }

    /** The local call log of a PBX without the online one (PbxCalls). */
    @Implementation
    protected static String getCdr(int timeFrom) {
        return PbxCalls.localLog();
    }

    @Implementation
    protected static int deleteAllCdr() {
        return PbxCalls.deleteLocalLog();
    }

    // Media and presence: voicemails, recordings and their audio (PbxRecords); presence and queue agents (PbxPresence)

    @Implementation
    protected static ResultModel getVoiceMessageByPageBlock(int pageNum, String type) {
        return new ResultModel(0, PbxRecords.voicemailPage(pageNum, type));
    }

    @Implementation
    protected static int operaVoiceMailBlock(String msgId, String type) {
        return PbxRecords.operate(msgId, type);
    }

    @Implementation
    protected static ResultModel getVoiceMailUnReadCountBlock(int state) {
        return new ResultModel(0, PbxRecords.unreadCount());
    }

    @Implementation
    protected static ResultModel searchPSeriesRecording(int page, String keyword) {
        return new ResultModel(0, PbxRecords.recordingPage(page, keyword));
    }

    @Implementation
    protected static int pSeriesRecordingDelete(int id) {
        return PbxRecords.deleteRecording(id);
    }

    @Implementation
    protected static String getMsgFileUrl(String kind) {
        return PbxRecords.fileUrl(kind);
    }

    @Implementation
    protected static String getPSeriesPresenceBlock(int extId) {
        return PbxPresence.pSeriesPresence();
    }

    @Implementation
    protected static ResultModel updatePSeriesPersonalInfo(String data) {
        return PbxPresence.updatePersonalInfo(data);
    }

    @Implementation
    protected static int setTemporaryPresence(String data) {
        return PbxPresence.setTemporary(data);
    }

    @Implementation
    protected static String getPSeriesPersonalMenuOption(String option) {
        return PbxPresence.menuOptions(option);
    }

    @Implementation
    protected static String getPresenceBlock(String key, int type) {
        return PbxPresence.sSeriesRows().toJSONString();
    }

    @Implementation
    protected static int selectPresence(String groupName, String presenceId) {
        return PbxPresence.selectPresence(presenceId);
    }

    @Implementation
    protected static ResultModel getPresenceOtherDataBlock() {
        return PbxPresence.otherData();
    }

    /** The S-series presence row, its 32 values in the order LegacyPresenceManager sends them. */
    @Implementation
    protected static int setPresenceBlock(String extid, String currentid, String presenceid, String stateinfo, String alwaysforward,
                                          String atransferto, String atransfernum, String atransferext, String atransferprefix, String atransferqueue,
                                          String atransferringgroup, String atransferivr, String noanswerforward, String ntransferto, String ntransfernum,
                                          String ntransferext, String ntransferprefix, String ntransferqueue, String ntransferringgroup, String ntransferivr,
                                          String busyforward, String btransferto, String btransfernum, String btransferext, String btransferprefix,
                                          String btransferqueue, String btransferringgroup, String btransferivr, String dnd, String ringingpriority1,
                                          String ringingpriority2, String extension) {
        String[] names = {"extid", "currentid", "presenceid", "stateinfo", "alwaysforward", "atransferto", "atransfernum", "atransferext",
                "atransferprefix", "atransferqueue", "atransferringgroup", "atransferivr", "noanswerforward", "ntransferto", "ntransfernum",
                "ntransferext", "ntransferprefix", "ntransferqueue", "ntransferringgroup", "ntransferivr", "busyforward", "btransferto",
                "btransfernum", "btransferext", "btransferprefix", "btransferqueue", "btransferringgroup", "btransferivr", "dnd",
                "ringingpriority1", "ringingpriority2", "extension"};
        String[] values = {extid, currentid, presenceid, stateinfo, alwaysforward, atransferto, atransfernum, atransferext, atransferprefix,
                atransferqueue, atransferringgroup, atransferivr, noanswerforward, ntransferto, ntransfernum, ntransferext, ntransferprefix,
                ntransferqueue, ntransferringgroup, ntransferivr, busyforward, btransferto, btransfernum, btransferext, btransferprefix,
                btransferqueue, btransferringgroup, btransferivr, dnd, ringingpriority1, ringingpriority2, extension};
        JSONObject fields = new JSONObject();
        for (int i = 0; i < names.length; i++) {
            fields.put(names[i], values[i]);
        }
        return PbxPresence.setPresence(fields);
    }
}
