/*
 * Tags one Telecom Connection with its direction and call id and otherwise keeps Connection's
 * default behaviour. It may be created only on API 26 or higher.
 */
package com.jaltalin.linkus.callkit;

import android.os.Build;
import android.telecom.Connection;

import androidx.annotation.RequiresApi;

/**
 * A self-managed Telecom connection for one call, made by CallKitConnectionService.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CallKitConnection extends Connection {

    public enum Direction {Incoming, Outgoing}

    private final Direction direction;
    private final String callId;

    public CallKitConnection(Direction direction, String callId) {
        this.direction = direction;
        this.callId = callId;
    }
}
