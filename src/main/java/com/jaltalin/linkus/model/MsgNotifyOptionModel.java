/*
 * Holds one notification option as a type string plus a checked flag. The no-argument constructor
 * leaves notifyType null and checked false.
 */
package com.jaltalin.linkus.model;

public class MsgNotifyOptionModel {
    private String notifyType;
    private boolean checked;

    public MsgNotifyOptionModel() {
    }


    public String getNotifyType() {
        return notifyType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Gives the same state as the empty constructor followed by both setters.
     */
    public MsgNotifyOptionModel(String notifyType, boolean checked) {
        this.notifyType = notifyType;
        this.checked = checked;
    }
}
