/*
 * Carries out the ext_group queries declared by the DAO interface against a Room database.
 * Entity-level insert, update and delete go through three binding adapters built in the
 * constructor. Fixed-text statements are kept as shared, reusable statements, while statements
 * with an IN list are rebuilt and compiled on each call because their placeholder count depends on
 * the list size. Every write runs in its own transaction that commits only if execution returns
 * normally. Every read maps each cursor row column by column into a model, then closes the cursor
 * and releases the query in a finally block.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.ExtGroupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtGroupDaoImpl extends BaseDaoSupport<ExtGroupModel> implements ExtGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExtGroupModel> __insertionAdapterOfExtGroupModel;

  private final EntityDeletionOrUpdateAdapter<ExtGroupModel> __deletionAdapterOfExtGroupModel;

  private final EntityDeletionOrUpdateAdapter<ExtGroupModel> __updateAdapterOfExtGroupModel;

  // Shared statements are compiled once and handed out through acquire, so each use has to hand
  // them back with release, as the finally blocks below do.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllVisibility;

  public ExtGroupDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds in the INSERT's column order: id, name (NULL when absent), count, visibility,
    // parentVisibility and type. The id is bound unchanged, so OR REPLACE overwrites any row that
    // already has it.
    this.__insertionAdapterOfExtGroupModel = new EntityInsertionAdapter<ExtGroupModel>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExtGroupModel entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getCount());
        statement.bindLong(4, entity.getVisibility());
        statement.bindLong(5, entity.getParentVisibility());
        statement.bindLong(6, entity.getType());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ext_group` (`id`,`name`,`count`,`visibility`,`parentVisibility`,`type`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfExtGroupModel = new EntityDeletionOrUpdateAdapter<ExtGroupModel>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExtGroupModel entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `ext_group` WHERE `id` = ?";
      }
    };
    // Parameters 1 to 6 fill the SET list and 7 fills the WHERE clause; both ids come from the
    // same getter, so the row keeps its key.
    this.__updateAdapterOfExtGroupModel = new EntityDeletionOrUpdateAdapter<ExtGroupModel>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExtGroupModel entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getCount());
        statement.bindLong(4, entity.getVisibility());
        statement.bindLong(5, entity.getParentVisibility());
        statement.bindLong(6, entity.getType());
        statement.bindLong(7, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `ext_group` SET `id` = ?,`name` = ?,`count` = ?,`visibility` = ?,`parentVisibility` = ?,`type` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from ext_group";
        return _query;
      }
    };
    // The visibility value is bound at parameter 1 on each call, before execution.
    this.__preparedStmtOfUpdateAllVisibility = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update ext_group set visibility=?,parentVisibility=''";
        return _query;
      }
    };
    init(__db, __insertionAdapterOfExtGroupModel, __deletionAdapterOfExtGroupModel, __updateAdapterOfExtGroupModel);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Applies the update adapter to each element inside one transaction, so if one update throws,
  // none of them commit.
  @Override
  public void updateAll(final List<ExtGroupModel> list) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfExtGroupModel.handleMultiple(list);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Example: visibility 1 with ids [3, 7] builds an IN list of two placeholders and binds 1 at 1,
  // 3 at 2 and 7 at 3. A null list still gets one placeholder bound to NULL, and id IN (NULL)
  // matches no row, so nothing changes.
  @Override
  public void updateVisibilityByIds(final int visibility, final List<Integer> ids) {
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update ext_group set visibility=");
    _stringBuilder.append("?");
    _stringBuilder.append(",parentVisibility='' where id in(");
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call instead of shared because the SQL text changes with the number of ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, visibility);
    _argIndex = 2;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : ids) {
        // A null element is bound as NULL and matches no id, while the other elements still apply.
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Returns the group only if it exists and is visible through either flag; a hidden id and a
  // missing id both give null.
  @Override
  public ExtGroupModel findVisibleById(final int id) {
    final String _sql = "select * from ext_group where id=? and (visibility=1 or parentVisibility=1) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfParentVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "parentVisibility");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final ExtGroupModel _result;
      if (_cursor.moveToFirst()) {
        _result = new ExtGroupModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _result.setVisibility(_tmpVisibility);
        final int _tmpParentVisibility;
        _tmpParentVisibility = _cursor.getInt(_cursorIndexOfParentVisibility);
        _result.setParentVisibility(_tmpParentVisibility);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is sized to the cursor's row count up front and is empty, never null, when no group
  // is visible.
  @Override
  public List<ExtGroupModel> findAllVisibleOrdered() {
    final String _sql = "select * from ext_group where visibility=1 or parentVisibility=1 order by type desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfParentVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "parentVisibility");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<ExtGroupModel> _result = new ArrayList<ExtGroupModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExtGroupModel _item;
        _item = new ExtGroupModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(_tmpVisibility);
        final int _tmpParentVisibility;
        _tmpParentVisibility = _cursor.getInt(_cursorIndexOfParentVisibility);
        _item.setParentVisibility(_tmpParentVisibility);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Clears the whole table; the shared statement goes back in the outer finally even when the
  // transaction step throws.
  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Every row gets the given visibility, and parentVisibility is overwritten too; the statement
  // returns to the shared pool in the outer finally.
  @Override
  public void updateAllVisibility(final int visibility) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAllVisibility.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, visibility);
    try {
      this.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.__db.setTransactionSuccessful();
      } finally {
        this.__db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfUpdateAllVisibility.release(_stmt);
    }
  }

  // Only parentVisibility changes here, and visibility stays as stored. The parameter layout
  // matches updateVisibilityByIds: the value at 1, ids from 2 on.
  @Override
  public void updateParentVisibilityByIds(final int visibility, final List<Integer> ids) {
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update ext_group set parentVisibility=");
    _stringBuilder.append("?");
    _stringBuilder.append(" where id in(");
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, visibility);
    _argIndex = 2;
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : ids) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Reads ext_group_ref, not ext_group, and takes only links whose visibility is 1. Column 0 is
  // the only selected column, and a NULL ext_id is kept as a null entry rather than skipped.
  @Override
  public List<Integer> findExtIdsByGroup(final int groupId) {
    final String _sql = "select ext_id from ext_group_ref where group_id=? and visibility=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the IN list the same way as the update methods, but ids start at parameter 1 since
  // there is no value to set. A null list deletes nothing.
  @Override
  public void deleteByIds(final List<Integer> ids) {
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from ext_group where id in(");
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
        _argIndex ++;
      }
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Inserts the list in one transaction and returns row ids in input order; an element whose id
  // already exists overwrites that row.
  @Override
  public List<Long> insertAll(final List<ExtGroupModel> list) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      final List<Long> _result = this.__insertionAdapterOfExtGroupModel.insertAndReturnIdsList(list);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  // Unlike the no-argument deleteAll, this removes only rows whose id matches an element of the
  // list, all within one transaction.
  @Override
  public void deleteAll(final List<ExtGroupModel> list) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfExtGroupModel.handleMultiple(list);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}
