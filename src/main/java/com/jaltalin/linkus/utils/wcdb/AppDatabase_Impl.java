/*
 * Implements the app's Room database: it declares 26 SQLite tables, checks an existing file
 * against that schema, and hands out 26 DAO objects, each built on first request and then cached.
 * createOpenHelper wraps a RoomOpenHelper delegate whose createAllTables, dropAllTables and
 * onValidateSchema describe the same tables that createInvalidationTracker registers and
 * clearAllTables empties, so a schema change has to touch all five places. Each DAO getter builds
 * its implementation around this database object under a lock on the instance and stores it in a
 * volatile field, so DAOs from one database object share it. clearAllTables wipes every table in
 * one transaction and then compacts the file, and it must not be called on the main thread.
 */
package com.jaltalin.linkus.utils.wcdb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CdrQueuePermissionDao;
import app.dao.CdrQueuePermissionDaoImpl;
import app.dao.ClientConfigDao;
import app.dao.ClientConfigDaoImpl;
import app.dao.CommonVersionDao;
import app.dao.CommonVersionDaoImpl;
import app.dao.ConferenceDao;
import app.dao.ConferenceDaoImpl;
import app.dao.ContactsDao;
import app.dao.ContactsDaoImpl;
import app.dao.ContactsVersionDao;
import app.dao.ContactsVersionDaoImpl;
import app.dao.EmergencyDao;
import app.dao.EmergencyDaoImpl;
import app.dao.ExtGroupDao;
import app.dao.ExtGroupDaoImpl;
import app.dao.ExtGroupRefDao;
import app.dao.ExtGroupRefDaoImpl;
import app.dao.ExtensionDao;
import app.dao.ExtensionDaoImpl;
import app.dao.GeneralConfigDao;
import app.dao.GeneralConfigDaoImpl;
import app.dao.GlobalDodDao;
import app.dao.GlobalDodDaoImpl;
import app.dao.LinkedIdDao;
import app.dao.LinkedIdDaoImpl;
import app.dao.LoginResultDao;
import app.dao.LoginResultDaoImpl;
import app.dao.MenuPermissionDao;
import app.dao.MenuPermissionDaoImpl;
import app.dao.OperationPermissionDao;
import app.dao.OperationPermissionDaoImpl;
import app.dao.OrganizationDao;
import app.dao.OrganizationDaoImpl;
import app.dao.OrganizationRefDao;
import app.dao.OrganizationRefDaoImpl;
import app.dao.PSeriesPresenceDao;
import app.dao.PSeriesPresenceDaoImpl;
import app.dao.PSeriesUserInfoDao;
import app.dao.PSeriesUserDaoImpl;
import app.dao.PhoneBookContactsRefDao;
import app.dao.PhoneBookContactsRefDaoImpl;
import app.dao.PhoneBookDao;
import app.dao.PhoneBookDao2;
import app.dao.PresenceDao;
import app.dao.PresenceDaoImpl;
import app.dao.PresenceStatusDao;
import app.dao.PresenceStatusDaoImpl;
import app.dao.RouteDao;
import app.dao.RouteDaoImpl;
import app.dao.SilentDao;
import app.dao.SilentDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete, final database class whose overrides supply what AppDatabase and RoomDatabase ask for:
 * the open helper with its schema callbacks, the invalidation tracker, the table wipe, migration
 * and converter metadata, and the DAO getters. Because the class is final and its cache fields are
 * private, a different DAO or schema rule can only come from editing these overrides, not from a
 * subclass.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO cache field starts null and is set at most once, inside its getter while holding this
  // object's monitor; nothing in the class sets one back to null. volatile makes a fully built DAO
  // visible to threads that read the field on the unlocked fast path.
  private volatile CdrQueuePermissionDao cdrQueuePermissionDao;

  private volatile ClientConfigDao clientConfigDao;

  private volatile CommonVersionDao commonVersionDao;

  private volatile ConferenceDao conferenceDao;

  private volatile ContactsDao contactsDao;

  private volatile ContactsVersionDao contactsVersionDao;

  private volatile GlobalDodDao globalDodDao;

  private volatile EmergencyDao emergencyDao;

  private volatile ExtGroupDao extGroupDao;

  private volatile ExtGroupRefDao extGroupRefDao;

  private volatile ExtensionDao extensionDao;

  private volatile GeneralConfigDao generalConfigDao;

  private volatile LinkedIdDao linkedIdDao;

  private volatile LoginResultDao loginResultDao;

  private volatile MenuPermissionDao menuPermissionDao;

  private volatile OperationPermissionDao operationPermissionDao;

  private volatile OrganizationDao organizationDao;

  private volatile OrganizationRefDao organizationRefDao;

  private volatile PSeriesPresenceDao pSeriesPresenceDao;

  // Holds the PSeriesUserDaoImpl that pSeriesUserInfoDao() builds; the field type is the
  // interface, so callers see only PSeriesUserInfoDao methods.
  private volatile PSeriesUserInfoDao pSeriesUserInfoDao;

  private volatile PhoneBookContactsRefDao phoneBookContactsRefDao;

  // Holds the PhoneBookDao2 instance that phoneBookDao() creates, typed as the PhoneBookDao
  // interface it is handed out as.
  private volatile PhoneBookDao phoneBookDao;

  private volatile PresenceDao presenceDao;

  private volatile PresenceStatusDao presenceStatusDao;

  private volatile RouteDao routeDao;

  private volatile SilentDao silentDao;

  // Lazily creates the DAO with double-checked locking: the unsynchronized read serves every call
  // after the first, and only callers racing on the first call contend for the lock.
  @Override
  public CdrQueuePermissionDao cdrQueuePermissionDao() {
    // Fast path: because the field is volatile, a non-null read is a completely constructed DAO
    // and can be returned without locking.
    if (cdrQueuePermissionDao != null) {
      return cdrQueuePermissionDao;
    } else {
      // Locks on the database instance itself, the same monitor the other DAO getters use, so
      // first-time creation of two different DAOs on two threads briefly queues one behind the
      // other.
      synchronized(this) {
        // Checked again under the lock because another thread may have stored the DAO between the
        // first read and acquiring the monitor; without this second check two instances could be
        // built and one caller would keep a stray copy.
        if(cdrQueuePermissionDao == null) {
          // The DAO is constructed with this database object, so every DAO created by one
          // AppDatabase_Impl receives the same instance.
          cdrQueuePermissionDao = new CdrQueuePermissionDaoImpl(this);
        }
        // Returns the field as read while still holding the lock, which is the value stored either
        // by this thread just now or by the thread that won the race.
        return cdrQueuePermissionDao;
      }
    }
  }

  // Same double-checked pattern as the other getters. If the ClientConfigDaoImpl constructor
  // throws, the assignment never happens, the monitor is released on the way out, the field stays
  // null and the exception reaches the caller, so the next call tries construction again.
  @Override
  public ClientConfigDao clientConfigDao() {
    if (clientConfigDao != null) {
      return clientConfigDao;
    } else {
      synchronized(this) {
        // Null here means no earlier call finished construction, including the case where an
        // earlier constructor call threw.
        if(clientConfigDao == null) {
          clientConfigDao = new ClientConfigDaoImpl(this);
        }
        return clientConfigDao;
      }
    }
  }

  // Returns one CommonVersionDaoImpl per database object; because the cache is an instance field,
  // two AppDatabase_Impl objects each build and keep their own.
  @Override
  public CommonVersionDao commonVersionDao() {
    if (commonVersionDao != null) {
      return commonVersionDao;
    } else {
      synchronized(this) {
        if(commonVersionDao == null) {
          commonVersionDao = new CommonVersionDaoImpl(this);
        }
        return commonVersionDao;
      }
    }
  }

  // Empties all 26 tables inside one transaction, then checkpoints the write-ahead log and vacuums
  // the file so freed pages are returned. Tables, the schema version and room_master_table stay in
  // place, so the next open needs no migration and the cached DAOs remain usable.
  @Override
  public void clearAllTables() {
    // Deleting 26 tables and vacuuming can take noticeable time, so the base class check throws
    // when this runs on the main thread unless main-thread queries were allowed when the database
    // was built.
    super.assertNotMainThread();
    // Getting the writable connection opens the file if it is not open yet, which in turn runs the
    // create, migrate or validate callbacks defined in createOpenHelper before any delete
    // executes.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the RoomDatabase-level transaction rather than the connection's own, so the
      // invalidation tracker is brought up to date before the writes and observers of the emptied
      // tables are refreshed once the outermost transaction ends.
      super.beginTransaction();
      // No table declares foreign keys, so the DELETE order has no constraint effect; it follows
      // createAllTables' order. DELETE leaves sqlite_sequence untouched, so AUTOINCREMENT tables
      // such as conference continue numbering after the highest id used before the wipe: if 17 was
      // the largest `_id`, the next insert gets 18, not 1.
      _db.execSQL("DELETE FROM `conference`");
      _db.execSQL("DELETE FROM `extension`");
      _db.execSQL("DELETE FROM `route`");
      _db.execSQL("DELETE FROM `contacts_version`");
      _db.execSQL("DELETE FROM `linkedid`");
      _db.execSQL("DELETE FROM `login_result`");
      _db.execSQL("DELETE FROM `presence`");
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `pseriespresence`");
      _db.execSQL("DELETE FROM `pseriesuserinfo`");
      _db.execSQL("DELETE FROM `ext_group`");
      _db.execSQL("DELETE FROM `ext_group_ref`");
      _db.execSQL("DELETE FROM `phonebook`");
      _db.execSQL("DELETE FROM `phonebook_contacts_ref`");
      _db.execSQL("DELETE FROM `organization`");
      _db.execSQL("DELETE FROM `organization_ref`");
      _db.execSQL("DELETE FROM `common_version`");
      _db.execSQL("DELETE FROM `general_config`");
      _db.execSQL("DELETE FROM `menu_permission`");
      _db.execSQL("DELETE FROM `operation_permission`");
      _db.execSQL("DELETE FROM `cdr_queue_permission`");
      _db.execSQL("DELETE FROM `emergency`");
      _db.execSQL("DELETE FROM `silent`");
      _db.execSQL("DELETE FROM `dod`");
      _db.execSQL("DELETE FROM `client_config`");
      _db.execSQL("DELETE FROM `presence_status`");
      // Marks success only after all 26 deletes have run. If any DELETE throws, this line is
      // skipped and endTransaction rolls back every delete made so far, leaving the tables as they
      // were before the call.
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally so a failing delete cannot leave the transaction open. When a caller
      // already holds an outer transaction, this closes only the nested level and the final commit
      // or rollback belongs to the caller.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when clearAllTables is called within a
      // caller's outer transaction this step is skipped and the file keeps its size until a later
      // VACUUM.
      if (!_db.inTransaction()) {
        // Rebuilds the file to reclaim the pages freed by the deletes. It also runs after a
        // rolled-back attempt, where it only compacts the unchanged data before the original
        // exception continues to the caller.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the tracker that records which tables were written so observers registered on table
  // names can be told to requery. An observer that names a table absent from the list passed here
  // is rejected by the tracker, so the list must cover every entity table.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No entries: this map ties FTS tables to their shadow content tables so writes to either
    // notify both, and the schema here declares no FTS tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No entries because the schema declares no views; for a view this map would name the tables
    // it reads, so writes to them would reach the view's observers.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names are given in the same order as createAllTables, dropAllTables and clearAllTables use;
    // a new table appended to those lists belongs at the end here too.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conference","extension","route","contacts_version","linkedid","login_result","presence","contacts","pseriespresence","pseriesuserinfo","ext_group","ext_group_ref","phonebook","phonebook_contacts_ref","organization","organization_ref","common_version","general_config","menu_permission","operation_permission","cdr_queue_permission","emergency","silent","dod","client_config","presence_status");
  }

  // Wraps the schema callbacks below in a RoomOpenHelper and asks the configured factory for a
  // SupportSQLiteOpenHelper built around it. RoomDatabase calls this during initialization; the
  // returned helper opens the file lazily, and creation, migration and validation all run through
  // the callback on that first open.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Delegate(26) sets schema version 26: a file at another version goes through the builder's
    // migrations or, when a destructive fallback is allowed, through dropAllTables followed by
    // createAllTables. The two hash strings after the delegate are the identity hash and a legacy
    // hash; on open, RoomOpenHelper compares the hash stored in room_master_table with them and
    // refuses a file that matches neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(26) {
      // Runs when the file is first created and after a destructive reset, creating the 26 entity
      // tables plus room_master_table. CREATE TABLE IF NOT EXISTS skips a table that already
      // exists without checking its columns, which is why onValidateSchema compares the real
      // schema afterwards.
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // conference: `_id` INTEGER PRIMARY KEY AUTOINCREMENT aliases the rowid, so inserting a
        // null `_id` takes one more than the largest id ever used and ids of deleted rows are not
        // reused. `in_meeting` is the table's only NOT NULL column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `conference` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `conference_id` TEXT, `name` TEXT, `admin` TEXT, `update_time` TEXT, `in_meeting` INTEGER NOT NULL, `member` TEXT, `original_member` TEXT)");
        // extension: isFavorite, status and visibility are NOT NULL with defaults 0, 4 and 0, so
        // an INSERT that omits status stores 4; a NOT NULL column with a non-null default is also
        // the form SQLite accepts for ALTER TABLE ADD COLUMN, where the default fills existing
        // rows. photoVersion and extId are NOT NULL without a default, so inserts must supply
        // them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `extension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `email` TEXT, `photoVersion` INTEGER NOT NULL, `photoUri` TEXT, `ext` TEXT, `mobile` TEXT, `name` TEXT, `presenceInfo` TEXT, `imId` TEXT, `callerid` TEXT, `ossphotoaddr` TEXT, `extId` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `sortLetters` TEXT, `displayNamePinyin` TEXT, `displayNamePinyinNum` TEXT, `displayNameAcronym` TEXT, `displayNameAcronymNum` TEXT, `displayNamePinyinPosition` TEXT, `extGroup` TEXT, `isFavorite` INTEGER NOT NULL DEFAULT 0, `status` INTEGER NOT NULL DEFAULT 4, `presenceId` TEXT, `visibility` INTEGER NOT NULL DEFAULT 0, `title` TEXT)");
        // route: besides its autoincrement key, all three columns are nullable TEXT, so any of
        // them may be stored as null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `route` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `prefix` TEXT, `custom` TEXT)");
        // contacts_version: like emergency, its AUTOINCREMENT key also says NOT NULL, which
        // onValidateSchema mirrors with notNull true for `id`, whereas conference's `_id` is
        // checked with notNull false. reachLimit and contactsGroup default to 0; the other
        // counters and times must be given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `companyPermission` TEXT, `companyMaxId` INTEGER NOT NULL, `delCompanyMaxId` INTEGER NOT NULL, `delCompanyMinId` INTEGER NOT NULL, `companyUpdateTime` INTEGER NOT NULL, `personalMaxId` INTEGER NOT NULL, `delPersonalMaxId` INTEGER NOT NULL, `delPersonalMinId` INTEGER NOT NULL, `personalUpdateTime` INTEGER NOT NULL, `reachLimit` INTEGER NOT NULL DEFAULT 0, `contactsGroup` INTEGER NOT NULL DEFAULT 0)");
        // linkedid: `startTimestamp` is INTEGER without NOT NULL and may hold null, while `state`
        // and `noticationStatus` must be given on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `linkedid` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `linked_id` TEXT, `state` INTEGER NOT NULL, `noticationStatus` INTEGER NOT NULL, `startTimestamp` INTEGER)");
        // login_result: 46 columns, nearly all nullable TEXT; supportVersion, supportMultiCall and
        // pApiVersion are its only NOT NULL integers, so an insert has to provide those three.
        db.execSQL("CREATE TABLE IF NOT EXISTS `login_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `os` TEXT, `sn` TEXT, `version` TEXT, `srveaskey` TEXT, `recordcode` TEXT, `sipport` TEXT, `sippasswd` TEXT, `sipAddress` TEXT, `sipmappingport` TEXT, `timezone` TEXT, `registername` TEXT, `userName` TEXT, `transport` TEXT, `strp` TEXT, `firebase` TEXT, `supportpresence` TEXT, `showPrivacyPolicy` TEXT, `imId` TEXT, `imToken` TEXT, `imAppkey` TEXT, `imType` TEXT, `imStatus` TEXT, `imRevokeTime` TEXT, `imFileSize` TEXT, `lcsLogin` TEXT, `registerIp` TEXT, `registerPort` TEXT, `pcLogin` TEXT, `strongPwd` TEXT, `realIpAddr` TEXT, `apiversion` TEXT, `supportVersion` INTEGER NOT NULL, `serverType` TEXT, `nameDisplayFmt` TEXT, `gdprConfirmTime` TEXT, `supportMultiCall` INTEGER NOT NULL, `viewRecord` TEXT, `ctlRecord` TEXT, `firstStartTime` TEXT, `codec` TEXT, `pApiVersion` INTEGER NOT NULL, `phoneBookStatus` TEXT, `enableOrganization` TEXT, `supportLargeExt` TEXT, `videoStatus` TEXT)");
        // presence: 33 columns, every one after the INTEGER `_id` key a nullable TEXT, so null is
        // an allowed stored value in each data column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `presence` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `ext_id` TEXT, `current_id` TEXT, `presence_id` TEXT, `state_info` TEXT, `alwaysforward` TEXT, `atransferto` TEXT, `atransfernum` TEXT, `atransferext` TEXT, `atransferprefix` TEXT, `atransferqueue` TEXT, `atransferringgroup` TEXT, `atransferivr` TEXT, `noanswerforward` TEXT, `ntransferto` TEXT, `ntransfernum` TEXT, `ntransferext` TEXT, `ntransferprefix` TEXT, `ntransferqueue` TEXT, `ntransferringgroup` TEXT, `ntransferivr` TEXT, `busyforward` TEXT, `btransferto` TEXT, `btransfernum` TEXT, `btransferext` TEXT, `btransferprefix` TEXT, `btransferqueue` TEXT, `btransferringgroup` TEXT, `btransferivr` TEXT, `dnd` TEXT, `ringing_priority1` TEXT, `ringing_priority2` TEXT, `extension` TEXT)");
        // contacts has no AUTOINCREMENT key: rows are identified by the pair (`id`,
        // `contactsType`). Rows (5, 1) and (5, 2) can coexist, while a second (5, 1) breaks the
        // primary key. `dataType` is nullable INTEGER with DEFAULT 0, so an omitted value stores 0
        // but an explicit null stays null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` INTEGER NOT NULL, `contactsType` INTEGER NOT NULL, `firstname` TEXT, `lastname` TEXT, `sortLetters` TEXT, `displayName` TEXT, `displayNamePinyin` TEXT, `displayNamePinyinNum` TEXT, `displayNameAcronym` TEXT, `displayNameAcronymNum` TEXT, `displayNamePinyinPosition` TEXT, `company` TEXT, `mobile` TEXT, `mobile2` TEXT, `businessnum` TEXT, `businessnum2` TEXT, `homenum` TEXT, `homenum2` TEXT, `othernum` TEXT, `businessfax` TEXT, `homefax` TEXT, `country` TEXT, `city` TEXT, `zipcode` TEXT, `state` TEXT, `email` TEXT, `street` TEXT, `dataType` INTEGER DEFAULT 0, `remark` TEXT, `favorite` INTEGER NOT NULL, PRIMARY KEY(`id`, `contactsType`))");
        // pseriespresence: 57 columns; every enb_* column, ring_timeout and client_push_notify are
        // NOT NULL integers, while the forward destination, prefix, text, value and number columns
        // are nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pseriespresence` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` TEXT, `status_text` TEXT, `information` TEXT, `enb_in_always_forward` INTEGER NOT NULL, `in_always_forward_dest` TEXT, `in_always_forward_prefix` TEXT, `in_always_forward_text` TEXT, `in_always_forward_value` TEXT, `in_always_forward_num` TEXT, `enb_in_no_answer_forward` INTEGER NOT NULL, `in_no_answer_forward_dest` TEXT, `in_no_answer_forward_prefix` TEXT, `in_no_answer_forward_text` TEXT, `in_no_answer_forward_value` TEXT, `in_no_answer_forward_num` TEXT, `enb_in_busy_forward` INTEGER NOT NULL, `in_busy_forward_dest` TEXT, `in_busy_forward_prefix` TEXT, `in_busy_forward_text` TEXT, `in_busy_forward_value` TEXT, `in_busy_forward_num` TEXT, `enb_ex_always_forward` INTEGER NOT NULL, `ex_always_forward_dest` TEXT, `ex_always_forward_prefix` TEXT, `ex_always_forward_text` TEXT, `ex_always_forward_value` TEXT, `ex_always_forward_num` TEXT, `enb_ex_no_answer_forward` INTEGER NOT NULL, `ex_no_answer_forward_dest` TEXT, `ex_no_answer_forward_prefix` TEXT, `ex_no_answer_forward_text` TEXT, `ex_no_answer_forward_value` TEXT, `ex_no_answer_forward_num` TEXT, `enb_ex_busy_forward` INTEGER NOT NULL, `ex_busy_forward_dest` TEXT, `ex_busy_forward_prefix` TEXT, `ex_busy_forward_text` TEXT, `ex_busy_forward_value` TEXT, `ex_busy_forward_num` TEXT, `enb_ring1_endpoints` INTEGER NOT NULL, `enb_ring1_mobile_client` INTEGER NOT NULL, `enb_ring1_desktop_client` INTEGER NOT NULL, `enb_ring1_web_client` INTEGER NOT NULL, `enb_ring2_endpoints` INTEGER NOT NULL, `enb_ring2_mobile_client` INTEGER NOT NULL, `enb_ring2_desktop_client` INTEGER NOT NULL, `enb_ring2_web_client` INTEGER NOT NULL, `enb_ring_mobile` INTEGER NOT NULL, `mobile_prefix` TEXT, `mobile_number` TEXT, `dynamic_agent_action` TEXT, `ring_timeout` INTEGER NOT NULL, `vm_greeting` TEXT, `client_push_notify` INTEGER NOT NULL, `pause_reason_code` TEXT, `enb_accept_call_from_rg` INTEGER NOT NULL)");
        // pseriesuserinfo: `id` is INTEGER NOT NULL declared through PRIMARY KEY(`id`) without
        // AUTOINCREMENT, so callers supply the id and a row with an id already present conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pseriesuserinfo` (`id` INTEGER NOT NULL, `number` TEXT, `first_name` TEXT, `collaboration_type` TEXT, `last_name` TEXT, `caller_id_name` TEXT, `email_addr` TEXT, `mobile_number` TEXT, `presence_status` TEXT, `presence_information` TEXT, `temporary_presence_expire_time` INTEGER NOT NULL, `temporary_presence_expire_at` TEXT, `show_unregistered_extensions` INTEGER NOT NULL, `enb_email_pwd_chg` INTEGER NOT NULL, `enb_vm` INTEGER NOT NULL, `enb_vm_pin` INTEGER NOT NULL, `vm_pin` TEXT, `new_vm_notify` TEXT, `after_vm_notify` TEXT, `vm_greeting` TEXT, `presence_status_text` TEXT, `photo` TEXT, `oss_photo` TEXT, `emergency_caller_id` TEXT, `enb_email_miss_call` INTEGER NOT NULL, `enb_call_screening` INTEGER NOT NULL, `vm_language` TEXT, `enb_vm_press5` INTEGER NOT NULL, `enb_vm_play_datetime` INTEGER NOT NULL, `enb_vm_play_caller_id` INTEGER NOT NULL, `enb_vm_play_duration` INTEGER NOT NULL, `enb_mobile_client` INTEGER NOT NULL, `enb_desktop_client` INTEGER NOT NULL, `enb_web_client` INTEGER NOT NULL, `presence_office_time_switch` TEXT, `presence_break_time_switch` TEXT, `presence_holiday_switch` TEXT, `presence_other_time_switch` TEXT, `enb_all_busy_mode` INTEGER NOT NULL, `tfa_enable` INTEGER NOT NULL, `tfa_type` TEXT, PRIMARY KEY(`id`))");
        // ext_group: `name` is TEXT NOT NULL with no default, so inserts must provide it, while
        // count, visibility, parentVisibility and type fall back to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ext_group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `count` INTEGER NOT NULL DEFAULT 0, `visibility` INTEGER NOT NULL DEFAULT 0, `parentVisibility` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // ext_group_ref links groups to extensions through the pair (`group_id`, `ext_id`): one
        // extension can sit in several groups, but each pair only once. No foreign key ties these
        // ids to ext_group or extension, so deleting a group leaves its link rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ext_group_ref` (`group_id` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL, `visibility` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`group_id`, `ext_id`))");
        // phonebook: caller-supplied INTEGER `id` key; status, total, mgrTotal, permission and
        // sortOrder are NOT NULL without defaults.
        db.execSQL("CREATE TABLE IF NOT EXISTS `phonebook` (`id` INTEGER NOT NULL, `name` TEXT, `member_select` TEXT, `tag` TEXT, `status` INTEGER NOT NULL, `total` INTEGER NOT NULL, `mgrTotal` INTEGER NOT NULL, `permission` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // phonebook_contacts_ref: the whole row is the primary key (`pid`, `cid`), so the same
        // pair cannot be stored twice and a duplicate insert fails unless the statement picks a
        // conflict strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `phonebook_contacts_ref` (`pid` INTEGER NOT NULL, `cid` INTEGER NOT NULL, PRIMARY KEY(`pid`, `cid`))");
        // organization: `parent_id` and `pos` are NOT NULL integers, and nothing in the schema
        // checks that parent_id names an existing row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `organization` (`id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `name` TEXT, `pos` INTEGER NOT NULL, `sortLetters` TEXT, `displayNamePinyin` TEXT, `displayNameAcronym` TEXT, `displayNamePinyinPosition` TEXT, `visibility` INTEGER NOT NULL DEFAULT 0, `parentVisibility` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // organization_ref has the same shape as ext_group_ref, keyed by (`org_id`, `ext_id`) with
        // visibility defaulting to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `organization_ref` (`org_id` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL, `visibility` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`org_id`, `ext_id`))");
        // common_version: enbOrganizationRoot defaults to -1 while the other defaulted integers
        // default to 0; onValidateSchema expects the default text "-1" for it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `common_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `extVersion` INTEGER NOT NULL DEFAULT 0, `extMaxDelVersion` INTEGER NOT NULL DEFAULT 0, `pbVersion` TEXT, `pbReachLimit` INTEGER NOT NULL DEFAULT 0, `orgVersion` TEXT, `enbOrganizationRoot` INTEGER NOT NULL DEFAULT -1, `groupVersion` TEXT, `permissionVersion` INTEGER NOT NULL DEFAULT 0)");
        // general_config: caller-supplied `id` key with a mix of NOT NULL integer flags and
        // nullable TEXT settings; no column has a DEFAULT, so inserts must give every NOT NULL
        // integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `general_config` (`id` INTEGER NOT NULL, `linkus_mobile_codec` TEXT, `message_license_status` TEXT, `redundancy` INTEGER NOT NULL, `enb_ice` TEXT, `oemid` INTEGER NOT NULL, `qualityType` INTEGER NOT NULL, `extGroupSelect` INTEGER NOT NULL, `autoAnswer` INTEGER NOT NULL, `contacts_favorite` INTEGER NOT NULL, `showQueueAgent` INTEGER NOT NULL, `has_queue_call_log` INTEGER NOT NULL, `queue_call_log_view_range` INTEGER NOT NULL, `has_crm` INTEGER NOT NULL, `allow_voicemail_transcription` INTEGER NOT NULL, `allow_call_transcription` INTEGER NOT NULL, `enable_voicemail_transcription` INTEGER NOT NULL, `voicemail_transcription_language` TEXT, `license_iflytektranscription_status` TEXT, `license_awstranscription_status` TEXT, `auto_detect_language` TEXT, PRIMARY KEY(`id`))");
        // menu_permission: every column, the key included, is INTEGER NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `menu_permission` (`id` INTEGER NOT NULL, `extension` INTEGER NOT NULL, `contact` INTEGER NOT NULL, `chat` INTEGER NOT NULL, `videoConference` INTEGER NOT NULL, `mobileConference` INTEGER NOT NULL, `callLogs` INTEGER NOT NULL, `voicemail` INTEGER NOT NULL, `recording` INTEGER NOT NULL, `setting` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // operation_permission: `all` is an SQL keyword, so the backtick quoting matters here and
        // raw queries on that column must quote it as well. Every column is INTEGER NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `operation_permission` (`id` INTEGER NOT NULL, `user_information` INTEGER NOT NULL, `user_dod` INTEGER NOT NULL, `user_status_view` INTEGER NOT NULL, `presence_information` INTEGER NOT NULL, `presence_call_forwarding` INTEGER NOT NULL, `presence_ring_strategy` INTEGER NOT NULL, `presence_ring_timeout` INTEGER NOT NULL, `presence_option` INTEGER NOT NULL, `voicemail_enable` INTEGER NOT NULL, `voicemail_greeting` INTEGER NOT NULL, `audiovideo_multimedia_device` INTEGER NOT NULL, `audiovideo_headset_integration` INTEGER NOT NULL, `features_notifications` INTEGER NOT NULL, `features_call` INTEGER NOT NULL, `features_presence_switch` INTEGER NOT NULL, `features_teams_synchronization` INTEGER NOT NULL, `features_boss_extension` INTEGER NOT NULL, `features_call_handling` INTEGER NOT NULL, `features_popup_url` INTEGER NOT NULL, `functionkey` INTEGER NOT NULL, `outlook` INTEGER NOT NULL, `setting_change_password` INTEGER NOT NULL, `setting_security` INTEGER NOT NULL, `ai_voicemail_transcription` INTEGER NOT NULL, `all` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // cdr_queue_permission: key-value layout with TEXT primary key `key`, one row per key;
        // both `key` and `value` reject null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cdr_queue_permission` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // emergency: `numbers` is TEXT NOT NULL without a default, so an insert that leaves it out
        // fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `emergency` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `numbers` TEXT NOT NULL, `emergencySwitch` INTEGER NOT NULL)");
        // silent: two NOT NULL integer columns, a caller-supplied `id` and `msg_silent`.
        db.execSQL("CREATE TABLE IF NOT EXISTS `silent` (`id` INTEGER NOT NULL, `msg_silent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // dod: `dod_number` is its only nullable column; the flag and both trunk ids are NOT NULL
        // integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dod` (`id` INTEGER NOT NULL, `enb_set_dod` INTEGER NOT NULL, `dod_number` TEXT, `trunk_inline_id` INTEGER NOT NULL, `trunk_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // client_config: every column is INTEGER NOT NULL, including auto_answer_delay_time, so
        // missing settings have to be written as numbers rather than null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `client_config` (`id` INTEGER NOT NULL, `enb_call_waiting` INTEGER NOT NULL, `enb_auto_answer` INTEGER NOT NULL, `auto_answer_delay_time` INTEGER NOT NULL, `enb_auto_answer_tone` INTEGER NOT NULL, `enb_auto_answer_paging` INTEGER NOT NULL, `enb_auto_answer_paging_barge` INTEGER NOT NULL, `enb_auto_answer_paging_tone` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // presence_status: keyed by TEXT `origin_presence`; display_name is its only column
        // allowed to be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `presence_status` (`origin_presence` TEXT NOT NULL, `display_icon` INTEGER NOT NULL, `display_name` TEXT, `display_changed` INTEGER NOT NULL, PRIMARY KEY(`origin_presence`))");
        // room_master_table keeps the schema identity hash that RoomOpenHelper reads back on later
        // opens; it is not part of the entity tables and is left alone by dropAllTables and
        // clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 keeps a single row, so running this again
        // replaces the stored hash instead of adding a row. The hash written here equals the first
        // hash passed to RoomOpenHelper, and the two must stay equal or the next open rejects the
        // file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a7877b35714c5b1338ba380eb708709')");
      }

      // Drops the 26 entity tables when the helper resets the schema destructively;
      // createAllTables then rebuilds them empty. room_master_table is not dropped, and
      // createAllTables' INSERT OR REPLACE rewrites its row.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // IF EXISTS lets the drop succeed on a file that lacks some of these tables, so a reset of
        // a partly built file does not stop halfway.
        db.execSQL("DROP TABLE IF EXISTS `conference`");
        db.execSQL("DROP TABLE IF EXISTS `extension`");
        db.execSQL("DROP TABLE IF EXISTS `route`");
        db.execSQL("DROP TABLE IF EXISTS `contacts_version`");
        db.execSQL("DROP TABLE IF EXISTS `linkedid`");
        db.execSQL("DROP TABLE IF EXISTS `login_result`");
        db.execSQL("DROP TABLE IF EXISTS `presence`");
        db.execSQL("DROP TABLE IF EXISTS `contacts`");
        db.execSQL("DROP TABLE IF EXISTS `pseriespresence`");
        db.execSQL("DROP TABLE IF EXISTS `pseriesuserinfo`");
        db.execSQL("DROP TABLE IF EXISTS `ext_group`");
        db.execSQL("DROP TABLE IF EXISTS `ext_group_ref`");
        db.execSQL("DROP TABLE IF EXISTS `phonebook`");
        db.execSQL("DROP TABLE IF EXISTS `phonebook_contacts_ref`");
        db.execSQL("DROP TABLE IF EXISTS `organization`");
        db.execSQL("DROP TABLE IF EXISTS `organization_ref`");
        db.execSQL("DROP TABLE IF EXISTS `common_version`");
        db.execSQL("DROP TABLE IF EXISTS `general_config`");
        db.execSQL("DROP TABLE IF EXISTS `menu_permission`");
        db.execSQL("DROP TABLE IF EXISTS `operation_permission`");
        db.execSQL("DROP TABLE IF EXISTS `cdr_queue_permission`");
        db.execSQL("DROP TABLE IF EXISTS `emergency`");
        db.execSQL("DROP TABLE IF EXISTS `silent`");
        db.execSQL("DROP TABLE IF EXISTS `dod`");
        db.execSQL("DROP TABLE IF EXISTS `client_config`");
        db.execSQL("DROP TABLE IF EXISTS `presence_status`");
        // Builder callbacks hear about the reset only after every drop has run; mCallbacks may be
        // null when none were registered, hence the check.
        if (mCallbacks != null) {
          // The size is read once before the loop, so a callback added to the list while the loop
          // runs is not called in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a newly created file and forwards to builder callbacks,
      // which can rely on the tables existing, for example to insert starting rows.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on each open once creation or migration checks have passed, before the connection is
      // handed to queries.
      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Stores the connection in RoomDatabase first, so the tracker setup, the callbacks below
        // and later DAO work all use this connection.
        mDatabase = db;
        // Sets up invalidation tracking on this connection; it runs on every open because the
        // tracking state lives with the connection, not in the file.
        internalInitInvalidationTracker(db);
        // Builder callbacks get a database whose tracker is already active, so writes they make
        // are tracked like any other.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before migrations run, DBUtil.dropFtsSyncTriggers removes Room's FTS content-sync triggers
      // so migration SQL can alter tables without them firing.
      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No work after migration; validation and identity handling are done by RoomOpenHelper
      // around this call.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      // Compares the live schema with the one the entities describe, table by table. For each
      // table it builds the expected TableInfo (columns, no foreign keys, no indices), reads the
      // actual one with TableInfo.read and returns at the first inequality, so tables later in the
      // sequence are not checked in that pass. RoomOpenHelper turns a false result into a failed
      // open carrying the message assembled here.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, notNull, primary-key position and default
        // text. For conference, `_id` gets position 1 and notNull false because the DDL says
        // INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, while ordinary columns use position
        // 0. Each map's initial capacity equals its column count, 8 here.
        final HashMap<String, TableInfo.Column> _columnsConference = new HashMap<String, TableInfo.Column>(8);
        _columnsConference.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("conference_id", new TableInfo.Column("conference_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // in_meeting is the one conference column checked as notNull true, matching its NOT NULL
        // in createAllTables.
        _columnsConference.put("in_meeting", new TableInfo.Column("in_meeting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("member", new TableInfo.Column("member", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConference.put("original_member", new TableInfo.Column("original_member", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets stay empty because no entity declares foreign keys or indices; adding either
        // to the DDL without adding it here makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConference = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConference = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConference = new TableInfo("conference", _columnsConference, _foreignKeysConference, _indicesConference);
        // TableInfo.read inspects the table in the open file; a table missing from the file reads
        // back with no columns, so the comparison fails for it as well.
        final TableInfo _existingConference = TableInfo.read(db, "conference");
        if (! _infoConference.equals(_existingConference)) {
          // The message names the table and its entity class, then prints the expected and found
          // TableInfo so a mismatch can be traced column by column.
          return new RoomOpenHelper.ValidationResult(false, "conference(com.jaltalin.linkus.model.ConferenceModel).\n"
                  + " Expected:\n" + _infoConference + "\n"
                  + " Found:\n" + _existingConference);
        }
        // extension: 26 columns. Defaults are compared as text, so isFavorite expects "0" and
        // status expects "4", matching the DEFAULT clauses in createAllTables; a file whose status
        // default differs fails here.
        final HashMap<String, TableInfo.Column> _columnsExtension = new HashMap<String, TableInfo.Column>(26);
        _columnsExtension.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("photoVersion", new TableInfo.Column("photoVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("photoUri", new TableInfo.Column("photoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("presenceInfo", new TableInfo.Column("presenceInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("imId", new TableInfo.Column("imId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("callerid", new TableInfo.Column("callerid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("ossphotoaddr", new TableInfo.Column("ossphotoaddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("extId", new TableInfo.Column("extId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("sortLetters", new TableInfo.Column("sortLetters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("displayNamePinyin", new TableInfo.Column("displayNamePinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("displayNamePinyinNum", new TableInfo.Column("displayNamePinyinNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("displayNameAcronym", new TableInfo.Column("displayNameAcronym", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("displayNameAcronymNum", new TableInfo.Column("displayNameAcronymNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("displayNamePinyinPosition", new TableInfo.Column("displayNamePinyinPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("extGroup", new TableInfo.Column("extGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "4", TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("presenceId", new TableInfo.Column("presenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsExtension.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtension = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtension = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExtension = new TableInfo("extension", _columnsExtension, _foreignKeysExtension, _indicesExtension);
        final TableInfo _existingExtension = TableInfo.read(db, "extension");
        if (! _infoExtension.equals(_existingExtension)) {
          return new RoomOpenHelper.ValidationResult(false, "extension(com.jaltalin.linkus.model.ExtensionModel).\n"
                  + " Expected:\n" + _infoExtension + "\n"
                  + " Found:\n" + _existingExtension);
        }
        // route: four columns, `_id` at key position 1 and the three TEXT columns expected
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsRoute = new HashMap<String, TableInfo.Column>(4);
        _columnsRoute.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoute.put("custom", new TableInfo.Column("custom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoute = new TableInfo("route", _columnsRoute, _foreignKeysRoute, _indicesRoute);
        final TableInfo _existingRoute = TableInfo.read(db, "route");
        if (! _infoRoute.equals(_existingRoute)) {
          return new RoomOpenHelper.ValidationResult(false, "route(com.jaltalin.linkus.model.RouteModel).\n"
                  + " Expected:\n" + _infoRoute + "\n"
                  + " Found:\n" + _existingRoute);
        }
        // contacts_version: `id` is checked with notNull true at key position 1, the case where
        // AUTOINCREMENT is combined with NOT NULL; reachLimit and contactsGroup expect default
        // "0".
        final HashMap<String, TableInfo.Column> _columnsContactsVersion = new HashMap<String, TableInfo.Column>(12);
        _columnsContactsVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("companyPermission", new TableInfo.Column("companyPermission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("companyMaxId", new TableInfo.Column("companyMaxId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("delCompanyMaxId", new TableInfo.Column("delCompanyMaxId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("delCompanyMinId", new TableInfo.Column("delCompanyMinId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("companyUpdateTime", new TableInfo.Column("companyUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("personalMaxId", new TableInfo.Column("personalMaxId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("delPersonalMaxId", new TableInfo.Column("delPersonalMaxId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("delPersonalMinId", new TableInfo.Column("delPersonalMinId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("personalUpdateTime", new TableInfo.Column("personalUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("reachLimit", new TableInfo.Column("reachLimit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsContactsVersion.put("contactsGroup", new TableInfo.Column("contactsGroup", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactsVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactsVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactsVersion = new TableInfo("contacts_version", _columnsContactsVersion, _foreignKeysContactsVersion, _indicesContactsVersion);
        final TableInfo _existingContactsVersion = TableInfo.read(db, "contacts_version");
        if (! _infoContactsVersion.equals(_existingContactsVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "contacts_version(com.jaltalin.linkus.model.ContactsVersionModel).\n"
                  + " Expected:\n" + _infoContactsVersion + "\n"
                  + " Found:\n" + _existingContactsVersion);
        }
        // linkedid: startTimestamp is expected as nullable INTEGER, so a file where it is NOT NULL
        // would fail here.
        final HashMap<String, TableInfo.Column> _columnsLinkedid = new HashMap<String, TableInfo.Column>(5);
        _columnsLinkedid.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedid.put("linked_id", new TableInfo.Column("linked_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedid.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedid.put("noticationStatus", new TableInfo.Column("noticationStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkedid.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinkedid = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinkedid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLinkedid = new TableInfo("linkedid", _columnsLinkedid, _foreignKeysLinkedid, _indicesLinkedid);
        final TableInfo _existingLinkedid = TableInfo.read(db, "linkedid");
        if (! _infoLinkedid.equals(_existingLinkedid)) {
          return new RoomOpenHelper.ValidationResult(false, "linkedid(com.jaltalin.linkus.model.LinkedIdModel).\n"
                  + " Expected:\n" + _infoLinkedid + "\n"
                  + " Found:\n" + _existingLinkedid);
        }
        // login_result: 46 expected columns; three INTEGER columns are expected NOT NULL and the
        // rest nullable.
        final HashMap<String, TableInfo.Column> _columnsLoginResult = new HashMap<String, TableInfo.Column>(46);
        _columnsLoginResult.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("os", new TableInfo.Column("os", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("srveaskey", new TableInfo.Column("srveaskey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("recordcode", new TableInfo.Column("recordcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("sipport", new TableInfo.Column("sipport", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("sippasswd", new TableInfo.Column("sippasswd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("sipAddress", new TableInfo.Column("sipAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("sipmappingport", new TableInfo.Column("sipmappingport", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("registername", new TableInfo.Column("registername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("transport", new TableInfo.Column("transport", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strp", new TableInfo.Column("strp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("firebase", new TableInfo.Column("firebase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("supportpresence", new TableInfo.Column("supportpresence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("showPrivacyPolicy", new TableInfo.Column("showPrivacyPolicy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("imId", new TableInfo.Column("imId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("imToken", new TableInfo.Column("imToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("imAppkey", new TableInfo.Column("imAppkey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("imType", new TableInfo.Column("imType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("imStatus", new TableInfo.Column("imStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("imRevokeTime", new TableInfo.Column("imRevokeTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("imFileSize", new TableInfo.Column("imFileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("lcsLogin", new TableInfo.Column("lcsLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("registerIp", new TableInfo.Column("registerIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("registerPort", new TableInfo.Column("registerPort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("pcLogin", new TableInfo.Column("pcLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strongPwd", new TableInfo.Column("strongPwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("realIpAddr", new TableInfo.Column("realIpAddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("apiversion", new TableInfo.Column("apiversion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("supportVersion", new TableInfo.Column("supportVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("serverType", new TableInfo.Column("serverType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("nameDisplayFmt", new TableInfo.Column("nameDisplayFmt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("gdprConfirmTime", new TableInfo.Column("gdprConfirmTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("supportMultiCall", new TableInfo.Column("supportMultiCall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("viewRecord", new TableInfo.Column("viewRecord", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("ctlRecord", new TableInfo.Column("ctlRecord", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("firstStartTime", new TableInfo.Column("firstStartTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("codec", new TableInfo.Column("codec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("pApiVersion", new TableInfo.Column("pApiVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("phoneBookStatus", new TableInfo.Column("phoneBookStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("enableOrganization", new TableInfo.Column("enableOrganization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("supportLargeExt", new TableInfo.Column("supportLargeExt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("videoStatus", new TableInfo.Column("videoStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginResult = new TableInfo("login_result", _columnsLoginResult, _foreignKeysLoginResult, _indicesLoginResult);
        final TableInfo _existingLoginResult = TableInfo.read(db, "login_result");
        if (! _infoLoginResult.equals(_existingLoginResult)) {
          return new RoomOpenHelper.ValidationResult(false, "login_result(com.jaltalin.linkus.model.LoginResultModel).\n"
                  + " Expected:\n" + _infoLoginResult + "\n"
                  + " Found:\n" + _existingLoginResult);
        }
        // presence: 33 expected columns, all but the key nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsPresence = new HashMap<String, TableInfo.Column>(33);
        _columnsPresence.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ext_id", new TableInfo.Column("ext_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("current_id", new TableInfo.Column("current_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("presence_id", new TableInfo.Column("presence_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("state_info", new TableInfo.Column("state_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("alwaysforward", new TableInfo.Column("alwaysforward", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("atransferto", new TableInfo.Column("atransferto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("atransfernum", new TableInfo.Column("atransfernum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("atransferext", new TableInfo.Column("atransferext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("atransferprefix", new TableInfo.Column("atransferprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("atransferqueue", new TableInfo.Column("atransferqueue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("atransferringgroup", new TableInfo.Column("atransferringgroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("atransferivr", new TableInfo.Column("atransferivr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("noanswerforward", new TableInfo.Column("noanswerforward", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ntransferto", new TableInfo.Column("ntransferto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ntransfernum", new TableInfo.Column("ntransfernum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ntransferext", new TableInfo.Column("ntransferext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ntransferprefix", new TableInfo.Column("ntransferprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ntransferqueue", new TableInfo.Column("ntransferqueue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ntransferringgroup", new TableInfo.Column("ntransferringgroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ntransferivr", new TableInfo.Column("ntransferivr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("busyforward", new TableInfo.Column("busyforward", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("btransferto", new TableInfo.Column("btransferto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("btransfernum", new TableInfo.Column("btransfernum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("btransferext", new TableInfo.Column("btransferext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("btransferprefix", new TableInfo.Column("btransferprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("btransferqueue", new TableInfo.Column("btransferqueue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("btransferringgroup", new TableInfo.Column("btransferringgroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("btransferivr", new TableInfo.Column("btransferivr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("dnd", new TableInfo.Column("dnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ringing_priority1", new TableInfo.Column("ringing_priority1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("ringing_priority2", new TableInfo.Column("ringing_priority2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresence.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresence = new TableInfo("presence", _columnsPresence, _foreignKeysPresence, _indicesPresence);
        final TableInfo _existingPresence = TableInfo.read(db, "presence");
        if (! _infoPresence.equals(_existingPresence)) {
          return new RoomOpenHelper.ValidationResult(false, "presence(com.jaltalin.linkus.model.PresenceModel).\n"
                  + " Expected:\n" + _infoPresence + "\n"
                  + " Found:\n" + _existingPresence);
        }
        // contacts: the composite key shows up as primary-key positions 1 and 2 on `id` and
        // `contactsType`; swapping them would describe PRIMARY KEY(`contactsType`, `id`) and no
        // longer match the DDL.
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(30);
        _columnsContacts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("contactsType", new TableInfo.Column("contactsType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("sortLetters", new TableInfo.Column("sortLetters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("displayNamePinyin", new TableInfo.Column("displayNamePinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("displayNamePinyinNum", new TableInfo.Column("displayNamePinyinNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("displayNameAcronym", new TableInfo.Column("displayNameAcronym", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("displayNameAcronymNum", new TableInfo.Column("displayNameAcronymNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("displayNamePinyinPosition", new TableInfo.Column("displayNamePinyinPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("mobile2", new TableInfo.Column("mobile2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("businessnum", new TableInfo.Column("businessnum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("businessnum2", new TableInfo.Column("businessnum2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("homenum", new TableInfo.Column("homenum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("homenum2", new TableInfo.Column("homenum2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("othernum", new TableInfo.Column("othernum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("businessfax", new TableInfo.Column("businessfax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("homefax", new TableInfo.Column("homefax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("zipcode", new TableInfo.Column("zipcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // dataType is expected nullable with default "0", matching `INTEGER DEFAULT 0` without NOT
        // NULL.
        _columnsContacts.put("dataType", new TableInfo.Column("dataType", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContacts.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.read(db, "contacts");
        if (! _infoContacts.equals(_existingContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "contacts(com.jaltalin.linkus.model.ContactsModel).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        // pseriespresence: 57 columns, the largest table here; a single differing column anywhere
        // in it fails the whole table.
        final HashMap<String, TableInfo.Column> _columnsPSeriesPresence = new HashMap<String, TableInfo.Column>(57);
        _columnsPSeriesPresence.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("status_text", new TableInfo.Column("status_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("information", new TableInfo.Column("information", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_in_always_forward", new TableInfo.Column("enb_in_always_forward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_always_forward_dest", new TableInfo.Column("in_always_forward_dest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_always_forward_prefix", new TableInfo.Column("in_always_forward_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_always_forward_text", new TableInfo.Column("in_always_forward_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_always_forward_value", new TableInfo.Column("in_always_forward_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_always_forward_num", new TableInfo.Column("in_always_forward_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_in_no_answer_forward", new TableInfo.Column("enb_in_no_answer_forward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_no_answer_forward_dest", new TableInfo.Column("in_no_answer_forward_dest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_no_answer_forward_prefix", new TableInfo.Column("in_no_answer_forward_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_no_answer_forward_text", new TableInfo.Column("in_no_answer_forward_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_no_answer_forward_value", new TableInfo.Column("in_no_answer_forward_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_no_answer_forward_num", new TableInfo.Column("in_no_answer_forward_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_in_busy_forward", new TableInfo.Column("enb_in_busy_forward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_busy_forward_dest", new TableInfo.Column("in_busy_forward_dest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_busy_forward_prefix", new TableInfo.Column("in_busy_forward_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_busy_forward_text", new TableInfo.Column("in_busy_forward_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_busy_forward_value", new TableInfo.Column("in_busy_forward_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("in_busy_forward_num", new TableInfo.Column("in_busy_forward_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ex_always_forward", new TableInfo.Column("enb_ex_always_forward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_always_forward_dest", new TableInfo.Column("ex_always_forward_dest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_always_forward_prefix", new TableInfo.Column("ex_always_forward_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_always_forward_text", new TableInfo.Column("ex_always_forward_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_always_forward_value", new TableInfo.Column("ex_always_forward_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_always_forward_num", new TableInfo.Column("ex_always_forward_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ex_no_answer_forward", new TableInfo.Column("enb_ex_no_answer_forward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_no_answer_forward_dest", new TableInfo.Column("ex_no_answer_forward_dest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_no_answer_forward_prefix", new TableInfo.Column("ex_no_answer_forward_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_no_answer_forward_text", new TableInfo.Column("ex_no_answer_forward_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_no_answer_forward_value", new TableInfo.Column("ex_no_answer_forward_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_no_answer_forward_num", new TableInfo.Column("ex_no_answer_forward_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ex_busy_forward", new TableInfo.Column("enb_ex_busy_forward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_busy_forward_dest", new TableInfo.Column("ex_busy_forward_dest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_busy_forward_prefix", new TableInfo.Column("ex_busy_forward_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_busy_forward_text", new TableInfo.Column("ex_busy_forward_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_busy_forward_value", new TableInfo.Column("ex_busy_forward_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ex_busy_forward_num", new TableInfo.Column("ex_busy_forward_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring1_endpoints", new TableInfo.Column("enb_ring1_endpoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring1_mobile_client", new TableInfo.Column("enb_ring1_mobile_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring1_desktop_client", new TableInfo.Column("enb_ring1_desktop_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring1_web_client", new TableInfo.Column("enb_ring1_web_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring2_endpoints", new TableInfo.Column("enb_ring2_endpoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring2_mobile_client", new TableInfo.Column("enb_ring2_mobile_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring2_desktop_client", new TableInfo.Column("enb_ring2_desktop_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring2_web_client", new TableInfo.Column("enb_ring2_web_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_ring_mobile", new TableInfo.Column("enb_ring_mobile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("mobile_prefix", new TableInfo.Column("mobile_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("mobile_number", new TableInfo.Column("mobile_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("dynamic_agent_action", new TableInfo.Column("dynamic_agent_action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("ring_timeout", new TableInfo.Column("ring_timeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("vm_greeting", new TableInfo.Column("vm_greeting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("client_push_notify", new TableInfo.Column("client_push_notify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("pause_reason_code", new TableInfo.Column("pause_reason_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesPresence.put("enb_accept_call_from_rg", new TableInfo.Column("enb_accept_call_from_rg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPSeriesPresence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPSeriesPresence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPSeriesPresence = new TableInfo("pseriespresence", _columnsPSeriesPresence, _foreignKeysPSeriesPresence, _indicesPSeriesPresence);
        final TableInfo _existingPSeriesPresence = TableInfo.read(db, "pseriespresence");
        if (! _infoPSeriesPresence.equals(_existingPSeriesPresence)) {
          return new RoomOpenHelper.ValidationResult(false, "pseriespresence(com.jaltalin.linkus.model.PSeriesPresenceModel).\n"
                  + " Expected:\n" + _infoPSeriesPresence + "\n"
                  + " Found:\n" + _existingPSeriesPresence);
        }
        // pseriesuserinfo: `id` is expected notNull true at position 1, matching `INTEGER NOT
        // NULL` with PRIMARY KEY(`id`).
        final HashMap<String, TableInfo.Column> _columnsPSeriesUserInfo = new HashMap<String, TableInfo.Column>(41);
        _columnsPSeriesUserInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("collaboration_type", new TableInfo.Column("collaboration_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("caller_id_name", new TableInfo.Column("caller_id_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("email_addr", new TableInfo.Column("email_addr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("mobile_number", new TableInfo.Column("mobile_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("presence_status", new TableInfo.Column("presence_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("presence_information", new TableInfo.Column("presence_information", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("temporary_presence_expire_time", new TableInfo.Column("temporary_presence_expire_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("temporary_presence_expire_at", new TableInfo.Column("temporary_presence_expire_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("show_unregistered_extensions", new TableInfo.Column("show_unregistered_extensions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_email_pwd_chg", new TableInfo.Column("enb_email_pwd_chg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_vm", new TableInfo.Column("enb_vm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_vm_pin", new TableInfo.Column("enb_vm_pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("vm_pin", new TableInfo.Column("vm_pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("new_vm_notify", new TableInfo.Column("new_vm_notify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("after_vm_notify", new TableInfo.Column("after_vm_notify", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("vm_greeting", new TableInfo.Column("vm_greeting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("presence_status_text", new TableInfo.Column("presence_status_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("oss_photo", new TableInfo.Column("oss_photo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("emergency_caller_id", new TableInfo.Column("emergency_caller_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_email_miss_call", new TableInfo.Column("enb_email_miss_call", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_call_screening", new TableInfo.Column("enb_call_screening", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("vm_language", new TableInfo.Column("vm_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_vm_press5", new TableInfo.Column("enb_vm_press5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_vm_play_datetime", new TableInfo.Column("enb_vm_play_datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_vm_play_caller_id", new TableInfo.Column("enb_vm_play_caller_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_vm_play_duration", new TableInfo.Column("enb_vm_play_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_mobile_client", new TableInfo.Column("enb_mobile_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_desktop_client", new TableInfo.Column("enb_desktop_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_web_client", new TableInfo.Column("enb_web_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("presence_office_time_switch", new TableInfo.Column("presence_office_time_switch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("presence_break_time_switch", new TableInfo.Column("presence_break_time_switch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("presence_holiday_switch", new TableInfo.Column("presence_holiday_switch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("presence_other_time_switch", new TableInfo.Column("presence_other_time_switch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("enb_all_busy_mode", new TableInfo.Column("enb_all_busy_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("tfa_enable", new TableInfo.Column("tfa_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPSeriesUserInfo.put("tfa_type", new TableInfo.Column("tfa_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPSeriesUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPSeriesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPSeriesUserInfo = new TableInfo("pseriesuserinfo", _columnsPSeriesUserInfo, _foreignKeysPSeriesUserInfo, _indicesPSeriesUserInfo);
        final TableInfo _existingPSeriesUserInfo = TableInfo.read(db, "pseriesuserinfo");
        if (! _infoPSeriesUserInfo.equals(_existingPSeriesUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "pseriesuserinfo(com.jaltalin.linkus.model.PSeriesUserInfo).\n"
                  + " Expected:\n" + _infoPSeriesUserInfo + "\n"
                  + " Found:\n" + _existingPSeriesUserInfo);
        }
        // ext_group: `name` is its only TEXT column expected NOT NULL; the four integer columns
        // expect default "0".
        final HashMap<String, TableInfo.Column> _columnsExtGroup = new HashMap<String, TableInfo.Column>(6);
        _columnsExtGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtGroup.put("count", new TableInfo.Column("count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsExtGroup.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsExtGroup.put("parentVisibility", new TableInfo.Column("parentVisibility", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsExtGroup.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExtGroup = new TableInfo("ext_group", _columnsExtGroup, _foreignKeysExtGroup, _indicesExtGroup);
        final TableInfo _existingExtGroup = TableInfo.read(db, "ext_group");
        if (! _infoExtGroup.equals(_existingExtGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "ext_group(com.jaltalin.linkus.model.ExtGroupModel).\n"
                  + " Expected:\n" + _infoExtGroup + "\n"
                  + " Found:\n" + _existingExtGroup);
        }
        // ext_group_ref: key positions 1 and 2 on group_id and ext_id mirror PRIMARY
        // KEY(`group_id`, `ext_id`).
        final HashMap<String, TableInfo.Column> _columnsExtGroupRef = new HashMap<String, TableInfo.Column>(3);
        _columnsExtGroupRef.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtGroupRef.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtGroupRef.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtGroupRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtGroupRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExtGroupRef = new TableInfo("ext_group_ref", _columnsExtGroupRef, _foreignKeysExtGroupRef, _indicesExtGroupRef);
        final TableInfo _existingExtGroupRef = TableInfo.read(db, "ext_group_ref");
        if (! _infoExtGroupRef.equals(_existingExtGroupRef)) {
          return new RoomOpenHelper.ValidationResult(false, "ext_group_ref(com.jaltalin.linkus.model.ExtGroupRefModel).\n"
                  + " Expected:\n" + _infoExtGroupRef + "\n"
                  + " Found:\n" + _existingExtGroupRef);
        }
        // phonebook: nine columns, the five integer counters and flags expected NOT NULL without
        // defaults.
        final HashMap<String, TableInfo.Column> _columnsPhonebook = new HashMap<String, TableInfo.Column>(9);
        _columnsPhonebook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("member_select", new TableInfo.Column("member_select", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("mgrTotal", new TableInfo.Column("mgrTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("permission", new TableInfo.Column("permission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebook.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhonebook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhonebook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhonebook = new TableInfo("phonebook", _columnsPhonebook, _foreignKeysPhonebook, _indicesPhonebook);
        final TableInfo _existingPhonebook = TableInfo.read(db, "phonebook");
        if (! _infoPhonebook.equals(_existingPhonebook)) {
          return new RoomOpenHelper.ValidationResult(false, "phonebook(com.jaltalin.linkus.model.PhoneBookModel).\n"
                  + " Expected:\n" + _infoPhonebook + "\n"
                  + " Found:\n" + _existingPhonebook);
        }
        // phonebook_contacts_ref: both columns belong to the key, pid at position 1 and cid at
        // position 2.
        final HashMap<String, TableInfo.Column> _columnsPhonebookContactsRef = new HashMap<String, TableInfo.Column>(2);
        _columnsPhonebookContactsRef.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebookContactsRef.put("cid", new TableInfo.Column("cid", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhonebookContactsRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhonebookContactsRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhonebookContactsRef = new TableInfo("phonebook_contacts_ref", _columnsPhonebookContactsRef, _foreignKeysPhonebookContactsRef, _indicesPhonebookContactsRef);
        final TableInfo _existingPhonebookContactsRef = TableInfo.read(db, "phonebook_contacts_ref");
        if (! _infoPhonebookContactsRef.equals(_existingPhonebookContactsRef)) {
          return new RoomOpenHelper.ValidationResult(false, "phonebook_contacts_ref(com.jaltalin.linkus.model.PhoneBookContactsRefModel).\n"
                  + " Expected:\n" + _infoPhonebookContactsRef + "\n"
                  + " Found:\n" + _existingPhonebookContactsRef);
        }
        // organization: visibility and parentVisibility expect default "0"; parent_id and pos are
        // NOT NULL without defaults.
        final HashMap<String, TableInfo.Column> _columnsOrganization = new HashMap<String, TableInfo.Column>(10);
        _columnsOrganization.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("sortLetters", new TableInfo.Column("sortLetters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("displayNamePinyin", new TableInfo.Column("displayNamePinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("displayNameAcronym", new TableInfo.Column("displayNameAcronym", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("displayNamePinyinPosition", new TableInfo.Column("displayNamePinyinPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganization.put("parentVisibility", new TableInfo.Column("parentVisibility", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrganization = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrganization = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrganization = new TableInfo("organization", _columnsOrganization, _foreignKeysOrganization, _indicesOrganization);
        final TableInfo _existingOrganization = TableInfo.read(db, "organization");
        if (! _infoOrganization.equals(_existingOrganization)) {
          return new RoomOpenHelper.ValidationResult(false, "organization(com.jaltalin.linkus.model.OrganizationModel).\n"
                  + " Expected:\n" + _infoOrganization + "\n"
                  + " Found:\n" + _existingOrganization);
        }
        // organization_ref: key positions 1 and 2 on org_id and ext_id, with visibility defaulting
        // to "0".
        final HashMap<String, TableInfo.Column> _columnsOrganizationRef = new HashMap<String, TableInfo.Column>(3);
        _columnsOrganizationRef.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganizationRef.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrganizationRef.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrganizationRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrganizationRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrganizationRef = new TableInfo("organization_ref", _columnsOrganizationRef, _foreignKeysOrganizationRef, _indicesOrganizationRef);
        final TableInfo _existingOrganizationRef = TableInfo.read(db, "organization_ref");
        if (! _infoOrganizationRef.equals(_existingOrganizationRef)) {
          return new RoomOpenHelper.ValidationResult(false, "organization_ref(com.jaltalin.linkus.model.OrganizationRefModel).\n"
                  + " Expected:\n" + _infoOrganizationRef + "\n"
                  + " Found:\n" + _existingOrganizationRef);
        }
        // common_version: enbOrganizationRoot's expected default is the text "-1", so the
        // comparison depends on the DDL's DEFAULT -1 for that column.
        final HashMap<String, TableInfo.Column> _columnsCommonVersion = new HashMap<String, TableInfo.Column>(9);
        _columnsCommonVersion.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("extVersion", new TableInfo.Column("extVersion", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("extMaxDelVersion", new TableInfo.Column("extMaxDelVersion", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("pbVersion", new TableInfo.Column("pbVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("pbReachLimit", new TableInfo.Column("pbReachLimit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("orgVersion", new TableInfo.Column("orgVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("enbOrganizationRoot", new TableInfo.Column("enbOrganizationRoot", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("groupVersion", new TableInfo.Column("groupVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonVersion.put("permissionVersion", new TableInfo.Column("permissionVersion", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonVersion = new TableInfo("common_version", _columnsCommonVersion, _foreignKeysCommonVersion, _indicesCommonVersion);
        final TableInfo _existingCommonVersion = TableInfo.read(db, "common_version");
        if (! _infoCommonVersion.equals(_existingCommonVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "common_version(com.jaltalin.linkus.model.CommonVersionModel).\n"
                  + " Expected:\n" + _infoCommonVersion + "\n"
                  + " Found:\n" + _existingCommonVersion);
        }
        // general_config: 21 expected columns, none with a default, mirroring the DDL.
        final HashMap<String, TableInfo.Column> _columnsGeneralConfig = new HashMap<String, TableInfo.Column>(21);
        _columnsGeneralConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("linkus_mobile_codec", new TableInfo.Column("linkus_mobile_codec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("message_license_status", new TableInfo.Column("message_license_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("redundancy", new TableInfo.Column("redundancy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("enb_ice", new TableInfo.Column("enb_ice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("oemid", new TableInfo.Column("oemid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("qualityType", new TableInfo.Column("qualityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("extGroupSelect", new TableInfo.Column("extGroupSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("autoAnswer", new TableInfo.Column("autoAnswer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("contacts_favorite", new TableInfo.Column("contacts_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("showQueueAgent", new TableInfo.Column("showQueueAgent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("has_queue_call_log", new TableInfo.Column("has_queue_call_log", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("queue_call_log_view_range", new TableInfo.Column("queue_call_log_view_range", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("has_crm", new TableInfo.Column("has_crm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("allow_voicemail_transcription", new TableInfo.Column("allow_voicemail_transcription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("allow_call_transcription", new TableInfo.Column("allow_call_transcription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("enable_voicemail_transcription", new TableInfo.Column("enable_voicemail_transcription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("voicemail_transcription_language", new TableInfo.Column("voicemail_transcription_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("license_iflytektranscription_status", new TableInfo.Column("license_iflytektranscription_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("license_awstranscription_status", new TableInfo.Column("license_awstranscription_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeneralConfig.put("auto_detect_language", new TableInfo.Column("auto_detect_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeneralConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeneralConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeneralConfig = new TableInfo("general_config", _columnsGeneralConfig, _foreignKeysGeneralConfig, _indicesGeneralConfig);
        final TableInfo _existingGeneralConfig = TableInfo.read(db, "general_config");
        if (! _infoGeneralConfig.equals(_existingGeneralConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "general_config(com.jaltalin.linkus.business.generalconfig.GeneralConfigVo).\n"
                  + " Expected:\n" + _infoGeneralConfig + "\n"
                  + " Found:\n" + _existingGeneralConfig);
        }
        // menu_permission: ten columns, each expected INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMenuPermission = new HashMap<String, TableInfo.Column>(10);
        _columnsMenuPermission.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("extension", new TableInfo.Column("extension", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("contact", new TableInfo.Column("contact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("chat", new TableInfo.Column("chat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("videoConference", new TableInfo.Column("videoConference", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("mobileConference", new TableInfo.Column("mobileConference", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("callLogs", new TableInfo.Column("callLogs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("voicemail", new TableInfo.Column("voicemail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("recording", new TableInfo.Column("recording", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuPermission.put("setting", new TableInfo.Column("setting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuPermission = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuPermission = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuPermission = new TableInfo("menu_permission", _columnsMenuPermission, _foreignKeysMenuPermission, _indicesMenuPermission);
        final TableInfo _existingMenuPermission = TableInfo.read(db, "menu_permission");
        if (! _infoMenuPermission.equals(_existingMenuPermission)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_permission(com.jaltalin.linkus.business.pbxpermission.vo.MenuPermissionVo).\n"
                  + " Expected:\n" + _infoMenuPermission + "\n"
                  + " Found:\n" + _existingMenuPermission);
        }
        // operation_permission: 26 columns including `all`; the map key is the bare name, since
        // the expected and read TableInfo objects list column names without SQL quoting.
        final HashMap<String, TableInfo.Column> _columnsOperationPermission = new HashMap<String, TableInfo.Column>(26);
        _columnsOperationPermission.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("user_information", new TableInfo.Column("user_information", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("user_dod", new TableInfo.Column("user_dod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("user_status_view", new TableInfo.Column("user_status_view", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("presence_information", new TableInfo.Column("presence_information", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("presence_call_forwarding", new TableInfo.Column("presence_call_forwarding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("presence_ring_strategy", new TableInfo.Column("presence_ring_strategy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("presence_ring_timeout", new TableInfo.Column("presence_ring_timeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("presence_option", new TableInfo.Column("presence_option", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("voicemail_enable", new TableInfo.Column("voicemail_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("voicemail_greeting", new TableInfo.Column("voicemail_greeting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("audiovideo_multimedia_device", new TableInfo.Column("audiovideo_multimedia_device", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("audiovideo_headset_integration", new TableInfo.Column("audiovideo_headset_integration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("features_notifications", new TableInfo.Column("features_notifications", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("features_call", new TableInfo.Column("features_call", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("features_presence_switch", new TableInfo.Column("features_presence_switch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("features_teams_synchronization", new TableInfo.Column("features_teams_synchronization", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("features_boss_extension", new TableInfo.Column("features_boss_extension", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("features_call_handling", new TableInfo.Column("features_call_handling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("features_popup_url", new TableInfo.Column("features_popup_url", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("functionkey", new TableInfo.Column("functionkey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("outlook", new TableInfo.Column("outlook", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("setting_change_password", new TableInfo.Column("setting_change_password", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("setting_security", new TableInfo.Column("setting_security", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("ai_voicemail_transcription", new TableInfo.Column("ai_voicemail_transcription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationPermission.put("all", new TableInfo.Column("all", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperationPermission = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperationPermission = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperationPermission = new TableInfo("operation_permission", _columnsOperationPermission, _foreignKeysOperationPermission, _indicesOperationPermission);
        final TableInfo _existingOperationPermission = TableInfo.read(db, "operation_permission");
        if (! _infoOperationPermission.equals(_existingOperationPermission)) {
          return new RoomOpenHelper.ValidationResult(false, "operation_permission(com.jaltalin.linkus.business.pbxpermission.vo.OperationPermissionVo).\n"
                  + " Expected:\n" + _infoOperationPermission + "\n"
                  + " Found:\n" + _existingOperationPermission);
        }
        // cdr_queue_permission: TEXT primary key `key` at position 1; presence_status is the only
        // other table here whose key is not an INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCdrQueuePermission = new HashMap<String, TableInfo.Column>(2);
        _columnsCdrQueuePermission.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCdrQueuePermission.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCdrQueuePermission = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCdrQueuePermission = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCdrQueuePermission = new TableInfo("cdr_queue_permission", _columnsCdrQueuePermission, _foreignKeysCdrQueuePermission, _indicesCdrQueuePermission);
        final TableInfo _existingCdrQueuePermission = TableInfo.read(db, "cdr_queue_permission");
        if (! _infoCdrQueuePermission.equals(_existingCdrQueuePermission)) {
          return new RoomOpenHelper.ValidationResult(false, "cdr_queue_permission(com.jaltalin.linkus.business.calllog.offline.vo.CdrQueuePermissionVo).\n"
                  + " Expected:\n" + _infoCdrQueuePermission + "\n"
                  + " Found:\n" + _existingCdrQueuePermission);
        }
        // emergency: id and numbers are both expected NOT NULL, matching the DDL.
        final HashMap<String, TableInfo.Column> _columnsEmergency = new HashMap<String, TableInfo.Column>(3);
        _columnsEmergency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergency.put("numbers", new TableInfo.Column("numbers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergency.put("emergencySwitch", new TableInfo.Column("emergencySwitch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergency = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergency = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergency = new TableInfo("emergency", _columnsEmergency, _foreignKeysEmergency, _indicesEmergency);
        final TableInfo _existingEmergency = TableInfo.read(db, "emergency");
        if (! _infoEmergency.equals(_existingEmergency)) {
          return new RoomOpenHelper.ValidationResult(false, "emergency(com.jaltalin.linkus.business.emergency.EmergencyVo).\n"
                  + " Expected:\n" + _infoEmergency + "\n"
                  + " Found:\n" + _existingEmergency);
        }
        // silent: two NOT NULL integer columns.
        final HashMap<String, TableInfo.Column> _columnsSilent = new HashMap<String, TableInfo.Column>(2);
        _columnsSilent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSilent.put("msg_silent", new TableInfo.Column("msg_silent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSilent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSilent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSilent = new TableInfo("silent", _columnsSilent, _foreignKeysSilent, _indicesSilent);
        final TableInfo _existingSilent = TableInfo.read(db, "silent");
        if (! _infoSilent.equals(_existingSilent)) {
          return new RoomOpenHelper.ValidationResult(false, "silent(com.jaltalin.linkus.business.setting.silent.SilentVo).\n"
                  + " Expected:\n" + _infoSilent + "\n"
                  + " Found:\n" + _existingSilent);
        }
        // dod: dod_number is the only column expected nullable.
        final HashMap<String, TableInfo.Column> _columnsDod = new HashMap<String, TableInfo.Column>(5);
        _columnsDod.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDod.put("enb_set_dod", new TableInfo.Column("enb_set_dod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDod.put("dod_number", new TableInfo.Column("dod_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDod.put("trunk_inline_id", new TableInfo.Column("trunk_inline_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDod.put("trunk_id", new TableInfo.Column("trunk_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDod = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDod = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDod = new TableInfo("dod", _columnsDod, _foreignKeysDod, _indicesDod);
        final TableInfo _existingDod = TableInfo.read(db, "dod");
        if (! _infoDod.equals(_existingDod)) {
          return new RoomOpenHelper.ValidationResult(false, "dod(com.jaltalin.linkus.business.dod.vo.GlobalDodVo).\n"
                  + " Expected:\n" + _infoDod + "\n"
                  + " Found:\n" + _existingDod);
        }
        // client_config: eight columns, each expected INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsClientConfig = new HashMap<String, TableInfo.Column>(8);
        _columnsClientConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientConfig.put("enb_call_waiting", new TableInfo.Column("enb_call_waiting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientConfig.put("enb_auto_answer", new TableInfo.Column("enb_auto_answer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientConfig.put("auto_answer_delay_time", new TableInfo.Column("auto_answer_delay_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientConfig.put("enb_auto_answer_tone", new TableInfo.Column("enb_auto_answer_tone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientConfig.put("enb_auto_answer_paging", new TableInfo.Column("enb_auto_answer_paging", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientConfig.put("enb_auto_answer_paging_barge", new TableInfo.Column("enb_auto_answer_paging_barge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientConfig.put("enb_auto_answer_paging_tone", new TableInfo.Column("enb_auto_answer_paging_tone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientConfig = new TableInfo("client_config", _columnsClientConfig, _foreignKeysClientConfig, _indicesClientConfig);
        final TableInfo _existingClientConfig = TableInfo.read(db, "client_config");
        if (! _infoClientConfig.equals(_existingClientConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "client_config(com.jaltalin.linkus.business.call.config.ClientConfigVo).\n"
                  + " Expected:\n" + _infoClientConfig + "\n"
                  + " Found:\n" + _existingClientConfig);
        }
        // presence_status: last table checked; display_name is its only nullable column.
        final HashMap<String, TableInfo.Column> _columnsPresenceStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsPresenceStatus.put("origin_presence", new TableInfo.Column("origin_presence", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresenceStatus.put("display_icon", new TableInfo.Column("display_icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresenceStatus.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresenceStatus.put("display_changed", new TableInfo.Column("display_changed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresenceStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresenceStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresenceStatus = new TableInfo("presence_status", _columnsPresenceStatus, _foreignKeysPresenceStatus, _indicesPresenceStatus);
        final TableInfo _existingPresenceStatus = TableInfo.read(db, "presence_status");
        if (! _infoPresenceStatus.equals(_existingPresenceStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "presence_status(com.jaltalin.linkus.business.setting.presence.setting.PresenceStatusVo).\n"
                  + " Expected:\n" + _infoPresenceStatus + "\n"
                  + " Found:\n" + _existingPresenceStatus);
        }
        // Reached only when all 26 comparisons matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9a7877b35714c5b1338ba380eb708709", "51f34d0858d9195c92f21fede69c6e76");
    // The factory configuration carries the context, the file name from the builder and the
    // RoomOpenHelper callback; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the SQLite implementation behind the
    // helper is chosen there; creating the helper does not by itself open the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Hands out the ConferenceDaoImpl cached for this database; callers may keep the returned
  // reference, because later calls return the identical object.
  @Override
  public ConferenceDao conferenceDao() {
    if (conferenceDao != null) {
      return conferenceDao;
    } else {
      synchronized(this) {
        // Evaluated only by the thread holding the monitor, so the check and the assignment below
        // cannot interleave with another getter call on this database.
        if(conferenceDao == null) {
          conferenceDao = new ConferenceDaoImpl(this);
        }
        return conferenceDao;
      }
    }
  }

  // Never returns null: either the fast path saw a stored value, or the locked branch assigns a
  // new ContactsDaoImpl before returning it.
  @Override
  public ContactsDao contactsDao() {
    if (contactsDao != null) {
      return contactsDao;
    } else {
      synchronized(this) {
        if(contactsDao == null) {
          contactsDao = new ContactsDaoImpl(this);
        }
        return contactsDao;
      }
    }
  }

  // The lock covers only the null check and construction, not later use of the DAO, so queries
  // through the returned object are not serialized by this monitor.
  @Override
  public ContactsVersionDao contactsVersionDao() {
    if (contactsVersionDao != null) {
      return contactsVersionDao;
    } else {
      synchronized(this) {
        if(contactsVersionDao == null) {
          contactsVersionDao = new ContactsVersionDaoImpl(this);
        }
        return contactsVersionDao;
      }
    }
  }

  // Placed among the getters in a different order than its field; the order has no effect, since
  // each getter reads and writes only its own field.
  @Override
  public GlobalDodDao globalDodDao() {
    if (globalDodDao != null) {
      return globalDodDao;
    } else {
      synchronized(this) {
        if(globalDodDao == null) {
          globalDodDao = new GlobalDodDaoImpl(this);
        }
        return globalDodDao;
      }
    }
  }

  // Returns an empty list, so no automatic migrations exist; a version change has to be handled by
  // migrations added to the builder or by the destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Empty set: with no automatic migrations, there are no AutoMigrationSpec classes the builder
  // must be given instances of.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation lists through a static
  // getRequiredConverters method; Room checks these against converters registered on the builder.
  // The 26 entries pair interfaces with the same classes the getters instantiate, including
  // PhoneBookDao with PhoneBookDao2 and PSeriesUserInfoDao with PSeriesUserDaoImpl.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A fresh map is built on each call. Calling the static methods loads each DAO implementation
    // class but constructs no DAO.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConferenceDao.class, ConferenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtensionDao.class, ExtensionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LinkedIdDao.class, LinkedIdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LoginResultDao.class, LoginResultDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PresenceDao.class, PresenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RouteDao.class, RouteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactsDao.class, ContactsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactsVersionDao.class, ContactsVersionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PSeriesPresenceDao.class, PSeriesPresenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PSeriesUserInfoDao.class, PSeriesUserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtGroupDao.class, ExtGroupDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtGroupRefDao.class, ExtGroupRefDaoImpl.getRequiredConverters());
    // PhoneBookDao's converters come from PhoneBookDao2, the class phoneBookDao() instantiates;
    // this entry and that getter name the same class and change together.
    _typeConvertersMap.put(PhoneBookDao.class, PhoneBookDao2.getRequiredConverters());
    _typeConvertersMap.put(PhoneBookContactsRefDao.class, PhoneBookContactsRefDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OrganizationDao.class, OrganizationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OrganizationRefDao.class, OrganizationRefDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CommonVersionDao.class, CommonVersionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GeneralConfigDao.class, GeneralConfigDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MenuPermissionDao.class, MenuPermissionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OperationPermissionDao.class, OperationPermissionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CdrQueuePermissionDao.class, CdrQueuePermissionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EmergencyDao.class, EmergencyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SilentDao.class, SilentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GlobalDodDao.class, GlobalDodDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ClientConfigDao.class, ClientConfigDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PresenceStatusDao.class, PresenceStatusDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // The volatile read on the fast path is one memory read; the locked branch runs only while no
  // call has stored an EmergencyDaoImpl yet.
  @Override
  public EmergencyDao emergencyDao() {
    if (emergencyDao != null) {
      return emergencyDao;
    } else {
      synchronized(this) {
        if(emergencyDao == null) {
          emergencyDao = new EmergencyDaoImpl(this);
        }
        return emergencyDao;
      }
    }
  }

  // Returns the cached ExtGroupDaoImpl; replacing the implementation class means changing both
  // this constructor call and the matching entry in getRequiredTypeConverters.
  @Override
  public ExtGroupDao extGroupDao() {
    if (extGroupDao != null) {
      return extGroupDao;
    } else {
      synchronized(this) {
        if(extGroupDao == null) {
          extGroupDao = new ExtGroupDaoImpl(this);
        }
        return extGroupDao;
      }
    }
  }

  // When several threads call this before creation, one builds ExtGroupRefDaoImpl while the rest
  // block on the monitor, then find the stored value at the inner check and return it.
  @Override
  public ExtGroupRefDao extGroupRefDao() {
    if (extGroupRefDao != null) {
      return extGroupRefDao;
    } else {
      synchronized(this) {
        if(extGroupRefDao == null) {
          extGroupRefDao = new ExtGroupRefDaoImpl(this);
        }
        return extGroupRefDao;
      }
    }
  }

  // First call: sees null, locks, sees null again, builds ExtensionDaoImpl, stores and returns it.
  // Second call: sees the stored value and returns at the first check without locking.
  @Override
  public ExtensionDao extensionDao() {
    if (extensionDao != null) {
      return extensionDao;
    } else {
      synchronized(this) {
        if(extensionDao == null) {
          extensionDao = new ExtensionDaoImpl(this);
        }
        return extensionDao;
      }
    }
  }

  // Takes no parameters and has no effect beyond filling its own cache field, so calling it
  // repeatedly costs one field read after the first call.
  @Override
  public GeneralConfigDao generalConfigDao() {
    if (generalConfigDao != null) {
      return generalConfigDao;
    } else {
      synchronized(this) {
        if(generalConfigDao == null) {
          generalConfigDao = new GeneralConfigDaoImpl(this);
        }
        return generalConfigDao;
      }
    }
  }

  // The field and the getter share the name linkedIdDao; inside the method the bare name reads the
  // field, since calling the method would need parentheses.
  @Override
  public LinkedIdDao linkedIdDao() {
    if (linkedIdDao != null) {
      return linkedIdDao;
    } else {
      synchronized(this) {
        if(linkedIdDao == null) {
          linkedIdDao = new LinkedIdDaoImpl(this);
        }
        return linkedIdDao;
      }
    }
  }

  // The DAO is tied to this database object, not to an open connection or to table contents:
  // clearAllTables leaves the cached LoginResultDaoImpl in place.
  @Override
  public LoginResultDao loginResultDao() {
    if (loginResultDao != null) {
      return loginResultDao;
    } else {
      synchronized(this) {
        if(loginResultDao == null) {
          loginResultDao = new LoginResultDaoImpl(this);
        }
        return loginResultDao;
      }
    }
  }

  // Nothing in the class resets the cached field, so the MenuPermissionDaoImpl lives as long as
  // the database object.
  @Override
  public MenuPermissionDao menuPermissionDao() {
    if (menuPermissionDao != null) {
      return menuPermissionDao;
    } else {
      synchronized(this) {
        if(menuPermissionDao == null) {
          menuPermissionDao = new MenuPermissionDaoImpl(this);
        }
        return menuPermissionDao;
      }
    }
  }

  // An OperationPermissionDaoImpl is constructed only when this getter is first called, although
  // getRequiredTypeConverters already loads its class by calling a static method on it.
  @Override
  public OperationPermissionDao operationPermissionDao() {
    if (operationPermissionDao != null) {
      return operationPermissionDao;
    } else {
      synchronized(this) {
        if(operationPermissionDao == null) {
          operationPermissionDao = new OperationPermissionDaoImpl(this);
        }
        return operationPermissionDao;
      }
    }
  }

  // Visibility rests on volatile: a thread that reads a non-null field also sees the writes the
  // OrganizationDaoImpl constructor made, by the Java memory model's happens-before rule for
  // volatile writes and reads.
  @Override
  public OrganizationDao organizationDao() {
    if (organizationDao != null) {
      return organizationDao;
    } else {
      synchronized(this) {
        if(organizationDao == null) {
          organizationDao = new OrganizationDaoImpl(this);
        }
        return organizationDao;
      }
    }
  }

  // The two checks mean at most one OrganizationRefDaoImpl is ever stored per database object,
  // even when first calls arrive concurrently.
  @Override
  public OrganizationRefDao organizationRefDao() {
    if (organizationRefDao != null) {
      return organizationRefDao;
    } else {
      synchronized(this) {
        if(organizationRefDao == null) {
          organizationRefDao = new OrganizationRefDaoImpl(this);
        }
        return organizationRefDao;
      }
    }
  }

  // Overrides the AppDatabase method with exactly this spelling, lower-case p before the capital
  // S; @Override makes the compiler reject a name that does not match.
  @Override
  public PSeriesPresenceDao pSeriesPresenceDao() {
    if (pSeriesPresenceDao != null) {
      return pSeriesPresenceDao;
    } else {
      synchronized(this) {
        if(pSeriesPresenceDao == null) {
          pSeriesPresenceDao = new PSeriesPresenceDaoImpl(this);
        }
        return pSeriesPresenceDao;
      }
    }
  }

  // Builds a PSeriesUserDaoImpl, whose name differs from the interface it is returned as;
  // assigning it to a field of type PSeriesUserInfoDao makes the compiler check that it implements
  // that interface.
  @Override
  public PSeriesUserInfoDao pSeriesUserInfoDao() {
    if (pSeriesUserInfoDao != null) {
      return pSeriesUserInfoDao;
    } else {
      synchronized(this) {
        if(pSeriesUserInfoDao == null) {
          // Runs at most once per database object, since every later call finds the field set at
          // one of the two checks.
          pSeriesUserInfoDao = new PSeriesUserDaoImpl(this);
        }
        return pSeriesUserInfoDao;
      }
    }
  }

  // Returning from inside the synchronized block releases the monitor as the method exits, on both
  // the normal and the exceptional path, so no explicit unlock is needed.
  @Override
  public PhoneBookContactsRefDao phoneBookContactsRefDao() {
    if (phoneBookContactsRefDao != null) {
      return phoneBookContactsRefDao;
    } else {
      synchronized(this) {
        if(phoneBookContactsRefDao == null) {
          phoneBookContactsRefDao = new PhoneBookContactsRefDaoImpl(this);
        }
        return phoneBookContactsRefDao;
      }
    }
  }

  // Builds PhoneBookDao2 rather than a class ending in Impl, matching the PhoneBookDao2 entry in
  // getRequiredTypeConverters.
  @Override
  public PhoneBookDao phoneBookDao() {
    if (phoneBookDao != null) {
      return phoneBookDao;
    } else {
      synchronized(this) {
        if(phoneBookDao == null) {
          // The constructor receives this database object, like every other DAO built by these
          // getters.
          phoneBookDao = new PhoneBookDao2(this);
        }
        return phoneBookDao;
      }
    }
  }

  // Caches into presenceDao; presenceStatusDao has its own field and getter, so the two DAOs never
  // share an instance.
  @Override
  public PresenceDao presenceDao() {
    if (presenceDao != null) {
      return presenceDao;
    } else {
      synchronized(this) {
        if(presenceDao == null) {
          presenceDao = new PresenceDaoImpl(this);
        }
        return presenceDao;
      }
    }
  }

  // Getter order in the class differs from the table order used in createAllTables, dropAllTables,
  // clearAllTables and the tracker; only those table lists need consistent content, and getter
  // order carries no meaning.
  @Override
  public PresenceStatusDao presenceStatusDao() {
    if (presenceStatusDao != null) {
      return presenceStatusDao;
    } else {
      synchronized(this) {
        if(presenceStatusDao == null) {
          presenceStatusDao = new PresenceStatusDaoImpl(this);
        }
        return presenceStatusDao;
      }
    }
  }

  // The field is private and the class final, so substituting a different RouteDao, for instance
  // in a test, means changing the object this getter constructs.
  @Override
  public RouteDao routeDao() {
    if (routeDao != null) {
      return routeDao;
    } else {
      synchronized(this) {
        if(routeDao == null) {
          routeDao = new RouteDaoImpl(this);
        }
        return routeDao;
      }
    }
  }

  // Runs no SQL itself; apart from the cache checks, only the SilentDaoImpl constructor runs, and
  // only on the first call.
  @Override
  public SilentDao silentDao() {
    if (silentDao != null) {
      return silentDao;
    } else {
      synchronized(this) {
        if(silentDao == null) {
          silentDao = new SilentDaoImpl(this);
        }
        return silentDao;
      }
    }
  }
}
