/*
 * Reports the current state of one conference member as text: the identifiers of the member's call
 * and channel, an extension number, a display name, a photo value and three status strings. Every
 * field is a String, including the statuses, so callers compare status values as strings and an
 * absent key reads as null rather than a default.
 */
package com.jaltalin.linkus.vo;

public class ConferenceMemberChangeVo {

    private String call_id;
    private String channel_id;
    /**
     * The three status fields are free text here; nothing restricts them to a fixed set of values.
     */
    private String conference_status;
    private String ext_num;
    private String hold_status;
    private String mute_status;
    private String name;
    private String photo;

    public String getCall_id() {
        return call_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getConference_status() {
        return conference_status;
    }

    public String getExt_num() {
        return ext_num;
    }

    public String getHold_status() {
        return hold_status;
    }

    public String getMute_status() {
        return mute_status;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setConference_status(String conference_status) {
        this.conference_status = conference_status;
    }

    public void setExt_num(String ext_num) {
        this.ext_num = ext_num;
    }

    public void setHold_status(String hold_status) {
        this.hold_status = hold_status;
    }

    public void setMute_status(String mute_status) {
        this.mute_status = mute_status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
