/*
 * Row model for the IM call type popup. It holds the resource id of the label string, the resource
 * id of the icon, and whether the row's divider is hidden.
 */
package com.jaltalin.linkus.widget.popup.call.im;

public class ImCallItem {

    private Integer textRes;
    private Integer iconRes;
    private boolean gone;

    public ImCallItem(Integer textRes, Integer iconRes, boolean gone) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.gone = gone;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public Integer getTextRes() {
        return textRes;
    }

    public boolean isGone() {
        return gone;
    }
}
