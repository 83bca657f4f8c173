package com.tencent.wcdb;

/**
 * Stand-in for WCDB's Cursor (the served WCDB needs native libraries a JVM cannot load): the
 * platform cursor under WCDB's name.
 */
public interface Cursor extends android.database.Cursor {
}
