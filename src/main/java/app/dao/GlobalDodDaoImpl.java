/*
 * Implements GlobalDodDao on a RoomDatabase with insert, delete and update adapters for the dod
 * table, all passed to the base class through init. insert and update each wrap one adapter call
 * in a transaction that commits only on success. get reads the single row with id 0, so callers
 * are expected to store the global record under that id. dod_number is read and written through
 * the public field, while the other columns use getters and setters.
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

import com.jaltalin.linkus.business.dod.vo.GlobalDodVo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GlobalDodDaoImpl extends BaseDaoSupport<GlobalDodVo> implements GlobalDodDao {
  private final RoomDatabase __db;

  // Adapter used by insert; its statement writes every dod column in one INSERT OR REPLACE.
  private final EntityInsertionAdapter<GlobalDodVo> __insertionAdapterOfGlobalDodVo;

  private final EntityDeletionOrUpdateAdapter<GlobalDodVo> __deletionAdapterOfGlobalDodVo;

  private final EntityDeletionOrUpdateAdapter<GlobalDodVo> __updateAdapterOfGlobalDodVo;

  public GlobalDodDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalDodVo = new EntityInsertionAdapter<GlobalDodVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike the contacts_version insert, there is no nullif here, so an id of 0 is stored as
        // 0, the very row get looks up. OR REPLACE lets repeated saves of id 0 overwrite that row,
        // given that the delete and update statements key on id.
        return "INSERT OR REPLACE INTO `dod` (`id`,`enb_set_dod`,`dod_number`,`trunk_inline_id`,`trunk_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final GlobalDodVo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEnb_set_dod());
        // A null number is bound as SQL NULL rather than passed to bindString.
        if (value.dod_number == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.dod_number);
        }
        stmt.bindLong(4, value.getTrunk_inline_id());
        stmt.bindLong(5, value.getTrunk_id());
      }
    };
    this.__deletionAdapterOfGlobalDodVo = new EntityDeletionOrUpdateAdapter<GlobalDodVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by id alone; the other fields of the passed value are ignored.
        return "DELETE FROM `dod` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final GlobalDodVo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGlobalDodVo = new EntityDeletionOrUpdateAdapter<GlobalDodVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameter 6 is the WHERE id and parameter 1 rewrites the same id, so the row keeps its
        // key.
        return "UPDATE OR REPLACE `dod` SET `id` = ?,`enb_set_dod` = ?,`dod_number` = ?,`trunk_inline_id` = ?,`trunk_id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final GlobalDodVo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEnb_set_dod());
        if (value.dod_number == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.dod_number);
        }
        stmt.bindLong(4, value.getTrunk_inline_id());
        stmt.bindLong(5, value.getTrunk_id());
        // Same id as slot 1; an update whose id has no row affects nothing and inserts nothing.
        stmt.bindLong(6, value.getId());
      }
    };
    // Runs only after all three adapters exist, so none of them reach the base class as null.
    init(__db, __insertionAdapterOfGlobalDodVo, __deletionAdapterOfGlobalDodVo, __updateAdapterOfGlobalDodVo);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long insert(final GlobalDodVo dodModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned to the written row.
      final Long _result = __insertionAdapterOfGlobalDodVo.insertAndReturnId(dodModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final GlobalDodVo dodModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is dropped, so a missing row is not reported
      // to the caller.
      __updateAdapterOfGlobalDodVo.handle(dodModel);
      // Reached only if handle did not throw; otherwise endTransaction rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public GlobalDodVo get() {
    // The id is fixed in the SQL, so the query takes no bound arguments, hence the 0 passed to
    // acquire.
    final String _sql = "select * from dod where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnbSetDod = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_set_dod");
      final int _cursorIndexOfDodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "dod_number");
      final int _cursorIndexOfTrunkInlineId = CursorUtil.getColumnIndexOrThrow(_cursor, "trunk_inline_id");
      final int _cursorIndexOfTrunkId = CursorUtil.getColumnIndexOrThrow(_cursor, "trunk_id");
      final GlobalDodVo _result;
      // An empty result leaves the model null, for example before anything with id 0 has been
      // inserted.
      if (_cursor.moveToFirst()) {
        _result = new GlobalDodVo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setEnb_set_dod(_cursor.getInt(_cursorIndexOfEnbSetDod));
        // A stored NULL stays null in the model instead of becoming an empty string.
        if (_cursor.isNull(_cursorIndexOfDodNumber)) {
          _result.dod_number = null;
        } else {
          _result.dod_number = _cursor.getString(_cursorIndexOfDodNumber);
        }
        _result.setTrunk_inline_id(_cursor.getInt(_cursorIndexOfTrunkInlineId));
        _result.setTrunk_id(_cursor.getInt(_cursorIndexOfTrunkId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
