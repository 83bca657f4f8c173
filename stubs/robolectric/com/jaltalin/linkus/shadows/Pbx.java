package com.jaltalin.linkus.shadows;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The PBX behind the native SDK stand-in: the data of stubs/robolectric/pbx.json (accounts,
 * extensions, contacts, call records, voicemails, recordings, presence, conferences) and the state
 * of one client session (who is logged in, failed password tries, calls). The shadows of AppSdk,
 * AppSdk2 and AppSdk3 answer from it and raise the callbacks the native library raises.
 * Tests and tries may call its public methods to act as the PBX or the other party (ringIn).
 */
public final class Pbx {
    private static JSONObject data;
    static Object eventContext;
    static String loggedInExt;
    static boolean sleeping;
    static final Map<String, Integer> failedTries = new HashMap<>();
    static final Map<Integer, String> calls = new HashMap<>();
    /** Calls ringing here from another party: call id to the time (seconds) the ringing began. */
    static final Map<Integer, Long> ringing = new HashMap<>();
    static int nextCallId = 1;
    /** The running conference: its id, members (number to status, 1 in the room, 2 left) and those muted. */
    public static String conferenceId;
    public static final Map<String, Integer> conferenceMembers = new java.util.LinkedHashMap<>();
    public static final java.util.Set<String> conferenceMuted = new java.util.HashSet<>();
    /** Call settings the client saved, by name: followme (the 16 forwarding values in the order sent),
     *  callWaiting, dnd, ringTimeout, ringStrategy, codec (the mobile codecs, comma-joined). */
    public static final Map<String, Object> callSettings = new HashMap<>();
    /** Codes the PBX mailed (two-factor, password reset), by extension; extensions whose device (this client) is trusted to log in without one. */
    static final Map<String, String> tfaCodes = new HashMap<>();
    static final Map<String, Long> tfaSentAt = new HashMap<>();
    static final java.util.Set<String> trustedDevices = new java.util.HashSet<>();
    /** The desktop client the logged-in user also runs ("window_pc", "mac_pc"), or "". */
    static String pcLogin = "";

    private Pbx() {
    }

    /** Forgets the session; the data file is read again on next use. */
    static synchronized void reset() {
        data = null;
        eventContext = null;
        loggedInExt = null;
        sleeping = false;
        failedTries.clear();
        calls.clear();
        ringing.clear();
        nextCallId = 1;
        conferenceId = null;
        conferenceMembers.clear();
        conferenceMuted.clear();
        callSettings.clear();
        tfaCodes.clear();
        tfaSentAt.clear();
        trustedDevices.clear();
        pcLogin = "";
        PbxCalls.reset();
    }

    public static synchronized JSONObject data() {
        if (data == null) {
            File file = new File(System.getProperty("pbx.data", "stubs/robolectric/pbx.json"));
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("PBX data file not readable: " + file.getAbsolutePath(), e);
            }
        }
        return data;
    }

    static JSONObject server() {
        return data().getJSONObject("server");
    }

    static JSONArray list(String name) {
        JSONArray array = data().getJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    /** The account whose extension number or email is this login name, or null. */
    static JSONObject account(String loginName) {
        for (Object o : list("accounts")) {
            JSONObject account = (JSONObject) o;
            if (account.getString("ext").equals(loginName) || account.getString("email").equalsIgnoreCase(String.valueOf(loginName))) {
                return account;
            }
        }
        return null;
    }

    static JSONObject extension(String number) {
        for (Object o : list("extensions")) {
            JSONObject ext = (JSONObject) o;
            if (ext.getString("ext_num").equals(number)) return ext;
        }
        return null;
    }

    static String nameOf(String number) {
        JSONObject ext = extension(number);
        if (ext != null) return ext.getString("first_name") + " " + ext.getString("last_name");
        for (Object o : list("contacts")) {
            JSONObject contact = (JSONObject) o;
            for (Object n : contact.getJSONArray("numbers")) {
                if (number.equals(((JSONObject) n).getString("number"))) {
                    return contact.getString("first_name") + " " + contact.getString("last_name");
                }
            }
        }
        return "";
    }

    /** The PBX is reached at its own address, or through its serial number (the PBX id). */
    static boolean isThisPbx(String address, String pbxIdentify) {
        return server().getString("host").equals(address) || server().getString("sn").equals(pbxIdentify);
    }

    /** Calls a static callback of the app's SDK facade (AppSdk, AppSdk2, AppSdk3) by name. */
    static void raise(String facade, String callback, Object... args) {
        try {
            Class<?> cls = Class.forName("com.jaltalin.linkus.jni." + facade, true, Pbx.class.getClassLoader());
            for (Method method : cls.getMethods()) {
                if (method.getName().equals(callback) && method.getParameterCount() == args.length) {
                    method.invoke(null, args);
                    return;
                }
            }
            throw new IllegalArgumentException(facade + "." + callback);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Raises a callback later on the main thread, as the native library does from its own thread. */
    static void raiseLater(String facade, String callback, Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> raise(facade, callback, args));
    }

    static Object context() {
        return eventContext != null ? eventContext : RuntimeEnvironment.getApplication();
    }

    /** The personal info (names, mobile, email, presence) the PBX keeps for the logged-in extension. */
    public static JSONObject personalInfo() {
        return PbxPresence.user();
    }

    /** An extension's menu and operation permissions: the PBX's "permissions" with the account's own ones over them (1 allows). */
    static JSONObject permissions(String ext) {
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        JSONObject own = account(ext) == null ? null : account(ext).getJSONObject("permissions");
        for (String kind : new String[]{"menu_permission", "operation_permission"}) {
            JSONObject merged = data().getJSONObject("permissions").getJSONObject(kind).clone();
            if (own != null && own.containsKey(kind)) merged.putAll(own.getJSONObject(kind));
            reply.put(kind, merged);
        }
        return reply;
    }

    /** The event the PBX raises when an extension's display menus change. */
    private static final int SHOW_MENU_PERMISSION_CHANGED = 20149;

    /** The PBX's admin changes one menu permission of an extension (1 allows, 0 hides); the PBX tells the client. */
    public static void setMenuPermission(String ext, String menu, int value) {
        JSONObject own = (JSONObject) account(ext).computeIfAbsent("permissions", k -> new JSONObject());
        ((JSONObject) own.computeIfAbsent("menu_permission", k -> new JSONObject())).put(menu, value);
        raiseLater("AppSdk", "doSdkEventCode", SHOW_MENU_PERMISSION_CHANGED, 1, "{}");
    }

    /** The last code (two-factor or password reset) the PBX mailed to this extension's owner, or null: what the user reads in the mail. */
    public static synchronized String mailedCode(String ext) {
        return tfaCodes.get(ext);
    }

    /** The logged-in user also signs in on a desktop client (device "window_pc" or "mac_pc"): the PBX tells this client. */
    public static void logInElsewhere(String device) {
        pcLogin = device;
        raiseLater("AppSdk", "doPcLoginNotify", context(), device);
    }

    /** Another party calls this client: the native incoming-call callback with the caller's number. */
    public static int ringIn(String fromNumber) {
        int callId;
        synchronized (Pbx.class) {
            callId = nextCallId++;
            calls.put(callId, fromNumber);
        }
        long now = System.currentTimeMillis() / 1000;
        ringing.put(callId, now);
        raiseLater("AppSdk3", "doCallInComingChanged", context(), fromNumber, nameOf(fromNumber), callId, "", "", "", "",
                0, now + "." + callId, now, 30, 0, "sip-" + callId, 0, "", "", 0, "", "", "", "");
        return callId;
    }

    /** The caller of a call ringing here hangs up before it is answered: the SIP stack ends the call
     *  (487), the PBX keeps it as a missed record and tells the client (its missed-call and new-record callbacks). */
    public static void hangUpUnanswered(int callId) {
        String number;
        synchronized (Pbx.class) {
            number = calls.remove(callId);
        }
        long start = ringing.remove(callId);
        ShadowAppSdk3.state(callId, number, ShadowAppSdk3.DISCONNECTED, 487);
        PbxCalls.addMissed(number, start);
        raiseLater("AppSdk", "doMisscallStatus", context(), number, start + "." + callId, "yes", start, "no", nameOf(number), 0);
        raiseLater("AppSdk", "doPCdr", "{\"personal_cdr\":{\"timestamp\":" + start + "}}");
    }
}
