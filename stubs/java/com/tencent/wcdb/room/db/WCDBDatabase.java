package com.tencent.wcdb.room.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for WCDB's Room database: the framework database it wraps does the work, and
 * getInnerDatabase gives the same database as a (stand-in) WCDB SQLiteDatabase.
 */
public class WCDBDatabase implements SupportSQLiteDatabase {
    private final SupportSQLiteDatabase db;
    private final SQLiteDatabase inner;

    WCDBDatabase(SupportSQLiteDatabase db) {
        this.db = db;
        this.inner = new SQLiteDatabase(db);
    }

    boolean wraps(SupportSQLiteDatabase other) {
        return db == other;
    }

    public SQLiteDatabase getInnerDatabase() {
        return inner;
    }

    @Override public SupportSQLiteStatement compileStatement(String sql) { return db.compileStatement(sql); }
    @Override public void beginTransaction() { db.beginTransaction(); }
    @Override public void beginTransactionNonExclusive() { db.beginTransactionNonExclusive(); }
    @Override public void beginTransactionWithListener(SQLiteTransactionListener l) { db.beginTransactionWithListener(l); }
    @Override public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener l) { db.beginTransactionWithListenerNonExclusive(l); }
    @Override public void endTransaction() { db.endTransaction(); }
    @Override public void setTransactionSuccessful() { db.setTransactionSuccessful(); }
    @Override public boolean inTransaction() { return db.inTransaction(); }
    @Override public boolean isDbLockedByCurrentThread() { return db.isDbLockedByCurrentThread(); }
    @Override public boolean yieldIfContendedSafely() { return db.yieldIfContendedSafely(); }
    @Override public boolean yieldIfContendedSafely(long sleep) { return db.yieldIfContendedSafely(sleep); }
    @Override public int getVersion() { return db.getVersion(); }
    @Override public void setVersion(int version) { db.setVersion(version); }
    @Override public long getMaximumSize() { return db.getMaximumSize(); }
    @Override public long setMaximumSize(long size) { return db.setMaximumSize(size); }
    @Override public long getPageSize() { return db.getPageSize(); }
    @Override public void setPageSize(long size) { db.setPageSize(size); }
    @Override public Cursor query(String sql) { return db.query(sql); }
    @Override public Cursor query(String sql, Object[] args) { return db.query(sql, args); }
    @Override public Cursor query(SupportSQLiteQuery query) { return db.query(query); }
    @Override public Cursor query(SupportSQLiteQuery query, CancellationSignal signal) { return db.query(query, signal); }
    @Override public long insert(String table, int conflict, ContentValues values) throws SQLException { return db.insert(table, conflict, values); }
    @Override public int delete(String table, String where, Object[] args) { return db.delete(table, where, args); }
    @Override public int update(String table, int conflict, ContentValues values, String where, Object[] args) { return db.update(table, conflict, values, where, args); }
    @Override public void execSQL(String sql) throws SQLException { db.execSQL(sql); }
    @Override public void execSQL(String sql, Object[] args) throws SQLException { db.execSQL(sql, args); }
    @Override public boolean isReadOnly() { return db.isReadOnly(); }
    @Override public boolean isOpen() { return db.isOpen(); }
    @Override public boolean needUpgrade(int version) { return db.needUpgrade(version); }
    @Override public String getPath() { return db.getPath(); }
    @Override public void setLocale(Locale locale) { db.setLocale(locale); }
    @Override public void setMaxSqlCacheSize(int size) { db.setMaxSqlCacheSize(size); }
    @Override public void setForeignKeyConstraintsEnabled(boolean enable) { db.setForeignKeyConstraintsEnabled(enable); }
    @Override public boolean enableWriteAheadLogging() { return db.enableWriteAheadLogging(); }
    @Override public void disableWriteAheadLogging() { db.disableWriteAheadLogging(); }
    @Override public boolean isWriteAheadLoggingEnabled() { return db.isWriteAheadLoggingEnabled(); }
    @Override public List<Pair<String, String>> getAttachedDbs() { return db.getAttachedDbs(); }
    @Override public boolean isDatabaseIntegrityOk() { return db.isDatabaseIntegrityOk(); }
    @Override public void close() throws IOException { db.close(); }
}
