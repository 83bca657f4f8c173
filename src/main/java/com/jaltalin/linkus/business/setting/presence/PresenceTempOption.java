/*
 * An immutable value for one selectable status, Serializable so it can travel in an Intent extra.
 * All fields are final and set only in the constructors. The three-argument constructor makes a
 * row that keeps its divider; only the four-argument one can mark the last row.
 */
package com.jaltalin.linkus.business.setting.presence;

import java.io.Serializable;

/**
 * One status offered for a temporary presence: its display name, icon and status key; the last
 * option hides its divider. Passed back to the caller as the "data" extra.
 */
public class PresenceTempOption implements Serializable {
    private final String name;
    private final int icon;
    private final String status;
    private final boolean last;

    public PresenceTempOption(String name, int icon, String status) {
        this(name, icon, status, false);
    }

    public PresenceTempOption(String name, int icon, String status, boolean last) {
        this.name = name;
        this.icon = icon;
        this.status = status;
        this.last = last;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }

    public boolean isLast() {
        return last;
    }
}
