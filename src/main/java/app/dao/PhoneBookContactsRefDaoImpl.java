/*
 * Implements PhoneBookContactsRefDao for the phonebook_contacts_ref table, whose rows are pid and
 * cid pairs. The entity adapters match rows on both columns and are handed to the base class
 * through init. Two shared statements cover the fixed deletes: all rows, and all rows of one pid.
 * deleteByPidAndCids builds its SQL on each call because the length of its IN list depends on the
 * input. Each write runs in a transaction that commits only when the statement completes.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.PhoneBookContactsRefModel;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneBookContactsRefDaoImpl extends BaseDaoSupport<PhoneBookContactsRefModel> implements PhoneBookContactsRefDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PhoneBookContactsRefModel> __insertionAdapterOfPhoneBookContactsRefModel;

  private final EntityDeletionOrUpdateAdapter<PhoneBookContactsRefModel> __deletionAdapterOfPhoneBookContactsRefModel;

  private final EntityDeletionOrUpdateAdapter<PhoneBookContactsRefModel> __updateAdapterOfPhoneBookContactsRefModel;

  // Reusable compiled delete statements; each use pairs acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPid;

  public PhoneBookContactsRefDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneBookContactsRefModel = new EntityInsertionAdapter<PhoneBookContactsRefModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes inserting a pair that already exists overwrite it rather than fail.
        return "INSERT OR REPLACE INTO `phonebook_contacts_ref` (`pid`,`cid`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final PhoneBookContactsRefModel value) {
        stmt.bindLong(1, value.getPid());
        stmt.bindLong(2, value.getCid());
      }
    };
    this.__deletionAdapterOfPhoneBookContactsRefModel = new EntityDeletionOrUpdateAdapter<PhoneBookContactsRefModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A row is removed only when both pid and cid match the passed value.
        return "DELETE FROM `phonebook_contacts_ref` WHERE `pid` = ? AND `cid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final PhoneBookContactsRefModel value) {
        stmt.bindLong(1, value.getPid());
        stmt.bindLong(2, value.getCid());
      }
    };
    this.__updateAdapterOfPhoneBookContactsRefModel = new EntityDeletionOrUpdateAdapter<PhoneBookContactsRefModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE pair in slots 3 and 4 is the same as the SET pair in slots 1 and 2, so this
        // statement rewrites a row with its own values.
        return "UPDATE OR REPLACE `phonebook_contacts_ref` SET `pid` = ?,`cid` = ? WHERE `pid` = ? AND `cid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final PhoneBookContactsRefModel value) {
        stmt.bindLong(1, value.getPid());
        stmt.bindLong(2, value.getCid());
        stmt.bindLong(3, value.getPid());
        stmt.bindLong(4, value.getCid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from phonebook_contacts_ref";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from phonebook_contacts_ref where pid=?";
        return _query;
      }
    };
    init(__db, __insertionAdapterOfPhoneBookContactsRefModel, __deletionAdapterOfPhoneBookContactsRefModel, __updateAdapterOfPhoneBookContactsRefModel);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertAll(final List<PhoneBookContactsRefModel> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes the whole list in one transaction and returns one rowid per element in list order;
      // if any insert throws, none of them is committed.
      final List<Long> _result = __insertionAdapterOfPhoneBookContactsRefModel.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public void deleteByPid(final int pid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPid.acquire();
    // Only one placeholder exists, so pid always goes to index 1; binding on the shared statement
    // replaces whatever a previous call left there.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally, so the shared statement is returned even if the delete
      // throws.
      __preparedStmtOfDeleteByPid.release(_stmt);
    }
  }

  @Override
  public void deleteByPidAndCids(final int pid, final List<Integer> cids) {
    __db.assertNotSuspendingTransaction();
    // The SQL text is assembled per call; for example, pid 5 with cids [4, 7, 9] gives "delete
    // from phonebook_contacts_ref where pid=? and cid in(?,?,?)", with 5 bound at index 1 and 4, 7
    // and 9 at indexes 2 to 4.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from phonebook_contacts_ref where pid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and cid in(");
    // A null list still gets one placeholder, later bound to NULL, and cid in(NULL) matches no
    // row, so nothing is deleted.
    final int _inputSize = cids == null ? 1 : cids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than from a shared statement, because the placeholder count, and so
    // the SQL, changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pid);
    _argIndex = 2;
    if (cids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Integer _item : cids) {
        // A null element is bound as NULL and, under IN, matches no row; _argIndex still advances
        // so the later cids stay aligned with their placeholders.
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Delete runs in its own transaction and is committed only if executeUpdateDelete returns
    // normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
