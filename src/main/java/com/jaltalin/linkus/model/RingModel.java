/*
 * The name and URI are fixed at construction, and only the selected flag changes, so a list of
 * choices can mark one as chosen.
 */
package com.jaltalin.linkus.model;

import android.net.Uri;

/**
 * A ringtone choice; a null path stands for the default ringtone.
 */
public class RingModel {

    private final String name;
    private final Uri path;
    /**
     * Stays false until setSelected is called.
     */
    private boolean selected;

    public RingModel(String name, Uri path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public Uri getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
