/*
 * Opens and caches two encrypted Room databases backed by WCDB. One is an accounts database with a
 * fixed name. The other is a per-account app database named from the "sncode" and "accountNo"
 * values in MmkvStore. Both are built lazily on first get, share one cipher spec and the
 * AppSdk.getKey() passphrase, save a master backup when first created, and attempt a RepairKit
 * recovery when WCDB reports corruption. The release methods close and null the cached handles so
 * the next get reopens them. migrateLegacyDatabase reads the old "linkus" login table, deletes
 * that file, stores the login identifiers in MmkvStore and then inserts a row through
 * getAppDatabase, which depends on those stored values.
 */
package app.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteTrace;
import com.tencent.wcdb.repair.RepairKit;
import com.tencent.wcdb.room.db.WCDBDatabase;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.utils.wcdb.AccountsDatabase;
import com.jaltalin.linkus.utils.wcdb.AppDatabase;

import java.util.List;

import log.Logger;

import app.login.LogoutManager;
import app.login.LoginManager;

/**
 * All database handles live in static fields, so they are shared process-wide; getInstance only
 * controls how many DbManager objects exist, not how many handles.
 */
public class DbManager {
    /**
     * Every open, repair and legacy read in this class passes this same spec together with the
     * AppSdk key, so changing these values changes how all existing files here are opened.
     */
    private final static SQLiteCipherSpec cipherSpec = new SQLiteCipherSpec().setPageSize(1024).setKDFIteration(3);

    /**
     * volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see a non-null reference to a partly constructed object.
     */
    private volatile static DbManager instance;
    /**
     * Each is null until its getter builds it, and again after the matching release method; the
     * getters themselves take no lock.
     */
    private static AppDatabase appDatabase;
    private static AccountsDatabase accountsDatabase;

    /**
     * The outer null check keeps the common path lock-free; the inner check stops two threads that
     * both saw null from each creating an instance.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Inner WCDB handles captured in the onOpen callbacks; the release methods test them to decide
     * whether to free memory, and getAppSqliteDatabase returns the app one.
     */
    private static SQLiteDatabase appSqliteDatabase;
    private static SQLiteDatabase accountsSqliteDatabase;

    /**
     * accountsSqliteDatabase is not reset here, so once the accounts database has been opened, the
     * releaseMemory branch runs on every later call.
     */
    public void releaseAccountsDatabase() {
        if(accountsSqliteDatabase != null) {
            Logger.info("DBManager AccountDB releaseMemory");
            // releaseMemory is a static WCDB call, so it frees cached memory for every open WCDB
            // database in the process, not only the accounts one.
            SQLiteDatabase.releaseMemory();
        }

        if (accountsDatabase != null) {
            Logger.info("DBManager AccountDB close");
            accountsDatabase.close();
            // Clearing the field makes the next getAccountsDatabase build a new Room instance
            // instead of returning a closed one.
            accountsDatabase = null;
        }
    }

    /**
     * Unlike the accounts release, this also clears appSqliteDatabase, so getAppSqliteDatabase
     * reopens through getAppDatabase rather than handing back a handle of a closed database.
     */
    public void releaseAppDatabase() {
        if(appSqliteDatabase!=null){
            Logger.info("DBManager releaseMemory");
            SQLiteDatabase.releaseMemory();
        }

        if (appDatabase != null) {
            Logger.info("DBManager close");
            appDatabase.close();
            appDatabase = null;
            appSqliteDatabase = null;
        }
    }

    /**
     * Fixed name, so there is a single accounts database per install regardless of which account
     * is logged in.
     */
    public String getAccountsDbName() {
        return  "accounts-manager-linkus";
    }

    /**
     * Builds "<sncode>-<accountNo>-linkus" from the two MmkvStore values, each defaulting to "".
     * For example, sncode "A1" and accountNo "1001" give "A1-1001-linkus"; if either is empty the
     * result is null, which getAppDatabase treats as a forced logout.
     */
    public String getDbName() {

        String sncode = MmkvStore.getStringWithContext(App.getInstance().getContext(), "sncode", "");
        String accountNumber = MmkvStore.getStringWithContext(App.getInstance().getContext(), "accountNo", "");

        Logger.info("getDbName sncode=%s, accountNumber=%s", sncode, accountNumber);

        String dbName =null;
        if (!TextUtils.isEmpty(sncode)&&!TextUtils.isEmpty(accountNumber)) {
            dbName = sncode + "-" + accountNumber + "-linkus";
        }

        Logger.info("DBManager DbName=%s", dbName);

        return dbName;
    }

    /**
     * Built on first call and cached. WAL is enabled both in Room and in the WCDB helper, queries
     * are allowed on the main thread, and only migration1To2 is registered for upgrades.
     */
    public AccountsDatabase getAccountsDatabase() {
        if (accountsDatabase == null) {
            accountsDatabase = Room.databaseBuilder(App.getInstance().getContext(), AccountsDatabase.class, getAccountsDbName())
                    .addMigrations(AccountsDatabase.migration1To2)
                    .allowMainThreadQueries()
                    .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                    .openHelperFactory(new WCDBOpenHelperFactory()
                            .passphrase(AppSdk.getKey().getBytes())
                            .cipherSpec(cipherSpec)
                            .writeAheadLoggingEnabled(true)
                            .asyncCheckpointEnabled(true))
                    .addCallback(new RoomDatabase.Callback() {
                        // Runs only when the file is first created, not on later opens of an
                        // existing file, so the master backup reflects the initial schema.
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);

                            Logger.info("DBManager AccountsDatabase onCreate");

                            // 备份 master 信息，数据库损坏时用于修复
                            SQLiteDatabase database = ((WCDBDatabase) db).getInnerDatabase();
                            // The master backup is written once, when the database is first
                            // created, under "<path>-mbak" with the same key. onDatabaseCorrupted
                            // loads that exact path and key, so the two must change together.
                            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", AppSdk.getKey().getBytes());
                        }

                        // Only logs and defers to the base class; no new master backup is saved on
                        // this path.
                        @Override
                        public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
                            Logger.info("DBManager AccountsDatabase onDestructiveMigration");
                            super.onDestructiveMigration(db);
                        }

                        @Override
                        public void onOpen(@NonNull SupportSQLiteDatabase db) {
                            // Runs on every open; capturing the inner handle here is what lets
                            // releaseAccountsDatabase see that the database was opened.
                            accountsSqliteDatabase = ((WCDBDatabase) db).getInnerDatabase();
                            accountsSqliteDatabase.setTraceCallback(new SQLiteTrace() {
                                @Override
                                public void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time) {
                                    // Every executed statement is logged at debug level along with
                                    // its time.
                                    Logger.debug("SQLiteTrace onSQLExecuted sql:%s; time:%d", sql, time);
                                }

                                @Override
                                public void onDatabaseCorrupted(SQLiteDatabase db) {
                                    Logger.info("AccountsDatabase SQLiteTrace onDatabaseCorrupted");
                                    RepairKit.MasterInfo master = RepairKit.MasterInfo.load(db.getPath() + "-mbak", AppSdk.getKey().getBytes(), null);
                                    if (master == null) {
                                        Logger.info("AccountsDatabase master备份不存在或者损坏");
                                        return;
                                    }
                                    // RepairKit reads the damaged file at the same path, using the
                                    // same key and spec as the backup, guided by the saved master
                                    // info.
                                    RepairKit repairKit = new RepairKit(db.getPath(), AppSdk.getKey().getBytes(), cipherSpec, master);
                                    // Recovery writes into a database opened under the same path,
                                    // key and spec. Only a result of 0 is treated as success.
                                    int result = repairKit.output(SQLiteDatabase.openOrCreateDatabase(db.getPath(), AppSdk.getKey().getBytes(), cipherSpec, null, null, 0), 0);
                                    if (result != 0) {
                                        Logger.info("AccountsDatabase数据库恢复失败");
                                    } else {
                                        Logger.info("AccountsDatabase数据库恢复成功");
                                    }
                                    // Runs after both success and failure so the RepairKit's
                                    // resources are freed either way.
                                    repairKit.release();
                                }

                                @Override
                                public void onConnectionPoolBusy(SQLiteDatabase db, String s, List<String> list, String s1) {
                                    // Pool contention and connection waits are only logged, to
                                    // help trace slow queries.
                                    Logger.debug("SQLiteTrace onConnectionPoolBusy sql:%s, msg:%s", s, s1);
                                }

                                @Override
                                public void onConnectionObtained(SQLiteDatabase db, String s, long l, boolean b) {
                                    Logger.debug("SQLiteTrace onConnectionObtained sql:%s; waitTime:%d", s, l);
                                }
                            });
                        }
                    })
                    .build();
        }
        return accountsDatabase;
    }

    /**
     * Returns null when the user is not logged in, or when getDbName cannot build a name; in the
     * latter case it also starts a logout showing the license_expired message with "-1". Callers
     * must handle a null result.
     */
    public AppDatabase getAppDatabase() {

        if (appDatabase == null) {

            // Nothing is cached while logged out, so the first call after login builds the
            // database.
            if(LoginManager.getInstance().isLoggedIn()) {

                // The file name ties the database to the current sncode and accountNo. Because the
                // handle stays cached, an account switch must call releaseAppDatabase first, or
                // the previous account's file stays in use.
                final String dbName = getDbName();

                if (!TextUtils.isEmpty(dbName)) {
                    // The 25 registered steps chain schema versions 1 through 26, so an existing
                    // file at any of those versions is upgraded one step at a time on open.
                    appDatabase = Room.databaseBuilder(App.getInstance().getContext(), AppDatabase.class, dbName)
                            .addMigrations(AppDatabase.migration1To2,
                                    AppDatabase.migration2To3,
                                    AppDatabase.migration3To4,
                                    AppDatabase.migration4To5,
                                    AppDatabase.migration5To6,
                                    AppDatabase.migration6To7,
                                    AppDatabase.migration7To8,
                                    AppDatabase.migration8To9,
                                    AppDatabase.migration9To10,
                                    AppDatabase.migration10To11,
                                    AppDatabase.migration11To12,
                                    AppDatabase.migration12To13,
                                    AppDatabase.migration13To14,
                                    AppDatabase.migration14To15,
                                    AppDatabase.migration15To16,
                                    AppDatabase.migration16To17,
                                    AppDatabase.migration17To18,
                                    AppDatabase.migration18To19,
                                    AppDatabase.migration19To20,
                                    AppDatabase.migration20To21,
                                    AppDatabase.migration21To22,
                                    AppDatabase.migration22To23,
                                    AppDatabase.migration23To24,
                                    AppDatabase.migration24To25,
                                    AppDatabase.migration25To26)
                            .allowMainThreadQueries()
                            .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                            .openHelperFactory(new WCDBOpenHelperFactory()
                                    .passphrase(AppSdk.getKey().getBytes())
                                    .cipherSpec(cipherSpec)
                                    .writeAheadLoggingEnabled(true)
                                    .asyncCheckpointEnabled(true))
                            .addCallback(new RoomDatabase.Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    // Runs once for each new per-account file, so each account
                                    // gets its own backup at creation.
                                    super.onCreate(db);

                                    Logger.info("DBManager onCreate");

                                    // 备份 master 信息，数据库损坏时用于修复
                                    SQLiteDatabase database = ((WCDBDatabase) db).getInnerDatabase();
                                    // Uses the file's path, so each account gets its own
                                    // "<sncode>-<accountNo>-linkus-mbak" backup that matches the
                                    // load in onDatabaseCorrupted.
                                    RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", AppSdk.getKey().getBytes());
                                }

                                @Override
                                public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
                                    Logger.info("DBManager onDestructiveMigration");
                                    super.onDestructiveMigration(db);
                                }

                                @Override
                                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                                    // Also assigned by getAppSqliteDatabase; either path leaves
                                    // the same field set, and releaseAppDatabase clears it.
                                    appSqliteDatabase = ((WCDBDatabase) db).getInnerDatabase();
                                    // Only corruption is acted on here; the SQL and
                                    // connection-pool callbacks are deliberately empty.
                                    appSqliteDatabase.setTraceCallback(new SQLiteTrace() {
                                        @Override
                                        public void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time) {
                                        }

                                        @Override
                                        public void onDatabaseCorrupted(SQLiteDatabase db) {
                                            Logger.info("SQLiteTrace onDatabaseCorrupted");
                                            RepairKit.MasterInfo master = RepairKit.MasterInfo.load(db.getPath() + "-mbak", AppSdk.getKey().getBytes(), null);
                                            if (master == null) {
                                                Logger.info("master备份不存在或者损坏");
                                                return;
                                            }
                                            RepairKit repairKit = new RepairKit(db.getPath(), AppSdk.getKey().getBytes(), cipherSpec, master);
                                            // Output goes into a database opened at the damaged
                                            // file's own path; only a result of 0 is logged as
                                            // success.
                                            int result = repairKit.output(SQLiteDatabase.openOrCreateDatabase(db.getPath(), AppSdk.getKey().getBytes(), cipherSpec, null, null, 0), 0);
                                            if (result != 0) {
                                                Logger.info("数据库恢复失败");
                                            } else {
                                                Logger.info("数据库恢复成功");
                                            }
                                            repairKit.release();
                                        }

                                        @Override
                                        public void onConnectionPoolBusy(SQLiteDatabase db, String s, List<String> list, String s1) {
                                        }

                                        @Override
                                        public void onConnectionObtained(SQLiteDatabase db, String s, long l, boolean b) {
                                        }
                                    });
                                }
                            })
                            .build();
                } else {
                    // getDbName returned null, meaning sncode or accountNo is missing from
                    // MmkvStore while logged in; appDatabase stays null, so later calls repeat the
                    // logout.
                    Logger.info("dbName is NULL!!!!");

                    String string = App.getInstance().getContext().getString(R.string.license_expired, "-1");
                    LogoutManager.getInstance().logoutWithMessage(string);
                }
            }
        }
        return appDatabase;
    }

    /**
     * If onOpen has already run, the captured handle is returned; otherwise opening the writable
     * database forces Room to open the file. Callers need to be logged in with a stored sncode and
     * accountNo, since getAppDatabase returns null otherwise.
     */
    public SQLiteDatabase getAppSqliteDatabase() {
        if(appSqliteDatabase == null) {
            // Opening the writable database triggers onCreate/onOpen if the file is not yet open,
            // then stores the inner WCDB handle.
            appSqliteDatabase = ((WCDBDatabase) getAppDatabase().getOpenHelper().getWritableDatabase()).getInnerDatabase();
        }
        return appSqliteDatabase;
    }


    /**
     * 迁移旧版本的DB
     */
    public void migrateLegacyDatabase(Context context, String firstInitVersion) {
        // Runs only when StringUtils.isVersionNewer reports "2.8.22" as higher than
        // firstInitVersion. Installs first set up at that version or later skip the legacy read
        // entirely and only log the end message.
        if(StringUtils.isVersionNewer("2.8.22", firstInitVersion)) {
            // Both handles start as null so the finally block can tell whether opening or querying
            // got far enough to need cleanup.
            SQLiteDatabase database = null;
            Cursor cursor = null;

            // All fields start as null and stay null if the read fails or the table has no rows.
            String os=null ;
            String sn = null ;
            String version=null;
            String srveaskey=null;
            String recordcode=null;
            String sipport=null;
            String sippasswd=null;
            String sipip=null;
            String sipmappingport=null;
            String timezone=null;
            String registername=null;
            String userName=null;
            String transport=null;

            String strp=null;
            String firebase=null;
            String supportpresence=null;
            String showPrivacyPolicy=null;
            String imId=null;
            String imToken=null;
            String imAppkey=null;
            String imType=null;
            String imStatus=null;
            String imRevokeTime=null;
            String imFileSize=null;
            String lcsLogin=null;
            String registerIp=null;
            String registerPort=null;
            String pcLogin=null;
            String strongPwd=null;
            String realIpAddr=null;
            String apiversion=null;

            try {
                // Opens the old file with the same key and spec as the Room databases. If the file
                // does not exist, openOrCreate creates an empty one, the select on loginResult
                // then throws and is caught, and the finally block deletes it again.
                database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("linkus"), AppSdk.getKey().getBytes(), cipherSpec, null, null, 0);
                String sql = "select * from loginResult";
                cursor = database.rawQuery(sql, null);

                if(cursor != null){
                    // Column positions are looked up once, before the loop, instead of once per
                    // row.
                    int osIndex=cursor.getColumnIndex("os");
                    int snIndex=cursor.getColumnIndex("sn");
                    int versionIndex=cursor.getColumnIndex("version");
                    int srveaskeyIndex=cursor.getColumnIndex("srveaskey");
                    int recordcodeIndex=cursor.getColumnIndex("recordcode");
                    int sipportIndex=cursor.getColumnIndex("sipport");
                    int sippasswdIndex=cursor.getColumnIndex("sippasswd");
                    int sipipIndex=cursor.getColumnIndex("sipip");
                    int sipmappingportIndex=cursor.getColumnIndex("sipmappingport");
                    int timezoneIndex=cursor.getColumnIndex("timezone");
                    int registernameIndex=cursor.getColumnIndex("registername");
                    int userNameIndex=cursor.getColumnIndex("USER_NAME");
                    int transportIndex=cursor.getColumnIndex("transport");

                    int strpIndex=cursor.getColumnIndex("strp");
                    int firebaseIndex=cursor.getColumnIndex("firebase");
                    int supportpresenceIndex=cursor.getColumnIndex("supportpresence");
                    int showPrivacyPolicyIndex=cursor.getColumnIndex("showprivacypolicy");


                    int imIdIndex=cursor.getColumnIndex("IM_ID");
                    int imTokenIndex=cursor.getColumnIndex("IM_TOKEN");
                    int imAppkeyIndex=cursor.getColumnIndex("IM_APPKEY");
                    int imTypeIndex=cursor.getColumnIndex("IM_TYPE");
                    int imStatusIndex=cursor.getColumnIndex("IM_STATUS");

                    int imRevokeTimeIndex=cursor.getColumnIndex("IM_REVOKE_TIME");
                    int imFileSizeIndex=cursor.getColumnIndex("IM_FILE_SIZE");
                    int lcsLoginIndex=cursor.getColumnIndex("LCS_LOGIN");
                    int registerIpIndex=cursor.getColumnIndex("REGISTER_IP");
                    int registerPortIndex=cursor.getColumnIndex("REGISTER_PORT");


                    int pcLoginIndex=cursor.getColumnIndex("PC_LOGIN");
                    int strongPwdIndex=cursor.getColumnIndex("STRONG_PWD");
                    int realIpAddrIndex=cursor.getColumnIndex("REAL_IP_ADDR");
                    int apiversionIndex=cursor.getColumnIndex("APIVERSION");
                    // Each row overwrites the previous values, so with several rows only the last
                    // row survives; with no rows everything stays null and no migration happens.
                    while (cursor.moveToNext()) {

                        os            = cursor.getString(osIndex);
                        sn            = cursor.getString(snIndex);
                        version       = cursor.getString(versionIndex);
                        srveaskey     = cursor.getString(srveaskeyIndex);
                        recordcode    = cursor.getString(recordcodeIndex);
                        sipport       = cursor.getString(sipportIndex);
                        sippasswd     = cursor.getString(sippasswdIndex);
                        sipip         = cursor.getString(sipipIndex);
                        sipmappingport= cursor.getString(sipmappingportIndex);
                        timezone      = cursor.getString(timezoneIndex);
                        registername  = cursor.getString(registernameIndex);
                        // The old USER_NAME column becomes the accountNo used in the new database
                        // name.
                        userName    = cursor.getString(userNameIndex);
                        transport     = cursor.getString(transportIndex);

                        strp         = cursor.getString(strpIndex);

                        firebase       = cursor.getString(firebaseIndex);
                        supportpresence= cursor.getString(supportpresenceIndex);
                        showPrivacyPolicy= cursor.getString(showPrivacyPolicyIndex);


                        imId=         cursor.getString(imIdIndex);
                        imToken=       cursor.getString(imTokenIndex);
                        imAppkey=      cursor.getString(imAppkeyIndex);
                        imType=        cursor.getString(imTypeIndex);
                        imStatus=      cursor.getString(imStatusIndex);

                        imRevokeTime=  cursor.getString(imRevokeTimeIndex);
                        imFileSize=    cursor.getString(imFileSizeIndex);
                        lcsLogin=      cursor.getString(lcsLoginIndex);
                        registerIp=    cursor.getString(registerIpIndex);
                        registerPort=  cursor.getString(registerPortIndex);


                        pcLogin=       cursor.getString(pcLoginIndex);
                        strongPwd=     cursor.getString(strongPwdIndex);
                        realIpAddr=    cursor.getString(realIpAddrIndex);
                        apiversion=    cursor.getString(apiversionIndex);
                    }
                }

            } catch (Exception e) {
                // Any failure while opening or reading is logged and swallowed. Values already
                // read from earlier rows are kept and may still be migrated.
                Logger.error(e, "migrationDB");
            }finally {
                if (cursor != null) {
                    // The cursor is closed before its database so no open cursor outlives the
                    // connection.
                    cursor.close();
                }

                // 旧库读取后即删除
                if(database!=null){
                    database.close();
                    // The file is deleted whenever it was opened, even if the read failed, so the
                    // legacy read is never retried on a later start. If opening itself threw,
                    // database is null and the file is left in place.
                    context.deleteDatabase("linkus");
                }
            }

            // Both identifiers are needed to form a database name. For example, sn "A1" with
            // userName "1001" is stored as sncode "A1" and accountNo "1001", so getDbName then
            // yields "A1-1001-linkus".
            if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(userName)) {
                Logger.info("migrationDB sncode=%s,userName=%s",sn, userName);

                // These MmkvStore writes must come before the getAppDatabase call below, because
                // getDbName reads sncode and accountNo from there.
                MmkvStore.putBooleanWithContext(context, "isLogined", true);

                MmkvStore.putString2(context, "sncode", sn);
                MmkvStore.putString2(context, "accountNo", userName);

                LoginResultModel entity = new LoginResultModel();
                // Fixed id 1 holds the single migrated login row.
                entity.setId(1L);
                entity.setOs(os);
                entity.setSn(sn);
                entity.setVersion(version);
                entity.setSrveaskey(srveaskey);
                entity.setRecordcode(recordcode);
                entity.setSipport(sipport);
                entity.setSippasswd(sippasswd);
                // The legacy sipip column maps to the model's SipAddress field.
                entity.setSipAddress(sipip);
                entity.setSipmappingport(sipmappingport);
                entity.setTimezone(timezone);
                entity.setRegistername(registername);
                entity.setUserName(userName);
                entity.setTransport(transport);
                entity.setStrp(strp);
                entity.setFirebase(firebase);
                entity.setSupportpresence(supportpresence);
                entity.setShowPrivacyPolicy(showPrivacyPolicy);
                entity.setImId(imId);
                entity.setImToken(imToken);
                entity.setImAppkey(imAppkey);
                entity.setImType(imType);
                entity.setImStatus(imStatus);
                entity.setImRevokeTime(imRevokeTime);
                entity.setImFileSize(imFileSize);
                entity.setLcsLogin(lcsLogin);
                entity.setRegisterIp(registerIp);
                entity.setRegisterPort(registerPort);
                entity.setPcLogin(pcLogin);
                entity.setStrongPwd(strongPwd);
                entity.setRealIpAddr(realIpAddr);
                entity.setApiversion(apiversion);

                // If the per-account app database is not open yet, this call opens it, creating
                // the file, and then inserts the migrated row.
                DbManager.getInstance().getAppDatabase().loginResultDao().insert(entity);
            }

        }
        // Logged on both paths, including installs that skipped the legacy read.
        Logger.info("初始化数据库结束");
    }

}
