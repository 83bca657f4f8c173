/*
 * Base for the action entries of the chat page. Each subclass supplies an icon and title resource
 * and implements perform. The base gives subclasses the hosting ChatHost, its activity, its
 * message sender and progress-dialog helpers. setHost and setRequestSlot must be called before
 * use, because both fields are transient and getActivity, sendMessage and the progress helpers all
 * dereference host.
 */
package app.message.action;

import android.app.Activity;
import android.content.Intent;

import com.jaltalin.linkus.libs.base.BaseActivity;
import com.jaltalin.linkus.message.vo.MsgsVo;

import chat.ChatHost;

import java.io.Serializable;

public abstract class ChatAction implements Serializable {

    /**
     * 聊天页面功能入口的公共行为
     */
    private int iconResId;
    private int titleResId;
    private transient ChatHost host;
    private transient int requestSlot;

    protected ChatAction(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public void hideProgress() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).closeProgressDialog();
        }
    }

    public Activity getActivity() {
        return host.context;
    }

    public ChatHost getHost() {
        return host;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * 将动作槽位编码到请求码高位，低 8 位保留原请求码
     */
    protected int encodeRequestCode(int requestCode) {
        // Only codes 0 to 255 are accepted; a negative or larger code has high bits set and
        // throws. The slot is shifted above the low byte plus one, so slot 0 with code 4 gives (1
        // << 8) + 4 = 260, which never equals a raw low-byte code.
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((requestSlot + 1) << 8) + (requestCode & 0xff);
    }

    /**
     * 输入动作的具体实现
     */
    public abstract void perform();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void sendMessage(MsgsVo msgsVo) {
        host.messageSender.sendMessage(msgsVo);
    }

    public void setHost(ChatHost host) {
        this.host = host;
    }

    public void setRequestSlot(int requestSlot) {
        this.requestSlot = requestSlot;
    }

    public void showProgress() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog();
        }
    }
}
