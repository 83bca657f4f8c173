/*
 * Each action knows its icon and title. After setContainer it borrows the hosting ImFragment for
 * the activity, the session id and type, and for sending. The index given there is encoded into
 * request codes, so ImFragment.onActivityResult can route a result back by position.
 */
package com.jaltalin.linkus.im.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jaltalin.linkus.im.business.session.fragment.ImFragment;

import java.io.Serializable;

/**
 * An entry of the chat input's action bar. Its request codes carry its place in the bar, so the
 * message list hands each activity result back to the action that asked for it.
 */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    /**
     * Transient, so it is not serialized. setContainer must run before getActivity, getAccount,
     * getSessionType or sendMessage, since they all dereference it.
     */
    private transient ImFragment container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public void setContainer(ImFragment container, int index) {
        this.container = container;
        this.index = index;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Activity getActivity() {
        return container.getActivity();
    }

    public String getAccount() {
        return container.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return container.getSessionType();
    }

    /** Request code of this action: its place in the bar (from 1) above the low 8 bits. */
    protected int makeRequestCode(int requestCode) {
        // Example: index 0 and code 4 give (1 << 8) + 4 = 260. ImFragment decodes 260 >> 8 = 1 to
        // actions.get(0) and passes on 260 & 0xff = 4. Codes above 255 lose their high bits.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void sendMessage(IMMessage message) {
        container.sendMessage(message);
    }
}
