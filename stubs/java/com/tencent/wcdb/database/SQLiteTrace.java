package com.tencent.wcdb.database;

import java.util.List;

/**
 * Stand-in for WCDB's trace callbacks. Platform SQLite raises none of them, so the stand-in
 * database only keeps the callback.
 */
public interface SQLiteTrace {
    void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time);

    void onConnectionObtained(SQLiteDatabase db, String sql, long waitTime, boolean isPrimary);

    void onConnectionPoolBusy(SQLiteDatabase db, String sql, List<String> requests, String message);

    void onDatabaseCorrupted(SQLiteDatabase db);
}
