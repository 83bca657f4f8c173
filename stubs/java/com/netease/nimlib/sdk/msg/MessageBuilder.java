// Stand-in for the NetEase IM SDK (not served): builds messages for the local store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new LocalIm.Msg(sessionId, type, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        return new LocalIm.Msg(sessionId, type, MsgTypeEnum.image, null, attach(new ImageAttachment(), file, displayName));
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        return new LocalIm.Msg(sessionId, type, MsgTypeEnum.file, null, attach(new FileAttachment(), file, displayName));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum type, File file, long duration, int width, int height, String displayName) {
        VideoAttachment a = attach(new VideoAttachment(), file, displayName);
        a.duration = duration;
        a.width = width;
        a.height = height;
        return new LocalIm.Msg(sessionId, type, MsgTypeEnum.video, null, a);
    }

    /** A message that only names a session (time = the anchor time), never sent. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        LocalIm.Msg m = new LocalIm.Msg(sessionId, type, MsgTypeEnum.undef, null, null);
        m.time = time;
        return m;
    }

    /** A copy of the message addressed to another session. */
    public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum type) {
        return new LocalIm.Msg(sessionId, type, message.getMsgType(), message.getContent(), message.getAttachment());
    }

    /**
     * Only the path and display name are set; the SDK's builders also fill in facts read from the
     * file, such as its size.
     */
    private static <T extends FileAttachment> T attach(T a, File file, String displayName) {
        a.setPath(file.getAbsolutePath());
        a.setDisplayName(displayName);
        return a;
    }
}
