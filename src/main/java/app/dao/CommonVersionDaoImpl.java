/*
 * Writes and reads the common_version table through Room. The constructor builds an insert
 * adapter, a delete adapter, an update adapter and five fixed UPDATE statements. It then passes
 * the three adapters to the base class through init. Every write method runs in its own
 * transaction, which is marked successful only after its statement returns, so an exception leaves
 * endTransaction to roll it back. The reset and clear methods change every row because their SQL
 * has no WHERE clause, and getCommonVersion loads at most one row into a new model. The id and the
 * three string columns get explicit null checks when bound and read; the integer columns get none.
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

import com.jaltalin.linkus.model.CommonVersionModel;

import java.util.Collections;
import java.util.List;

public final class CommonVersionDaoImpl extends BaseDaoSupport<CommonVersionModel> implements CommonVersionDao {
  /**
   * Database used by every adapter, shared statement and query in this class; it is also passed to
   * init at the end of the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole model with INSERT OR REPLACE, so a model whose id matches an existing row
   * overwrites that row instead of failing on the key.
   */
  private final EntityInsertionAdapter<CommonVersionModel> __insertionAdapterOfCommonVersionModel;

  /**
   * Deletes by id alone; it is only handed on to the base class through init.
   */
  private final EntityDeletionOrUpdateAdapter<CommonVersionModel> __deletionAdapterOfCommonVersionModel;

  private final EntityDeletionOrUpdateAdapter<CommonVersionModel> __updateAdapterOfCommonVersionModel;

  /**
   * Each of the five shared statements holds one parameterless UPDATE that is compiled on first
   * acquire and reused by later calls while not in use.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetExtVersions;

  private final SharedSQLiteStatement __preparedStmtOfClearOrgVersion;

  private final SharedSQLiteStatement __preparedStmtOfClearPbVersion;

  private final SharedSQLiteStatement __preparedStmtOfClearGroupVersion;

  private final SharedSQLiteStatement __preparedStmtOfResetPermissionVersion;

  public CommonVersionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonVersionModel = new EntityInsertionAdapter<CommonVersionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 1 to 9 follow this column list, and the bind method below must fill them in
        // exactly this order.
        return "INSERT OR REPLACE INTO `common_version` (`id`,`extVersion`,`extMaxDelVersion`,`pbVersion`,`pbReachLimit`,`orgVersion`,`enbOrganizationRoot`,`groupVersion`,`permissionVersion`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CommonVersionModel entity) {
        // A null id is bound as SQL NULL; passing it straight to bindLong would unbox null and
        // throw NullPointerException.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // The integer fields are bound directly with no null branch, so their getters must not
        // yield null.
        statement.bindLong(2, entity.getExtVersion());
        statement.bindLong(3, entity.getExtMaxDelVersion());
        // The string columns keep a null field as NULL, while the clear methods below store ''
        // instead, so a reader can get either null or an empty string back.
        if (entity.getPbVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPbVersion());
        }
        statement.bindLong(5, entity.getPbReachLimit());
        if (entity.getOrgVersion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOrgVersion());
        }
        statement.bindLong(7, entity.getEnbOrganizationRoot());
        if (entity.getGroupVersion() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getGroupVersion());
        }
        statement.bindLong(9, entity.getPermissionVersion());
      }
    };
    this.__deletionAdapterOfCommonVersionModel = new EntityDeletionOrUpdateAdapter<CommonVersionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `common_version` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CommonVersionModel entity) {
        // With a null id the statement becomes WHERE id = NULL, which matches no row in SQL, so
        // nothing is deleted.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfCommonVersionModel = new EntityDeletionOrUpdateAdapter<CommonVersionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Position 1 sets id and position 10 selects the row by id, and both are bound from the
        // same getter, so this adapter never changes a row's key. OR REPLACE lets the write
        // overwrite another row that would clash on a unique constraint instead of aborting.
        return "UPDATE OR REPLACE `common_version` SET `id` = ?,`extVersion` = ?,`extMaxDelVersion` = ?,`pbVersion` = ?,`pbReachLimit` = ?,`orgVersion` = ?,`enbOrganizationRoot` = ?,`groupVersion` = ?,`permissionVersion` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CommonVersionModel entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getExtVersion());
        statement.bindLong(3, entity.getExtMaxDelVersion());
        if (entity.getPbVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPbVersion());
        }
        statement.bindLong(5, entity.getPbReachLimit());
        if (entity.getOrgVersion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOrgVersion());
        }
        statement.bindLong(7, entity.getEnbOrganizationRoot());
        if (entity.getGroupVersion() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getGroupVersion());
        }
        statement.bindLong(9, entity.getPermissionVersion());
        // As in the delete adapter, a null id gives WHERE id = NULL, and the update then changes
        // no row.
        if (entity.getId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getId());
        }
      }
    };
    this.__preparedStmtOfResetExtVersions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause, both fields are set to 0 on every row in the table.
        final String _query = "update common_version set extVersion=0,extMaxDelVersion=0";
        return _query;
      }
    };
    this.__preparedStmtOfClearOrgVersion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Stores '' rather than NULL, so getCommonVersion afterwards returns an empty string for
        // orgVersion instead of null; the pb and group statements below behave the same way.
        final String _query = "update common_version set orgVersion=''";
        return _query;
      }
    };
    this.__preparedStmtOfClearPbVersion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update common_version set pbVersion=''";
        return _query;
      }
    };
    this.__preparedStmtOfClearGroupVersion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update common_version set groupVersion=''";
        return _query;
      }
    };
    this.__preparedStmtOfResetPermissionVersion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update common_version set permissionVersion=0";
        return _query;
      }
    };
    // Runs after all three adapters are assigned, because it receives them as arguments.
    init(__db, __insertionAdapterOfCommonVersionModel, __deletionAdapterOfCommonVersionModel, __updateAdapterOfCommonVersionModel);
  }

  @Override
  public Long insert(final CommonVersionModel version) {
    // Room check that throws if this blocking call is made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives back the row id SQLite reports for the written row.
      final Long _result = __insertionAdapterOfCommonVersionModel.insertAndReturnId(version);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CommonVersionModel version) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here, so an update that
      // matches no row passes silently.
      __updateAdapterOfCommonVersionModel.handle(version);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void resetExtVersions() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // goes back to the shared slot even when the update or the commit fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetExtVersions.acquire();
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is ignored, so running this on an empty table is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetExtVersions.release(_stmt);
    }
  }

  @Override
  public void clearOrgVersion() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOrgVersion.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearOrgVersion.release(_stmt);
    }
  }

  @Override
  public void clearPbVersion() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPbVersion.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPbVersion.release(_stmt);
    }
  }

  @Override
  public void clearGroupVersion() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroupVersion.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGroupVersion.release(_stmt);
    }
  }

  @Override
  public void resetPermissionVersion() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPermissionVersion.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetPermissionVersion.release(_stmt);
    }
  }

  @Override
  public CommonVersionModel getCommonVersion() {
    // LIMIT 1 with no ORDER BY, so when several rows exist, the one SQLite returns first is the
    // one used.
    final String _sql = "select * from common_version limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null passes no cancellation signal; the
    // cursor is closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name before the cursor moves, so a missing column throws
      // IllegalArgumentException even when the table is empty.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExtVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "extVersion");
      final int _cursorIndexOfExtMaxDelVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "extMaxDelVersion");
      final int _cursorIndexOfPbVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pbVersion");
      final int _cursorIndexOfPbReachLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "pbReachLimit");
      final int _cursorIndexOfOrgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "orgVersion");
      final int _cursorIndexOfEnbOrganizationRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "enbOrganizationRoot");
      final int _cursorIndexOfGroupVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "groupVersion");
      final int _cursorIndexOfPermissionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionVersion");
      final CommonVersionModel _result;
      // An empty table yields null rather than a default model, so callers must check for it.
      if (_cursor.moveToFirst()) {
        _result = new CommonVersionModel();
        final Long _tmpId;
        // The isNull check keeps a NULL id as a null Long instead of reading it as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setExtVersion(_cursor.getInt(_cursorIndexOfExtVersion));
        _result.setExtMaxDelVersion(_cursor.getInt(_cursorIndexOfExtMaxDelVersion));
        final String _tmpPbVersion;
        if (_cursor.isNull(_cursorIndexOfPbVersion)) {
          _tmpPbVersion = null;
        } else {
          _tmpPbVersion = _cursor.getString(_cursorIndexOfPbVersion);
        }
        _result.setPbVersion(_tmpPbVersion);
        _result.setPbReachLimit(_cursor.getInt(_cursorIndexOfPbReachLimit));
        final String _tmpOrgVersion;
        if (_cursor.isNull(_cursorIndexOfOrgVersion)) {
          _tmpOrgVersion = null;
        } else {
          _tmpOrgVersion = _cursor.getString(_cursorIndexOfOrgVersion);
        }
        _result.setOrgVersion(_tmpOrgVersion);
        _result.setEnbOrganizationRoot(_cursor.getInt(_cursorIndexOfEnbOrganizationRoot));
        final String _tmpGroupVersion;
        if (_cursor.isNull(_cursorIndexOfGroupVersion)) {
          _tmpGroupVersion = null;
        } else {
          _tmpGroupVersion = _cursor.getString(_cursorIndexOfGroupVersion);
        }
        _result.setGroupVersion(_tmpGroupVersion);
        _result.setPermissionVersion(_cursor.getInt(_cursorIndexOfPermissionVersion));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the query object back to Room's pool; both happen even
      // if reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: every column maps directly to a long, int or string, so no type converters are
    // needed.
    return Collections.emptyList();
  }
}
