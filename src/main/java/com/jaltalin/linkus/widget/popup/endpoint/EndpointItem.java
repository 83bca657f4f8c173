/*
 * Immutable row model that pairs a call endpoint with two display flags EndpointPopupView computes
 * once: whether the row is the last in the list and whether it is the selected endpoint.
 */
package com.jaltalin.linkus.widget.popup.endpoint;

import androidx.core.telecom.CallEndpointCompat;

public class EndpointItem {
    private final CallEndpointCompat endpoint;
    private final boolean last;
    private final boolean selected;

    public EndpointItem(CallEndpointCompat endpoint, boolean last, boolean selected) {
        this.endpoint = endpoint;
        this.last = last;
        this.selected = selected;
    }

    public CallEndpointCompat getEndpoint() {
        return endpoint;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isSelected() {
        return selected;
    }
}
