/*
 * Stores and reads EmergencyVo values in the emergency table through Room. The constructor builds
 * insert, delete and update adapters that bind an entity's id, numbers text and switch to fixed
 * SQL, then hands all three to the base class's init. Insert and delete each run their adapter
 * inside a transaction that commits only if the call returns normally. Get reads at most one row
 * and rebuilds the value object from it.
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

import com.jaltalin.linkus.business.emergency.EmergencyVo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencyDaoImpl extends BaseDaoSupport<EmergencyVo> implements EmergencyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmergencyVo> __insertionAdapterOfEmergencyVo;

  private final EntityDeletionOrUpdateAdapter<EmergencyVo> __deletionAdapterOfEmergencyVo;

  private final EntityDeletionOrUpdateAdapter<EmergencyVo> __updateAdapterOfEmergencyVo;

  public EmergencyDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Parameters follow the INSERT column list: id, then numbers (NULL when the getter returns
    // null), then the switch stored as 1 for true and 0 for false.
    this.__insertionAdapterOfEmergencyVo = new EntityInsertionAdapter<EmergencyVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EmergencyVo entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getNumbers() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumbers());
        }
        final int _tmp;
        _tmp = entity.getEmergencySwitch() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif sends an id of 0 as NULL instead of 0, and OR REPLACE overwrites a row that
        // clashes on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `emergency` (`id`,`numbers`,`emergencySwitch`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deletionAdapterOfEmergencyVo = new EntityDeletionOrUpdateAdapter<EmergencyVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EmergencyVo entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `emergency` WHERE `id` = ?";
      }
    };
    // The id is bound at 1 for the SET list and again at 4 for the WHERE match; both come from
    // getId, so the row keeps its key and only numbers and the switch change.
    this.__updateAdapterOfEmergencyVo = new EntityDeletionOrUpdateAdapter<EmergencyVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EmergencyVo entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getNumbers() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumbers());
        }
        final int _tmp;
        _tmp = entity.getEmergencySwitch() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `emergency` SET `id` = ?,`numbers` = ?,`emergencySwitch` = ? WHERE `id` = ?";
      }
    };
    init(__db, __insertionAdapterOfEmergencyVo, __deletionAdapterOfEmergencyVo, __updateAdapterOfEmergencyVo);
  }

  // Empty because every column maps to an int, a String or a boolean stored as 0/1.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns the row id from the adapter; if the insert throws, setTransactionSuccessful is skipped
  // and endTransaction rolls the write back.
  @Override
  public Long insert(final EmergencyVo vo) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final Long _result = this.__insertionAdapterOfEmergencyVo.insertAndReturnId(vo);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final EmergencyVo vo) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Removes the row whose id matches the entity's id.
      this.__deletionAdapterOfEmergencyVo.handle(vo);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // With no ORDER BY, SQLite decides which row comes first when several exist; an empty table
  // yields null.
  @Override
  public EmergencyVo get() {
    final String _sql = "select * from emergency limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Looked up by name, so a missing column throws here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "numbers");
      final int _cursorIndexOfEmergencySwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencySwitch");
      final EmergencyVo _result;
      if (_cursor.moveToFirst()) {
        _result = new EmergencyVo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNumbers;
        if (_cursor.isNull(_cursorIndexOfNumbers)) {
          _tmpNumbers = null;
        } else {
          _tmpNumbers = _cursor.getString(_cursorIndexOfNumbers);
        }
        _result.setNumbers(_tmpNumbers);
        final boolean _tmpEmergencySwitch;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmergencySwitch);
        // Any nonzero stored value reads as true: 1 or 2 give true, and 0 gives false.
        _tmpEmergencySwitch = _tmp != 0;
        _result.setEmergencySwitch(_tmpEmergencySwitch);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including the null result and exceptions, so the cursor is closed and
      // the pooled query returned on both return paths.
      _cursor.close();
      _statement.release();
    }
  }
}
