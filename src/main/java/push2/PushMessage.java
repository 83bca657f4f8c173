/*
 * Push message exposed to users, adding to PushNotification a type, flags, priority, state, retry
 * count, an on/off switch and notification or in-app text. Display mode is derived, not set
 * directly: setFlags recomputes it each time, so it stays 0 until setFlags is first called.
 */
package push2;

/**
 * 消息包装类，API透出给用户的类
 *
 */
public class PushMessage extends PushNotification {

    /**
     * 消息的具体类型
     */
    private int type;

    /**
     * 消息的标记位
     */
    private int flags;

    /**
     * 优先级
     */
    private int priority;

    /**
     * 消息的状态
     */
    private int state;

    /**
     * 重试次数
     */
    private int retries;

    /**
     * 是否点击过
     */
    private boolean handled = false;

    /**
     * 开关的功能
     */
    private boolean enabled;

    /**
     * 展示类型, 从flags中计算
     */
    private int mode;

    /**
     * 通知类Title
     */
    private String title;

    /**
     * 通知类body
     */
    private String body;

    /**
     * 应用内消息内容
     */
    private String target;

    /**
     * 状态是否为idle
     */
    public boolean isIdle() {
        // State 0 counts as idle and any other value does not.
        return state == 0;
    }

    /**
     * 是否被点击过
     */
    public boolean isHandled() {
        return handled;
    }

    /**
     * 消息的展示类型，由flags计算：0x20 优先返回 0，0x10 返回 1，否则 0
     */
    private int computeMode() {
        // For example, flags 0x30 yield 0 and flags 0x11 yield 1.
        if ((flags & 0x20) != 0) {
            return 0;
        }

        if ((flags & 0x10) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @return the flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @return the retries
     */
    public int getRetries() {
        return retries;
    }

    /**
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the body
     */
    public String getBody() {
        return body;
    }

    /**
     * @return the target
     */
    public String getTarget() {
        return target;
    }

    /**
     * 是否是打开状态
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 标记已经点击处理过
     */
    public void markHandled() {
        // handled starts false and nothing here resets it, so once marked a message stays handled.
        this.handled = true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlags(int flags) {
        this.flags = flags;
        // This is the only place mode changes, so mode always matches the current flags.
        this.mode = computeMode();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setState(int state) {
        // Setting state back to 0 makes isIdle return true again.
        this.state = state;
    }

    public void setRetries(int retries) {
        // The value is stored as given, with no bound or increment applied here.
        this.retries = retries;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
