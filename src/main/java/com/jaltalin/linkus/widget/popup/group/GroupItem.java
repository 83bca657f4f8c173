/*
 * Mutable row model for GroupAdapter. Each constructor sets a different subset of fields, and the
 * rest keep their defaults: titleRes and count start at -1, meaning no resource and no count, and
 * badge starts at 0.
 */
package com.jaltalin.linkus.widget.popup.group;

public class GroupItem {
    private String label;
    private int titleRes = -1;
    private Object extra;
    private int count = -1;
    private boolean checked;
    /**
     * The adapter shows the badge view only when this is exactly -1.
     */
    private int badge;

    public GroupItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    public GroupItem(String label, Object extra, boolean checked) {
        this.label = label;
        this.extra = extra;
        this.checked = checked;
    }

    /**
     * The label stays null, so the adapter falls back to titleRes.
     */
    public GroupItem(int titleRes, Object extra, boolean checked) {
        this.titleRes = titleRes;
        this.extra = extra;
        this.checked = checked;
    }

    /**
     * checked stays false for count-based rows.
     */
    public GroupItem(String label, Object extra, int count) {
        this.label = label;
        this.extra = extra;
        this.count = count;
    }

    public GroupItem(String label, int badge, int count) {
        this.badge = badge;
        this.label = label;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getBadge() {
        return badge;
    }

    public String getLabel() {
        return label;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
