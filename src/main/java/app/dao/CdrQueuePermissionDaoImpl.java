/*
 * Implements CdrQueuePermissionDao over a RoomDatabase by storing each CdrQueuePermissionVo as a
 * `key`/`value` row in cdr_queue_permission. Deletes and updates find rows by `key`, and inserts
 * replace any row they conflict with. Each write runs in its own transaction, which commits only
 * if no exception escapes. Reads map cursor rows back into new value objects and close the cursor
 * and release the pooled query in a finally block.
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

import com.jaltalin.linkus.business.calllog.offline.vo.CdrQueuePermissionVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CdrQueuePermissionDaoImpl implements CdrQueuePermissionDao {
  // Database passed to the constructor; all adapters and statements below are bound to it.
  private final RoomDatabase __db;

  // INSERT OR REPLACE writer shared by insert and insertAll.
  private final EntityInsertionAdapter<CdrQueuePermissionVo> __insertionAdapterOfCdrQueuePermissionVo;

  // Deletes by `key` for delete and deleteAll; the other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<CdrQueuePermissionVo> __deletionAdapterOfCdrQueuePermissionVo;

  // Rewrites both columns of the row whose key equals the entity's key, for update and updateAll.
  private final EntityDeletionOrUpdateAdapter<CdrQueuePermissionVo> __updateAdapterOfCdrQueuePermissionVo;

  // One compiled statement reused by clear; each acquire must be matched by a release so the next
  // call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public CdrQueuePermissionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCdrQueuePermissionVo = new EntityInsertionAdapter<CdrQueuePermissionVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `cdr_queue_permission` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final CdrQueuePermissionVo value) {
        // A null key is bound as SQL NULL instead of being passed to bindString.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        // value is bound as an integer and read back with getInt in getAll.
        stmt.bindLong(2, value.getValue());
      }
    };
    this.__deletionAdapterOfCdrQueuePermissionVo = new EntityDeletionOrUpdateAdapter<CdrQueuePermissionVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `cdr_queue_permission` WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final CdrQueuePermissionVo value) {
        // With a null key the WHERE clause compares against NULL, which never matches, so nothing
        // is deleted.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfCdrQueuePermissionVo = new EntityDeletionOrUpdateAdapter<CdrQueuePermissionVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `cdr_queue_permission` SET `key` = ?,`value` = ? WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final CdrQueuePermissionVo value) {
        // Slot 1 sets the key and slot 3 selects the row, and both come from getKey, so an update
        // never renames a key. An entity whose key is absent from the table changes no row.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        stmt.bindLong(2, value.getValue());
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from cdr_queue_permission";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      // The transaction is nested inside the acquire/release pair. A failed delete rolls back in
      // the inner finally, and the statement is still released in the outer finally.
      __db.beginTransaction();
      try {
        // Removes every row; an already empty table is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<CdrQueuePermissionVo> getAll() {
    final String _sql = "select * from cdr_queue_permission";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Presized from getCount, so an empty table gives an empty list, not null.
      final List<CdrQueuePermissionVo> _result = new ArrayList<CdrQueuePermissionVo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CdrQueuePermissionVo _item;
        _item = new CdrQueuePermissionVo();
        final String _tmpKey;
        // NULL keys come back as null instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        _item.setValue(_cursor.getInt(_cursorIndexOfValue));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertAll(final List<CdrQueuePermissionVo> mEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are written in one transaction, so an exception on any element rolls back the
      // whole list. The ids come back in list order, one per entity.
      final List<Long> _result = __insertionAdapterOfCdrQueuePermissionVo.insertAndReturnIdsList(mEntityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insert(final CdrQueuePermissionVo mEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row.
      final Long _result = __insertionAdapterOfCdrQueuePermissionVo.insertAndReturnId(mEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CdrQueuePermissionVo mEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCdrQueuePermissionVo.handle(mEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<CdrQueuePermissionVo> mEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple deletes each entity by key inside this single transaction.
      __deletionAdapterOfCdrQueuePermissionVo.handleMultiple(mEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CdrQueuePermissionVo mEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCdrQueuePermissionVo.handle(mEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<CdrQueuePermissionVo> mEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated in turn inside one transaction, so a failure also undoes the
      // earlier updates in the list.
      __updateAdapterOfCdrQueuePermissionVo.handleMultiple(mEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because both columns map directly to string and integer types.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
