/*
 * Serializable value object for one push payload. One constructor fills the call fields and the
 * other the chat fields, and cnvId stays at -1 unless the chat constructor sets it, which is how
 * PushHandler.handlePush tells them apart. notifyType is the only field with a setter; it is set
 * after construction and read by the handler to pick its branch.
 */
package push;

import java.io.Serializable;

/**
 * 推送消息实体类
 */
public class PushMessage implements Serializable {
    /**
     * The fixed id keeps serialized forms compatible across compatible class changes such as added
     * fields.
     */
    private static final long serialVersionUID = -4832596595892453226L;

    /**
     * Call constructor: cnvId keeps its -1 default and notifyType its 0, so handlePush routes
     * these to the call path.
     */
    public PushMessage(String text, String title, String linkedId, String callId, int type, String sn,
            String fromCaller, String pushMode, long startTimestamp, int ringTimeout, int callType,
            String deleteCdr, int pushDontPop, String companyName, String callerName, String fromCallId,
            String isVideo, String doorPreview, boolean isCampaign) {
        this.text = text;
        this.title = title;
        this.linkedId = linkedId;
        this.callId = callId;
        this.type = type;
        this.sn = sn;
        this.fromCaller = fromCaller;
        this.pushMode = pushMode;
        this.startTimestamp = startTimestamp;
        this.ringTimeout = ringTimeout;
        this.callType = callType;
        this.deleteCdr = deleteCdr;
        this.pushDontPop = pushDontPop;
        this.companyName = companyName;
        this.callerName = callerName;
        this.fromCallId = fromCallId;
        this.isVideo = isVideo;
        this.doorPreview = doorPreview;
        this.isCampaign = isCampaign;
    }

    /**
     * Chat constructor; cnvId must be 0 or more, since handlePush sends only such messages to
     * notifyMessage. Call fields stay null or zero.
     */
    public PushMessage(String text, String title, String sn, String pushMode, long cnvId,
            String fileType, String transferFrom, String transferTo, String msgType) {
        this.text = text;
        this.title = title;
        this.sn = sn;
        this.pushMode = pushMode;
        this.cnvId = cnvId;
        this.fileType = fileType;
        this.transferFrom = transferFrom;
        this.transferTo = transferTo;
        this.msgType = msgType;
    }

    private String text;
    private String title;
    /**
     * Text before its first dot is decoded by handleCallPush as a seconds timestamp for the expiry
     * check.
     */
    private String linkedId;
    private String callId;
    private int type;
    private String sn;
    private String fromCaller;
    private String pushMode;
    private long startTimestamp;
    private int ringTimeout;
    private int callType;
    private String deleteCdr;
    private int pushDontPop;
    private String companyName;
    private String callerName;
    private String fromCallId;
    /**
     * Kept as text; handleCallPush parses it with Integer.parseInt when non-empty and otherwise
     * uses 0.
     */
    private String isVideo;
    private String doorPreview;
    /**
     * Sentinel default; any value from 0 up routes the message to notifyMessage.
     */
    private long cnvId = -1;
    private String fileType;
    private String transferFrom;
    private String transferTo;
    private String msgType;
    /**
     * Read by PushHandler: 2 opens screens directly and skips the ring-timeout check, 1
     * re-registers the saved push channel for a call, and 0 with the app in the background turns a
     * chat message into a notification.
     */
    private int notifyType = 0;
    private boolean isCampaign;

    public String getText() {
        return text;
    }

    public String getCallId() {
        return callId;
    }

    public int getType() {
        return type;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public int getRingTimeout() {
        return ringTimeout;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public String getFromCaller() {
        return fromCaller;
    }

    public String getSn() {
        return sn;
    }

    public int getCallType() {
        return callType;
    }

    public String getDeleteCdr() {
        return deleteCdr;
    }

    public int getPushDontPop() {
        return pushDontPop;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getFromCallId() {
        return fromCallId;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public String getDoorPreview() {
        return doorPreview;
    }

    public String getTitle() {
        return title;
    }

    public String getFileType() {
        return fileType;
    }

    public long getCnvId() {
        return cnvId;
    }

    public String getTransferFrom() {
        return transferFrom;
    }

    public String getTransferTo() {
        return transferTo;
    }

    public String getMsgType() {
        return msgType;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public boolean isCampaign() {
        return isCampaign;
    }

    /**
     * Callers set this after construction, before handlePush reads it.
     */
    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    @Override
    public String toString() {
        // Lists every field; handlePush and notifyMessage log this whole string.
        return "PushMessage{" +
                "text='" + text + '\'' +
                ", title='" + title + '\'' +
                ", linkedId='" + linkedId + '\'' +
                ", callId='" + callId + '\'' +
                ", type=" + type +
                ", sn='" + sn + '\'' +
                ", fromCaller='" + fromCaller + '\'' +
                ", pushMode='" + pushMode + '\'' +
                ", startTimestamp=" + startTimestamp +
                ", ringTimeout=" + ringTimeout +
                ", callType=" + callType +
                ", deleteCdr='" + deleteCdr + '\'' +
                ", pushDontPop=" + pushDontPop +
                ", companyName='" + companyName + '\'' +
                ", callerName='" + callerName + '\'' +
                ", fromCallId='" + fromCallId + '\'' +
                ", isVideo='" + isVideo + '\'' +
                ", doorPreview='" + doorPreview + '\'' +
                ", cnvId=" + cnvId +
                ", fileType='" + fileType + '\'' +
                ", transferFrom='" + transferFrom + '\'' +
                ", transferTo='" + transferTo + '\'' +
                ", msgType='" + msgType + '\'' +
                ", notifyType=" + notifyType +
                ", isCampaign=" + isCampaign +
                '}';
    }
}
