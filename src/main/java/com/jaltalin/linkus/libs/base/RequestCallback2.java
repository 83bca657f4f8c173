package com.jaltalin.linkus.libs.base;

/**
 * Request callback with messages, completion, and an error that carries a code.
 */
public interface RequestCallback2<T> {
    void onMessage(String message);

    void onComplete();

    void onError(String msg, int errorCode);
}
