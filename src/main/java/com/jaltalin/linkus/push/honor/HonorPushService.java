/*
 * Receives Honor push callbacks and turns them into app push events. A new token is forwarded to
 * PushChannel under the "honor" label. Each data message is parsed as a JSON object, one optional
 * key at a time, into a PushMessage. That message goes to the PushDispatcher singleton along with
 * the service's base context. Keys that are absent keep the defaults set before parsing, and the
 * presence of cnv_id chooses which PushMessage constructor is used. Any JSONException aborts that
 * message: it is logged and nothing is dispatched.
 */
package com.jaltalin.linkus.push.honor;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushChannel;
import push.PushDispatcher;
import push.PushMessage;

import com.hihonor.push.sdk.HonorPushDataMsg;

public class HonorPushService extends HonorMessageService {

    @Override
    public void onNewToken(String s) {
        // TextUtils.isEmpty is true for both null and "", so only a non-empty token ever reaches
        // PushChannel; an empty callback is dropped without a log line.
        if (!TextUtils.isEmpty(s)) {
            PushChannel.dispatch("honor", s);
            Logger.info("Honor token==" + s);
        }
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg payload) {
        // The raw payload is logged before any check or parse, so even an empty or malformed
        // message leaves a trace.
        String oms_msg = payload.getData();
        Logger.info("Honor onPushMsg==" + oms_msg);

        PushMessage pushMessage;
        // A null or empty payload stops here after the log line; no PushMessage is built or
        // dispatched.
        if (!TextUtils.isEmpty(oms_msg)) {
            try {
                // The JSONObject constructor throws JSONException when the payload is not a JSON
                // object, for example a bare string or an array, and control jumps to the catch.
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
                // These are the values used when a key is missing: startTimestamp 0, ringtimeout
                // -1, calltype 0, pushdontpop 0 and pushType 1. A payload holding only
                // {"title":"Hi"} therefore yields pushType 1 and ringtimeout -1, with every string
                // field null.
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
                    // getInt coerces a numeric string such as "2" to 2 but throws on a value like
                    // "abc". One bad typed field therefore discards the whole message, not just
                    // that field.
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
                    // file_type is read only inside the cnv_id branch. Without cnv_id it stays
                    // null, which is harmless because the call-style constructor takes no file
                    // type.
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
                    // Any positive iscampaign sets the flag. For example, 1 or 5 give true, while
                    // 0 or -1 leave it false.
                    if (pushMsgJSONObject.getInt("iscampaign") > 0) {
                        isVideoHoldCall = true;
                    }
                }

                // a push carrying cnv_id belongs to a conversation and uses the message form
                if (cnv_id == null) {
                    pushMessage = new PushMessage(content, title, linkedID, callID, pushType, sn, callerName
                            , "honor", startTimestamp, ringtimeout, calltype, deletecdr, pushdontpop, company
                            , fromCallerName, fromCallerId, isVideoCall, videoPreview, isVideoHoldCall);
                    // Both branches hand the result to the same dispatcher with the base context;
                    // only the constructor and its argument list differ.
                    PushDispatcher.getInstance().dispatchPush(this.getBaseContext(), pushMessage);
                } else {
                    pushMessage = new PushMessage(content, title, sn, "honor", cnv_id, file_type, transfer_from, transfer_to, msg_type);
                    PushDispatcher.getInstance().dispatchPush(this.getBaseContext(), pushMessage);
                }
            } catch (JSONException e) {
                // Parse failures are only logged. The push is lost, with no retry and no partial
                // dispatch.
                Logger.error(e, "Honor onPushMsg");
            }
        }
    }
}
