/*
 * Receives key/value events that PushChannel.dispatch routes by registered key.
 */
package push;

/**
 * 内部事件，不同模块推送之间的通信
 */
public interface PushListener {
    void onEvent(String key, String value);
}
