// Stand-in for NoHttp's cache modes (see net/jalvovia/NoHttp.java); the stand-in has no cache.
package net.jalvovia.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
