/*
 * Declares the Room database that stores AccountModel rows at schema version 2 and exposes its
 * AccountDao. It also holds the step that upgrades a version 1 file to this schema.
 */
package com.jaltalin.linkus.utils.wcdb;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.jaltalin.linkus.model.AccountModel;

import app.dao.AccountDao;

import log.Logger;

@Database(entities = AccountModel.class, version = 2)
public abstract class AccountsDatabase extends RoomDatabase {

    public abstract AccountDao accountDao();

    /**
     * Upgrades version 1 files by adding ssoTag as nullable TEXT, which matches what the schema
     * check on open expects; existing rows read NULL for it.
     */
    public static final Migration migration1To2 = new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Logger.log("AccountsDB Migration MIGRATION_1_2");
            database.execSQL("ALTER TABLE account ADD COLUMN ssoTag TEXT");
        }
    };

}
