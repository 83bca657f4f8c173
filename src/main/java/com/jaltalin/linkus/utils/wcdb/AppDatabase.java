/*
 * Declares the app's Room database: the entity classes that become its tables, one abstract DAO
 * accessor per data area, and a chain of static Migration objects that upgrade an on-disk schema
 * from version 1 to the current version 26. Each migration moves the schema forward by exactly one
 * version. When these are registered with Room's builder, an install at an older version runs
 * every later step in order. Most steps only add columns or tables. Several also read values from
 * old tables through cursors, copy them into new tables and then drop the old ones, so later steps
 * rely on tables that earlier steps created or renamed.
 */
package com.jaltalin.linkus.utils.wcdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.jaltalin.linkus.business.call.config.ClientConfigVo;
import com.jaltalin.linkus.business.calllog.offline.vo.CdrQueuePermissionVo;
import com.jaltalin.linkus.business.dod.vo.GlobalDodVo;
import com.jaltalin.linkus.business.emergency.EmergencyVo;
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo;
import com.jaltalin.linkus.business.pbxpermission.vo.MenuPermissionVo;
import com.jaltalin.linkus.business.pbxpermission.vo.OperationPermissionVo;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceStatusVo;
import com.jaltalin.linkus.business.setting.silent.SilentVo;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.model.CommonVersionModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ContactsVersionModel;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtGroupRefModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.LinkedIdModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.OrganizationModel;
import com.jaltalin.linkus.model.OrganizationRefModel;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.PhoneBookContactsRefModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.PresenceModel;
import com.jaltalin.linkus.model.RouteModel;

import app.dao.CdrQueuePermissionDao;
import app.dao.SilentDao;
import app.dao.LoginResultDao;
import app.dao.MenuPermissionDao;
import app.dao.ClientConfigDao;
import app.dao.OperationPermissionDao;
import app.dao.CommonVersionDao;
import app.dao.OrganizationDao;
import app.dao.ConferenceDao;
import app.dao.OrganizationRefDao;
import app.dao.ContactsDao;
import app.dao.PSeriesPresenceDao;
import app.dao.ContactsVersionDao;
import app.dao.PSeriesUserInfoDao;
import app.dao.GlobalDodDao;
import app.dao.PhoneBookContactsRefDao;
import app.dao.EmergencyDao;
import app.dao.PhoneBookDao;
import app.dao.ExtGroupDao;
import app.dao.PresenceDao;
import app.dao.ExtGroupRefDao;
import app.dao.PresenceStatusDao;
import app.dao.ExtensionDao;
import app.dao.RouteDao;
import app.dao.GeneralConfigDao;
import app.dao.LinkedIdDao;

import log.Logger;

/**
 * Room generates the concrete subclass from this annotation. After migrations run, Room checks the
 * resulting tables against these entity classes, so the SQL in every step must produce the
 * columns, types, nullability and keys the entities declare. The version value must equal the end
 * version of the newest migration below, which is 26 for migration25To26.
 */
@Database(entities = {
        ConferenceModel.class,
        ExtensionModel.class,
        RouteModel.class,
        ContactsVersionModel.class,
        LinkedIdModel.class,
        LoginResultModel.class,
        PresenceModel.class,
        ContactsModel.class,
        PSeriesPresenceModel.class,
        PSeriesUserInfo.class,
        ExtGroupModel.class,
        ExtGroupRefModel.class,
        PhoneBookModel.class,
        PhoneBookContactsRefModel.class,
        OrganizationModel.class,
        OrganizationRefModel.class,
        CommonVersionModel.class,
        GeneralConfigVo.class,
        MenuPermissionVo.class,
        OperationPermissionVo.class,
        CdrQueuePermissionVo.class,
        EmergencyVo.class,
        SilentVo.class,
        GlobalDodVo.class,
        ClientConfigVo.class,
        PresenceStatusVo.class
}, version = 26)
public abstract class AppDatabase extends RoomDatabase{

    // Room's generated subclass implements each abstract accessor and returns the DAO for one
    // group of entities; callers get DAOs only through these methods on a built instance.
    public abstract ConferenceDao conferenceDao();

    public abstract ExtensionDao extensionDao();

    public abstract RouteDao routeDao();

    public abstract ContactsVersionDao contactsVersionDao();

    public abstract LinkedIdDao linkedIdDao();

    public abstract LoginResultDao loginResultDao();

    public abstract PresenceDao presenceDao();

    public abstract ContactsDao contactsDao();

    public abstract PSeriesPresenceDao pSeriesPresenceDao();

    public abstract PSeriesUserInfoDao pSeriesUserInfoDao();

    public abstract ExtGroupDao extGroupDao();

    public abstract ExtGroupRefDao extGroupRefDao();

    public abstract PhoneBookDao phoneBookDao();

    public abstract PhoneBookContactsRefDao phoneBookContactsRefDao();

    public abstract OrganizationDao organizationDao();

    public abstract OrganizationRefDao organizationRefDao();

    public abstract GlobalDodDao globalDodDao();

    public abstract ClientConfigDao clientConfigDao();

    public abstract PresenceStatusDao presenceStatusDao();

    public abstract CommonVersionDao commonVersionDao();

    public abstract GeneralConfigDao generalConfigDao();

    public abstract MenuPermissionDao menuPermissionDao();

    public abstract OperationPermissionDao operationPermissionDao();

    public abstract CdrQueuePermissionDao cdrQueuePermissionDao();

    public abstract EmergencyDao emergencyDao();

    public abstract SilentDao silentDao();

    // The first step rebuilds extension and clears clientversion, so no extension rows or client
    // version rows stored at version 1 survive. It adds three nullable login_result columns and
    // creates the two P-series tables empty, with no data copied in.
    public static final Migration migration1To2 = new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Logger.log("DB Migration MIGRATION_1_2");
            // The drop must run first; otherwise CREATE TABLE IF NOT EXISTS would find the old
            // table, skip the create and leave the version 1 column layout in place.
            database.execSQL("drop table extension");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'extension' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'email' TEXT, 'photoVersion' INTEGER NOT NULL, 'photoUri' TEXT, 'ext' TEXT, 'mobile' TEXT, 'name' TEXT, 'presenceInfo' TEXT, 'imId' TEXT, 'callerid' TEXT, 'ossphotoaddr' TEXT, 'extId' INTEGER NOT NULL, 'firstName' TEXT, 'lastName' TEXT, 'sortLetters' TEXT, 'displayNamePinyin' TEXT, 'displayNamePinyinNum' TEXT, 'displayNameAcronym' TEXT, 'displayNameAcronymNum' TEXT, 'displayNamePinyinPosition' TEXT)");
            database.execSQL("delete from clientversion");
            // Adding a nullable TEXT column with no default leaves every existing login_result row
            // holding NULL in it.
            database.execSQL("ALTER TABLE login_result ADD COLUMN serverType TEXT");
            database.execSQL("ALTER TABLE login_result ADD COLUMN nameDisplayFmt TEXT");
            database.execSQL("ALTER TABLE login_result ADD COLUMN gdprConfirmTime TEXT");
            // Many integer columns here are NOT NULL without a DEFAULT, which SQLite allows in
            // CREATE TABLE, so every insert has to supply a value for each of them.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'pseriespresence' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'status' TEXT, 'status_text' TEXT, 'information' TEXT, 'enb_in_always_forward' INTEGER NOT NULL, 'in_always_forward_dest' TEXT, 'in_always_forward_prefix' TEXT, 'in_always_forward_text' TEXT, 'in_always_forward_value' TEXT, 'in_always_forward_num' TEXT, 'enb_in_no_answer_forward' INTEGER NOT NULL, 'in_no_answer_forward_dest' TEXT, 'in_no_answer_forward_prefix' TEXT, 'in_no_answer_forward_text' TEXT, 'in_no_answer_forward_value' TEXT, 'in_no_answer_forward_num' TEXT, 'enb_in_busy_forward' INTEGER NOT NULL, 'in_busy_forward_dest' TEXT, 'in_busy_forward_prefix' TEXT, 'in_busy_forward_text' TEXT, 'in_busy_forward_value' TEXT, 'in_busy_forward_num' TEXT, 'enb_ex_always_forward' INTEGER NOT NULL, 'ex_always_forward_dest' TEXT, 'ex_always_forward_prefix' TEXT, 'ex_always_forward_text' TEXT, 'ex_always_forward_value' TEXT, 'ex_always_forward_num' TEXT, 'enb_ex_no_answer_forward' INTEGER NOT NULL, 'ex_no_answer_forward_dest' TEXT, 'ex_no_answer_forward_prefix' TEXT, 'ex_no_answer_forward_text' TEXT, 'ex_no_answer_forward_value' TEXT, 'ex_no_answer_forward_num' TEXT, 'enb_ex_busy_forward' INTEGER NOT NULL, 'ex_busy_forward_dest' TEXT, 'ex_busy_forward_prefix' TEXT, 'ex_busy_forward_text' TEXT, 'ex_busy_forward_value' TEXT, 'ex_busy_forward_num' TEXT, 'enb_ring1_endpoints' INTEGER NOT NULL, 'enb_ring1_mobile_client' INTEGER NOT NULL, 'enb_ring1_desktop_client' INTEGER NOT NULL, 'enb_ring1_web_client' INTEGER NOT NULL, 'enb_ring2_endpoints' INTEGER NOT NULL, 'enb_ring2_mobile_client' INTEGER NOT NULL, 'enb_ring2_desktop_client' INTEGER NOT NULL, 'enb_ring2_web_client' INTEGER NOT NULL, 'enb_ring_mobile' INTEGER NOT NULL, 'mobile_prefix' TEXT, 'mobile_number' TEXT, 'dynamic_agent_action' TEXT, 'ring_timeout' INTEGER NOT NULL, 'vm_greeting' TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'pseriesuserinfo' ('id' INTEGER NOT NULL, 'number' TEXT, 'first_name' TEXT, 'last_name' TEXT, 'caller_id_name' TEXT, 'email_addr' TEXT, 'mobile_number' TEXT, 'presence_status' TEXT, 'presence_information' TEXT, 'temporary_presence_expire_time' INTEGER NOT NULL, 'temporary_presence_expire_at' TEXT, 'show_unregistered_extensions' INTEGER NOT NULL, 'enb_email_pwd_chg' INTEGER NOT NULL, 'enb_vm' INTEGER NOT NULL, 'enb_vm_pin' INTEGER NOT NULL, 'vm_pin' TEXT, 'new_vm_notify' TEXT, 'after_vm_notify' TEXT, 'vm_greeting' TEXT, 'presence_status_text' TEXT, 'photo' TEXT, 'oss_photo' TEXT, 'emergency_caller_id' TEXT, 'enb_email_miss_call' INTEGER NOT NULL, 'enb_call_screening' INTEGER NOT NULL, 'vm_language' TEXT, 'enb_vm_press5' INTEGER NOT NULL, 'enb_vm_play_datetime' INTEGER NOT NULL, 'enb_vm_play_caller_id' INTEGER NOT NULL, 'enb_vm_play_duration' INTEGER NOT NULL, 'enb_mobile_client' INTEGER NOT NULL, 'enb_desktop_client' INTEGER NOT NULL, 'enb_web_client' INTEGER NOT NULL, PRIMARY KEY('id'))");
        }
    };

    // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so DEFAULT 0 is
    // required here, and it fills every existing login_result row with 0.
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login_result ADD COLUMN supportMultiCall INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Besides adding columns, this step creates extgroup, which a later step drops without copying
    // its rows.
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE extension ADD COLUMN extGroup TEXT");
            // extgroup uses name, not id, as its primary key, so two groups with the same name
            // cannot both be stored; an insert with a duplicate name fails unless it asks to
            // replace the row.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'extgroup' ('id' INTEGER NOT NULL, 'name' TEXT NOT NULL, 'member_select' TEXT, 'expanded' INTEGER NOT NULL, 'member_ext_id_list' TEXT, PRIMARY KEY('name'))");
            database.execSQL("ALTER TABLE login_result ADD COLUMN ctlRecord TEXT");
            // Existing pseriespresence rows read 1 in the new column, while the other NOT NULL
            // columns added in these steps start at 0.
            database.execSQL("ALTER TABLE pseriespresence ADD COLUMN client_push_notify INTEGER NOT NULL DEFAULT 1");
        }
    };

    public static final Migration migration4To5 = new Migration(4,5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login_result ADD COLUMN firstStartTime TEXT");
        }
    };

    // This step rewrites contact type codes in place and extends the version and user-info tables.
    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Dropping contacts_num_fts deletes that table and all its rows, and nothing in this
            // step rebuilds it.
            database.execSQL("DROP TABLE contacts_num_fts");
            // The column is nullable because it lacks NOT NULL, but existing rows read the default
            // 0, not NULL.
            database.execSQL("ALTER TABLE contacts ADD COLUMN dataType INTEGER DEFAULT 0");
            // Order matters: shifting 1 to 2 first frees code 1 before 0 becomes 1. If the lines
            // were swapped, a row with 0 would become 1 and then 2, so old codes 0 and 1 would
            // merge.
            database.execSQL("UPDATE contacts set contactsType=2 where contactsType=1");
            database.execSQL("UPDATE contacts set contactsType=1 where contactsType=0");
            database.execSQL("ALTER TABLE contacts_version ADD COLUMN reachLimit INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE contacts_version ADD COLUMN contactsGroup INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN presence_office_time_switch TEXT");
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN presence_break_time_switch TEXT");
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN presence_holiday_switch TEXT");
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN presence_other_time_switch TEXT");
        }
    };

    public static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login_result ADD COLUMN codec TEXT");
        }
    };

    public static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login_result ADD COLUMN pApiVersion INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN enb_all_busy_mode INTEGER NOT NULL DEFAULT 0");
        }
    };

    // This step empties contacts_version and sets up the phone book tables.
    // pb_contacts_ref_version is later merged into common_version by the 12 to 13 step.
    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Every contacts_version row is deleted, and this step writes none back.
            database.execSQL("delete from contacts_version");
            database.execSQL("ALTER TABLE login_result ADD COLUMN phoneBookStatus TEXT");
            database.execSQL("ALTER TABLE login_result ADD COLUMN viewRecord TEXT");
            database.execSQL("ALTER TABLE contacts ADD COLUMN remark TEXT");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'phonebook' ('id' INTEGER NOT NULL, 'name' TEXT, 'member_select' TEXT, 'tag' TEXT, 'status' INTEGER NOT NULL, 'total' INTEGER NOT NULL, 'mgrTotal' INTEGER NOT NULL, 'permission' INTEGER NOT NULL, 'sortOrder' INTEGER NOT NULL, PRIMARY KEY('id'))");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'pb_contacts_ref_version' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'reach_limit' INTEGER NOT NULL, 'version' TEXT)");
            // The composite key (pid, cid) lets one contact appear in many phone books while each
            // pairing is stored at most once.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'phonebook_contacts_ref' ('pid' INTEGER NOT NULL, 'cid' INTEGER NOT NULL, PRIMARY KEY('pid', 'cid'))");
            database.execSQL("CREATE INDEX IF NOT EXISTS 'index_phonebook_contacts_ref_cid' ON 'phonebook_contacts_ref' ('cid')");
            database.execSQL("CREATE INDEX IF NOT EXISTS 'index_phonebook_contacts_ref_pid' ON 'phonebook_contacts_ref' ('pid')");
        }
    };

    // This step replaces clientversion with ext_version and carries the stored clientVersion
    // number across. It also drops settingconf.
    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE settingconf");
            // The condition 1 = 2 is never true, so tem gets the id and clientVersion columns of
            // clientversion but no rows.
            database.execSQL("create table tem as select id, clientVersion from clientversion where 1 = 2;");
            int version = 0;
            // Because of limit 1 the loop reads at most one row; if clientversion is empty, the
            // loop body never runs and version stays 0.
            Cursor cursor = database.query("select * from clientversion limit 1");
            try {
                int columnIndex = cursor.getColumnIndex("clientVersion");
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    version = cursor.getInt(columnIndex);
                }
            } finally {
                // Closing in finally releases the cursor even if reading the column throws, before
                // the table it reads from is dropped.
                cursor.close();
            }

            // The drop comes only after the value has been read, since the cursor query needs the
            // table to exist.
            database.execSQL("drop table clientversion;");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'ext_version' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'extensionVersion' INTEGER NOT NULL)");
            // The row is always written with id 1, and INSERT OR REPLACE overwrites any row
            // already holding that id. For example, a stored clientVersion of 7 yields the row (1,
            // 7).
            database.execSQL("INSERT OR REPLACE INTO 'ext_version' ('id','extensionVersion') VALUES (1," + version + ")");


        }
    };

    // The organization tables created here are named after their model classes; the 12 to 13 step
    // renames two of them and folds OrganizationVersionModel into common_version.
    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login_result ADD COLUMN enableOrganization TEXT");
            database.execSQL("ALTER TABLE extension ADD COLUMN isFavorite INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'OrganizationModel' ('id' INTEGER NOT NULL, 'parent_id' INTEGER NOT NULL, 'name' TEXT, 'pos' INTEGER NOT NULL, 'sortLetters' TEXT, 'displayNamePinyin' TEXT, 'displayNameAcronym' TEXT, 'displayNamePinyinPosition' TEXT, PRIMARY KEY('id'))");
            // The composite key stores each organization and extension pairing once. The two
            // indexes created below are dropped again in the 12 to 13 step.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'OrganizationRefModel' ('org_id' INTEGER NOT NULL, 'ext_id' INTEGER NOT NULL, PRIMARY KEY('org_id', 'ext_id'))");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'OrganizationVersionModel' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'version' TEXT, 'enb_organization_root' INTEGER NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS 'index_OrganizationRefModel_org_id' ON 'OrganizationRefModel' ('org_id')");
            database.execSQL("CREATE INDEX IF NOT EXISTS 'index_OrganizationRefModel_ext_id' ON 'OrganizationRefModel' ('ext_id')");
            // CommonSettingModel is renamed to common_setting in 12 to 13, and its extGroupSelect
            // value is copied into general_config before the table is dropped in 17 to 18.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'CommonSettingModel' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'extGroupSelect' INTEGER NOT NULL DEFAULT 0)");
        }
    };

    public static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login_result ADD COLUMN supportLargeExt TEXT");
            // Existing ext_version rows read 0 in maxDelVersion; the 12 to 13 step copies this
            // value into common_version.extMaxDelVersion.
            database.execSQL("ALTER TABLE ext_version ADD COLUMN maxDelVersion INTEGER NOT NULL DEFAULT 0");

            database.execSQL("ALTER TABLE extension ADD COLUMN presenceId TEXT");
            database.execSQL("ALTER TABLE extension ADD COLUMN status INTEGER NOT NULL DEFAULT 4");
        }
    };

    // The largest step replaces the group tables, adds visibility columns and renames the
    // organization tables. It then collapses three separate version tables into one common_version
    // row. Each old version table is read through a cursor before it is dropped, so the reads must
    // stay ahead of their drops.
    public static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // extgroup is dropped outright, and none of its rows are copied into ext_group.
            database.execSQL("drop table extgroup");

            // These four indexes are dropped, and no step in this class creates them again, so
            // after this point the two reference tables rely only on their primary keys.
            database.execSQL("drop INDEX index_phonebook_contacts_ref_cid");
            database.execSQL("drop INDEX index_phonebook_contacts_ref_pid");
            database.execSQL("drop INDEX index_OrganizationRefModel_org_id");
            database.execSQL("drop INDEX index_OrganizationRefModel_ext_id");

            // Unlike the dropped extgroup, ext_group is keyed by id, so groups can share a name.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'ext_group' ('id' INTEGER NOT NULL, " +
                    "'name' TEXT NOT NULL, " +
                    "'count' INTEGER NOT NULL DEFAULT 0, " +
                    "'visibility' INTEGER NOT NULL DEFAULT 0, " +
                    "'parentVisibility' INTEGER NOT NULL DEFAULT 0, " +
                    "'type' INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY('id'))");

            database.execSQL("CREATE TABLE IF NOT EXISTS 'ext_group_ref' ('group_id' INTEGER NOT NULL, " +
                    "'ext_id' INTEGER NOT NULL, " +
                    "'visibility' INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY('group_id', 'ext_id'))"
            );
            // common_version holds the version counters that were kept in ext_version,
            // OrganizationVersionModel and pb_contacts_ref_version. groupVersion and
            // permissionVersion start at their column defaults.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'common_version' (" +
                    "'id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "'extVersion' INTEGER NOT NULL DEFAULT 0, " +
                    "'extMaxDelVersion' INTEGER NOT NULL DEFAULT 0, " +
                    "'pbVersion' TEXT, " +
                    "'pbReachLimit' INTEGER NOT NULL DEFAULT 0, " +
                    "'orgVersion' TEXT, " +
                    "'enbOrganizationRoot' INTEGER NOT NULL DEFAULT -1, " +
                    "'groupVersion' TEXT, " +
                    "'permissionVersion' INTEGER NOT NULL DEFAULT 0" +
                    ")");

            // Existing extension rows would read these defaults, but the delete below removes them
            // all in this same step.
            database.execSQL("ALTER TABLE extension ADD COLUMN visibility INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE extension ADD COLUMN title TEXT");

            database.execSQL("ALTER TABLE OrganizationModel ADD COLUMN visibility INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE OrganizationModel ADD COLUMN parentVisibility INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE OrganizationRefModel ADD COLUMN visibility INTEGER NOT NULL DEFAULT 0");

            // The renames run after the ADD COLUMN lines above because those statements still use
            // the old table names; moving the renames earlier would make them fail.
            database.execSQL("ALTER TABLE OrganizationModel rename to organization");
            database.execSQL("ALTER TABLE OrganizationRefModel rename to organization_ref");

            database.execSQL("ALTER TABLE CommonSettingModel rename to common_setting");

            // Every extension row is removed, while the extension version counters are still read
            // and copied below.
            database.execSQL("delete from extension");

            int extVersion = 0;
            int extMaxDelVersion = 0;
            // The loop overwrites the values on each row, so with several rows the last one wins.
            // With none, both values stay 0, and the null check skips the read entirely.
            Cursor extVersionCursor = database.query("select * from ext_version");
            if (extVersionCursor != null) {
                int extVersionColumnIndex = extVersionCursor.getColumnIndex("extensionVersion");
                int maxDelVersionColumn = extVersionCursor.getColumnIndex("maxDelVersion");
                while (extVersionCursor.moveToNext()) {
                    extVersion = extVersionCursor.getInt(extVersionColumnIndex);
                    extMaxDelVersion = extVersionCursor.getInt(maxDelVersionColumn);
                }
                extVersionCursor.close();
            }
            // ext_version is dropped only after its cursor has been read and closed.
            database.execSQL("drop table ext_version");

            int enbOrganizationRoot = 0;
            String orgVersion = "";
            // If no row exists, orgVersion stays as the empty string rather than NULL, and
            // enbOrganizationRoot stays 0. Because that 0 is written explicitly below, the column
            // default of -1 is not used.
            Cursor orgVersionCursor = database.query("select * from OrganizationVersionModel");
            if (orgVersionCursor != null) {
                int orgVersionIndex = orgVersionCursor.getColumnIndex("version");
                int orgEnbColumnIndex = orgVersionCursor.getColumnIndex("enb_organization_root");
                while (orgVersionCursor.moveToNext()) {
                    orgVersion = orgVersionCursor.getString(orgVersionIndex);
                    enbOrganizationRoot = orgVersionCursor.getInt(orgEnbColumnIndex);
                }
                orgVersionCursor.close();
            }
            database.execSQL("drop table OrganizationVersionModel");

            String pbVersion = "";
            int pbReachLimit = 0;
            // As with the other reads, the last row's values win, and an empty table leaves
            // pbVersion empty and pbReachLimit 0.
            Cursor pbRefVersionCursor = database.query("select * from pb_contacts_ref_version");
            if (pbRefVersionCursor != null) {
                int pbVersionIndex = pbRefVersionCursor.getColumnIndex("version");
                int pbReachLimitIndex = pbRefVersionCursor.getColumnIndex("reach_limit");
                while (pbRefVersionCursor.moveToNext()) {
                    pbVersion = pbRefVersionCursor.getString(pbVersionIndex);
                    pbReachLimit = pbRefVersionCursor.getInt(pbReachLimitIndex);
                }
                pbRefVersionCursor.close();
            }

            database.execSQL("drop table pb_contacts_ref_version");

            // No id is put, so AUTOINCREMENT assigns one. For example, ext_version (5, 3), an
            // organization row ("v2", 1) and no phone book row produce one common_version row with
            // extVersion 5, extMaxDelVersion 3, pbVersion empty, pbReachLimit 0, orgVersion "v2"
            // and enbOrganizationRoot 1.
            ContentValues values = new ContentValues();
            values.put("extVersion", extVersion);
            values.put("extMaxDelVersion", extMaxDelVersion);
            values.put("pbVersion", pbVersion);
            values.put("pbReachLimit", pbReachLimit);
            values.put("orgVersion", orgVersion);
            values.put("enbOrganizationRoot", enbOrganizationRoot);
            // CONFLICT_REPLACE only matters if the assigned id collides, which cannot happen in
            // the freshly created table, so this always adds a single row.
            database.insert("common_version", SQLiteDatabase.CONFLICT_REPLACE, values);
        }
    };

    public static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN collaboration_type TEXT");
        }
    };
    
    public static final Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE pseriespresence ADD COLUMN pause_reason_code TEXT");
        }
    };

    // Existing pseriesuserinfo rows get a NULL tfa_type and tfa_enable 0.
    public static final Migration migration15To16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN tfa_type TEXT");
            database.execSQL("ALTER TABLE pseriesuserinfo ADD COLUMN tfa_enable INTEGER NOT NULL DEFAULT 0");
        }
    };


    // Beyond creating the config and permission tables, this step seeds general_config with the
    // codec stored in login_result.
    public static final Migration migration16To17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 创建常规配置表
            database.execSQL("CREATE TABLE IF NOT EXISTS `general_config` (`id` INTEGER NOT NULL, `linkus_mobile_codec` TEXT, `message_license_status` TEXT, `redundancy` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            );
            // 创建菜单权限表
            database.execSQL("CREATE TABLE IF NOT EXISTS `menu_permission` (`id` INTEGER NOT NULL, `extension` INTEGER NOT NULL, `contact` INTEGER NOT NULL, `chat` INTEGER NOT NULL, `videoConference` INTEGER NOT NULL, `mobileConference` INTEGER NOT NULL, `callLogs` INTEGER NOT NULL, `voicemail` INTEGER NOT NULL, `recording` INTEGER NOT NULL, `setting` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            );
            // 创建操作权限表
            database.execSQL("CREATE TABLE IF NOT EXISTS `operation_permission` (`id` INTEGER NOT NULL, `user_information` INTEGER NOT NULL, `user_dod` INTEGER NOT NULL, `user_status_view` INTEGER NOT NULL, `presence_information` INTEGER NOT NULL, `presence_call_forwarding` INTEGER NOT NULL, `presence_ring_strategy` INTEGER NOT NULL, `presence_ring_timeout` INTEGER NOT NULL, `presence_option` INTEGER NOT NULL, `voicemail_enable` INTEGER NOT NULL, `voicemail_greeting` INTEGER NOT NULL, `audiovideo_multimedia_device` INTEGER NOT NULL, `audiovideo_headset_integration` INTEGER NOT NULL, `features_notifications` INTEGER NOT NULL, `features_call` INTEGER NOT NULL, `features_presence_switch` INTEGER NOT NULL, `features_teams_synchronization` INTEGER NOT NULL, `features_boss_extension` INTEGER NOT NULL, `features_call_handling` INTEGER NOT NULL, `features_popup_url` INTEGER NOT NULL, `functionkey` INTEGER NOT NULL, `outlook` INTEGER NOT NULL, `setting_change_password` INTEGER NOT NULL, `setting_security` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            );

            // The loop keeps the codec from the last login_result row. With no rows, codec stays
            // empty and the early return below is taken.
            Cursor cursor = database.query("select * from login_result");
            if (cursor != null) {
                String codec = "";
                int columnIndex = cursor.getColumnIndex("codec");
                while (cursor.moveToNext()) {
                    codec = cursor.getString(columnIndex);
                }
                cursor.close();

                // Returning here leaves general_config with no rows, so later steps that update
                // the row with id 0 find nothing to change.
                if (TextUtils.isEmpty(codec)) {
                    return;
                }

                ContentValues values = new ContentValues();
                // The fixed id 0 keeps general_config to a single row that later steps address
                // with id = 0. With CONFLICT_REPLACE, an existing row 0 would be overwritten.
                values.put("id", 0);
                values.put("linkus_mobile_codec", codec);
                values.put("redundancy", 0);
                database.insert("general_config", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
        }
    };

    // This step moves settings into new general_config columns: enb_ice from MmkvStore and
    // extGroupSelect from common_setting, which is then dropped.
    public static final Migration migration17To18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login_result ADD COLUMN videoStatus TEXT");
            database.execSQL("ALTER TABLE general_config ADD COLUMN enb_ice TEXT");
            database.execSQL("ALTER TABLE general_config ADD COLUMN oemid INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE general_config ADD COLUMN qualityType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE general_config ADD COLUMN extGroupSelect INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE general_config ADD COLUMN autoAnswer INTEGER NOT NULL DEFAULT 0");
            database.execSQL("CREATE TABLE IF NOT EXISTS `cdr_queue_permission` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))"
            );
            // The stored value is read with 1 as the second argument; a result of 1 maps to "yes",
            // and any other number maps to "no".
            String iceValue = MmkvStore.getInt2("client_support_ice", 1) == 1 ? "yes" : "no";
            ContentValues values = new ContentValues();
            values.put("enb_ice", iceValue);
            // The update matches only the row with id 0. If the 16 to 17 step returned early and
            // no such row exists, nothing is written and the yes or no value is not kept.
            database.update("general_config",SQLiteDatabase.CONFLICT_REPLACE, values, "id = ?", new Integer[]{0});

            // extGroupSelect comes from the last common_setting row and stays 0 if the table is
            // empty.
            Cursor cursor = database.query("select * from common_setting");
            if (cursor != null) {
                int extGroupSelect = 0;

                int columnIndex = cursor.getColumnIndex("extGroupSelect");
                while (cursor.moveToNext()) {
                    extGroupSelect = cursor.getInt(columnIndex);
                }
                cursor.close();

                ContentValues valueES = new ContentValues();
                valueES.put("extGroupSelect", extGroupSelect);
                // Like the enb_ice update, this changes nothing when general_config has no row
                // with id 0.
                database.update("general_config",SQLiteDatabase.CONFLICT_REPLACE, valueES, "id = ?", new Integer[]{0});
            }
            // The drop sits outside the null check, so common_setting is removed whether or not
            // its value could be read.
            database.execSQL("drop table common_setting;");
        }
    };

    public static final Migration migration18To19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The two defaults differ: general_config.contacts_favorite starts at 1, while every
            // existing contact starts with favorite 0.
            database.execSQL("ALTER TABLE general_config ADD COLUMN contacts_favorite INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE contacts ADD COLUMN favorite INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration19To20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE general_config ADD COLUMN showQueueAgent INTEGER NOT NULL DEFAULT 0");
            // emergency uses an autoincrement id and a NOT NULL numbers column, so inserts must
            // always supply numbers.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'emergency' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `numbers` TEXT NOT NULL, `emergencySwitch` INTEGER NOT NULL)");
        }
    };

    public static final Migration migration20To21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE general_config ADD COLUMN has_queue_call_log INTEGER NOT NULL DEFAULT 1");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'silent' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_silent` INTEGER NOT NULL DEFAULT 0)");
            // dod keys on a plain id with no AUTOINCREMENT, and only dod_number may be NULL.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'dod' (`id` INTEGER NOT NULL, `enb_set_dod` INTEGER NOT NULL, `dod_number` TEXT, `trunk_inline_id` INTEGER NOT NULL, `trunk_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    public static final Migration migration21To22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Only enb_call_waiting, enb_auto_answer_tone and enb_auto_answer_paging_tone carry a
            // default of 1; the other NOT NULL columns have no default and must be supplied on
            // insert.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'client_config' (`id` INTEGER NOT NULL, `enb_call_waiting` INTEGER NOT NULL DEFAULT 1, `enb_auto_answer` INTEGER NOT NULL, `auto_answer_delay_time` INTEGER NOT NULL, `enb_auto_answer_tone` INTEGER NOT NULL DEFAULT 1, `enb_auto_answer_paging` INTEGER NOT NULL, `enb_auto_answer_paging_barge` INTEGER NOT NULL, `enb_auto_answer_paging_tone` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`))");
        }
    };

    public static final Migration migration22To23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE general_config ADD COLUMN queue_call_log_view_range INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration23To24 = new Migration(23, 24) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE general_config ADD COLUMN has_crm INTEGER NOT NULL DEFAULT 0");
            // Existing pseriespresence rows get 1 here, unlike the has_crm column above, which
            // starts at 0.
            database.execSQL("ALTER TABLE pseriespresence ADD COLUMN enb_accept_call_from_rg INTEGER NOT NULL DEFAULT 1");
        }
    };

    public static final Migration migration24To25 = new Migration(24, 25) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // presence_status is keyed by the origin_presence text, so at most one row exists per
            // original presence value, and that key cannot be NULL.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'presence_status' (`display_icon` INTEGER NOT NULL, `display_name` TEXT, `display_changed` INTEGER NOT NULL, `origin_presence` TEXT NOT NULL, PRIMARY KEY(`origin_presence`))");
        }
    };

    public static final Migration migration25To26 = new Migration(25, 26) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Each NOT NULL column added here defaults to 0 in the existing general_config row,
            // and the TEXT columns start as NULL.
            database.execSQL("ALTER TABLE general_config ADD COLUMN allow_voicemail_transcription INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE general_config ADD COLUMN allow_call_transcription INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE general_config ADD COLUMN enable_voicemail_transcription INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE general_config ADD COLUMN voicemail_transcription_language TEXT");
            database.execSQL("ALTER TABLE general_config ADD COLUMN license_iflytektranscription_status TEXT");
            database.execSQL("ALTER TABLE general_config ADD COLUMN license_awstranscription_status TEXT");
            database.execSQL("ALTER TABLE general_config ADD COLUMN auto_detect_language TEXT");

            database.execSQL("ALTER TABLE operation_permission ADD COLUMN ai_voicemail_transcription INTEGER NOT NULL DEFAULT 0");
            // The column name is quoted because ALL is an SQL keyword, and the unquoted statement
            // would not parse.
            database.execSQL("ALTER TABLE operation_permission ADD COLUMN 'all' INTEGER NOT NULL DEFAULT 0");
        }
    };
}
