/*
 * Immutable event carrying one step of a switch or flip between devices to whoever listens.
 */
package event;

/**
 * Posted on each step of a call switch or flip between devices: the toast text id to show (-1 for
 * none), the step's result ("begin", "fail", ...) and whether the call is to be ended.
 */
public class SwitchFlipEvent {

    private final int errorCode;
    private final String status;
    private final boolean failed;

    public SwitchFlipEvent(int errorCode, String status, boolean failed) {
        this.errorCode = errorCode;
        this.status = status;
        this.failed = failed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the same status string as getStatus.
     */
    public String getResult() {
        return status;
    }

    public boolean isFailed() {
        return failed;
    }
}
