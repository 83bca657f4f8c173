/*
 * A plain bean filled through its setters, with one instance per member. It is Serializable, so a
 * list of them can be put in an Intent or Bundle.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;

/**
 * Whether one member of a group voicemail has heard the message.
 */
public class GVReadStatusModel implements Serializable {

    private String name;
    private String number;
    /**
     * Stays false until setRead(true) is called.
     */
    private boolean read;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
