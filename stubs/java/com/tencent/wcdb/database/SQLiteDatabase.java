package com.tencent.wcdb.database;

import android.database.CursorWrapper;
import android.database.DatabaseErrorHandler;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tencent.wcdb.Cursor;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for WCDB's SQLiteDatabase (the served one needs native libraries a JVM cannot load).
 * It is either the database under a Room open helper, or a platform SQLite file opened directly.
 * The key and cipher spec are ignored: platform SQLite files are not encrypted.
 */
public class SQLiteDatabase {
    private final SupportSQLiteDatabase room;
    private final android.database.sqlite.SQLiteDatabase file;
    private SQLiteTrace trace;

    public SQLiteDatabase(SupportSQLiteDatabase room) {
        this.room = room;
        this.file = null;
    }

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase file) {
        this.room = null;
        this.file = file;
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, byte[] password, SQLiteCipherSpec cipher,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler, int poolSize) {
        return openOrCreateDatabase(file.getPath(), password, cipher, factory, errorHandler, poolSize);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, SQLiteCipherSpec cipher,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler, int poolSize) {
        // This stub also drops poolSize, because the platform database manages its own
        // connections; WCDB uses poolSize to size the connection pool it opens.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory, errorHandler));
    }

    public static int releaseMemory() {
        return android.database.sqlite.SQLiteDatabase.releaseMemory();
    }

    public void setTraceCallback(SQLiteTrace callback) {
        trace = callback;
    }

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        android.database.Cursor cursor;
        if (room != null) {
            cursor = room.query(sql, selectionArgs == null ? new Object[0] : selectionArgs);
        } else {
            // For a file database, this stub binds each argument as its String.valueOf text, so a
            // Long 5 is bound as "5". WCDB binds Object arguments by their type.
            String[] args = null;
            if (selectionArgs != null) {
                args = new String[selectionArgs.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = String.valueOf(selectionArgs[i]);
                }
            }
            cursor = file.rawQuery(sql, args);
        }
        return new WrappedCursor(cursor);
    }

    public String getPath() {
        return room != null ? room.getPath() : file.getPath();
    }

    public void close() {
        if (room != null) {
            try {
                room.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            file.close();
        }
    }

    private static final class WrappedCursor extends CursorWrapper implements Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
