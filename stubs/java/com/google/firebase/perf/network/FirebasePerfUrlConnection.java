package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URLConnection wrapper (not served by a Maven registry):
 * returns the connection unchanged, without measuring it.
 */
public final class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
