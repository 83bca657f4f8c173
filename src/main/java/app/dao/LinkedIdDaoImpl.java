/*
 * Implements LinkedIdDao over a RoomDatabase by mapping LinkedIdModel objects to rows of the
 * linkedid table and back. Insert and update bind the five columns in a fixed order, and delete
 * and update find rows by `_id`. The lookups and updateState find rows by linked_id, optionally
 * together with startTimestamp. Each write runs in its own transaction, which commits only when
 * setTransactionSuccessful is reached. Each read closes its cursor and releases its pooled query
 * in a finally block.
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

import com.jaltalin.linkus.model.LinkedIdModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LinkedIdDaoImpl implements LinkedIdDao {
  // Database passed to the constructor; every method opens its transactions and cursors on it.
  private final RoomDatabase __db;

  // Writes all five columns with INSERT OR REPLACE, so a row that conflicts on a unique column is
  // removed before the new one is written.
  private final EntityInsertionAdapter<LinkedIdModel> __insertionAdapterOfLinkedIdModel;

  // Deletes by `_id` only; the other fields of the passed model are ignored.
  private final EntityDeletionOrUpdateAdapter<LinkedIdModel> __deletionAdapterOfLinkedIdModel;

  // Rewrites every column of the row whose `_id` equals the model's id.
  private final EntityDeletionOrUpdateAdapter<LinkedIdModel> __updateAdapterOfLinkedIdModel;

  // One compiled UPDATE reused across updateState calls; acquire and release must be paired so the
  // next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  public LinkedIdDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLinkedIdModel = new EntityInsertionAdapter<LinkedIdModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `linkedid` (`_id`,`linked_id`,`state`,`noticationStatus`,`startTimestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final LinkedIdModel value) {
        // A null id is bound as SQL NULL; insertAndReturnId still returns the rowid SQLite gives
        // the written row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLinkedId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkedId());
        }
        // state and noticationStatus are bound directly as numbers, while id, linkedId and
        // startTimestamp fall back to NULL when they are null.
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getNoticationStatus());
        if (value.getStartTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStartTimestamp());
        }
      }
    };
    this.__deletionAdapterOfLinkedIdModel = new EntityDeletionOrUpdateAdapter<LinkedIdModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `linkedid` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final LinkedIdModel value) {
        // With a null id the WHERE clause becomes `_id` = NULL, which SQL never treats as true, so
        // no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLinkedIdModel = new EntityDeletionOrUpdateAdapter<LinkedIdModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The new `_id` and the WHERE `_id` come from the same getter, so this update cannot move
        // a row to another id. A model whose id matches no row changes nothing.
        return "UPDATE OR REPLACE `linkedid` SET `_id` = ?,`linked_id` = ?,`state` = ?,`noticationStatus` = ?,`startTimestamp` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final LinkedIdModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLinkedId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkedId());
        }
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getNoticationStatus());
        if (value.getStartTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStartTimestamp());
        }
        // Slot 6 is the WHERE placeholder and repeats the value bound to slot 1.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update linkedid set state=? where linked_id=? and startTimestamp=?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final LinkedIdModel offlineCallLog) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the delete back.
      __deletionAdapterOfLinkedIdModel.handle(offlineCallLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LinkedIdModel getByLinkedIdAndStartTimestamp(final String linkedId, final long startTimestamp) {
    final String _sql = "select * from linkedid where linked_id=? and startTimestamp=?";
    // Takes a pooled query with two argument slots; the release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null linkedId binds NULL, and `linked_id = NULL` matches no row, so the method then
    // returns null.
    if (linkedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkedId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once; getColumnIndexOrThrow throws if a column is
      // missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLinkedId = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfNoticationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "noticationStatus");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final LinkedIdModel _result;
      // Only the first row is read. With several matches and no ORDER BY, SQLite decides which row
      // that is; no match yields null.
      if (_cursor.moveToFirst()) {
        _result = new LinkedIdModel();
        final Long _tmpId;
        // _id, linked_id and startTimestamp keep NULL as null, while state and noticationStatus
        // are read with getInt.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpLinkedId;
        if (_cursor.isNull(_cursorIndexOfLinkedId)) {
          _tmpLinkedId = null;
        } else {
          _tmpLinkedId = _cursor.getString(_cursorIndexOfLinkedId);
        }
        _result.setLinkedId(_tmpLinkedId);
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setNoticationStatus(_cursor.getInt(_cursorIndexOfNoticationStatus));
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _result.setStartTimestamp(_tmpStartTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long insert(final LinkedIdModel offlineCallLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row.
      final Long _result = __insertionAdapterOfLinkedIdModel.insertAndReturnId(offlineCallLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LinkedIdModel offlineCallLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which this void method discards.
      __updateAdapterOfLinkedIdModel.handle(offlineCallLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LinkedIdModel getByLinkedId(final String linkedId) {
    // Same mapping as getByLinkedIdAndStartTimestamp but filtered by linked_id alone. When one
    // linked id has rows for several start times, only the first row SQLite yields is returned.
    final String _sql = "select * from linkedid where linked_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the two-argument lookup, a null linkedId matches nothing and leads to a null result.
    if (linkedId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, linkedId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLinkedId = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfNoticationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "noticationStatus");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final LinkedIdModel _result;
      if (_cursor.moveToFirst()) {
        _result = new LinkedIdModel();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpLinkedId;
        if (_cursor.isNull(_cursorIndexOfLinkedId)) {
          _tmpLinkedId = null;
        } else {
          _tmpLinkedId = _cursor.getString(_cursorIndexOfLinkedId);
        }
        _result.setLinkedId(_tmpLinkedId);
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setNoticationStatus(_cursor.getInt(_cursorIndexOfNoticationStatus));
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _result.setStartTimestamp(_tmpStartTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateState(final String linkedId, final long startTimestamp, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    // Placeholders are numbered in SQL order, so state in the SET clause is bound first, then
    // linkedId and startTimestamp from the WHERE clause. For example, updateState("a", 1000, 2)
    // binds 2, "a", 1000.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    if (linkedId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, linkedId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, startTimestamp);
    // Arguments are bound before this try, and the outer finally releases the shared statement
    // even if the transaction fails.
    try {
      __db.beginTransaction();
      try {
        // Every row matching both linked_id and startTimestamp gets the new state; zero matches is
        // not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public List<LinkedIdModel> getAllOrderedByLinkedId() {
    // Ascending by linked_id, with NULL linked ids sorted first by SQLite. Rows that share a
    // linked id come back in no defined order.
    final String _sql = "select * from linkedid order by linked_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLinkedId = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfNoticationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "noticationStatus");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      // Presized from getCount, so an empty table yields an empty list, never null.
      final List<LinkedIdModel> _result = new ArrayList<LinkedIdModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LinkedIdModel _item;
        _item = new LinkedIdModel();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpLinkedId;
        if (_cursor.isNull(_cursorIndexOfLinkedId)) {
          _tmpLinkedId = null;
        } else {
          _tmpLinkedId = _cursor.getString(_cursorIndexOfLinkedId);
        }
        _item.setLinkedId(_tmpLinkedId);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setNoticationStatus(_cursor.getInt(_cursorIndexOfNoticationStatus));
        final Long _tmpStartTimestamp;
        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
          _tmpStartTimestamp = null;
        } else {
          _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        }
        _item.setStartTimestamp(_tmpStartTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps directly to a string, a number or null.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
