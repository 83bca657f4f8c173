/*
 * Lets a listener follow a Telecom call's audio endpoint: both the active one and the available
 * set.
 */
package com.jaltalin.linkus.telecom;

import androidx.core.telecom.CallEndpointCompat;

import java.util.List;

/**
 * Told when the audio route of a Telecom call changes, or the list of routes it can take.
 */
public interface EndpointCallback {
    void onEndpointChanged(CallEndpointCompat endpoint);

    void onEndpointListChanged(List<CallEndpointCompat> endpointList);
}
