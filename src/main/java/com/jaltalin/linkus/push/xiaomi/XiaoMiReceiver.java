/*
 * Receives Xiaomi push callbacks. A pass-through message, or a clicked notification whose content
 * is non-empty, is converted by convertPushMessage into a PushMessage and dispatched. A click with
 * no content may instead forward the raw "extraInfo" extra as a notice. Both register callbacks
 * forward the first command argument as the token under the "xiaomi" label whenever the result
 * code is 0. Conversion parses optional JSON keys into one of two PushMessage forms and returns
 * null on any JSONException.
 */
package com.jaltalin.linkus.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.jaltalin.linkus.libs.utils.ListUtils;

import java.util.List;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushChannel;
import push.PushDispatcher;
import push.PushMessage;

public class XiaoMiReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // The content is logged before the emptiness check, so an empty pass-through message still
        // leaves a log line.
        Logger.info("XiaoMi onReceivePassThroughMessage content==" + miPushMessage.getContent());
        // convertPushMessage returns null on bad JSON; nothing is dispatched then.
        if (!TextUtils.isEmpty(miPushMessage.getContent())) {
            PushMessage pushMessage = this.convertPushMessage(miPushMessage);
            if (pushMessage != null) {
                PushDispatcher.getInstance().dispatchPush(context, pushMessage);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (!TextUtils.isEmpty(miPushMessage.getContent())) {
            Logger.info("XiaoMi onNotificationMessageClicked content==" + miPushMessage.getContent());
            PushMessage pushMessage = convertPushMessage(miPushMessage);
            // convertPushMessage returns null when the content was not valid JSON; nothing is
            // dispatched then.
            if (pushMessage != null) {
                // Only the click path sets notify type 2; pass-through messages are dispatched
                // with whatever notify type PushMessage carries by default.
                pushMessage.setNotifyType(2);
                PushDispatcher.getInstance().dispatchPush(context, pushMessage);
            }
        } else if (ListUtils.isNotEmpty(miPushMessage.getExtra())) {
            String extraInfo = miPushMessage.getExtra().get("extraInfo");
            Logger.info("XiaoMi onNotificationMessageClicked extraInfoStr==" + extraInfo);
            if (!TextUtils.isEmpty(extraInfo)) {
                // extraInfo is passed as the raw string, unparsed, to dispatchNotice rather than
                // dispatchPush. If that extra is missing or empty, nothing is dispatched.
                PushDispatcher.getInstance().dispatchNotice(context, extraInfo);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // cmdArg1 is null when the argument list is null or empty. It is still logged, and on
        // success it is passed to PushChannel as is.
        String cmdArg1 = ((arguments != null && !arguments.isEmpty()) ? arguments.get(0) : null);
        Logger.info("onCommandResult XiaoMi code===" + miPushCommandMessage.getResultCode()
                + " Reason==" + miPushCommandMessage.getReason() + " cmdArg1==" + cmdArg1);
        if ("register".equals(command)) {
            // A token is forwarded only for the "register" command with result code 0. Other
            // commands, or a register with any other code, are logged and nothing more.
            if (miPushCommandMessage.getResultCode() == 0L) {
                Logger.info("XiaoMi token1===" + cmdArg1);
                PushChannel.dispatch("xiaomi", cmdArg1);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        Logger.info("onReceiveRegisterResult XiaoMi code===" + miPushCommandMessage.getResultCode()
                + " Reason==" + miPushCommandMessage.getReason());
        // The same register rule as in onCommandResult applies here. When both callbacks fire for
        // one registration, PushChannel receives the token twice.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                List<String> arguments = miPushCommandMessage.getCommandArguments();
                String cmdArg1 = ((arguments != null && !arguments.isEmpty()) ? arguments.get(0) : null);
                Logger.info("XiaoMi token2===" + cmdArg1);
                PushChannel.dispatch("xiaomi", cmdArg1);
            }
        }
    }

    /**
     * Parses the message content with org.json, reading each key only when present so that missing
     * keys keep their defaults. It builds the conversation form when cnv_id is present and the
     * call form otherwise. It returns null when the content is not a JSON object or a typed field
     * cannot be coerced, and callers check for that null.
     */
    private PushMessage convertPushMessage(MiPushMessage miPushMessage) {
        PushMessage pushMessage = null;
        try {
            JSONObject jsonObject = new JSONObject(miPushMessage.getContent());
            String content = null;
            String title = null;
            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }
            if (jsonObject.has("text")) {
                content = jsonObject.getString("text");
            }
            String linkedID = null;
            String callID = null;
            String sn = null;
            String callerName = null;
            long startTimestamp = 0;
            // Defaults for absent keys: startTimestamp 0, ringTimeOut -1, calltype 0, pushdontpop
            // 0, pushType 1. For example, {"Name":"A"} yields callerName "A" with pushType 1.
            int ringTimeOut = -1;
            int calltype = 0;
            String deletecdr = null;
            int pushdontpop = 0;
            String company = null;
            String fromCallerName = null;
            String fromCallerId = null;
            String isVideoCall = null;
            String videoPreview = null;
            Long cnv_id = null;
            String file_type = null;
            String transfer_from = null;
            String transfer_to = null;
            String msg_type = null;
            int pushType = 1;
            boolean isVideoHoldCall = false;
            if (jsonObject.has("Linkedid")) {
                linkedID = jsonObject.getString("Linkedid");
            }
            if (jsonObject.has("CallID")) {
                callID = jsonObject.getString("CallID");
            }
            if (jsonObject.has("Type")) {
                // getInt coerces "2" to 2 but throws on non-numeric text; that exception voids the
                // whole conversion, not just this field.
                pushType = jsonObject.getInt("Type");
            }
            if (jsonObject.has("sn")) {
                sn = jsonObject.getString("sn");
            }
            if (jsonObject.has("Name")) {
                callerName = jsonObject.getString("Name");
            }
            if (jsonObject.has("starttimestamp")) {
                startTimestamp = jsonObject.getLong("starttimestamp");
            }
            if (jsonObject.has("ringtimeout")) {
                ringTimeOut = jsonObject.getInt("ringtimeout");
            }
            if (jsonObject.has("calltype")) {
                calltype = jsonObject.getInt("calltype");
            }
            if (jsonObject.has("deletecdr")) {
                deletecdr = jsonObject.getString("deletecdr");
            }
            if (jsonObject.has("pushdontpop")) {
                pushdontpop = jsonObject.getInt("pushdontpop");
            }
            if (jsonObject.has("company")) {
                company = jsonObject.getString("company");
            }
            if (jsonObject.has("fromcallername")) {
                fromCallerName = jsonObject.getString("fromcallername");
            }
            if (jsonObject.has("fromcallerid")) {
                fromCallerId = jsonObject.getString("fromcallerid");
            }
            if (jsonObject.has("isvideocall")) {
                isVideoCall = jsonObject.getString("isvideocall");
            }
            if (jsonObject.has("videopreview")) {
                videoPreview = jsonObject.getString("videopreview");
            }
            if (jsonObject.has("cnv_id")) {
                cnv_id = jsonObject.getLong("cnv_id");
            }
            if (jsonObject.has("transfer_from")) {
                transfer_from = jsonObject.getString("transfer_from");
            }
            if (jsonObject.has("transfer_to")) {
                transfer_to = jsonObject.getString("transfer_to");
            }
            if (jsonObject.has("msg_type")) {
                msg_type = jsonObject.getString("msg_type");
            }
            if (jsonObject.has("iscampaign")) {
                // This sets the flag directly from the comparison: iscampaign 1 gives true, while
                // 0 or -1 give false.
                isVideoHoldCall = jsonObject.getInt("iscampaign") > 0;
            }

            // a push carrying cnv_id belongs to a conversation and uses the message form
            if (cnv_id == null) {
                pushMessage = new PushMessage(content, title, linkedID, callID, pushType, sn, callerName,
                        "xiaomi", startTimestamp, ringTimeOut, calltype, deletecdr, pushdontpop, company,
                        fromCallerName, fromCallerId, isVideoCall, videoPreview, isVideoHoldCall);
            } else {
                pushMessage = new PushMessage(content, title, sn, "xiaomi", cnv_id, file_type,
                        transfer_from, transfer_to, msg_type);
            }

        } catch (JSONException e1) {
            Logger.error(e1, "convertPushMessage");
        }
        // This stays null if the exception was thrown anywhere in the try block, because the
        // assignment happens only after every read has succeeded.
        return pushMessage;
    }
}
