/*
 * Stores and fetches ExtensionModel rows in the SQLite table extension through Room, mapping each
 * model field to a column and back. The constructor prepares insert, update and delete adapters
 * plus six shared statements from one RoomDatabase. Methods that take a list compile their own
 * SQL, because the list size fixes the placeholder count. Every write runs between
 * beginTransaction and endTransaction, so a throw before setTransactionSuccessful commits none of
 * that call's changes. Reads bind arguments into a pooled RoomSQLiteQuery, copy all 26 columns of
 * each row into a new model, then close the cursor and release the query. Many reads keep only
 * rows with visibility=1.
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

import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ExtensionDao over one database. Apart from that handle, its only state is the
 * adapters and shared statements the constructor builds. Every method works on those same prepared
 * objects, and none keeps data from one call to the next.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtensionDaoImpl implements ExtensionDao {
  // The database every method runs against. Transactions, statement compilation and queries all go
  // through it, and each adapter and shared statement below is tied to this same instance.
  private final RoomDatabase __db;

  // Writes a whole model as one row. Its SQL uses INSERT OR REPLACE, so a model whose id, or any
  // unique column, matches an existing row replaces that row instead of failing. insert and
  // insertAll get the resulting row ids back from it.
  private final EntityInsertionAdapter<ExtensionModel> __insertionAdapterOfExtensionModel;

  // Removes rows by id only. deleteAll(List) is its one user, and the other fields of the passed
  // models play no part in which row goes.
  private final EntityDeletionOrUpdateAdapter<ExtensionModel> __deletionAdapterOfExtensionModel;

  // Overwrites every column of the row that has the model's id. update and updateAll share it.
  private final EntityDeletionOrUpdateAdapter<ExtensionModel> __updateAdapterOfExtensionModel;

  // Statement that empties the table. Like the other shared statements, it is borrowed with
  // acquire and handed back with release around each use, so the compiled form is reused rather
  // than compiled on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Statement that sets isFavorite to 0 on every row, used by clearFavorites. It has no WHERE
  // clause, so hidden rows are cleared as well.
  private final SharedSQLiteStatement __preparedStmtOfClearFavorites;

  // Statement with two parameters, used by updateFavoriteById: the new 0/1 flag comes first and
  // the extId second.
  private final SharedSQLiteStatement __preparedStmtOfSetFavorite;

  // Statement that sets extGroup to an empty string, rather than NULL, on every row.
  private final SharedSQLiteStatement __preparedStmtOfClearExtGroup;

  // Statement that writes visibility 0 to every row. hideAll runs it.
  private final SharedSQLiteStatement __preparedStmtOfClearVisibility;

  // Statement that writes one bound visibility value to every row. updateAllVisibility runs it.
  private final SharedSQLiteStatement __preparedStmtOfSetVisibility;

  // Each adapter and shared statement here only supplies its SQL text through createQuery. Room
  // compiles that text the first time the statement is acquired, so building this object runs no
  // SQL against the database.
  public ExtensionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtensionModel = new EntityInsertionAdapter<ExtensionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the placeholder numbers that bind uses: id is 1, email 2,
        // photoVersion 3, ext 5, extId 12, isFavorite 22, status 23, visibility 25 and title 26.
        // Adding or reordering a column here means changing bind and the update adapter in step,
        // or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `extension` (`id`,`email`,`photoVersion`,`photoUri`,`ext`,`mobile`,`name`,`presenceInfo`,`imId`,`callerid`,`ossphotoaddr`,`extId`,`firstName`,`lastName`,`sortLetters`,`displayNamePinyin`,`displayNamePinyinNum`,`displayNameAcronym`,`displayNameAcronymNum`,`displayNamePinyinPosition`,`extGroup`,`isFavorite`,`status`,`presenceId`,`visibility`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final ExtensionModel value) {
        // A null id is bound as NULL. If id is the table's integer primary key, SQLite then picks
        // the key itself, and insertAndReturnId reports the value it chose.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        // photoVersion is bound with no null branch. The same holds for extId at 12, status at 23
        // and visibility at 25, so every written row carries a number in those four columns.
        stmt.bindLong(3, value.getPhotoVersion());
        if (value.getPhotoUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUri());
        }
        // The ext column is filled from getExtension. The table and the model use different names
        // for the same value, and the read methods look it up by the column name ext.
        if (value.getExtension() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtension());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobile());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getPresenceInfo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPresenceInfo());
        }
        if (value.getImId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImId());
        }
        if (value.getCallerid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCallerid());
        }
        if (value.getOssphotoaddr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOssphotoaddr());
        }
        stmt.bindLong(12, value.getExtId());
        if (value.getFirstName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLastName());
        }
        if (value.getSortLetters() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSortLetters());
        }
        if (value.getDisplayNamePinyin() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDisplayNamePinyin());
        }
        if (value.getDisplayNamePinyinNum() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDisplayNamePinyinNum());
        }
        if (value.getDisplayNameAcronym() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDisplayNameAcronym());
        }
        if (value.getDisplayNameAcronymNum() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDisplayNameAcronymNum());
        }
        if (value.getDisplayNamePinyinPosition() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDisplayNamePinyinPosition());
        }
        if (value.getExtGroup() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtGroup());
        }
        // The flag is stored as 1 or 0. Readers turn it back into a boolean with != 0.
        // getFavorites, countFavorites and markFavorites work with exactly 1, which is what true
        // becomes here.
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        stmt.bindLong(23, value.getStatus());
        if (value.getPresenceId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPresenceId());
        }
        // visibility is written exactly as given. The filtered queries in this class keep a row
        // only when the value equals 1, and hideAll writes 0.
        stmt.bindLong(25, value.getVisibility());
        if (value.getTitle() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTitle());
        }
      }
    };
    // Deletes by id alone. A model with a null id binds NULL, and id = NULL is never true in SQL,
    // so such a model deletes nothing.
    this.__deletionAdapterOfExtensionModel = new EntityDeletionOrUpdateAdapter<ExtensionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `extension` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final ExtensionModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // UPDATE OR REPLACE: if the new values would break a unique constraint held by another row,
    // SQLite removes that other row so this update still succeeds. This matches the conflict rule
    // of the insert adapter.
    this.__updateAdapterOfExtensionModel = new EntityDeletionOrUpdateAdapter<ExtensionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Twenty-seven placeholders: 1 to 26 follow the insert adapter's column order, and 27 is
        // the id in the WHERE clause. SET id and WHERE id receive the same value, so this path
        // rewrites a row's fields but never moves it to a new id.
        return "UPDATE OR REPLACE `extension` SET `id` = ?,`email` = ?,`photoVersion` = ?,`photoUri` = ?,`ext` = ?,`mobile` = ?,`name` = ?,`presenceInfo` = ?,`imId` = ?,`callerid` = ?,`ossphotoaddr` = ?,`extId` = ?,`firstName` = ?,`lastName` = ?,`sortLetters` = ?,`displayNamePinyin` = ?,`displayNamePinyinNum` = ?,`displayNameAcronym` = ?,`displayNameAcronymNum` = ?,`displayNamePinyinPosition` = ?,`extGroup` = ?,`isFavorite` = ?,`status` = ?,`presenceId` = ?,`visibility` = ?,`title` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final ExtensionModel value) {
        // Slots 1 to 26 are bound exactly as in the insert adapter. A change to one column list
        // must be made in the other, or updates would write fields into the wrong columns.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        stmt.bindLong(3, value.getPhotoVersion());
        if (value.getPhotoUri() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUri());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtension());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobile());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getPresenceInfo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPresenceInfo());
        }
        if (value.getImId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImId());
        }
        if (value.getCallerid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCallerid());
        }
        if (value.getOssphotoaddr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOssphotoaddr());
        }
        stmt.bindLong(12, value.getExtId());
        if (value.getFirstName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLastName());
        }
        if (value.getSortLetters() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSortLetters());
        }
        if (value.getDisplayNamePinyin() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDisplayNamePinyin());
        }
        if (value.getDisplayNamePinyinNum() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDisplayNamePinyinNum());
        }
        if (value.getDisplayNameAcronym() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDisplayNameAcronym());
        }
        if (value.getDisplayNameAcronymNum() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDisplayNameAcronymNum());
        }
        if (value.getDisplayNamePinyinPosition() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDisplayNamePinyinPosition());
        }
        if (value.getExtGroup() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExtGroup());
        }
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        stmt.bindLong(23, value.getStatus());
        if (value.getPresenceId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPresenceId());
        }
        stmt.bindLong(25, value.getVisibility());
        if (value.getTitle() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTitle());
        }
        // Placeholder 27 feeds the WHERE clause. A null id binds NULL here, which matches no row,
        // so updating a model stored without an id leaves the table unchanged.
        if (value.getId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getId());
        }
      }
    };
    // The statement has no parameters, so it can run again after release with nothing to rebind.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from extension";
        return _query;
      }
    };
    this.__preparedStmtOfClearFavorites = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update extension set isFavorite=0";
        return _query;
      }
    };
    // The placeholders are ordered flag first, then extId. updateFavoriteById binds them at 1 and
    // 2 in that order.
    this.__preparedStmtOfSetFavorite = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update extension set isFavorite=? where extId=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearExtGroup = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update extension set extGroup=''";
        return _query;
      }
    };
    this.__preparedStmtOfClearVisibility = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update extension set visibility=0";
        return _query;
      }
    };
    this.__preparedStmtOfSetVisibility = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so the bound value reaches every row, hidden or not.
        final String _query = "update extension set visibility=?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps to a String, a long or int, or a boolean kept
  // as 0/1. SQLite binds all of these directly, so no converter class is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts one model and returns the row id SQLite reports for it. With OR REPLACE, a model whose
  // id is already stored overwrites that row. Calling insert twice with the same id therefore
  // leaves one row holding the second model's values.
  @Override
  public Long insert(final ExtensionModel user) {
    // Throws if the current thread is inside a suspending Room transaction, where a blocking call
    // like this one is not allowed. Every DAO method here makes this check before touching the
    // database.
    __db.assertNotSuspendingTransaction();
    // The insert sits between beginTransaction and the endTransaction in finally. If
    // insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back. When called inside an outer transaction, this one nests in it, and the outer
    // transaction decides the final commit.
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfExtensionModel.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the model's id. The changed-row count from handle is not
  // returned, so a model whose id matches no row produces no error and no change.
  @Override
  public void update(final ExtensionModel user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfExtensionModel.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each listed model by its id inside one transaction: if any delete throws, the earlier
  // ones roll back too. An empty list runs no statements. Models with a null id, or an id not in
  // the table, delete nothing.
  @Override
  public void deleteAll(final List<ExtensionModel> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfExtensionModel.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites each model's row by id inside one transaction, so the batch commits as a whole or not
  // at all. Entries are applied in list order, so when two share an id, the later one's values are
  // the ones kept.
  @Override
  public void updateAll(final List<ExtensionModel> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfExtensionModel.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row whose ext equals the argument, hidden rows included, or null when none
  // matches. There is no ORDER BY, so if several rows share an ext, which one comes back is up to
  // SQLite. A null argument binds NULL, and ext = NULL is never true, so it always yields null.
  @Override
  public ExtensionModel getByExt(final String ext) {
    final String _sql = "select * from extension where ext=? limit 1";
    // acquire hands out a pooled query object with room for one argument. The finally block's
    // release returns it to the pool, which is why release must run even when mapping a row
    // throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ext);
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal. The query therefore runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws when a column is absent, so a table missing any of these 26 columns fails here
      // rather than producing half-filled models.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      // The column is named ext, while the local variable and the model call it extension. The
      // string here must stay the table's column name.
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final ExtensionModel _result;
      // moveToFirst returns false on an empty result. That is how a miss becomes a null return
      // instead of an exception.
      if (_cursor.moveToFirst()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        // ext and mobile are passed to the constructor, which is why they are read into
        // temporaries first. Every other field is set afterwards through a setter.
        _result = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          // id is read as a long to match bindLong on write. The isNull branch keeps a NULL id as
          // null instead of 0.
          _result.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.setEmail(null);
        } else {
          _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        // photoVersion has no isNull check, matching the write side, which always stores a number.
        // extId, status and visibility below are read the same way.
        _result.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _result.setPhotoUri(null);
        } else {
          _result.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _result.setPresenceInfo(null);
        } else {
          _result.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _result.setImId(null);
        } else {
          _result.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _result.setCallerid(null);
        } else {
          _result.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _result.setOssphotoaddr(null);
        } else {
          _result.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _result.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.setFirstName(null);
        } else {
          _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.setLastName(null);
        } else {
          _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _result.setSortLetters(null);
        } else {
          _result.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _result.setDisplayNamePinyin(null);
        } else {
          _result.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _result.setDisplayNamePinyinNum(null);
        } else {
          _result.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _result.setDisplayNameAcronym(null);
        } else {
          _result.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _result.setDisplayNameAcronymNum(null);
        } else {
          _result.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _result.setDisplayNamePinyinPosition(null);
        } else {
          _result.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _result.setExtGroup(null);
        } else {
          _result.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        // Any nonzero stored value reads as a favourite, not only 1. The writers in this class
        // store just 0 or 1.
        _result.setFavorite(_tmpIsFavorite != 0);
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _result.setPresenceId(null);
        } else {
          _result.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _result.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both steps run on
      // every path, including when a cursor read or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row with the given extId, hidden or not, or null. The int argument cannot be
  // null, so unlike getByExt there is no null branch, and the lookup always compares against a
  // real number.
  @Override
  public ExtensionModel getByExtId(final int extId) {
    final String _sql = "select * from extension where extId=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // extId is bound as a long. An int widens without loss, so 1024, for example, is compared as
    // 1024.
    _statement.bindLong(_argIndex, extId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final ExtensionModel _result;
      // If several rows share an extId, limit 1 still yields only one model, and no ORDER BY
      // decides which.
      if (_cursor.moveToFirst()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        // The model is built from ext and mobile, and the remaining 24 columns are then copied in
        // through setters.
        _result = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.setEmail(null);
        } else {
          _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _result.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _result.setPhotoUri(null);
        } else {
          _result.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _result.setPresenceInfo(null);
        } else {
          _result.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _result.setImId(null);
        } else {
          _result.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _result.setCallerid(null);
        } else {
          _result.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _result.setOssphotoaddr(null);
        } else {
          _result.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _result.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.setFirstName(null);
        } else {
          _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.setLastName(null);
        } else {
          _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _result.setSortLetters(null);
        } else {
          _result.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _result.setDisplayNamePinyin(null);
        } else {
          _result.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _result.setDisplayNamePinyinNum(null);
        } else {
          _result.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _result.setDisplayNameAcronym(null);
        } else {
          _result.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _result.setDisplayNameAcronymNum(null);
        } else {
          _result.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _result.setDisplayNamePinyinPosition(null);
        } else {
          _result.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _result.setExtGroup(null);
        } else {
          _result.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setFavorite(_tmpIsFavorite != 0);
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _result.setPresenceId(null);
        } else {
          _result.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _result.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one visible row whose ext or mobile equals the argument, or null. For '8001' it
  // matches a row with ext '8001' and also a row with mobile '8001'. If both exist, no ORDER BY
  // chooses between them, so either may come back.
  @Override
  public ExtensionModel getByExtOrMobile(final String ext) {
    final String _sql = "select * from extension where (ext=? or mobile=?) and visibility=1 limit 1";
    // Two argument slots, both filled from the same string: one for the ext test and one for the
    // mobile test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ext);
    }
    // Slot 2 is the mobile comparison and must be bound explicitly. An unbound SQLite parameter is
    // NULL, and the mobile test would then never match.
    _argIndex = 2;
    if (ext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ext);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final ExtensionModel _result;
      // A hidden row, meaning visibility other than 1, never reaches this branch, even when its
      // ext or mobile matches.
      if (_cursor.moveToFirst()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        // Setters run in column-list order. Each one writes a different field, so the order does
        // not change the resulting model.
        _result = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.setEmail(null);
        } else {
          _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _result.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _result.setPhotoUri(null);
        } else {
          _result.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _result.setPresenceInfo(null);
        } else {
          _result.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _result.setImId(null);
        } else {
          _result.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _result.setCallerid(null);
        } else {
          _result.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _result.setOssphotoaddr(null);
        } else {
          _result.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _result.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.setFirstName(null);
        } else {
          _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.setLastName(null);
        } else {
          _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _result.setSortLetters(null);
        } else {
          _result.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _result.setDisplayNamePinyin(null);
        } else {
          _result.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _result.setDisplayNamePinyinNum(null);
        } else {
          _result.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _result.setDisplayNameAcronym(null);
        } else {
          _result.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _result.setDisplayNameAcronymNum(null);
        } else {
          _result.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _result.setDisplayNamePinyinPosition(null);
        } else {
          _result.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _result.setExtGroup(null);
        } else {
          _result.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setFavorite(_tmpIsFavorite != 0);
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _result.setPresenceId(null);
        } else {
          _result.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _result.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a visible row whose callerid equals the argument while its own ext differs from that
  // same value. With '100', a row with callerid '100' and ext '200' matches. A row with callerid
  // '100' and ext '100' does not. Neither does one with a NULL ext, because NULL != '100'
  // evaluates to NULL, not true.
  @Override
  public ExtensionModel getByCallerIdExcludingExt(final String callerId) {
    final String _sql = "select * from extension where callerid=? and ext!=? and visibility=1 limit 1";
    // The query has two slots but the method takes one argument, so both are filled from callerId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (callerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, callerId);
    }
    // Slot 2 is the ext != ? test, bound to the same callerId. Binding a different value here
    // would change which rows are excluded.
    _argIndex = 2;
    if (callerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, callerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final ExtensionModel _result;
      // limit 1 with no ORDER BY: if several rows qualify, the one returned is whichever SQLite
      // reads first.
      if (_cursor.moveToFirst()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _result = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.setEmail(null);
        } else {
          _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _result.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _result.setPhotoUri(null);
        } else {
          _result.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _result.setPresenceInfo(null);
        } else {
          _result.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _result.setImId(null);
        } else {
          _result.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _result.setCallerid(null);
        } else {
          _result.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _result.setOssphotoaddr(null);
        } else {
          _result.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _result.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.setFirstName(null);
        } else {
          _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.setLastName(null);
        } else {
          _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _result.setSortLetters(null);
        } else {
          _result.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _result.setDisplayNamePinyin(null);
        } else {
          _result.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _result.setDisplayNamePinyinNum(null);
        } else {
          _result.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _result.setDisplayNameAcronym(null);
        } else {
          _result.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _result.setDisplayNameAcronymNum(null);
        } else {
          _result.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _result.setDisplayNamePinyinPosition(null);
        } else {
          _result.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _result.setExtGroup(null);
        } else {
          _result.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setFavorite(_tmpIsFavorite != 0);
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _result.setPresenceId(null);
        } else {
          _result.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _result.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose imId equals the argument, or null when none does. There is no
  // visibility filter, so hidden rows are found as well.
  @Override
  public ExtensionModel getByImId(final String imid) {
    final String _sql = "select * from extension where imId=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final ExtensionModel _result;
      // A null imid binds NULL, which equals nothing, so this branch is skipped and the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        // The model is filled in the same column order as the other single-row lookups. Each read
        // method carries its own copy of this mapping, so changing how a field is read means
        // changing it in every one of them.
        _result = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.setEmail(null);
        } else {
          _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _result.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _result.setPhotoUri(null);
        } else {
          _result.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _result.setPresenceInfo(null);
        } else {
          _result.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _result.setImId(null);
        } else {
          _result.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _result.setCallerid(null);
        } else {
          _result.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _result.setOssphotoaddr(null);
        } else {
          _result.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _result.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.setFirstName(null);
        } else {
          _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.setLastName(null);
        } else {
          _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _result.setSortLetters(null);
        } else {
          _result.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _result.setDisplayNamePinyin(null);
        } else {
          _result.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _result.setDisplayNamePinyinNum(null);
        } else {
          _result.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _result.setDisplayNameAcronym(null);
        } else {
          _result.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _result.setDisplayNameAcronymNum(null);
        } else {
          _result.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _result.setDisplayNamePinyinPosition(null);
        } else {
          _result.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _result.setExtGroup(null);
        } else {
          _result.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setFavorite(_tmpIsFavorite != 0);
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _result.setPresenceId(null);
        } else {
          _result.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _result.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every row whose extId is in the list, in a single statement inside one transaction.
  // For [3, 7] the SQL becomes delete from extension where extId in(?,?), with 3 bound at 1 and 7
  // at 2. Ids that no row has are simply not matched.
  @Override
  public void deleteByExtIds(final List<Integer> deleteExtIs) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from extension where extId in(");
    // A null list still gets one placeholder, bound to NULL below, so the SQL stays well-formed.
    // extId in(NULL) matches nothing, so a null list deletes nothing. An empty list gives in(),
    // which SQLite accepts and which also matches nothing.
    final int _inputSize = deleteExtIs == null ? 1 : deleteExtIs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call rather than taken from a shared statement, because
    // the placeholder count depends on the list size. A list longer than SQLite's host-parameter
    // limit makes this compile step throw.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (deleteExtIs == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : deleteExtIs) {
        // A null element binds NULL, which matches no row. The index still advances, so the next
        // element lands in its own slot.
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // The transaction wraps only the execution. Building and binding the statement happen before
    // it, so a failure there leaves no transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row, hidden or not, in one DELETE. The outer try returns the shared statement to
  // the pool whatever happens, and the inner try ends the transaction on every path.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire borrows the shared compiled statement. If another caller holds it at that moment,
    // Room hands out a newly compiled one instead of waiting.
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

  // Clears the favourite flag on every row. Afterwards countFavorites returns 0 and getFavorites
  // returns an empty list, until markFavorites or updateFavoriteById sets some flags again.
  @Override
  public void clearFavorites() {
    __db.assertNotSuspendingTransaction();
    // The clearing statement takes no arguments, so nothing is bound between acquire and
    // execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFavorites.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearFavorites.release(_stmt);
    }
  }

  // Sets the favourite flag on rows whose extId equals the argument: every such row if several
  // share it, none if none matches. For extId 42 and true, the statement runs as isFavorite=1
  // where extId=42.
  @Override
  public void updateFavoriteById(final int extId, final boolean isFavorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavorite.acquire();
    int _argIndex = 1;
    // true becomes 1 and false becomes 0 before binding, the same encoding the insert adapter
    // uses.
    final int _tmp = isFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Slot 2 is the WHERE extId value. The slot order follows the ? positions in the shared SQL,
    // where the flag comes first.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, extId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released after the transaction ends. The next caller that acquires it
      // binds its own flag and extId over the previous values.
      __preparedStmtOfSetFavorite.release(_stmt);
    }
  }

  // Sets isFavorite=1 on each listed extId and leaves every other row's flag as it was. Making the
  // list the complete set of favourites therefore takes clearFavorites first. For [2, 5], the rows
  // with extId 2 and 5 become favourites.
  @Override
  public void markFavorites(final List<Integer> extIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update extension set isFavorite=1 where extId in(");
    // Placeholders are sized as in deleteByExtIds. A null list gives one NULL slot that marks
    // nothing, and each element otherwise gets one ?.
    final int _inputSize = extIds == null ? 1 : extIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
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
    // Only execution is inside the transaction. Compiling happens first, so an oversized list
    // fails before any transaction opens.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Counts visible rows with the given ext. count(*) without GROUP BY yields exactly one row, so
  // limit 1 changes nothing, and the result is 0 when no row matches. A null ext compares as NULL
  // and counts 0.
  @Override
  public int countByExt(final String ext) {
    final String _sql = "select count(*) from extension where ext = ? and visibility=1 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ext);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the count and the only column in the result, so no lookup by name is needed.
        _result = _cursor.getInt(0);
      } else {
        // Reached only if the cursor had no row at all. A count that matches nothing still arrives
        // through the branch above, carrying 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows that are favourite and visible at once. getFavorites uses the same filter, so with
  // no write in between, this equals the size of that list.
  @Override
  public int countFavorites() {
    final String _sql = "select count(*) from extension where isFavorite=1 and visibility=1";
    // Even with zero arguments, the query object comes from the pool and has to be released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every row regardless of visibility or favourite flag, so it can exceed countFavorites
  // and the sizes of the visible lists.
  @Override
  public int countAll() {
    final String _sql = "select count(*) from extension";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets visibility to 0 on every row. This removes all rows from each query here that filters on
  // visibility=1, until updateAllVisibility or updateVisibilityByExtIds writes 1 again.
  @Override
  public void hideAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVisibility.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearVisibility.release(_stmt);
    }
  }

  // Inserts the models in list order inside one transaction and returns their row ids in the same
  // order. A throw partway rolls all of them back. Because of OR REPLACE, two entries with the
  // same id leave only the later one stored, though both get an id in the result.
  @Override
  public List<Long> insertAll(final List<ExtensionModel> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnIdsList runs the insert once per element and collects each returned id in
      // order.
      final List<Long> _result = __insertionAdapterOfExtensionModel.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row, hidden ones included, ordered by sortLetters. SQLite's default BINARY
  // collation compares bytes, so uppercase 'B' sorts before lowercase 'a', and rows with NULL
  // sortLetters come first. An empty table gives an empty list, never null.
  @Override
  public List<ExtensionModel> getAllSortedByLetters() {
    final String _sql = "select * from extension order by sortLetters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      // The list is presized from getCount, so it does not regrow while rows are added.
      final List<ExtensionModel> _result = new ArrayList<ExtensionModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops when
      // it returns false.
      while (_cursor.moveToNext()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        // A new model is made for each row, so entries in the returned list never share an object.
        final ExtensionModel _item = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.setEmail(null);
        } else {
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _item.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _item.setPhotoUri(null);
        } else {
          _item.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _item.setPresenceInfo(null);
        } else {
          _item.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _item.setImId(null);
        } else {
          _item.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _item.setCallerid(null);
        } else {
          _item.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _item.setOssphotoaddr(null);
        } else {
          _item.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _item.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.setFirstName(null);
        } else {
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.setLastName(null);
        } else {
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _item.setSortLetters(null);
        } else {
          _item.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _item.setDisplayNamePinyin(null);
        } else {
          _item.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _item.setDisplayNamePinyinNum(null);
        } else {
          _item.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _item.setDisplayNameAcronym(null);
        } else {
          _item.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _item.setDisplayNameAcronymNum(null);
        } else {
          _item.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _item.setDisplayNamePinyinPosition(null);
        } else {
          _item.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _item.setExtGroup(null);
        } else {
          _item.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        // Favourite flags come back for hidden rows too, since this query filters on neither
        // column.
        _item.setFavorite(_tmpIsFavorite != 0);
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _item.setPresenceId(null);
        } else {
          _item.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _item.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the same rows and order as getAllSortedByLetters, restricted to visibility=1. After
  // hideAll it returns an empty list.
  @Override
  public List<ExtensionModel> getVisibleSortedByLetters() {
    final String _sql = "select * from extension where visibility=1 order by sortLetters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ExtensionModel> _result = new ArrayList<ExtensionModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        final ExtensionModel _item = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.setEmail(null);
        } else {
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _item.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _item.setPhotoUri(null);
        } else {
          _item.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _item.setPresenceInfo(null);
        } else {
          _item.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _item.setImId(null);
        } else {
          _item.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _item.setCallerid(null);
        } else {
          _item.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _item.setOssphotoaddr(null);
        } else {
          _item.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _item.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.setFirstName(null);
        } else {
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.setLastName(null);
        } else {
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _item.setSortLetters(null);
        } else {
          _item.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _item.setDisplayNamePinyin(null);
        } else {
          _item.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _item.setDisplayNamePinyinNum(null);
        } else {
          _item.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _item.setDisplayNameAcronym(null);
        } else {
          _item.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _item.setDisplayNameAcronymNum(null);
        } else {
          _item.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _item.setDisplayNamePinyinPosition(null);
        } else {
          _item.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _item.setExtGroup(null);
        } else {
          _item.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setFavorite(_tmpIsFavorite != 0);
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _item.setPresenceId(null);
        } else {
          _item.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        // Every model in this list carries visibility 1, because only such rows pass the WHERE
        // clause.
        _item.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows whose extId is in the list, with no visibility filter, in the order SQLite
  // produces them rather than the order of the list. A repeated id in the input still returns its
  // row once, since IN only tests membership. Ids that no row has are skipped.
  @Override
  public List<ExtensionModel> getByExtIds(final List<Integer> extIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from extension where extId in(");
    // A null list gets one placeholder, bound to NULL below. That placeholder matches no row, so
    // the result is an empty list.
    final int _inputSize = extIds == null ? 1 : extIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the placeholder count so acquire reserves one slot per id: [4,
    // 8, 15] gives in(?,?,?) and three slots. The leading 0 counts the fixed arguments before the
    // list, of which there are none here.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (extIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : extIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ExtensionModel> _result = new ArrayList<ExtensionModel>(_cursor.getCount());
      // Rows are read until the cursor runs out, so the list length equals the number of matched
      // rows, not the number of ids passed in.
      while (_cursor.moveToNext()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        final ExtensionModel _item_1 = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.setId(null);
        } else {
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item_1.setEmail(null);
        } else {
          _item_1.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _item_1.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _item_1.setPhotoUri(null);
        } else {
          _item_1.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.setName(null);
        } else {
          _item_1.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _item_1.setPresenceInfo(null);
        } else {
          _item_1.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _item_1.setImId(null);
        } else {
          _item_1.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _item_1.setCallerid(null);
        } else {
          _item_1.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _item_1.setOssphotoaddr(null);
        } else {
          _item_1.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _item_1.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item_1.setFirstName(null);
        } else {
          _item_1.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item_1.setLastName(null);
        } else {
          _item_1.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _item_1.setSortLetters(null);
        } else {
          _item_1.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _item_1.setDisplayNamePinyin(null);
        } else {
          _item_1.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _item_1.setDisplayNamePinyinNum(null);
        } else {
          _item_1.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _item_1.setDisplayNameAcronym(null);
        } else {
          _item_1.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _item_1.setDisplayNameAcronymNum(null);
        } else {
          _item_1.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _item_1.setDisplayNamePinyinPosition(null);
        } else {
          _item_1.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _item_1.setExtGroup(null);
        } else {
          _item_1.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item_1.setFavorite(_tmpIsFavorite != 0);
        _item_1.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _item_1.setPresenceId(null);
        } else {
          _item_1.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        // With no visibility filter, hidden rows come back with their stored visibility, which
        // callers can test on the model.
        _item_1.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.setTitle(null);
        } else {
          _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows that are both favourite and visible, ordered by sortLetters. asc is SQLite's
  // default direction. The isFavorite=1 test matches the 1 that the writers here store for true.
  @Override
  public List<ExtensionModel> getFavorites() {
    final String _sql = "select * from extension where isFavorite=1 and visibility=1 order by sortLetters asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ExtensionModel> _result = new ArrayList<ExtensionModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        final ExtensionModel _item = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.setEmail(null);
        } else {
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _item.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _item.setPhotoUri(null);
        } else {
          _item.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _item.setPresenceInfo(null);
        } else {
          _item.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _item.setImId(null);
        } else {
          _item.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _item.setCallerid(null);
        } else {
          _item.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _item.setOssphotoaddr(null);
        } else {
          _item.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _item.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.setFirstName(null);
        } else {
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.setLastName(null);
        } else {
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _item.setSortLetters(null);
        } else {
          _item.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _item.setDisplayNamePinyin(null);
        } else {
          _item.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _item.setDisplayNamePinyinNum(null);
        } else {
          _item.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _item.setDisplayNameAcronym(null);
        } else {
          _item.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _item.setDisplayNameAcronymNum(null);
        } else {
          _item.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _item.setDisplayNamePinyinPosition(null);
        } else {
          _item.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _item.setExtGroup(null);
        } else {
          _item.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        // Every model in this list comes back with favourite set to true, since the WHERE clause
        // admitted only isFavorite=1.
        _item.setFavorite(_tmpIsFavorite != 0);
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _item.setPresenceId(null);
        } else {
          _item.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _item.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes the given value to every row's visibility. Only 1 passes the visibility filters in this
  // class. Passing 1 after hideAll makes every row visible again, and any other value hides them
  // all.
  @Override
  public void updateAllVisibility(final int visibility) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetVisibility.acquire();
    int _argIndex = 1;
    // The value is bound once before the try. The statement goes back to the pool after the
    // transaction closes, even if execution throws.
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
      __preparedStmtOfSetVisibility.release(_stmt);
    }
  }

  // Sets visibility on the rows whose extId is in args. With visibility 1 and args [5, 9], the SQL
  // is update extension set visibility=? where extId in(?,?). It is bound as 1 at slot 1, 5 at
  // slot 2 and 9 at slot 3.
  @Override
  public void updateVisibilityByExtIds(final int visibility, final List<Integer> args) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update extension set visibility=");
    // The visibility value takes the first placeholder, ahead of the list, which fixes where the
    // list binding starts.
    _stringBuilder.append("?");
    _stringBuilder.append(" where extId in(");
    // A null args list gives one NULL slot, which matches no row, so nothing changes.
    final int _inputSize = args == null ? 1 : args.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, visibility);
    // List binding starts at slot 2 because slot 1 holds the visibility value. Starting at 1 would
    // overwrite it.
    _argIndex = 2;
    if (args == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : args) {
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

  // Works like getByExtId, but a row must also have visibility=1, so a hidden row with a matching
  // extId yields null.
  @Override
  public ExtensionModel getVisibleByExtId(final int id) {
    final String _sql = "select * from extension where extId=? and visibility=1 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final ExtensionModel _result;
      if (_cursor.moveToFirst()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _result = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.setEmail(null);
        } else {
          _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _result.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _result.setPhotoUri(null);
        } else {
          _result.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _result.setPresenceInfo(null);
        } else {
          _result.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _result.setImId(null);
        } else {
          _result.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _result.setCallerid(null);
        } else {
          _result.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _result.setOssphotoaddr(null);
        } else {
          _result.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _result.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.setFirstName(null);
        } else {
          _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.setLastName(null);
        } else {
          _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _result.setSortLetters(null);
        } else {
          _result.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _result.setDisplayNamePinyin(null);
        } else {
          _result.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _result.setDisplayNamePinyinNum(null);
        } else {
          _result.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _result.setDisplayNameAcronym(null);
        } else {
          _result.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _result.setDisplayNameAcronymNum(null);
        } else {
          _result.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _result.setDisplayNamePinyinPosition(null);
        } else {
          _result.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _result.setExtGroup(null);
        } else {
          _result.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.setFavorite(_tmpIsFavorite != 0);
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _result.setPresenceId(null);
        } else {
          _result.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        // Whenever a model is returned, its visibility is 1, because the WHERE clause requires it.
        _result.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns visible rows where any of six fields is LIKE the keyword: name, displayNamePinyin,
  // displayNameAcronym, email, ext and mobile. The keyword is bound as given, with no wildcards
  // added. So 'li' matches only fields equal to 'li', while '%li%' matches any field containing
  // it. By default, SQLite's LIKE ignores case for ASCII letters.
  @Override
  public List<ExtensionModel> searchByKeyword(final String keyword) {
    final String _sql = "select * from extension where (UPPER(name) like ? or displayNamePinyin like ? or displayNameAcronym like ? or email like ? or ext like ? or mobile like ?) and visibility=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // The six ? marks are separate slots in SQL, so each must be bound, even though all of them
    // receive the same keyword.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 6;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // A null keyword makes every LIKE test NULL, so no row passes and the list comes back empty.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ExtensionModel> _result = new ArrayList<ExtensionModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        final ExtensionModel _item = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.setEmail(null);
        } else {
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _item.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _item.setPhotoUri(null);
        } else {
          _item.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _item.setPresenceInfo(null);
        } else {
          _item.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _item.setImId(null);
        } else {
          _item.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _item.setCallerid(null);
        } else {
          _item.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _item.setOssphotoaddr(null);
        } else {
          _item.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _item.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.setFirstName(null);
        } else {
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.setLastName(null);
        } else {
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _item.setSortLetters(null);
        } else {
          _item.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _item.setDisplayNamePinyin(null);
        } else {
          _item.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _item.setDisplayNamePinyinNum(null);
        } else {
          _item.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _item.setDisplayNameAcronym(null);
        } else {
          _item.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _item.setDisplayNameAcronymNum(null);
        } else {
          _item.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _item.setDisplayNamePinyinPosition(null);
        } else {
          _item.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _item.setExtGroup(null);
        } else {
          _item.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setFavorite(_tmpIsFavorite != 0);
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _item.setPresenceId(null);
        } else {
          _item.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _item.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns visible rows where name, displayNamePinyinNum, displayNameAcronymNum, ext or mobile is
  // LIKE the keyword. Compared with searchByKeyword, it leaves out email and tests name without
  // UPPER. It also uses the two ...Num columns in place of displayNamePinyin and
  // displayNameAcronym. Wildcards still come only from the caller.
  @Override
  public List<ExtensionModel> searchVisible(final String keyword) {
    final String _sql = "select * from extension where (name like ? or displayNamePinyinNum like ? or displayNameAcronymNum like ? or ext like ? or mobile like ?) and visibility=1";
    // Five slots, one per LIKE test, all bound to the same keyword below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ExtensionModel> _result = new ArrayList<ExtensionModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        final ExtensionModel _item = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.setEmail(null);
        } else {
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _item.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _item.setPhotoUri(null);
        } else {
          _item.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _item.setPresenceInfo(null);
        } else {
          _item.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _item.setImId(null);
        } else {
          _item.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _item.setCallerid(null);
        } else {
          _item.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _item.setOssphotoaddr(null);
        } else {
          _item.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _item.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.setFirstName(null);
        } else {
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.setLastName(null);
        } else {
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _item.setSortLetters(null);
        } else {
          _item.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _item.setDisplayNamePinyin(null);
        } else {
          _item.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _item.setDisplayNamePinyinNum(null);
        } else {
          _item.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _item.setDisplayNameAcronym(null);
        } else {
          _item.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _item.setDisplayNameAcronymNum(null);
        } else {
          _item.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _item.setDisplayNamePinyinPosition(null);
        } else {
          _item.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _item.setExtGroup(null);
        } else {
          _item.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setFavorite(_tmpIsFavorite != 0);
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _item.setPresenceId(null);
        } else {
          _item.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _item.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns visible rows where UPPER(name), displayNamePinyin, displayNameAcronym, ext or mobile
  // is LIKE the keyword. The column set is searchByKeyword's without email.
  @Override
  public List<ExtensionModel> searchVisibleNoCase(final String keyword) {
    // COLLATE NOCASE attaches to the operand it follows, here the literal 1 of the visibility
    // test. Case handling in the LIKE tests comes from LIKE itself, which ignores ASCII case by
    // default.
    final String _sql = "select * from extension where (UPPER(name) like ? or displayNamePinyin like ? or displayNameAcronym like ? or ext like ? or mobile like ?) and visibility=1 COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhotoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "photoVersion");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPresenceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceInfo");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfCallerid = CursorUtil.getColumnIndexOrThrow(_cursor, "callerid");
      final int _cursorIndexOfOssphotoaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "ossphotoaddr");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
      final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
      final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
      final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
      final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
      final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
      final int _cursorIndexOfExtGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroup");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPresenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceId");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ExtensionModel> _result = new ArrayList<ExtensionModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        final ExtensionModel _item = new ExtensionModel(_tmpExtension,_tmpMobile);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.setEmail(null);
        } else {
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        }
        _item.setPhotoVersion(_cursor.getInt(_cursorIndexOfPhotoVersion));
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _item.setPhotoUri(null);
        } else {
          _item.setPhotoUri(_cursor.getString(_cursorIndexOfPhotoUri));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPresenceInfo)) {
          _item.setPresenceInfo(null);
        } else {
          _item.setPresenceInfo(_cursor.getString(_cursorIndexOfPresenceInfo));
        }
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _item.setImId(null);
        } else {
          _item.setImId(_cursor.getString(_cursorIndexOfImId));
        }
        if (_cursor.isNull(_cursorIndexOfCallerid)) {
          _item.setCallerid(null);
        } else {
          _item.setCallerid(_cursor.getString(_cursorIndexOfCallerid));
        }
        if (_cursor.isNull(_cursorIndexOfOssphotoaddr)) {
          _item.setOssphotoaddr(null);
        } else {
          _item.setOssphotoaddr(_cursor.getString(_cursorIndexOfOssphotoaddr));
        }
        _item.setExtId(_cursor.getInt(_cursorIndexOfExtId));
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _item.setFirstName(null);
        } else {
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _item.setLastName(null);
        } else {
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        }
        if (_cursor.isNull(_cursorIndexOfSortLetters)) {
          _item.setSortLetters(null);
        } else {
          _item.setSortLetters(_cursor.getString(_cursorIndexOfSortLetters));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
          _item.setDisplayNamePinyin(null);
        } else {
          _item.setDisplayNamePinyin(_cursor.getString(_cursorIndexOfDisplayNamePinyin));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
          _item.setDisplayNamePinyinNum(null);
        } else {
          _item.setDisplayNamePinyinNum(_cursor.getString(_cursorIndexOfDisplayNamePinyinNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
          _item.setDisplayNameAcronym(null);
        } else {
          _item.setDisplayNameAcronym(_cursor.getString(_cursorIndexOfDisplayNameAcronym));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
          _item.setDisplayNameAcronymNum(null);
        } else {
          _item.setDisplayNameAcronymNum(_cursor.getString(_cursorIndexOfDisplayNameAcronymNum));
        }
        if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
          _item.setDisplayNamePinyinPosition(null);
        } else {
          _item.setDisplayNamePinyinPosition(_cursor.getString(_cursorIndexOfDisplayNamePinyinPosition));
        }
        if (_cursor.isNull(_cursorIndexOfExtGroup)) {
          _item.setExtGroup(null);
        } else {
          _item.setExtGroup(_cursor.getString(_cursorIndexOfExtGroup));
        }
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _item.setFavorite(_tmpIsFavorite != 0);
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        if (_cursor.isNull(_cursorIndexOfPresenceId)) {
          _item.setPresenceId(null);
        } else {
          _item.setPresenceId(_cursor.getString(_cursorIndexOfPresenceId));
        }
        _item.setVisibility(_cursor.getInt(_cursorIndexOfVisibility));
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the extId of every row, hidden ones included. With no ORDER BY, the order is whatever
  // SQLite reads. A NULL extId becomes a null entry rather than being skipped, so with no write in
  // between, the list length equals countAll.
  @Override
  public List<Integer> getAllExtIds() {
    final String _sql = "select extId from extension";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // Column 0 is extId, the only selected column. The isNull check keeps a stored NULL as a
        // null Integer rather than 0.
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
}
