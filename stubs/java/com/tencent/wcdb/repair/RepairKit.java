package com.tencent.wcdb.repair;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Stand-in for WCDB's corruption repair. Platform SQLite reports no corruption to the stand-in
 * trace, so no schema backup is kept: save keeps nothing, load finds nothing and a repair fails.
 */
public class RepairKit {
    public static final int RESULT_FAILED = -1;

    public RepairKit(String path, byte[] key, SQLiteCipherSpec cipher, MasterInfo master) {
    }

    public int output(SQLiteDatabase db, int flags) {
        return RESULT_FAILED;
    }

    public void release() {
    }

    public static class MasterInfo {
        public static boolean save(SQLiteDatabase db, String path, byte[] key) {
            return false;
        }

        public static MasterInfo load(String path, byte[] key, String[] tables) {
            return null;
        }
    }
}
