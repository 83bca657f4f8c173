/*
 * Both methods take the outgoing IMMessage, so the push text and payload can differ for each
 * message.
 */
package com.jaltalin.linkus.im.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Supplies the text and payload of the push that goes with a sent message.
 */
public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
