/*
 * Maps PSeriesUserInfo objects to rows of the pseriesuserinfo table in a Room database, and maps
 * rows back to objects. The constructor builds four statements: one adapter each for insert,
 * delete-by-id and update, plus a statement that empties the table. It passes the first three
 * adapters to the base class through init. getById runs a one-row select, finds each column by
 * name and copies it into a new object, or returns null when nothing matches. insert runs the
 * insertion adapter inside a transaction and returns the row id; every bind method and SQL text
 * must keep the same column order, because placeholders are matched by position.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.PSeriesUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * Implements PSeriesUserInfoDao on top of BaseDaoSupport. Every statement shares the single
 * database passed to the constructor, so an instance stays tied to that database for its whole
 * life.
 */
public final class PSeriesUserDaoImpl extends BaseDaoSupport<PSeriesUserInfo> implements PSeriesUserInfoDao {
  /**
   * Database that every adapter and query in this class runs against; insert also uses it to
   * begin, mark and end its transaction.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so inserting an object whose id already exists
   * replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter<PSeriesUserInfo> __insertionAdapterOfPSeriesUserInfo;

  /**
   * Deletes the row whose id matches the object's id; no other field of the object is read for
   * deletion.
   */
  private final EntityDeletionOrUpdateAdapter<PSeriesUserInfo> __deletionAdapterOfPSeriesUserInfo;

  /**
   * Rewrites every column of the row that matches the object's id, including the id column itself.
   */
  private final EntityDeletionOrUpdateAdapter<PSeriesUserInfo> __updateAdapterOfPSeriesUserInfo;

  /**
   * Statement that empties the table, held as a field so the same statement object can be reused
   * across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The three adapters must be assigned before init runs, because init reads these final fields;
   * calling it earlier would pass nulls.
   */
  public PSeriesUserDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies both the SQL text and the way one object fills its
    // placeholders; the base adapter pairs the two when an insert runs.
    this.__insertionAdapterOfPSeriesUserInfo = new EntityInsertionAdapter<PSeriesUserInfo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PSeriesUserInfo entity) {
        // Parameter positions follow the column list in createQuery: position 1 is id, 2 is
        // number, and so on up to 41 for tfa_type. Adding or moving a column means changing the
        // bind order and the SQL text together.
        statement.bindLong(1, entity.getId());
        // Each string field is bound as SQL NULL when it is absent, because bindString rejects
        // null. For an object with id 7 and no number, positions 1 and 2 receive 7 and NULL.
        if (entity.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumber());
        }
        if (entity.getFirst_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirst_name());
        }
        if (entity.getCollaboration_type() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCollaboration_type());
        }
        if (entity.getLast_name() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLast_name());
        }
        if (entity.getCaller_id_name() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCaller_id_name());
        }
        if (entity.getEmail_addr() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail_addr());
        }
        if (entity.getMobile_number() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMobile_number());
        }
        if (entity.getPresence_status() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPresence_status());
        }
        if (entity.getPresence_information() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPresence_information());
        }
        // Numeric fields go straight to bindLong with no null branch, so they are always stored as
        // integers.
        statement.bindLong(11, entity.getTemporary_presence_expire_time());
        if (entity.getTemporary_presence_expire_at() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getTemporary_presence_expire_at());
        }
        // Flags such as show_unregistered_extensions are stored as whatever integer the getter
        // returns; nothing here limits them to 0 or 1.
        statement.bindLong(13, entity.getShow_unregistered_extensions());
        statement.bindLong(14, entity.getEnb_email_pwd_chg());
        statement.bindLong(15, entity.getEnb_vm());
        statement.bindLong(16, entity.getEnb_vm_pin());
        if (entity.getVm_pin() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getVm_pin());
        }
        if (entity.getNew_vm_notify() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getNew_vm_notify());
        }
        if (entity.getAfter_vm_notify() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getAfter_vm_notify());
        }
        if (entity.getVm_greeting() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVm_greeting());
        }
        if (entity.getPresence_status_text() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPresence_status_text());
        }
        if (entity.getPhoto() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPhoto());
        }
        if (entity.getOss_photo() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getOss_photo());
        }
        if (entity.getEmergency_caller_id() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getEmergency_caller_id());
        }
        statement.bindLong(25, entity.getEnb_email_miss_call());
        statement.bindLong(26, entity.getEnb_call_screening());
        if (entity.getVm_language() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getVm_language());
        }
        statement.bindLong(28, entity.getEnb_vm_press5());
        statement.bindLong(29, entity.getEnb_vm_play_datetime());
        statement.bindLong(30, entity.getEnb_vm_play_caller_id());
        statement.bindLong(31, entity.getEnb_vm_play_duration());
        statement.bindLong(32, entity.getEnb_mobile_client());
        statement.bindLong(33, entity.getEnb_desktop_client());
        statement.bindLong(34, entity.getEnb_web_client());
        if (entity.getPresence_office_time_switch() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getPresence_office_time_switch());
        }
        if (entity.getPresence_break_time_switch() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getPresence_break_time_switch());
        }
        if (entity.getPresence_holiday_switch() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getPresence_holiday_switch());
        }
        if (entity.getPresence_other_time_switch() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getPresence_other_time_switch());
        }
        statement.bindLong(39, entity.getEnb_all_busy_mode());
        statement.bindLong(40, entity.getTfa_enable());
        if (entity.getTfa_type() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getTfa_type());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any row that conflicts on a unique key such as id
        // and then write the new one. Re-inserting the same id therefore overwrites all 41 columns
        // instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `pseriesuserinfo` (`id`,`number`,`first_name`,`collaboration_type`,`last_name`,`caller_id_name`,`email_addr`,`mobile_number`,`presence_status`,`presence_information`,`temporary_presence_expire_time`,`temporary_presence_expire_at`,`show_unregistered_extensions`,`enb_email_pwd_chg`,`enb_vm`,`enb_vm_pin`,`vm_pin`,`new_vm_notify`,`after_vm_notify`,`vm_greeting`,`presence_status_text`,`photo`,`oss_photo`,`emergency_caller_id`,`enb_email_miss_call`,`enb_call_screening`,`vm_language`,`enb_vm_press5`,`enb_vm_play_datetime`,`enb_vm_play_caller_id`,`enb_vm_play_duration`,`enb_mobile_client`,`enb_desktop_client`,`enb_web_client`,`presence_office_time_switch`,`presence_break_time_switch`,`presence_holiday_switch`,`presence_other_time_switch`,`enb_all_busy_mode`,`tfa_enable`,`tfa_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Matches rows by id alone, so deletion depends only on getId.
    this.__deletionAdapterOfPSeriesUserInfo = new EntityDeletionOrUpdateAdapter<PSeriesUserInfo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PSeriesUserInfo entity) {
        // Only the id is bound, filling the single placeholder in the DELETE text.
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // A non-matching id deletes nothing and does not fail.
        return "DELETE FROM `pseriesuserinfo` WHERE `id` = ?";
      }
    };
    // Binds the same 41 values in the same order as insertion, then binds the id a second time for
    // the WHERE clause.
    this.__updateAdapterOfPSeriesUserInfo = new EntityDeletionOrUpdateAdapter<PSeriesUserInfo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PSeriesUserInfo entity) {
        // Position 1 writes the id column itself with the same getId value that position 42 uses
        // to find the row, so the row keeps its key.
        statement.bindLong(1, entity.getId());
        if (entity.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumber());
        }
        if (entity.getFirst_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirst_name());
        }
        if (entity.getCollaboration_type() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCollaboration_type());
        }
        if (entity.getLast_name() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLast_name());
        }
        if (entity.getCaller_id_name() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCaller_id_name());
        }
        if (entity.getEmail_addr() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail_addr());
        }
        if (entity.getMobile_number() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMobile_number());
        }
        if (entity.getPresence_status() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPresence_status());
        }
        if (entity.getPresence_information() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPresence_information());
        }
        statement.bindLong(11, entity.getTemporary_presence_expire_time());
        if (entity.getTemporary_presence_expire_at() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getTemporary_presence_expire_at());
        }
        statement.bindLong(13, entity.getShow_unregistered_extensions());
        statement.bindLong(14, entity.getEnb_email_pwd_chg());
        statement.bindLong(15, entity.getEnb_vm());
        statement.bindLong(16, entity.getEnb_vm_pin());
        if (entity.getVm_pin() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getVm_pin());
        }
        if (entity.getNew_vm_notify() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getNew_vm_notify());
        }
        if (entity.getAfter_vm_notify() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getAfter_vm_notify());
        }
        if (entity.getVm_greeting() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVm_greeting());
        }
        if (entity.getPresence_status_text() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPresence_status_text());
        }
        if (entity.getPhoto() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPhoto());
        }
        if (entity.getOss_photo() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getOss_photo());
        }
        if (entity.getEmergency_caller_id() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getEmergency_caller_id());
        }
        statement.bindLong(25, entity.getEnb_email_miss_call());
        statement.bindLong(26, entity.getEnb_call_screening());
        if (entity.getVm_language() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getVm_language());
        }
        statement.bindLong(28, entity.getEnb_vm_press5());
        statement.bindLong(29, entity.getEnb_vm_play_datetime());
        statement.bindLong(30, entity.getEnb_vm_play_caller_id());
        statement.bindLong(31, entity.getEnb_vm_play_duration());
        statement.bindLong(32, entity.getEnb_mobile_client());
        statement.bindLong(33, entity.getEnb_desktop_client());
        statement.bindLong(34, entity.getEnb_web_client());
        if (entity.getPresence_office_time_switch() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getPresence_office_time_switch());
        }
        if (entity.getPresence_break_time_switch() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getPresence_break_time_switch());
        }
        if (entity.getPresence_holiday_switch() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getPresence_holiday_switch());
        }
        if (entity.getPresence_other_time_switch() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getPresence_other_time_switch());
        }
        statement.bindLong(39, entity.getEnb_all_busy_mode());
        statement.bindLong(40, entity.getTfa_enable());
        if (entity.getTfa_type() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getTfa_type());
        }
        // Position 42 fills the placeholder in WHERE `id` = ?, which selects the row to update.
        statement.bindLong(42, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR REPLACE handles a unique-key conflict caused by the new values by removing the
        // other conflicting row, rather than aborting the update.
        return "UPDATE OR REPLACE `pseriesuserinfo` SET `id` = ?,`number` = ?,`first_name` = ?,`collaboration_type` = ?,`last_name` = ?,`caller_id_name` = ?,`email_addr` = ?,`mobile_number` = ?,`presence_status` = ?,`presence_information` = ?,`temporary_presence_expire_time` = ?,`temporary_presence_expire_at` = ?,`show_unregistered_extensions` = ?,`enb_email_pwd_chg` = ?,`enb_vm` = ?,`enb_vm_pin` = ?,`vm_pin` = ?,`new_vm_notify` = ?,`after_vm_notify` = ?,`vm_greeting` = ?,`presence_status_text` = ?,`photo` = ?,`oss_photo` = ?,`emergency_caller_id` = ?,`enb_email_miss_call` = ?,`enb_call_screening` = ?,`vm_language` = ?,`enb_vm_press5` = ?,`enb_vm_play_datetime` = ?,`enb_vm_play_caller_id` = ?,`enb_vm_play_duration` = ?,`enb_mobile_client` = ?,`enb_desktop_client` = ?,`enb_web_client` = ?,`presence_office_time_switch` = ?,`presence_break_time_switch` = ?,`presence_holiday_switch` = ?,`presence_other_time_switch` = ?,`enb_all_busy_mode` = ?,`tfa_enable` = ?,`tfa_type` = ? WHERE `id` = ?";
      }
    };
    // The SharedSQLiteStatement base class builds this statement from createQuery and can reuse it
    // across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The statement has no WHERE clause, so it clears the whole table.
        final String _query = "delete from pseriesuserinfo";
        return _query;
      }
    };
    // Passes the database and the insert, delete and update adapters to BaseDaoSupport once all of
    // them exist.
    init(__db, __insertionAdapterOfPSeriesUserInfo, __deletionAdapterOfPSeriesUserInfo, __updateAdapterOfPSeriesUserInfo);
  }

  /**
   * Returns an empty list, meaning this DAO needs no type converter classes; every field is bound
   * and read as an integer or a string.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up one row by primary key and builds an object from it, or returns null. It blocks the
   * calling thread while the query runs.
   */
  @Override
  public PSeriesUserInfo getById(final int id) {
    // The limit caps the result at one row, so only the first match is read.
    final String _sql = "select * from pseriesuserinfo where  id=? limit 1";
    // acquire hands out a query object sized for one argument. The release call in the finally
    // block gives it back, so the object must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholders are numbered from 1, as SQLite binding requires.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Throws if called from inside a suspending transaction, before any query work starts.
    __db.assertNotSuspendingTransaction();
    // Runs the query with false for the copy flag and null, meaning no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the column order of select * does not matter. A
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfCollaborationType = CursorUtil.getColumnIndexOrThrow(_cursor, "collaboration_type");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "caller_id_name");
      final int _cursorIndexOfEmailAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "email_addr");
      final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_number");
      final int _cursorIndexOfPresenceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_status");
      final int _cursorIndexOfPresenceInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_information");
      final int _cursorIndexOfTemporaryPresenceExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "temporary_presence_expire_time");
      final int _cursorIndexOfTemporaryPresenceExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "temporary_presence_expire_at");
      final int _cursorIndexOfShowUnregisteredExtensions = CursorUtil.getColumnIndexOrThrow(_cursor, "show_unregistered_extensions");
      final int _cursorIndexOfEnbEmailPwdChg = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_email_pwd_chg");
      final int _cursorIndexOfEnbVm = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_vm");
      final int _cursorIndexOfEnbVmPin = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_vm_pin");
      final int _cursorIndexOfVmPin = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_pin");
      final int _cursorIndexOfNewVmNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "new_vm_notify");
      final int _cursorIndexOfAfterVmNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "after_vm_notify");
      final int _cursorIndexOfVmGreeting = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_greeting");
      final int _cursorIndexOfPresenceStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_status_text");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
      final int _cursorIndexOfOssPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_photo");
      final int _cursorIndexOfEmergencyCallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emergency_caller_id");
      final int _cursorIndexOfEnbEmailMissCall = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_email_miss_call");
      final int _cursorIndexOfEnbCallScreening = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_call_screening");
      final int _cursorIndexOfVmLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_language");
      final int _cursorIndexOfEnbVmPress5 = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_vm_press5");
      final int _cursorIndexOfEnbVmPlayDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_vm_play_datetime");
      final int _cursorIndexOfEnbVmPlayCallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_vm_play_caller_id");
      final int _cursorIndexOfEnbVmPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_vm_play_duration");
      final int _cursorIndexOfEnbMobileClient = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_mobile_client");
      final int _cursorIndexOfEnbDesktopClient = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_desktop_client");
      final int _cursorIndexOfEnbWebClient = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_web_client");
      final int _cursorIndexOfPresenceOfficeTimeSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_office_time_switch");
      final int _cursorIndexOfPresenceBreakTimeSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_break_time_switch");
      final int _cursorIndexOfPresenceHolidaySwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_holiday_switch");
      final int _cursorIndexOfPresenceOtherTimeSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_other_time_switch");
      final int _cursorIndexOfEnbAllBusyMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_all_busy_mode");
      final int _cursorIndexOfTfaEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "tfa_enable");
      final int _cursorIndexOfTfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "tfa_type");
      // _result is assigned on both branches, so it ends up either fully filled or null.
      final PSeriesUserInfo _result;
      // moveToFirst returns false on an empty result. That is how an unknown id becomes a null
      // return instead of an exception.
      if (_cursor.moveToFirst()) {
        // A new object is created on every call and filled through setters, so two calls never
        // share an instance.
        _result = new PSeriesUserInfo();
        // Integer columns are read with getInt and no isNull check, mirroring the way they are
        // bound without a null branch.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpNumber;
        // Text columns check isNull first, so a NULL column becomes a null field, mirroring how
        // the bind methods store absent strings.
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _result.setNumber(_tmpNumber);
        final String _tmpFirst_name;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirst_name(_tmpFirst_name);
        final String _tmpCollaboration_type;
        if (_cursor.isNull(_cursorIndexOfCollaborationType)) {
          _tmpCollaboration_type = null;
        } else {
          _tmpCollaboration_type = _cursor.getString(_cursorIndexOfCollaborationType);
        }
        _result.setCollaboration_type(_tmpCollaboration_type);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _result.setLast_name(_tmpLast_name);
        final String _tmpCaller_id_name;
        if (_cursor.isNull(_cursorIndexOfCallerIdName)) {
          _tmpCaller_id_name = null;
        } else {
          _tmpCaller_id_name = _cursor.getString(_cursorIndexOfCallerIdName);
        }
        _result.setCaller_id_name(_tmpCaller_id_name);
        final String _tmpEmail_addr;
        if (_cursor.isNull(_cursorIndexOfEmailAddr)) {
          _tmpEmail_addr = null;
        } else {
          _tmpEmail_addr = _cursor.getString(_cursorIndexOfEmailAddr);
        }
        _result.setEmail_addr(_tmpEmail_addr);
        final String _tmpMobile_number;
        if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
          _tmpMobile_number = null;
        } else {
          _tmpMobile_number = _cursor.getString(_cursorIndexOfMobileNumber);
        }
        _result.setMobile_number(_tmpMobile_number);
        final String _tmpPresence_status;
        if (_cursor.isNull(_cursorIndexOfPresenceStatus)) {
          _tmpPresence_status = null;
        } else {
          _tmpPresence_status = _cursor.getString(_cursorIndexOfPresenceStatus);
        }
        _result.setPresence_status(_tmpPresence_status);
        final String _tmpPresence_information;
        if (_cursor.isNull(_cursorIndexOfPresenceInformation)) {
          _tmpPresence_information = null;
        } else {
          _tmpPresence_information = _cursor.getString(_cursorIndexOfPresenceInformation);
        }
        _result.setPresence_information(_tmpPresence_information);
        _result.setTemporary_presence_expire_time(_cursor.getInt(_cursorIndexOfTemporaryPresenceExpireTime));
        final String _tmpTemporary_presence_expire_at;
        if (_cursor.isNull(_cursorIndexOfTemporaryPresenceExpireAt)) {
          _tmpTemporary_presence_expire_at = null;
        } else {
          _tmpTemporary_presence_expire_at = _cursor.getString(_cursorIndexOfTemporaryPresenceExpireAt);
        }
        _result.setTemporary_presence_expire_at(_tmpTemporary_presence_expire_at);
        _result.setShow_unregistered_extensions(_cursor.getInt(_cursorIndexOfShowUnregisteredExtensions));
        _result.setEnb_email_pwd_chg(_cursor.getInt(_cursorIndexOfEnbEmailPwdChg));
        _result.setEnb_vm(_cursor.getInt(_cursorIndexOfEnbVm));
        _result.setEnb_vm_pin(_cursor.getInt(_cursorIndexOfEnbVmPin));
        final String _tmpVm_pin;
        if (_cursor.isNull(_cursorIndexOfVmPin)) {
          _tmpVm_pin = null;
        } else {
          _tmpVm_pin = _cursor.getString(_cursorIndexOfVmPin);
        }
        _result.setVm_pin(_tmpVm_pin);
        final String _tmpNew_vm_notify;
        if (_cursor.isNull(_cursorIndexOfNewVmNotify)) {
          _tmpNew_vm_notify = null;
        } else {
          _tmpNew_vm_notify = _cursor.getString(_cursorIndexOfNewVmNotify);
        }
        _result.setNew_vm_notify(_tmpNew_vm_notify);
        final String _tmpAfter_vm_notify;
        if (_cursor.isNull(_cursorIndexOfAfterVmNotify)) {
          _tmpAfter_vm_notify = null;
        } else {
          _tmpAfter_vm_notify = _cursor.getString(_cursorIndexOfAfterVmNotify);
        }
        _result.setAfter_vm_notify(_tmpAfter_vm_notify);
        final String _tmpVm_greeting;
        if (_cursor.isNull(_cursorIndexOfVmGreeting)) {
          _tmpVm_greeting = null;
        } else {
          _tmpVm_greeting = _cursor.getString(_cursorIndexOfVmGreeting);
        }
        _result.setVm_greeting(_tmpVm_greeting);
        final String _tmpPresence_status_text;
        if (_cursor.isNull(_cursorIndexOfPresenceStatusText)) {
          _tmpPresence_status_text = null;
        } else {
          _tmpPresence_status_text = _cursor.getString(_cursorIndexOfPresenceStatusText);
        }
        _result.setPresence_status_text(_tmpPresence_status_text);
        final String _tmpPhoto;
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null;
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        }
        _result.setPhoto(_tmpPhoto);
        final String _tmpOss_photo;
        if (_cursor.isNull(_cursorIndexOfOssPhoto)) {
          _tmpOss_photo = null;
        } else {
          _tmpOss_photo = _cursor.getString(_cursorIndexOfOssPhoto);
        }
        _result.setOss_photo(_tmpOss_photo);
        final String _tmpEmergency_caller_id;
        if (_cursor.isNull(_cursorIndexOfEmergencyCallerId)) {
          _tmpEmergency_caller_id = null;
        } else {
          _tmpEmergency_caller_id = _cursor.getString(_cursorIndexOfEmergencyCallerId);
        }
        _result.setEmergency_caller_id(_tmpEmergency_caller_id);
        _result.setEnb_email_miss_call(_cursor.getInt(_cursorIndexOfEnbEmailMissCall));
        _result.setEnb_call_screening(_cursor.getInt(_cursorIndexOfEnbCallScreening));
        final String _tmpVm_language;
        if (_cursor.isNull(_cursorIndexOfVmLanguage)) {
          _tmpVm_language = null;
        } else {
          _tmpVm_language = _cursor.getString(_cursorIndexOfVmLanguage);
        }
        _result.setVm_language(_tmpVm_language);
        _result.setEnb_vm_press5(_cursor.getInt(_cursorIndexOfEnbVmPress5));
        _result.setEnb_vm_play_datetime(_cursor.getInt(_cursorIndexOfEnbVmPlayDatetime));
        _result.setEnb_vm_play_caller_id(_cursor.getInt(_cursorIndexOfEnbVmPlayCallerId));
        _result.setEnb_vm_play_duration(_cursor.getInt(_cursorIndexOfEnbVmPlayDuration));
        _result.setEnb_mobile_client(_cursor.getInt(_cursorIndexOfEnbMobileClient));
        _result.setEnb_desktop_client(_cursor.getInt(_cursorIndexOfEnbDesktopClient));
        _result.setEnb_web_client(_cursor.getInt(_cursorIndexOfEnbWebClient));
        final String _tmpPresence_office_time_switch;
        if (_cursor.isNull(_cursorIndexOfPresenceOfficeTimeSwitch)) {
          _tmpPresence_office_time_switch = null;
        } else {
          _tmpPresence_office_time_switch = _cursor.getString(_cursorIndexOfPresenceOfficeTimeSwitch);
        }
        _result.setPresence_office_time_switch(_tmpPresence_office_time_switch);
        final String _tmpPresence_break_time_switch;
        if (_cursor.isNull(_cursorIndexOfPresenceBreakTimeSwitch)) {
          _tmpPresence_break_time_switch = null;
        } else {
          _tmpPresence_break_time_switch = _cursor.getString(_cursorIndexOfPresenceBreakTimeSwitch);
        }
        _result.setPresence_break_time_switch(_tmpPresence_break_time_switch);
        final String _tmpPresence_holiday_switch;
        if (_cursor.isNull(_cursorIndexOfPresenceHolidaySwitch)) {
          _tmpPresence_holiday_switch = null;
        } else {
          _tmpPresence_holiday_switch = _cursor.getString(_cursorIndexOfPresenceHolidaySwitch);
        }
        _result.setPresence_holiday_switch(_tmpPresence_holiday_switch);
        final String _tmpPresence_other_time_switch;
        if (_cursor.isNull(_cursorIndexOfPresenceOtherTimeSwitch)) {
          _tmpPresence_other_time_switch = null;
        } else {
          _tmpPresence_other_time_switch = _cursor.getString(_cursorIndexOfPresenceOtherTimeSwitch);
        }
        _result.setPresence_other_time_switch(_tmpPresence_other_time_switch);
        _result.setEnb_all_busy_mode(_cursor.getInt(_cursorIndexOfEnbAllBusyMode));
        _result.setTfa_enable(_cursor.getInt(_cursorIndexOfTfaEnable));
        final String _tmpTfa_type;
        if (_cursor.isNull(_cursorIndexOfTfaType)) {
          _tmpTfa_type = null;
        } else {
          _tmpTfa_type = _cursor.getString(_cursorIndexOfTfaType);
        }
        // tfa_type is the last of the 41 columns, matching the final bind position in the
        // insertion adapter.
        _result.setTfa_type(_tmpTfa_type);
      } else {
        // No matching row was found, so callers must handle a null return.
        _result = null;
      }
      // Returning inside try still runs the finally block before the value reaches the caller.
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts or replaces one row and returns the row id SQLite reports for it, boxed as a Long.
   */
  @Override
  public Long insert(final PSeriesUserInfo user) {
    // Throws if called from inside a suspending transaction, before the explicit transaction below
    // is opened.
    __db.assertNotSuspendingTransaction();
    // The explicit transaction ensures the insert is either committed whole or rolled back if
    // insertAndReturnId throws.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the object through the insertion adapter, executes the statement
      // and returns the new row id.
      final Long _result = __insertionAdapterOfPSeriesUserInfo.insertAndReturnId(user);
      // Marks the transaction successful only after the insert returns; without this call,
      // endTransaction would roll the row back.
      __db.setTransactionSuccessful();
      // The value is returned before endTransaction runs, but the finally block completes the
      // commit before the caller receives it.
      return _result;
    } finally {
      // Runs on every path, committing if the transaction was marked successful and rolling back
      // otherwise, so an exception leaves the table unchanged.
      __db.endTransaction();
    }
  }
}
