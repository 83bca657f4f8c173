/*
 * Receives vivo push callbacks. A registration id is first passed to the parent receiver and then,
 * if non-empty, to PushChannel under the "vivo" label. A transparent (transmission) message has
 * its content parsed as a JSON object, one optional key at a time, into a PushMessage and
 * dispatched with the callback's context. A notification click is only logged, after the parent
 * handles it. Missing keys keep preset defaults, the presence of cnv_id chooses the constructor,
 * and a JSONException drops the message after logging.
 */
package com.jaltalin.linkus.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushChannel;
import push.PushDispatcher;
import push.PushMessage;

public class VivoReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage vivoNotification) {
        // The parent handles the click first; this override adds only a debug log and dispatches
        // nothing.
        super.onNotificationMessageClicked(context, vivoNotification);
        Logger.debug("VIVO onNotificationMessageClicked==" + vivoNotification.toString());
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        // The parent sees every id, including empty ones; only a non-empty id is forwarded to
        // PushChannel.
        super.onReceiveRegId(context, s);
        if (!TextUtils.isEmpty(s)) {
            PushChannel.dispatch("vivo", s);
            Logger.info("VIVO token==" + s);
        }
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage vivoTransmission) {
        // The parent is called before the content is read, so it runs even when the content turns
        // out empty or invalid.
        super.onTransmissionMessage(context, vivoTransmission);
        String oms_msg = vivoTransmission.getContent();
        Logger.info("VIVO onTransmissionMessage==" + oms_msg);

        // An empty or null content string ends the callback after the log line, without building a
        // PushMessage.
        if (!TextUtils.isEmpty(oms_msg)) {
            PushMessage pushMessage;
            try {
                // The JSONObject constructor throws JSONException when the content is not a JSON
                // object, which sends control to the catch.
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
                // pushdontpop 0, pushType 1. A payload such as {"Type":3} keeps ringtimeout -1 but
                // sets pushType to 3.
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
                    // getInt coerces numeric strings such as "3" but throws on non-numeric text,
                    // which discards the entire message rather than just this field.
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
                    // getLong must succeed for cnv_id to be set; file_type is only looked up after
                    // that, since only the conversation form uses it.
                    cnv_id = pushMsgJSONObject.getLong("cnv_id");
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
                    // Any positive iscampaign turns the flag on. For example, 2 gives true, while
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
                    // A receiver gets its context as a callback argument, so that context is what
                    // is passed to the dispatcher here, not a service context.
                    PushDispatcher.getInstance().dispatchPush(context, pushMessage);
                } else {
                    pushMessage = new PushMessage(content, title, sn, "honor", cnv_id, file_type, transfer_from, transfer_to, msg_type);
                    PushDispatcher.getInstance().dispatchPush(context, pushMessage);
                }
            } catch (JSONException e) {
                // The failure is only logged; the transmission is not dispatched and is not
                // retried.
                Logger.error(e, "VIVO onTransmissionMessage");
            }
        }
    }
}
