/*
 * Request callback for progress messages, completion, or failure with an error code.
 */
package com.jaltalin.linkus.libs.base;

public interface RequestCallback2<T> {
    void onProgress(String message);

    void onComplete();

    void onFailure(String msg, int errorCode);
}
