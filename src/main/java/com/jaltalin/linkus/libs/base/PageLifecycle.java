/*
 * Four page callbacks: prepare, start, stop and release.
 */
package com.jaltalin.linkus.libs.base;

public interface PageLifecycle {
    void onPrepare();

    void onStart();

    void onStop();

    void onRelease();
}
