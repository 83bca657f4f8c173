/*
 * Receives Firebase Cloud Messaging data pushes and forwards each one to PushDispatcher as a
 * PushMessage, and forwards refreshed registration tokens to PushChannel. Each payload field is
 * read from the string map and converted to a typed value, with a fixed default when the key is
 * missing, empty or not all digits. The presence of a numeric cnv_id selects between two
 * PushMessage shapes: a call or notification message, or a conversation message with file and
 * transfer fields. Every message is tagged with the source "firebase".
 */
package com.jaltalin.linkus.push.fcm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import log.Logger;

import push.PushMessage;
import push.PushDispatcher;
import push.PushChannel;

public class FirebaseReceiver extends FirebaseMessagingService {
    public FirebaseReceiver() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.log("FireBase onMessageReceived    remoteMsg====" + message.toString());
        // Only the data payload is read; a key that is absent yields null, and the containsKey
        // checks below turn that into the chosen default.
        Map<String, String> dataMap = message.getData();
        // Any exception while parsing or dispatching is logged and the push is dropped. This
        // includes NumberFormatException from a digit string too large for int or long, such as a
        // Type of "99999999999".
        try {
            String title = dataMap.containsKey("title") ? dataMap.get("title") : null;
            String name = dataMap.containsKey("Name") ? dataMap.get("Name") : null;
            String text = dataMap.containsKey("text") ? dataMap.get("text") : null;
            String linkedId = dataMap.containsKey("Linkedid") ? dataMap.get("Linkedid") : null;
            String callId = dataMap.containsKey("CallID") ? dataMap.get("CallID") : null;
            // Type falls back to 1. TextUtils.isDigitsOnly rejects signs, so "-2" also becomes 1.
            int type = dataMap.containsKey("Type") ? (TextUtils.isEmpty(dataMap.get("Type")) ? 1 : (TextUtils.isDigitsOnly(dataMap.get("Type")) ? Integer.parseInt(dataMap.get("Type")) : 1)) : 1;
            String sn = dataMap.containsKey("sn") ? dataMap.get("sn") : null;
            // Parsed as long; missing, empty or non-digit values give 0.
            long startTimestamp = dataMap.containsKey("starttimestamp") ? (TextUtils.isEmpty(dataMap.get("starttimestamp")) ? 0 : (TextUtils.isDigitsOnly(dataMap.get("starttimestamp")) ? Long.parseLong(dataMap.get("starttimestamp")) : 0)) : 0;
            // -1 is the fallback here, unlike the 0 used for calltype and pushdontpop.
            int ringtimeout = dataMap.containsKey("ringtimeout") ? (TextUtils.isEmpty(dataMap.get("ringtimeout")) ? -1 : (TextUtils.isDigitsOnly(dataMap.get("ringtimeout")) ? Integer.parseInt(dataMap.get("ringtimeout")) : -1)) : -1;
            int callType = dataMap.containsKey("calltype") ? (TextUtils.isEmpty(dataMap.get("calltype")) ? 0 : (TextUtils.isDigitsOnly(dataMap.get("calltype")) ? Integer.parseInt(dataMap.get("calltype")) : 0)) : 0;
            String deleteCdr = dataMap.containsKey("deletecdr") ? dataMap.get("deletecdr") : null;
            int pushDontPop = dataMap.containsKey("pushdontpop") ? (TextUtils.isEmpty(dataMap.get("pushdontpop")) ? 0 : (TextUtils.isDigitsOnly(dataMap.get("pushdontpop")) ? Integer.parseInt(dataMap.get("pushdontpop")) : 0)) : 0;

            String company = dataMap.containsKey("company") ? dataMap.get("company") : null;
            String fromcallername = dataMap.containsKey("fromcallername") ? dataMap.get("fromcallername") : null;
            String fromcallerid = dataMap.containsKey("fromcallerid") ? dataMap.get("fromcallerid") : null;
            String isvideocall = dataMap.containsKey("isvideocall") ? dataMap.get("isvideocall") : null;
            String videopreview = dataMap.containsKey("videopreview") ? dataMap.get("videopreview") : null;
            Long cnv_id = null;
            String file_type = null;
            if (dataMap.containsKey("cnv_id")) {
                String cnv_idStr = dataMap.get("cnv_id");
                // A cnv_id key with an empty or non-digit value leaves cnv_id null, which later
                // sends the push down the call-message branch.
                cnv_id = TextUtils.isEmpty(cnv_idStr) ? null : (TextUtils.isDigitsOnly(cnv_idStr) ? Long.parseLong(cnv_idStr) : null);
                // file_type is read only when a cnv_id key exists, so it stays null for call
                // pushes.
                file_type = dataMap.containsKey("file_type") ? dataMap.get("file_type") : null;
            }
            String transfer_from = dataMap.containsKey("transfer_from") ? dataMap.get("transfer_from") : null;

            String transfer_to = dataMap.containsKey("transfer_to") ? dataMap.get("transfer_to") : null;
            String msg_type = dataMap.containsKey("msg_type") ? dataMap.get("msg_type") : null;

            boolean iscampaign = false;
            if (dataMap.containsKey("iscampaign")) {
                String isCampaignStr = dataMap.get("iscampaign");
                if (!TextUtils.isEmpty(isCampaignStr)
                        && TextUtils.isDigitsOnly(isCampaignStr)) {
                    // Only a digit string above zero counts as a campaign; "0", an empty value or
                    // text such as "yes" leave it false.
                    if (Integer.parseInt(isCampaignStr) > 0) {
                        iscampaign = true;
                    } else {
                        iscampaign = false;
                    }
                }
            }
            // With no usable cnv_id the full call-style constructor is used; otherwise the shorter
            // conversation constructor is used, and fields such as callId, type and ringtimeout
            // are not passed.
            if (cnv_id == null) {
                PushDispatcher.getInstance().dispatchPush(getBaseContext(), new PushMessage(text, title, linkedId, callId, type, sn, name, "firebase", startTimestamp, ringtimeout, callType, deleteCdr, pushDontPop, company, fromcallername, fromcallerid, isvideocall, videopreview, iscampaign));
            } else {
                PushDispatcher.getInstance().dispatchPush(getBaseContext(), new PushMessage(text, title, sn, "firebase", cnv_id, file_type, transfer_from, transfer_to, msg_type));
            }
        } catch (Exception e) {
            Logger.error(e, "fcm Exception");
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        // The base class is called first; an empty token is then ignored and not forwarded to
        // PushChannel.
        super.onNewToken(s);
        if (!TextUtils.isEmpty(s)) {
            Logger.log("FirebaseIdReceiver onNewToken");
            PushChannel.dispatch("firebase", s);
        }
    }
}
