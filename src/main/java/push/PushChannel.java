/*
 * Base for vendor push channels: subclasses register and unregister with their platform, and all
 * share one static key-to-listener map used by dispatch.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.jaltalin.linkus.libs.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送频道，不同的推送渠道继承这个类
 */
public abstract class PushChannel {

    /**
     * Static and created lazily by addListener, so it is null until the first registration and
     * shared by every channel instance.
     */
    protected static Map<String, PushListener> listeners;

    /**
     * 清除所有监听
     */
    public static void clearListeners() {
        if (!ListUtils.isNotEmpty(listeners)) {
            return;
        }
        listeners.clear();
    }

    /**
     * 分发给注册的监听器
     */
    public static void dispatch(String key, String value) {
        // Events with an empty value or an unregistered key are dropped.
        if (!ListUtils.isNotEmpty(listeners) || !listeners.containsKey(key) || TextUtils.isEmpty(value)) {
            return;
        }
        PushListener listener = listeners.get(key);
        listener.onEvent(key, value);
    }

    /**
     * 注册一个监听器
     */
    public void addListener(String key, PushListener listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // A second registration under the same key replaces the earlier listener.
        listeners.put(key, listener);
    }

    /**
     * 注册推送频道到平台
     */
    public abstract void register(Context context);

    /**
     * 从平台反注册推送频道
     */
    public abstract void unregister(Context context);
}
