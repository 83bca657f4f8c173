package com.tencent.wcdb.room.db;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tencent.wcdb.database.SQLiteCipherSpec;

/**
 * Stand-in for WCDB's Room open helper factory (the served one is built on the pre-AndroidX
 * support library and needs native libraries). It hands on to androidx.sqlite's framework helper,
 * so the file is a platform SQLite file and the passphrase and cipher spec are not applied; Room
 * and its callbacks see each database as a WCDBDatabase.
 */
public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private byte[] passphrase;
    private SQLiteCipherSpec cipherSpec;
    private boolean writeAheadLogging;
    private boolean asyncCheckpoint;

    public WCDBOpenHelperFactory passphrase(byte[] passphrase) {
        this.passphrase = passphrase;
        return this;
    }

    public WCDBOpenHelperFactory cipherSpec(SQLiteCipherSpec cipherSpec) {
        this.cipherSpec = cipherSpec;
        return this;
    }

    /**
     * This stub only keeps this flag and asyncCheckpoint, and create never passes either of them
     * to the framework helper, so the factory itself turns nothing on. WCDB opens the database
     * with write-ahead logging when this is set and, with asyncCheckpointEnabled, checkpoints in
     * the background.
     */
    public WCDBOpenHelperFactory writeAheadLoggingEnabled(boolean enabled) {
        this.writeAheadLogging = enabled;
        return this;
    }

    public WCDBOpenHelperFactory asyncCheckpointEnabled(boolean enabled) {
        this.asyncCheckpoint = enabled;
        return this;
    }

    @NonNull
    @Override
    public SupportSQLiteOpenHelper create(@NonNull SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Callback room = configuration.callback;
        Wrapper wrapper = new Wrapper();
        wrapper.helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(new SupportSQLiteOpenHelper.Callback(room.version) {
                    @Override
                    public void onConfigure(@NonNull SupportSQLiteDatabase db) {
                        room.onConfigure(wrapper.wrap(db));
                    }

                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        room.onCreate(wrapper.wrap(db));
                    }

                    @Override
                    public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        room.onUpgrade(wrapper.wrap(db), oldVersion, newVersion);
                    }

                    @Override
                    public void onDowngrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        room.onDowngrade(wrapper.wrap(db), oldVersion, newVersion);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        room.onOpen(wrapper.wrap(db));
                    }

                    @Override
                    public void onCorruption(@NonNull SupportSQLiteDatabase db) {
                        room.onCorruption(wrapper.wrap(db));
                    }
                })
                .build());
        return wrapper;
    }

    private static final class Wrapper implements SupportSQLiteOpenHelper {
        SupportSQLiteOpenHelper helper;
        private WCDBDatabase database;

        synchronized WCDBDatabase wrap(SupportSQLiteDatabase db) {
            if (database == null || !database.wraps(db)) {
                database = new WCDBDatabase(db);
            }
            return database;
        }

        @Override
        public String getDatabaseName() {
            return helper.getDatabaseName();
        }

        @Override
        public void setWriteAheadLoggingEnabled(boolean enabled) {
            helper.setWriteAheadLoggingEnabled(enabled);
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            return wrap(helper.getWritableDatabase());
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            return wrap(helper.getReadableDatabase());
        }

        @Override
        public void close() {
            helper.close();
        }
    }
}
