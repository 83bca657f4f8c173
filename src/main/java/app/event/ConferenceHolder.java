/*
 * Wraps one ConferenceModel, which the constructor sets and getConference returns unchanged.
 */
package app.event;

import com.jaltalin.linkus.model.ConferenceModel;

public class ConferenceHolder {

    private ConferenceModel conference;

    public ConferenceHolder(ConferenceModel conference) {
        this.conference = conference;
    }

    public ConferenceModel getConference() {
        return conference;
    }
}
