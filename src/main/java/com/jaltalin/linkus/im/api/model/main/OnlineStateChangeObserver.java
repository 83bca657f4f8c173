/*
 * Single callback that receives a set of account ids, so each id appears once.
 */
package com.jaltalin.linkus.im.api.model.main;

import java.util.Set;

/**
 * Told which accounts changed their online state.
 */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
