// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served): a listener the SDK calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
