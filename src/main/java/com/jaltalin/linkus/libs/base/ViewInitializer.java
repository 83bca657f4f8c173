/*
 * View setup in two steps: work done before the view is set, and finding the views.
 */
package com.jaltalin.linkus.libs.base;

public interface ViewInitializer {
    void beforeSetView();

    void findView();
}
