/*
 * Receives Huawei push callbacks on top of a parent message service. A new token goes first to the
 * parent and then, if non-empty, to PushChannel under the "huawei" label. Each data message is
 * parsed as a JSON object into a PushMessage and passed to the PushDispatcher singleton with the
 * base context. The parent's onMessageReceived is then called in every case. Missing keys keep
 * preset defaults, cnv_id selects the conversation-style constructor, and a JSONException drops
 * the message after logging it.
 */
package com.jaltalin.linkus.push.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.RemoteMessage;
import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushChannel;
import push.PushDispatcher;
import push.PushMessage;

public class HuaWeiPushService extends HWPushMessageService {

    @Override
    public void onNewToken(String s) {
        // The parent is called before the emptiness check, so it receives every token, including
        // null or empty ones that are not forwarded to PushChannel.
        super.onNewToken(s);
        if (!TextUtils.isEmpty(s)) {
            PushChannel.dispatch("huawei", s);
            Logger.info("HuaWei token==" + s);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getData returns the message's data string; it is logged unconditionally before parsing.
        String oms_msg = remoteMessage.getData();
        Logger.info("HuaWei onPushMsg==" + oms_msg);

        PushMessage pushMessage;
        // A null or empty data string skips parsing entirely, but control still reaches the parent
        // call at the end of the method.
        if (!TextUtils.isEmpty(oms_msg)) {
            try {
                JSONObject pushMsgJSONObject = new JSONObject(oms_msg);
                String content = null;
                String title = null;
                if (pushMsgJSONObject.has("title")) {
                    title = pushMsgJSONObject.getString("title");
                }
                if (pushMsgJSONObject.has("text")) {
                    content = pushMsgJSONObject.getString("text");
                }
                String linkedID = null;
                String callID = null;
                String sn = null;
                String callerName = null;
                // Defaults for absent keys: startTimestamp 0, ringtimeout -1, calltype 0,
                // pushdontpop 0, pushType 1. For example, {"text":"x"} produces content "x",
                // pushType 1 and ringtimeout -1.
                long startTimestamp = 0;
                int ringtimeout = -1;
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
                if (pushMsgJSONObject.has("Linkedid")) {
                    linkedID = pushMsgJSONObject.getString("Linkedid");
                }
                if (pushMsgJSONObject.has("CallID")) {
                    callID = pushMsgJSONObject.getString("CallID");
                }
                if (pushMsgJSONObject.has("Type")) {
                    // getInt accepts numbers or numeric strings and throws JSONException
                    // otherwise, so a value like "Type":"call" aborts the whole message.
                    pushType = pushMsgJSONObject.getInt("Type");
                }
                if (pushMsgJSONObject.has("sn")) {
                    sn = pushMsgJSONObject.getString("sn");
                }
                if (pushMsgJSONObject.has("Name")) {
                    callerName = pushMsgJSONObject.getString("Name");
                }
                if (pushMsgJSONObject.has("starttimestamp")) {
                    startTimestamp = pushMsgJSONObject.getLong("starttimestamp");
                }
                if (pushMsgJSONObject.has("ringtimeout")) {
                    ringtimeout = pushMsgJSONObject.getInt("ringtimeout");
                }
                if (pushMsgJSONObject.has("calltype")) {
                    calltype = pushMsgJSONObject.getInt("calltype");
                }
                if (pushMsgJSONObject.has("deletecdr")) {
                    deletecdr = pushMsgJSONObject.getString("deletecdr");
                }
                if (pushMsgJSONObject.has("pushdontpop")) {
                    pushdontpop = pushMsgJSONObject.getInt("pushdontpop");
                }
                if (pushMsgJSONObject.has("company")) {
                    company = pushMsgJSONObject.getString("company");
                }
                if (pushMsgJSONObject.has("fromcallername")) {
                    fromCallerName = pushMsgJSONObject.getString("fromcallername");
                }
                if (pushMsgJSONObject.has("fromcallerid")) {
                    fromCallerId = pushMsgJSONObject.getString("fromcallerid");
                }
                if (pushMsgJSONObject.has("isvideocall")) {
                    isVideoCall = pushMsgJSONObject.getString("isvideocall");
                }
                if (pushMsgJSONObject.has("videopreview")) {
                    videoPreview = pushMsgJSONObject.getString("videopreview");
                }

                if (pushMsgJSONObject.has("cnv_id")) {
                    cnv_id = pushMsgJSONObject.getLong("cnv_id");
                    // file_type is read only when cnv_id is present, because only the
                    // conversation-style constructor uses it.
                    if (pushMsgJSONObject.has("file_type")) {
                        file_type = pushMsgJSONObject.getString("file_type");
                    }
                }
                if (pushMsgJSONObject.has("transfer_from")) {
                    transfer_from = pushMsgJSONObject.getString("transfer_from");
                }
                if (pushMsgJSONObject.has("transfer_to")) {
                    transfer_to = pushMsgJSONObject.getString("transfer_to");
                }
                if (pushMsgJSONObject.has("msg_type")) {
                    msg_type = pushMsgJSONObject.getString("msg_type");
                }
                if (pushMsgJSONObject.has("iscampaign")) {
                    // The flag becomes true for any iscampaign above zero, such as 1; zero or a
                    // negative value keeps it false.
                    if (pushMsgJSONObject.getInt("iscampaign") > 0) {
                        isVideoHoldCall = true;
                    }
                }

                // a push carrying cnv_id belongs to a conversation and uses the message form
                if (cnv_id == null) {
                    pushMessage = new PushMessage(content, title, linkedID, callID, pushType, sn, callerName
                            , "huawei", startTimestamp, ringtimeout, calltype, deletecdr, pushdontpop, company
                            , fromCallerName, fromCallerId, isVideoCall, videoPreview, isVideoHoldCall);
                    PushDispatcher.getInstance().dispatchPush(this.getBaseContext(), pushMessage);
                } else {
                    // This is the conversation form: call fields such as linkedID, callID or
                    // ringtimeout are parsed above but are not passed to this constructor.
                    pushMessage = new PushMessage(content, title, sn, "huawei", cnv_id, file_type, transfer_from, transfer_to, msg_type);
                    PushDispatcher.getInstance().dispatchPush(this.getBaseContext(), pushMessage);
                }
            } catch (JSONException e) {
                // The exception is logged and the message is not dispatched, but execution
                // continues to the parent call below.
                Logger.error(e, "huawei onPushMsg");
            }
        }
        // This call sits outside both the emptiness check and the try block. The parent therefore
        // sees every message, after local dispatch, whether the payload was empty, parsed or
        // failed.
        super.onMessageReceived(remoteMessage);
    }
}
