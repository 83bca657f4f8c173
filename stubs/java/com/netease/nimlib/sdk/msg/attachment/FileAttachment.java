// Stand-in for the NetEase IM SDK (not served): a file kept on this machine.
package com.netease.nimlib.sdk.msg.attachment;

public class FileAttachment implements MsgAttachment {
    private String path;
    private String displayName;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        this.size = path == null ? 0 : new java.io.File(path).length();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"name\":\"" + displayName + "\",\"size\":" + size + "}";
    }
}
