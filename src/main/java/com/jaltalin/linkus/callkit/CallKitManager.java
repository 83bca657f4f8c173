/*
 * A process-wide registry, created once as a singleton, that maps call ids to their Connection
 * objects. The map is a plain HashMap, so the synchronized methods guard every access to it.
 * Adding under an id that is already present replaces the earlier connection.
 */
package com.jaltalin.linkus.callkit;

import android.telecom.Connection;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

/**
 * Keeps the Telecom connections CallKitConnectionService made, by call id.
 */
public class CallKitManager {
    private static final CallKitManager INSTANCE = new CallKitManager();
    private final Map<String, Connection> connections = new HashMap<>();

    public static CallKitManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasConnection(String callId) {
        return connections.containsKey(callId);
    }

    public synchronized void addConnection(String callId, Connection connection) {
        connections.put(callId, connection);
    }

    /**
     * Failures are only logged; no connection is stored or removed.
     */
    public void onIncomingConnectionFailed() {
        Logger.error("callKit incoming connection failed");
    }

    public void onOutgoingConnectionFailed() {
        Logger.error("callKit outgoing connection failed");
    }
}
