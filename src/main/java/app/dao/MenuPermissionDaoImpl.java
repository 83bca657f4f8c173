/*
 * Stores and reads the one row of menu permission flags in the menu_permission table through Room.
 * The constructor builds an insert adapter, a delete-by-id adapter and an update adapter, then
 * passes them to init. insert and update each wrap their adapter call in a transaction.
 * getMenuPermission reads the row with id 0 into a MenuPermissionVo, or returns null. All ten
 * columns are integers, written with bindLong and read with getInt.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.business.pbxpermission.vo.MenuPermissionVo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuPermissionDaoImpl extends BaseDaoSupport<MenuPermissionVo> implements MenuPermissionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MenuPermissionVo> __insertionAdapterOfMenuPermissionVo;

  private final EntityDeletionOrUpdateAdapter<MenuPermissionVo> __deletionAdapterOfMenuPermissionVo;

  private final EntityDeletionOrUpdateAdapter<MenuPermissionVo> __updateAdapterOfMenuPermissionVo;

  public MenuPermissionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Slot 1 binds id and slots 2 to 10 bind the nine menu flags, matching the column order in the
    // INSERT text; reordering one side without the other stores values in the wrong columns.
    this.__insertionAdapterOfMenuPermissionVo = new EntityInsertionAdapter<MenuPermissionVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MenuPermissionVo entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getExtension());
        statement.bindLong(3, entity.getContact());
        statement.bindLong(4, entity.getChat());
        statement.bindLong(5, entity.getVideoConference());
        statement.bindLong(6, entity.getMobileConference());
        statement.bindLong(7, entity.getCallLogs());
        statement.bindLong(8, entity.getVoicemail());
        statement.bindLong(9, entity.getRecording());
        statement.bindLong(10, entity.getSetting());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE drops an existing row with the same id before inserting, so a second insert
        // of id 0 replaces the first rather than failing on the key.
        return "INSERT OR REPLACE INTO `menu_permission` (`id`,`extension`,`contact`,`chat`,`videoConference`,`mobileConference`,`callLogs`,`voicemail`,`recording`,`setting`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Only the primary key is bound because the DELETE matches on id alone.
    this.__deletionAdapterOfMenuPermissionVo = new EntityDeletionOrUpdateAdapter<MenuPermissionVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MenuPermissionVo entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `menu_permission` WHERE `id` = ?";
      }
    };
    // Eleven slots: 1 to 10 set every column and slot 11 repeats the id for the WHERE clause, so
    // an update of id 0 overwrites row 0 and leaves its id unchanged.
    this.__updateAdapterOfMenuPermissionVo = new EntityDeletionOrUpdateAdapter<MenuPermissionVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MenuPermissionVo entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getExtension());
        statement.bindLong(3, entity.getContact());
        statement.bindLong(4, entity.getChat());
        statement.bindLong(5, entity.getVideoConference());
        statement.bindLong(6, entity.getMobileConference());
        statement.bindLong(7, entity.getCallLogs());
        statement.bindLong(8, entity.getVoicemail());
        statement.bindLong(9, entity.getRecording());
        statement.bindLong(10, entity.getSetting());
        statement.bindLong(11, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `menu_permission` SET `id` = ?,`extension` = ?,`contact` = ?,`chat` = ?,`videoConference` = ?,`mobileConference` = ?,`callLogs` = ?,`voicemail` = ?,`recording` = ?,`setting` = ? WHERE `id` = ?";
      }
    };
    // Passes the database and all three adapters to init, which this class inherits from
    // BaseDaoSupport.
    init(__db, __insertionAdapterOfMenuPermissionVo, __deletionAdapterOfMenuPermissionVo, __updateAdapterOfMenuPermissionVo);
  }

  // Returns no converters, since no field needs mapping beyond a plain integer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long insert(final MenuPermissionVo entity) {
    // Throws if this blocking call is made while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the rowid written; an exception skips setTransactionSuccessful, so
      // the finally block ends the transaction with a rollback.
      final Long _result = __insertionAdapterOfMenuPermissionVo.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MenuPermissionVo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed but the count is dropped, so updating an id that has
      // no row silently does nothing.
      __updateAdapterOfMenuPermissionVo.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MenuPermissionVo getMenuPermission() {
    // The id is fixed at 0 in the SQL, so this reads only the row that insert and update keep
    // under id 0, and no arguments are bound.
    final String _sql = "select * from menu_permission where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name before the cursor moves, so a missing column fails
      // with IllegalArgumentException even when no row exists.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfVideoConference = CursorUtil.getColumnIndexOrThrow(_cursor, "videoConference");
      final int _cursorIndexOfMobileConference = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileConference");
      final int _cursorIndexOfCallLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "callLogs");
      final int _cursorIndexOfVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail");
      final int _cursorIndexOfRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "recording");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final MenuPermissionVo _result;
      // moveToFirst is false when row 0 is absent, and the method then returns null instead of a
      // MenuPermissionVo with default flags.
      if (_cursor.moveToFirst()) {
        _result = new MenuPermissionVo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setExtension(_cursor.getInt(_cursorIndexOfExtension));
        _result.setContact(_cursor.getInt(_cursorIndexOfContact));
        _result.setChat(_cursor.getInt(_cursorIndexOfChat));
        _result.setVideoConference(_cursor.getInt(_cursorIndexOfVideoConference));
        _result.setMobileConference(_cursor.getInt(_cursorIndexOfMobileConference));
        _result.setCallLogs(_cursor.getInt(_cursorIndexOfCallLogs));
        _result.setVoicemail(_cursor.getInt(_cursorIndexOfVoicemail));
        _result.setRecording(_cursor.getInt(_cursorIndexOfRecording));
        _result.setSetting(_cursor.getInt(_cursorIndexOfSetting));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both are freed on
      // success and on any exception above.
      _cursor.close();
      _statement.release();
    }
  }
}
