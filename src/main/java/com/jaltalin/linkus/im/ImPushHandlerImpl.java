/*
 * Handles clicks on third-party push notifications by opening the app on the chat session named in
 * the push payload. onNotificationClicked reads a session ID and a numeric type from the payload's
 * "extraInfo" JSON and builds an empty message for that session. It puts the message in a list and
 * starts the launch component from initLaunchComponent with that list as an extra.
 * cleanMixPushNotifications always returns false.
 */
package com.jaltalin.linkus.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jaltalin.linkus.im.impl.preference.UserPreferences;

import java.util.ArrayList;
import java.util.Map;

import log.Logger;

public class ImPushHandlerImpl implements MixPushMessageHandler {

    public ImPushHandlerImpl() {
    }

    /**
     * Uses the notificationEntrance class from the stored status config when one is set, otherwise
     * the component of the package's launcher intent.
     */
    private ComponentName initLaunchComponent(Context context) {
        Class notificationEntrance = UserPreferences.getStatusConfig(context).notificationEntrance;
        if (notificationEntrance == null) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        }
        return new ComponentName(context, notificationEntrance);
    }

    @Override
    public boolean cleanMixPushNotifications(int i) {
        return false;
    }

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> map) {
        Logger.log("开启主界面 welcome1,payload-->"+ map);

        String payload = JSON.toJSONString(map);

        // The map is serialized and re-parsed so that the "extraInfo" value, itself a JSON string
        // such as {"sessionID":"abc","type":"1"}, can be parsed into an object.
        JSONObject extraInfo = JSON.parseObject(JSON.parseObject(payload).getString("extraInfo"));
        String sessionID = extraInfo.getString("sessionID");
        String type = extraInfo.getString("type");

        // If either key is missing, no activity is started and false is returned.
        if (sessionID == null || type == null) {
            return false;
        }

        // A non-numeric type throws NumberFormatException; "1" selects a one-to-one session and
        // any other number selects a team session.
        int typeNum = Integer.valueOf(type);
        ArrayList<IMMessage> localMsgs = new ArrayList<>();
        // 与点击的消息建立会话
        IMMessage message;
        if (typeNum == 1) {
            message = MessageBuilder.createEmptyMessage(sessionID, SessionTypeEnum.P2P, 0);
        } else {
            message = MessageBuilder.createEmptyMessage(sessionID, SessionTypeEnum.Team, 0);
        }

        localMsgs.add(message);

        // 第三方推送消息点击时启动指定Activity，并且携带要打开的会话消息
        Intent intent = new Intent();
        intent.setComponent(initLaunchComponent(context));
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target on the back stack
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);

        // NEW_TASK is required because the given context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", localMsgs);

        context.startActivity(intent);

        return true;
    }
}
