/*
 * Implements ConferenceDao on the conference table of a RoomDatabase. The constructor builds SQL
 * adapters for insert, delete-by-_id and update, plus two reusable delete statements, and hands
 * the three adapters to the inherited init. Each write runs inside its own transaction that is
 * committed only when the statement finishes without throwing. Reads take a pooled query, map
 * every column of each row onto a fresh ConferenceModel, and close the cursor and release the
 * query in a finally block. Each DAO method first asserts it is not running inside a suspending
 * Room transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.ConferenceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConferenceDaoImpl extends BaseDaoSupport<ConferenceModel> implements ConferenceDao {
  // Database that every adapter and statement is bound to, and whose transactions each write opens
  // and ends.
  private final RoomDatabase __db;

  // Writes a whole ConferenceModel row and is used by insert.
  private final EntityInsertionAdapter<ConferenceModel> __insertionAdapterOfConferenceModel;

  // Deletes by _id alone, so only the id of the passed model matters.
  private final EntityDeletionOrUpdateAdapter<ConferenceModel> __deletionAdapterOfConferenceModel;

  // Rewrites all eight columns of the row whose _id equals the model's id.
  private final EntityDeletionOrUpdateAdapter<ConferenceModel> __updateAdapterOfConferenceModel;

  // Compiled query shared between calls through acquire and release, so each caller must release
  // it on every path, including failures.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByConferenceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds adapters and statements; no query is run here.
  public ConferenceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConferenceModel = new EntityInsertionAdapter<ConferenceModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a new row that collides with an existing row on a unique or primary key
        // deletes that row and takes its place, so inserting an existing conference overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `conference` (`_id`,`conference_id`,`name`,`admin`,`update_time`,`in_meeting`,`member`,`original_member`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds fields by position in the order of the column list above, from 1 (_id) to 8
      // (original_member). Null object fields become SQL NULL. inMeeting is a primitive int, so it
      // is always bound as a number.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @Nullable final ConferenceModel value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getConferenceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getConferenceId());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getAdmin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getAdmin());
        }
        if (value.getUpdateTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUpdateTime());
        }
        statement.bindLong(6, value.getInMeeting());
        if (value.getMember() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getMember());
        }
        if (value.getOriginalMember() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getOriginalMember());
        }
      }
    };
    this.__deletionAdapterOfConferenceModel = new EntityDeletionOrUpdateAdapter<ConferenceModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on _id only; every other field of the model is ignored when deleting.
        return "DELETE FROM `conference` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @Nullable final ConferenceModel value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfConferenceModel = new EntityDeletionOrUpdateAdapter<ConferenceModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, if the new values collide with another row on a unique key, that other
        // row is removed so the update still goes through.
        return "UPDATE OR REPLACE `conference` SET `_id` = ?,`conference_id` = ?,`name` = ?,`admin` = ?,`update_time` = ?,`in_meeting` = ?,`member` = ?,`original_member` = ? WHERE `_id` = ?";
      }

      // Binds parameters 1 to 8 as the insert adapter does, then reads getId again for parameter 9
      // in the WHERE clause. For example, a model with id 5 sets _id to 5 on the row whose _id is
      // 5, so this adapter never changes a row's key.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @Nullable final ConferenceModel value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getConferenceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getConferenceId());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getAdmin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getAdmin());
        }
        if (value.getUpdateTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUpdateTime());
        }
        statement.bindLong(6, value.getInMeeting());
        if (value.getMember() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getMember());
        }
        if (value.getOriginalMember() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getOriginalMember());
        }
        // A null id binds NULL here, and `_id` = NULL is never true in SQL, so such a model
        // updates no row.
        if (value.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByConferenceId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Uses the same text as the @Query on ConferenceDao.deleteByConferenceId, with the named
        // parameter replaced by a positional one.
        final String _query = "delete from conference where conference_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from conference";
        return _query;
      }
    };
    // Passes the three entity adapters to the inherited init; the two shared delete statements are
    // used only by this class's own methods.
    init(__db, __insertionAdapterOfConferenceModel, __deletionAdapterOfConferenceModel, __updateAdapterOfConferenceModel);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to Long, String or int, so no type converters are needed.
    return Collections.emptyList();
  }

  @Override
  public Long insert(final ConferenceModel t) {
    // Throws if the caller is inside a suspending Room transaction; each DAO method here starts
    // with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the row id that insertAndReturnId reports for the written row.
      final Long _result = __insertionAdapterOfConferenceModel.insertAndReturnId(t);
      // Must run before endTransaction in the finally block, or endTransaction rolls the insert
      // back; an exception skips this line, so a failed insert is undone.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByConferenceId(final String conferenceId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the outer finally hands it back whether or not the
    // transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConferenceId.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and conference_id = NULL never matches, so nothing is deleted.
    if (conferenceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conferenceId);
    }
    try {
      // The argument is bound before the transaction opens, and only executeUpdateDelete runs
      // inside it.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByConferenceId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, transaction and release pattern as deleteByConferenceId, with no
    // argument to bind; every row of conference is removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ConferenceModel> getAll() {
    final String _sql = "select * from conference ";
    // Takes a pooled query object sized for zero bound arguments; the finally block returns it to
    // the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and returns a cursor over every row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row; a
      // missing column throws instead of yielding an index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfInMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "in_meeting");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfOriginalMember = CursorUtil.getColumnIndexOrThrow(_cursor, "original_member");
      // The list is presized from the cursor's row count, and an empty table gives an empty list,
      // not null.
      final List<ConferenceModel> _result = new ArrayList<ConferenceModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConferenceModel _item;
        _item = new ConferenceModel();
        final Long _tmpId;
        // Each nullable column is checked with isNull first so that SQL NULL stays a Java null in
        // the model.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpConferenceId;
        if (_cursor.isNull(_cursorIndexOfConferenceId)) {
          _tmpConferenceId = null;
        } else {
          _tmpConferenceId = _cursor.getString(_cursorIndexOfConferenceId);
        }
        _item.setConferenceId(_tmpConferenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _item.setAdmin(_tmpAdmin);
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _item.setUpdateTime(_tmpUpdateTime);
        final int _tmpInMeeting;
        // in_meeting is read straight into a primitive int, with no null check.
        _tmpInMeeting = _cursor.getInt(_cursorIndexOfInMeeting);
        _item.setInMeeting(_tmpInMeeting);
        final String _tmpMember;
        if (_cursor.isNull(_cursorIndexOfMember)) {
          _tmpMember = null;
        } else {
          _tmpMember = _cursor.getString(_cursorIndexOfMember);
        }
        _item.setMember(_tmpMember);
        final String _tmpOriginalMember;
        if (_cursor.isNull(_cursorIndexOfOriginalMember)) {
          _tmpOriginalMember = null;
        } else {
          _tmpOriginalMember = _cursor.getString(_cursorIndexOfOriginalMember);
        }
        _item.setOriginalMember(_tmpOriginalMember);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally frees both even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConferenceModel getByConferenceId(final String conferenceId) {
    final String _sql = "select * from conference where conference_id=?";
    // One bound argument: the conference id at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since conference_id = NULL never matches, the method then returns
    // null.
    if (conferenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfInMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "in_meeting");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfOriginalMember = CursorUtil.getColumnIndexOrThrow(_cursor, "original_member");
      final ConferenceModel _result;
      // Only the first matching row is mapped, and any further rows with the same conference_id
      // are ignored. When no row matches, the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new ConferenceModel();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpConferenceId;
        if (_cursor.isNull(_cursorIndexOfConferenceId)) {
          _tmpConferenceId = null;
        } else {
          _tmpConferenceId = _cursor.getString(_cursorIndexOfConferenceId);
        }
        _result.setConferenceId(_tmpConferenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.setAdmin(_tmpAdmin);
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        _result.setUpdateTime(_tmpUpdateTime);
        final int _tmpInMeeting;
        _tmpInMeeting = _cursor.getInt(_cursorIndexOfInMeeting);
        _result.setInMeeting(_tmpInMeeting);
        final String _tmpMember;
        if (_cursor.isNull(_cursorIndexOfMember)) {
          _tmpMember = null;
        } else {
          _tmpMember = _cursor.getString(_cursorIndexOfMember);
        }
        _result.setMember(_tmpMember);
        final String _tmpOriginalMember;
        if (_cursor.isNull(_cursorIndexOfOriginalMember)) {
          _tmpOriginalMember = null;
        } else {
          _tmpOriginalMember = _cursor.getString(_cursorIndexOfOriginalMember);
        }
        _result.setOriginalMember(_tmpOriginalMember);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
