/*
 * An immutable carrier: the three values are fixed in the constructor and only read back through
 * getters, so no subscriber can change what another one sees.
 */
package app.event;

/**
 * Posted when a conference member's status changes: the conference, the member and the status.
 */
public class ConferenceStatusEvent {

    private final String conferenceId;
    private final String userName;
    private final int status;

    public ConferenceStatusEvent(String conferenceId, String userName, int status) {
        this.conferenceId = conferenceId;
        this.userName = userName;
        this.status = status;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getUserName() {
        return userName;
    }

    public int getStatus() {
        return status;
    }
}
