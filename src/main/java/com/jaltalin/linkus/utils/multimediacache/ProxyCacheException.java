/*
 * A checked exception that keeps the underlying failure as its cause, so callers can inspect it.
 */
package com.jaltalin.linkus.utils.multimediacache;

/**
 * Failure of the record cache proxy to reach or read the PBX file.
 */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
