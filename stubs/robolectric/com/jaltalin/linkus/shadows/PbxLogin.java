package com.jaltalin.linkus.shadows;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.ResultModel;

import java.util.Locale;
import java.util.Random;

/**
 * The PBX's login checks beyond the password: two-factor codes mailed to accounts with "tfa" in
 * pbx.json (asked for with 423, a wrong code refused with errcode 80004, a resend held back while
 * the 60 s cool-down runs), the password change of an account whose password expired, and the
 * forgotten-password reset (a code mailed to the account's address, checked, then the new password).
 */
final class PbxLogin {
    static final int COOL_DOWN_SECONDS = 60;
    private static final Random RANDOM = new Random();

    private PbxLogin() {
    }

    /** Null when the code is right for the token, else the refusal (423 with a new mailed code, or 80004). */
    static synchronized String checkTfa(JSONObject account, String code, String token) {
        String ext = account.getString("ext");
        JSONObject result = new JSONObject();
        if (code == null || code.isEmpty()) {
            mail(ext);
            JSONObject tfa = new JSONObject();
            tfa.put("need_tfa", 1);
            tfa.put("tfa_type", account.getString("tfa"));
            tfa.put("email", account.getString("email"));
            tfa.put("tfa_token", token(ext));
            tfa.put("send_cooling_time", COOL_DOWN_SECONDS);
            tfa.put("block_second", 0);
            result.put("ret", 423);
            result.put("errmsg", tfa.toJSONString());
            return result.toJSONString();
        }
        if (token(ext).equals(token) && code.equals(Pbx.tfaCodes.get(ext))) {
            Pbx.tfaCodes.remove(ext);
            return null;
        }
        result.put("ret", 80004);
        result.put("errmsg", "{\"errcode\":80004}");
        return result.toJSONString();
    }

    /** A new code for the login name and token, unless the last one was sent less than the cool-down ago. */
    static synchronized ResultModel resend(String loginName, String token) {
        JSONObject account = Pbx.account(loginName);
        if (account == null || !token(account.getString("ext")).equals(token)) {
            return new ResultModel(80006, "{\"errcode\":80006}");
        }
        String ext = account.getString("ext");
        long waited = (SystemClock.uptimeMillis() - Pbx.tfaSentAt.getOrDefault(ext, 0L)) / 1000;
        if (waited < COOL_DOWN_SECONDS) {
            return new ResultModel(80005, "{\"errcode\":80005,\"cooling_remain_time\":" + (COOL_DOWN_SECONDS - waited) + "}");
        }
        mail(ext);
        return new ResultModel(0, "{\"errcode\":0,\"cooling_remain_time\":" + COOL_DOWN_SECONDS + "}");
    }

    /** The logged-in account's new password; the PBX then ends the session (doModifyPassword). */
    static synchronized int modifyPassword(String oldPassword, String newPassword) {
        JSONObject account = Pbx.loggedInExt == null ? null : Pbx.account(Pbx.loggedInExt);
        if (account == null) return 401;
        boolean forced = account.getBooleanValue("passwordExpired");
        if (!forced && !account.getString("password").equals(oldPassword)) return 401;
        if (account.getString("password").equals(newPassword)) return 405;
        account.put("password", newPassword);
        account.remove("passwordExpired");
        Pbx.raiseLater("AppSdk", "doModifyPassword", Pbx.context());
        return 0;
    }

    /** Forgotten password, step 1: -1 when no PBX answers, 1 unknown user, 3 another email than the account's, else 0 and a mailed code. */
    static synchronized ResultModel forgetPassword(String localIp, String publicIp, String pbxIdentify, String user, String email) {
        if (!Pbx.isThisPbx(localIp, pbxIdentify) && !Pbx.isThisPbx(publicIp, pbxIdentify)) return new ResultModel(-1, "");
        JSONObject account = Pbx.account(user);
        if (account == null) return new ResultModel(1, "{\"errcode\":1}");
        if (!account.getString("email").equalsIgnoreCase(email)) return new ResultModel(3, "{\"errcode\":3}");
        mail(account.getString("ext"));
        return new ResultModel(0, "{\"errcode\":0}");
    }

    /** Step 2: 0 with the login options when the code is the mailed one, else 1. */
    static synchronized ResultModel verifyResetCode(String user, String code) {
        JSONObject account = Pbx.account(user);
        if (account == null || !code.equals(Pbx.tfaCodes.get(account.getString("ext")))) return new ResultModel(1, "{\"errcode\":1}");
        return new ResultModel(0, "{\"errcode\":0,\"enable_extension_login\":1,\"enable_email_login\":1,\"servertype\":\""
                + Pbx.server().getString("serverType") + "\"}");
    }

    /** Step 3: the new password, with the verified code; 1 when the code is not the mailed one. */
    static synchronized int resetPassword(String user, String newPassword, String code) {
        JSONObject account = Pbx.account(user);
        if (account == null || code == null || !code.equals(Pbx.tfaCodes.remove(account.getString("ext")))) return 1;
        account.put("password", newPassword);
        Pbx.failedTries.remove(account.getString("ext"));
        return 0;
    }

    private static String token(String ext) {
        return "tfa-token-" + ext;
    }

    private static void mail(String ext) {
        Pbx.tfaCodes.put(ext, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        Pbx.tfaSentAt.put(ext, SystemClock.uptimeMillis());
    }
}
