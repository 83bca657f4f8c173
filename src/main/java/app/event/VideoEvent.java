/*
 * Call id and status are fixed at construction, so a sticky copy that is kept keeps reporting the
 * state it was posted with.
 */
package app.event;

/**
 * Posted (sticky) when a call's video state changes: 1 video on, 0 off, -1 the other side asks
 * for it.
 */
public class VideoEvent {

    private final int callId;
    private final int status;

    public VideoEvent(int callId, int status) {
        this.callId = callId;
        this.status = status;
    }

    public int getCallId() {
        return callId;
    }

    public int getStatus() {
        return status;
    }
}
