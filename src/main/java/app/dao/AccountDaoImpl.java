/*
 * Maps AccountModel objects to and from rows of the SQLite table `account` through the Room
 * library, giving the AccountDao operations lookup by extension and serial code, listing, insert,
 * update and delete. The constructor builds one adapter per write statement, and each adapter
 * supplies its SQL text plus a bind routine that copies model getters into numbered placeholders.
 * Each write method wraps its adapter call in a transaction on the shared RoomDatabase. The two
 * read methods build a RoomSQLiteQuery, read columns by name from the cursor into fresh
 * AccountModel objects, and close the cursor and release the query in a finally block.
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

import com.jaltalin.linkus.model.AccountModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Suppresses raw-type and deprecation warnings from the Room APIs used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDaoImpl implements AccountDao {
  // Database that every statement and transaction in this class runs against; the adapters are
  // bound to this same instance.
  private final RoomDatabase __db;

  // Prepares and binds the INSERT OR REPLACE statement used by insert.
  private final EntityInsertionAdapter<AccountModel> __insertionAdapterOfAccountModel;

  // Prepares and binds the delete-by-key statement used by delete, matching rows on snCode and
  // extension.
  private final EntityDeletionOrUpdateAdapter<AccountModel> __deletionAdapterOfAccountModel;

  // Prepares and binds the UPDATE OR REPLACE statement used by update.
  private final EntityDeletionOrUpdateAdapter<AccountModel> __updateAdapterOfAccountModel;

  // Holds a reusable parameterless statement that empties the account table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // All adapters must be created here before any DAO method runs, because each write method
  // dereferences its adapter without a null check.
  public AccountDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountModel = new EntityInsertionAdapter<AccountModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert whose key collides with an existing row delete that row and
        // write the new one, so inserting a model twice leaves one row holding the latest values,
        // not a constraint error.
        return "INSERT OR REPLACE INTO `account` (`snCode`,`extension`,`localIP`,`localPort`,`publicIP`,`publicPort`,`pbxidentify`,`password`,`loginMode`,`photoUri`,`userName`,`loginName`,`ssoTag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column list order in the SQL above, so adding or reordering
      // a column means renumbering every bind call after it.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AccountModel value) {
        // A null getter result is stored as SQL NULL through bindNull, since bindString is only
        // given non-null values here.
        if (value.getSnCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSnCode());
        }
        if (value.getExtension() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExtension());
        }
        if (value.getLocalIP() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLocalIP());
        }
        if (value.getLocalPort() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLocalPort());
        }
        if (value.getPublicIP() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPublicIP());
        }
        if (value.getPublicPort() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPublicPort());
        }
        if (value.getPbxidentify() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPbxidentify());
        }
        if (value.getPassword() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getPassword());
        }
        if (value.getLoginMode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLoginMode());
        }
        if (value.getPhotoUri() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getPhotoUri());
        }
        if (value.getUserName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getUserName());
        }
        if (value.getLoginName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getLoginName());
        }
        if (value.getSsoTag() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getSsoTag());
        }
      }
    };
    this.__deletionAdapterOfAccountModel = new EntityDeletionOrUpdateAdapter<AccountModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only snCode and extension identify the row to delete; the other fields of the passed
        // model have no effect.
        return "DELETE FROM `account` WHERE `snCode` = ? AND `extension` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AccountModel value) {
        // Binding null here yields `snCode = NULL`, which SQL never treats as true, so a model
        // with a null key deletes nothing.
        if (value.getSnCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSnCode());
        }
        if (value.getExtension() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExtension());
        }
      }
    };
    this.__updateAdapterOfAccountModel = new EntityDeletionOrUpdateAdapter<AccountModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 1 to 13 set every column, and 14 and 15 select the target row by the
        // model's own snCode and extension, so an update rewrites the key columns with the same
        // values it matched on. OR REPLACE resolves a uniqueness conflict raised by the update by
        // removing the conflicting row.
        return "UPDATE OR REPLACE `account` SET `snCode` = ?,`extension` = ?,`localIP` = ?,`localPort` = ?,`publicIP` = ?,`publicPort` = ?,`pbxidentify` = ?,`password` = ?,`loginMode` = ?,`photoUri` = ?,`userName` = ?,`loginName` = ?,`ssoTag` = ? WHERE `snCode` = ? AND `extension` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AccountModel value) {
        if (value.getSnCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSnCode());
        }
        if (value.getExtension() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExtension());
        }
        if (value.getLocalIP() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLocalIP());
        }
        if (value.getLocalPort() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLocalPort());
        }
        if (value.getPublicIP() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPublicIP());
        }
        if (value.getPublicPort() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPublicPort());
        }
        if (value.getPbxidentify() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPbxidentify());
        }
        if (value.getPassword() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getPassword());
        }
        if (value.getLoginMode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLoginMode());
        }
        if (value.getPhotoUri() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getPhotoUri());
        }
        if (value.getUserName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getUserName());
        }
        if (value.getLoginName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getLoginName());
        }
        if (value.getSsoTag() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getSsoTag());
        }
        // Positions 14 and 15 bind the WHERE clause and reuse the same getters as positions 1 and
        // 2; a null key matches no row, so the update then changes nothing.
        if (value.getSnCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getSnCode());
        }
        if (value.getExtension() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getExtension());
        }
      }
    };
    // Shares one compiled statement across calls instead of recompiling the SQL each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from account";
        return _query;
      }
    };
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getEmptyClassList() {
    // Returns an immutable empty list, so callers must not add to it.
    return Collections.emptyList();
  }

  @Override
  public AccountModel getByExtensionAndSn(String extension, String sn) {
    // LIMIT 1 means that if several rows match, only the first one SQLite returns is mapped and
    // the rest are ignored.
    final String _sql = "select * from account where extension=? and snCode=? limit 1";
    // The 2 sizes the argument slots for the two placeholders; the acquired query is pooled and
    // must be released, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in placeholder order, extension first then sn, which is the reverse of the
    // parameter order the delete and update statements use for the same two columns.
    if (extension == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, extension);
    }
    _argIndex = 2;
    // A null sn binds NULL, and `snCode = NULL` is never true in SQL, so the method then returns
    // null even if rows with a NULL snCode exist.
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    // Fails fast if called while a suspending transaction is active, since this method queries
    // synchronously on the caller's thread.
    __db.assertNotSuspendingTransaction();
    // The cursor opened here is closed in the finally block below on every path, including when
    // mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because `select *` fixes no column order; a missing
      // column throws, which signals a schema mismatch rather than silently reading the wrong
      // column.
      final int _cursorIndexOfSnCode = CursorUtil.getColumnIndexOrThrow(_cursor, "snCode");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfLocalIP = CursorUtil.getColumnIndexOrThrow(_cursor, "localIP");
      final int _cursorIndexOfLocalPort = CursorUtil.getColumnIndexOrThrow(_cursor, "localPort");
      final int _cursorIndexOfPublicIP = CursorUtil.getColumnIndexOrThrow(_cursor, "publicIP");
      final int _cursorIndexOfPublicPort = CursorUtil.getColumnIndexOrThrow(_cursor, "publicPort");
      final int _cursorIndexOfPbxidentify = CursorUtil.getColumnIndexOrThrow(_cursor, "pbxidentify");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfLoginMode = CursorUtil.getColumnIndexOrThrow(_cursor, "loginMode");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "loginName");
      final int _cursorIndexOfSsoTag = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoTag");
      final AccountModel _result;
      // moveToFirst returns false on an empty result, which is how a missing account becomes a
      // null return instead of an exception.
      if (_cursor.moveToFirst()) {
        _result = new AccountModel();
        final String _tmpSnCode;
        // The isNull check maps SQL NULL to Java null explicitly, so a stored NULL comes back
        // unchanged rather than depending on what getString returns for a null cell.
        if (_cursor.isNull(_cursorIndexOfSnCode)) {
          _tmpSnCode = null;
        } else {
          _tmpSnCode = _cursor.getString(_cursorIndexOfSnCode);
        }
        _result.setSnCode(_tmpSnCode);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _result.setExtension(_tmpExtension);
        final String _tmpLocalIP;
        if (_cursor.isNull(_cursorIndexOfLocalIP)) {
          _tmpLocalIP = null;
        } else {
          _tmpLocalIP = _cursor.getString(_cursorIndexOfLocalIP);
        }
        _result.setLocalIP(_tmpLocalIP);
        final String _tmpLocalPort;
        if (_cursor.isNull(_cursorIndexOfLocalPort)) {
          _tmpLocalPort = null;
        } else {
          _tmpLocalPort = _cursor.getString(_cursorIndexOfLocalPort);
        }
        _result.setLocalPort(_tmpLocalPort);
        final String _tmpPublicIP;
        if (_cursor.isNull(_cursorIndexOfPublicIP)) {
          _tmpPublicIP = null;
        } else {
          _tmpPublicIP = _cursor.getString(_cursorIndexOfPublicIP);
        }
        _result.setPublicIP(_tmpPublicIP);
        final String _tmpPublicPort;
        if (_cursor.isNull(_cursorIndexOfPublicPort)) {
          _tmpPublicPort = null;
        } else {
          _tmpPublicPort = _cursor.getString(_cursorIndexOfPublicPort);
        }
        _result.setPublicPort(_tmpPublicPort);
        final String _tmpPbxidentify;
        if (_cursor.isNull(_cursorIndexOfPbxidentify)) {
          _tmpPbxidentify = null;
        } else {
          _tmpPbxidentify = _cursor.getString(_cursorIndexOfPbxidentify);
        }
        _result.setPbxidentify(_tmpPbxidentify);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpLoginMode;
        if (_cursor.isNull(_cursorIndexOfLoginMode)) {
          _tmpLoginMode = null;
        } else {
          _tmpLoginMode = _cursor.getString(_cursorIndexOfLoginMode);
        }
        _result.setLoginMode(_tmpLoginMode);
        final String _tmpPhotoUri;
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _tmpPhotoUri = null;
        } else {
          _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
        }
        _result.setPhotoUri(_tmpPhotoUri);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpLoginName;
        if (_cursor.isNull(_cursorIndexOfLoginName)) {
          _tmpLoginName = null;
        } else {
          _tmpLoginName = _cursor.getString(_cursorIndexOfLoginName);
        }
        _result.setLoginName(_tmpLoginName);
        final String _tmpSsoTag;
        if (_cursor.isNull(_cursorIndexOfSsoTag)) {
          _tmpSsoTag = null;
        } else {
          _tmpSsoTag = _cursor.getString(_cursorIndexOfSsoTag);
        }
        _result.setSsoTag(_tmpSsoTag);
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
  public void delete(AccountModel accountModel) {
    // Same guard as the read path: writes run synchronously and must not be called inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The delete runs inside a transaction so it commits atomically; endTransaction commits only
    // if setTransactionSuccessful was reached, so an exception from handle rolls the delete back.
    __db.beginTransaction();
    try {
      // handle binds the model's snCode and extension and executes the delete; if no row matches,
      // the table is left unchanged and no error is raised.
      __deletionAdapterOfAccountModel.handle(accountModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insert(AccountModel accountModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite rowid of the written row. When OR REPLACE removes a
      // colliding row, the returned id is that of the newly inserted row, not the removed one.
      final Long _result = __insertionAdapterOfAccountModel.insertAndReturnId(accountModel);
      // Marking success before returning is required; without it the finally block's
      // endTransaction would roll the insert back even though an id was already obtained.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both normal return and exception, so the transaction is never left open on this
      // connection.
      __db.endTransaction();
    }
  }

  @Override
  public void update(AccountModel accountModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE with the model's current key in the WHERE clause; if no row has
      // that key, nothing is written and no new row is created, unlike insert.
      __updateAdapterOfAccountModel.handle(accountModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AccountModel> getAll() {
    // No ORDER BY is given, so the list order is whatever SQLite returns and must not be relied
    // on.
    final String _sql = "select * from account";
    // Zero argument slots, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSnCode = CursorUtil.getColumnIndexOrThrow(_cursor, "snCode");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfLocalIP = CursorUtil.getColumnIndexOrThrow(_cursor, "localIP");
      final int _cursorIndexOfLocalPort = CursorUtil.getColumnIndexOrThrow(_cursor, "localPort");
      final int _cursorIndexOfPublicIP = CursorUtil.getColumnIndexOrThrow(_cursor, "publicIP");
      final int _cursorIndexOfPublicPort = CursorUtil.getColumnIndexOrThrow(_cursor, "publicPort");
      final int _cursorIndexOfPbxidentify = CursorUtil.getColumnIndexOrThrow(_cursor, "pbxidentify");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfLoginMode = CursorUtil.getColumnIndexOrThrow(_cursor, "loginMode");
      final int _cursorIndexOfPhotoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUri");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "loginName");
      final int _cursorIndexOfSsoTag = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoTag");
      // Presizing to the cursor's row count avoids regrowing the list; an empty table gives
      // capacity 0 and an empty, non-null list.
      final List<AccountModel> _result = new ArrayList<AccountModel>(_cursor.getCount());
      // A new cursor sits before the first row, so moveToNext visits every row from the first, and
      // the loop ends when it moves past the last row.
      while (_cursor.moveToNext()) {
        final AccountModel _item;
        // A separate AccountModel is built for each row, so list entries never share state.
        _item = new AccountModel();
        final String _tmpSnCode;
        if (_cursor.isNull(_cursorIndexOfSnCode)) {
          _tmpSnCode = null;
        } else {
          _tmpSnCode = _cursor.getString(_cursorIndexOfSnCode);
        }
        _item.setSnCode(_tmpSnCode);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _item.setExtension(_tmpExtension);
        final String _tmpLocalIP;
        if (_cursor.isNull(_cursorIndexOfLocalIP)) {
          _tmpLocalIP = null;
        } else {
          _tmpLocalIP = _cursor.getString(_cursorIndexOfLocalIP);
        }
        _item.setLocalIP(_tmpLocalIP);
        final String _tmpLocalPort;
        if (_cursor.isNull(_cursorIndexOfLocalPort)) {
          _tmpLocalPort = null;
        } else {
          _tmpLocalPort = _cursor.getString(_cursorIndexOfLocalPort);
        }
        _item.setLocalPort(_tmpLocalPort);
        final String _tmpPublicIP;
        if (_cursor.isNull(_cursorIndexOfPublicIP)) {
          _tmpPublicIP = null;
        } else {
          _tmpPublicIP = _cursor.getString(_cursorIndexOfPublicIP);
        }
        _item.setPublicIP(_tmpPublicIP);
        final String _tmpPublicPort;
        if (_cursor.isNull(_cursorIndexOfPublicPort)) {
          _tmpPublicPort = null;
        } else {
          _tmpPublicPort = _cursor.getString(_cursorIndexOfPublicPort);
        }
        _item.setPublicPort(_tmpPublicPort);
        final String _tmpPbxidentify;
        if (_cursor.isNull(_cursorIndexOfPbxidentify)) {
          _tmpPbxidentify = null;
        } else {
          _tmpPbxidentify = _cursor.getString(_cursorIndexOfPbxidentify);
        }
        _item.setPbxidentify(_tmpPbxidentify);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        final String _tmpLoginMode;
        if (_cursor.isNull(_cursorIndexOfLoginMode)) {
          _tmpLoginMode = null;
        } else {
          _tmpLoginMode = _cursor.getString(_cursorIndexOfLoginMode);
        }
        _item.setLoginMode(_tmpLoginMode);
        final String _tmpPhotoUri;
        if (_cursor.isNull(_cursorIndexOfPhotoUri)) {
          _tmpPhotoUri = null;
        } else {
          _tmpPhotoUri = _cursor.getString(_cursorIndexOfPhotoUri);
        }
        _item.setPhotoUri(_tmpPhotoUri);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpLoginName;
        if (_cursor.isNull(_cursorIndexOfLoginName)) {
          _tmpLoginName = null;
        } else {
          _tmpLoginName = _cursor.getString(_cursorIndexOfLoginName);
        }
        _item.setLoginName(_tmpLoginName);
        final String _tmpSsoTag;
        if (_cursor.isNull(_cursorIndexOfSsoTag)) {
          _tmpSsoTag = null;
        } else {
          _tmpSsoTag = _cursor.getString(_cursorIndexOfSsoTag);
        }
        _item.setSsoTag(_tmpSsoTag);
        // Rows are appended in cursor order, so the list order matches the query's result order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as the single-row lookup: the cursor is closed and the pooled query released
      // even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
