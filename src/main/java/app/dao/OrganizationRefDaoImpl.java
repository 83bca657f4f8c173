/*
 * Implements OrganizationRefDao over the organization_ref table, whose rows pair an org_id with an
 * ext_id and carry a visibility value, with the pair serving as the key. The constructor builds
 * Room insert, delete and update adapters plus two reusable statements, then hands the adapters to
 * BaseDaoSupport through init. Methods that take id lists build their SQL on each call with one
 * placeholder per element, bind the values in order and run the write inside a database
 * transaction. Fixed statements are acquired from their shared holders and released afterwards.
 * getVisibleExtIds reads the distinct ext_id values of rows whose visibility is 1.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.OrganizationRefModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrganizationRefDaoImpl extends BaseDaoSupport<OrganizationRefModel> implements OrganizationRefDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OrganizationRefModel> __insertionAdapterOfOrganizationRefModel;

  private final EntityDeletionOrUpdateAdapter<OrganizationRefModel> __deletionAdapterOfOrganizationRefModel;

  private final EntityDeletionOrUpdateAdapter<OrganizationRefModel> __updateAdapterOfOrganizationRefModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVisibilityAll;

  public OrganizationRefDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row with an existing org_id and ext_id pair is overwritten rather
    // than failing. Bind indexes 1 to 3 follow the column order in the SQL.
    this.__insertionAdapterOfOrganizationRefModel = new EntityInsertionAdapter<OrganizationRefModel>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final OrganizationRefModel value) {
        stmt.bindLong(1, value.getOrg_id());
        stmt.bindLong(2, value.getExt_id());
        stmt.bindLong(3, value.getVisibility());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `organization_ref` (`org_id`,`ext_id`,`visibility`) VALUES (?,?,?)";
      }
    };
    // Binds only the two key columns, so a model's visibility has no effect on which row is
    // deleted.
    this.__deletionAdapterOfOrganizationRefModel = new EntityDeletionOrUpdateAdapter<OrganizationRefModel>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final OrganizationRefModel value) {
        stmt.bindLong(1, value.getOrg_id());
        stmt.bindLong(2, value.getExt_id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `organization_ref` WHERE `org_id` = ? AND `ext_id` = ?";
      }
    };
    // Indexes 1 to 3 fill the SET list and indexes 4 and 5 fill the WHERE. The key columns are
    // therefore rewritten with their own values, and only visibility actually changes.
    this.__updateAdapterOfOrganizationRefModel = new EntityDeletionOrUpdateAdapter<OrganizationRefModel>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final OrganizationRefModel value) {
        stmt.bindLong(1, value.getOrg_id());
        stmt.bindLong(2, value.getExt_id());
        stmt.bindLong(3, value.getVisibility());
        stmt.bindLong(4, value.getOrg_id());
        stmt.bindLong(5, value.getExt_id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `organization_ref` SET `org_id` = ?,`ext_id` = ?,`visibility` = ? WHERE `org_id` = ? AND `ext_id` = ?";
      }
    };
    // A SharedSQLiteStatement compiles its fixed SQL once and hands it out through
    // acquire/release, so repeated calls reuse one compiled statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from organization_ref";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVisibilityAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update organization_ref set visibility=?";
        return _query;
      }
    };
    // Must run after all the adapters are built, because init receives the finished instances.
    init(__db, __insertionAdapterOfOrganizationRefModel, __deletionAdapterOfOrganizationRefModel, __updateAdapterOfOrganizationRefModel);
  }

  // The entity needs no Room type converters, so the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<OrganizationRefModel> refs) {
    // This throws when called from inside a suspending (coroutine) transaction, before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside one transaction, so either all refs are written or none are. The returned row
      // ids follow the input order.
      List<Long> _result = __insertionAdapterOfOrganizationRefModel.insertAndReturnIdsList(refs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByOrgIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from organization_ref where org_id in(");
    // A null list still gets one placeholder, bound to NULL below. "org_id in(NULL)" matches no
    // row, so nothing is deleted. With ids [3,9] the SQL becomes "delete from organization_ref
    // where org_id in(?,?)".
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call, because the placeholder count depends on the list size and a shared
    // statement could not cover every length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Placeholders are numbered from 1 in list order. For [3,null,9], index 1 gets 3, index 2
      // gets NULL and index 3 gets 9, and a NULL entry matches no row.
      for (Integer _item : ids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Binding is finished before the transaction opens, so the transaction covers only the delete
    // itself.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByExtIds(final List<Integer> ids) {
    // Mirrors deleteByOrgIds but matches ext_id. A null or all-null list deletes nothing.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from organization_ref where ext_id in(");
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : ids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The outer finally returns the statement to its holder even when the transaction throws, so
    // later calls can acquire it again.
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
  public void updateVisibilityAll(final int visibility) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVisibilityAll.acquire();
    int _argIndex = 1;
    // Visibility is bound before the try block and overwrites whatever the shared statement held
    // from an earlier call.
    _stmt.bindLong(_argIndex, visibility);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVisibilityAll.release(_stmt);
    }
  }

  @Override
  public void updateVisibilityByOrgIds(final int visibility, final List<Integer> orgIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update organization_ref set visibility=");
    _stringBuilder.append("?");
    _stringBuilder.append(" where org_id in(");
    // Placeholder 1 holds visibility, so the list items start at index 2. With visibility 0 and
    // orgIds [5,8], the SQL is "update organization_ref set visibility=? where org_id in(?,?)",
    // bound as 0, 5, 8.
    final int _inputSize = orgIds == null ? 1 : orgIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, visibility);
    _argIndex = 2;
    if (orgIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : orgIds) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVisibilityByExtIds(final int visibility, final List<Integer> extIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update organization_ref set visibility=");
    _stringBuilder.append("?");
    _stringBuilder.append(" where ext_id in(");
    // Same layout as updateVisibilityByOrgIds, keyed on ext_id. A null list binds a single NULL at
    // index 2, and no row is updated.
    final int _inputSize = extIds == null ? 1 : extIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, visibility);
    _argIndex = 2;
    if (extIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : extIds) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Integer> getVisibleExtIds() {
    // DISTINCT returns an ext_id once even when several rows with visibility 1 reference it.
    final String _sql = "select DISTINCT ext_id from organization_ref where visibility=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, so it does not grow while reading.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // A NULL ext_id becomes a null element instead of 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
