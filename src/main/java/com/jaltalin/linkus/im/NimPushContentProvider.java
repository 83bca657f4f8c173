/*
 * Builds the text and the extra payload that the IM SDK attaches to push notifications for a
 * message. getPushContent returns a short text form of the message, while getPushPayload builds a
 * map holding an alert (title and body), an extraInfo block naming the session, and one JSON block
 * per vendor key, each carrying a deep link back to that session. Both paths get their message
 * text from convertContent, but only the payload body is shortened to the UI kit's
 * maxPushContentLength.
 */
package com.jaltalin.linkus.im;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.api.model.main.CustomPushContentProvider;
import com.jaltalin.linkus.im.business.session.emoji.MoonUtil;
import com.jaltalin.linkus.im.business.team.helper.TeamHelper;
import com.jaltalin.linkus.im.api.NimUIKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NimPushContentProvider implements CustomPushContentProvider {

    /**
     * Maps each message type to display text. Text keeps its content with emoji replaced, and a
     * file shows its display name in brackets, so "report.pdf" becomes "[report.pdf]". Image and
     * video use their generic type names, and every other type uses the custom type name.
     */
    private String convertContent(IMMessage msg) {
        switch (msg.getMsgType()) {
            case text:
                return MoonUtil.replacePushContentEmoji(App.getInstance().getContext(), msg.getContent());   // 文本消息显示消息内容
            case image:
                return ImCache.getMsgTypeName(MsgTypeEnum.image);
            case video:
                return ImCache.getMsgTypeName(MsgTypeEnum.video);
            case file:
                return String.format("[%s]", ((FileAttachment) msg.getAttachment()).getDisplayName()); // 文件消息显示文件名
            case tip:
                List<String> uuids = new ArrayList<>();
                uuids.add(msg.getUuid());
                // Re-reads the stored copy of this message by its uuid and uses the first match's
                // content; if nothing is found, the generic tip label is used instead.
                List<IMMessage> listByUuid = NIMSDK.getMsgService().queryMessageListByUuidBlock(uuids);
                if (listByUuid != null && listByUuid.size() > 0) {
                    return listByUuid.get(0).getContent();
                }
                return ImCache.getMsgTypeName(MsgTypeEnum.tip);
            default:
                return ImCache.getMsgTypeName(MsgTypeEnum.custom);
        }
    }

    /**
     * Example: with maxPushContentLength 20, a 25-character body keeps its first 20 characters
     * plus "...", giving 23 characters. A body of exactly 20 characters is left unchanged.
     */
    private String getLimitBody(IMMessage msg) {
        String body = convertContent(msg);
        //消息内容过长，则只取前 maxPushContentLength 个字符
        if (body.length() > NimUIKit.getOptions().maxPushContentLength) {
            body = body.substring(0, NimUIKit.getOptions().maxPushContentLength) + "...";
        }

        return body;
    }

    /**
     * A null message yields a null payload. Team sessions use type code 2 and P2P sessions use
     * code 1. Any other session type keeps code 0, a null sessionID, an empty extraInfo and no
     * alert body, yet it still gets the vendor blocks.
     */
    private Map<String, Object> getPayload(IMMessage msg) {
        if (msg == null) {
            return null;
        }
        Map<String, Object> payload = new HashMap<>();
        Map<String, Object> apsField = new HashMap<>();
        Map<String, Object> alertField = new HashMap<>();

        Map<String, Object> extraInfo = new HashMap<String, Object>();
        int sessionType = 0;
        String sessionID = null;
        String title = null;

        if (msg.getSessionType() == SessionTypeEnum.Team) {
            sessionType = 2;
            sessionID = msg.getSessionId();
            extraInfo.put("type", 2);
            extraInfo.put("sessionID", msg.getSessionId());
            Team team = NIMSDK.getTeamService().queryTeamBlock(msg.getSessionId());
            String teamName = team != null ? team.getName() : "";
            // The title is a fixed placeholder string unless TeamHelper reports that the team name
            // was edited. A team that cannot be found gives an empty name.
            title = !TeamHelper.isEditedName(msg.getSessionId()) ? ImCache.getContext().getString(R.string.team_name_not_configured) : teamName;
            // 推送文本消息内容为发送人昵称+消息内容
            String body = getLimitBody(msg);

            // For team pushes the body is a nickname, then " : ", then the shortened content.
            alertField.put("body", ImCache.getNickNameByImId(ImCache.getAccount())
                    + " : " + body);
        } else if (msg.getSessionType() == SessionTypeEnum.P2P) {
            title = ImCache.getNickNameByImId(ImCache.getAccount());
            sessionID = ImCache.getAccount();
            sessionType = 1;
            extraInfo.put("type", 1);
            extraInfo.put("sessionID", ImCache.getAccount());
            alertField.put("body", getLimitBody(msg));
        }

        // pushTitle is only set when the title has text.
        if (!TextUtils.isEmpty(title)) {
            alertField.put("title", title);
            // 其他推送的内容复用title
            payload.put("pushTitle", title);
        }

        alertField.put("title", title);
        apsField.put("alert", alertField);
        payload.put("apsField", apsField);
        payload.put("extraInfo", extraInfo);

        // All four setters get the same sessionType and sessionID, so every deep link points at
        // the same session. Each setter adds its own key; if its JSON building throws, that key is
        // simply left out.
        setHwField(payload, sessionType, sessionID);
        setHonorField(payload, sessionType, sessionID);
        setVivoField(payload, sessionType, sessionID);
        setOppoField(payload, sessionType, sessionID);

        return payload;
    }

    private void setHonorField(Map<String, Object> payload, int sessionType, String sessionID) {
        // Wraps the deep link in an ACTION_VIEW intent with CLEAR_TOP and serializes it with
        // URI_INTENT_SCHEME so it can travel as a string. For team session "abc" the query becomes
        // sessionID=abc&sessionType=2. With code 0, String.format writes sessionID=null.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("pushscheme://com.jaltalin.linkus/deeplink?sessionID=%s&sessionType=%s", sessionID, sessionType)));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);

        JSONObject clickActionJson = new JSONObject();
        JSONObject notificationJson = new JSONObject();
        JSONObject honorFieldJson = new JSONObject();
        try {
            // putOpt skips null values, and the click action pairs type 1 with the serialized
            // intent.
            clickActionJson.putOpt("type", 1)
                    .putOpt("intent", intentUri);
            notificationJson.putOpt("clickAction", clickActionJson);
            honorFieldJson.putOpt("notification", notificationJson);

            payload.put("honorField", honorFieldJson);   // 荣耀
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setHwField(Map<String, Object> payload, int sessionType, String sessionID) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("pushscheme://com.jaltalin.linkus/deeplink?sessionID=%s&sessionType=%s", sessionID, sessionType)));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);

        JSONObject clickActionJson = new JSONObject();
        JSONObject hwFieldJson = new JSONObject();
        try {
            // 华为厂商
            clickActionJson.putOpt("type", 1)
                    .putOpt("intent", intentUri);
            // Here the click action sits directly under "click_action", whereas honorField nests
            // it under notification.clickAction.
            hwFieldJson.putOpt("click_action", clickActionJson);

            payload.put("hwField", hwFieldJson);   // 华为
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setOppoField(Map<String, Object> payload, int sessionType, String sessionID) {
        // Unlike the other blocks, this one carries the plain deep-link string rather than a
        // serialized intent, together with channel "push" and action type "5".
        String url = String.format("pushscheme://com.jaltalin.linkus/deeplink?sessionID=%s&sessionType=%s", sessionID, sessionType);
        JSONObject oppoFieldJson = new JSONObject();
        try {
            oppoFieldJson.putOpt("click_action_url", url)
                    .putOpt("channel_id", "push")
                    .putOpt("click_action_type", "5");
            payload.put("oppoField", oppoFieldJson);         // oppo
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setVivoField(Map<String, Object> payload, int sessionType, String sessionID) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("pushscheme://com.jaltalin.linkus/deeplink?sessionID=%s&sessionType=%s", sessionID, sessionType)));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);

        JSONObject vivoFieldJson = new JSONObject();
        try {
            // Sends the serialized intent as skipContent with skipType "4", classification "1" and
            // category "IM".
            vivoFieldJson.putOpt("skipContent", intentUri)   // 打开应用内指定页面
                    .putOpt("skipType", "4")
                    .putOpt("classification", "1")
                    .putOpt("category", "IM");
            payload.put("vivoField", vivoFieldJson);  // vivo
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPushContent(IMMessage message) {
        // Returns the converted text without the length cut that the payload body gets.
        return convertContent(message);
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        return getPayload(message);
    }
}
