/*
 * Mutable row model for MenuAdapter, filled through setters. It starts with no icon (-1), enabled,
 * not selected and not marked. textRes stays 0 until setTextRes is called, and the adapter passes
 * it directly to setText.
 */
package com.jaltalin.linkus.widget.popup.menu;

public class MenuItem {
    private int iconRes = -1;
    private int textRes;
    private boolean enabled = true;
    private boolean selected;
    private boolean marked;

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setTextRes(int labelRes) {
        this.textRes = labelRes;
    }
}
