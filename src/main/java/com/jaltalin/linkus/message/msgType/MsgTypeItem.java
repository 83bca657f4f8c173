/*
 * Holds one message-type list entry: a title string resource, a flag for showing its icon, and a
 * type code that defaults to 0 because only setType assigns it.
 */
package com.jaltalin.linkus.message.msgType;

public class MsgTypeItem {

    private int titleRes;

    private boolean showIcon;

    private int type;

    public MsgTypeItem(int titleRes, boolean showIcon) {
        this.titleRes = titleRes;
        this.showIcon = showIcon;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowIcon() {
        return showIcon;
    }
}
