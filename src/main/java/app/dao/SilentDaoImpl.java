/*
 * Implements SilentDao over a RoomDatabase by storing a SilentVo as an `id` plus a `msg_silent`
 * flag in the silent table. The boolean is written as 1 or 0 and read back as true for any nonzero
 * value. insert and update each run in their own transaction, and getSilent reads only the row
 * whose id is 0.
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

import com.jaltalin.linkus.business.setting.silent.SilentVo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SilentDaoImpl implements SilentDao {
  // Database passed to the constructor, shared by the adapters and the getSilent query.
  private final RoomDatabase __db;

  // INSERT OR REPLACE writer, so inserting an id that already exists overwrites that row.
  private final EntityInsertionAdapter<SilentVo> __insertionAdapterOfSilentVo;

  private final EntityDeletionOrUpdateAdapter<SilentVo> __deletionAdapterOfSilentVo;

  // Rewrites the row whose id equals the entity's id; the id is bound to both SET and WHERE, so it
  // never changes.
  private final EntityDeletionOrUpdateAdapter<SilentVo> __updateAdapterOfSilentVo;

  public SilentDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSilentVo = new EntityInsertionAdapter<SilentVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `silent` (`id`,`msg_silent`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SilentVo value) {
        stmt.bindLong(1, value.getId());
        // SQLite has no boolean column type, so true is stored as 1 and false as 0.
        final int _tmp = value.getMsg_silent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__deletionAdapterOfSilentVo = new EntityDeletionOrUpdateAdapter<SilentVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `silent` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SilentVo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSilentVo = new EntityDeletionOrUpdateAdapter<SilentVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `silent` SET `id` = ?,`msg_silent` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SilentVo value) {
        stmt.bindLong(1, value.getId());
        final int _tmp = value.getMsg_silent() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Slot 3 is the WHERE id; an entity whose id has no row updates nothing.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public Long insert(final SilentVo mEntity) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row; if the insert throws, endTransaction rolls it
      // back.
      final Long _result = __insertionAdapterOfSilentVo.insertAndReturnId(mEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SilentVo mEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the changed-row count, which this void method discards.
      __updateAdapterOfSilentVo.handle(mEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SilentVo getSilent() {
    // The filter is fixed to id 0, so rows written with other ids are never read here.
    final String _sql = "select * from silent where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgSilent = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_silent");
      final SilentVo _result;
      // No row with id 0 yields null, so callers get null until such a row has been inserted.
      if (_cursor.moveToFirst()) {
        _result = new SilentVo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final boolean _tmpMsg_silent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMsgSilent);
        // Any nonzero stored value reads as true: a stored 1 gives true and 0 gives false.
        _tmpMsg_silent = _tmp != 0;
        _result.setMsg_silent(_tmpMsg_silent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because the boolean is mapped inline to an integer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
