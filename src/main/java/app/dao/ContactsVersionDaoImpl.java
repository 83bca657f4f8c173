/*
 * Implements ContactsVersionDao against a RoomDatabase. It builds SQL adapters for inserting,
 * deleting and updating a ContactsVersionModel row, plus one reusable delete-all statement, and
 * hands the three entity adapters to the base class through init. Every write here runs inside its
 * own transaction, committed only if the statement finishes without throwing. get runs a one-row
 * query and copies each column into a new model, returning null when the table has no rows.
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

import com.jaltalin.linkus.model.ContactsVersionModel;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsVersionDaoImpl extends BaseDaoSupport<ContactsVersionModel> implements ContactsVersionDao {
  // Database shared by every adapter and query in this class; all transactions begin and end on
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactsVersionModel> __insertionAdapterOfContactsVersionModel;

  private final EntityDeletionOrUpdateAdapter<ContactsVersionModel> __deletionAdapterOfContactsVersionModel;

  private final EntityDeletionOrUpdateAdapter<ContactsVersionModel> __updateAdapterOfContactsVersionModel;

  // One compiled delete-all statement reused across calls, so each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContactsVersionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactsVersionModel = new EntityInsertionAdapter<ContactsVersionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so SQLite picks the key when id is an INTEGER
        // PRIMARY KEY column. OR REPLACE overwrites any row that already has the same key instead
        // of failing.
        return "INSERT OR REPLACE INTO `contacts_version` (`id`,`companyPermission`,`companyMaxId`,`delCompanyMaxId`,`delCompanyMinId`,`companyUpdateTime`,`personalMaxId`,`delPersonalMaxId`,`delPersonalMinId`,`personalUpdateTime`,`reachLimit`,`contactsGroup`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final ContactsVersionModel value) {
        // Bind positions are 1-based and must follow the column order in the INSERT text above;
        // adding a column means shifting every later index.
        stmt.bindLong(1, value.getId());
        // A null permission is bound as SQL NULL instead of being passed to bindString, which does
        // not accept null.
        if (value.getCompanyPermission() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyPermission());
        }
        stmt.bindLong(3, value.getCompanyMaxId());
        stmt.bindLong(4, value.getDelCompanyMaxId());
        stmt.bindLong(5, value.getDelCompanyMinId());
        stmt.bindLong(6, value.getCompanyUpdateTime());
        stmt.bindLong(7, value.getPersonalMaxId());
        stmt.bindLong(8, value.getDelPersonalMaxId());
        stmt.bindLong(9, value.getDelPersonalMinId());
        stmt.bindLong(10, value.getPersonalUpdateTime());
        // SQLite has no boolean type, so reachLimit is stored as 1 or 0; get turns it back with a
        // != 0 test.
        final int _tmp;
        _tmp = value.isReachLimit() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getContactsGroup());
      }
    };
    this.__deletionAdapterOfContactsVersionModel = new EntityDeletionOrUpdateAdapter<ContactsVersionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion matches on id alone, so the other fields of the passed model play no part.
        return "DELETE FROM `contacts_version` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final ContactsVersionModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfContactsVersionModel = new EntityDeletionOrUpdateAdapter<ContactsVersionModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id appears both in SET and in WHERE: the 13th parameter selects the row and the first
        // writes the key back.
        return "UPDATE OR REPLACE `contacts_version` SET `id` = ?,`companyPermission` = ?,`companyMaxId` = ?,`delCompanyMaxId` = ?,`delCompanyMinId` = ?,`companyUpdateTime` = ?,`personalMaxId` = ?,`delPersonalMaxId` = ?,`delPersonalMinId` = ?,`personalUpdateTime` = ?,`reachLimit` = ?,`contactsGroup` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final ContactsVersionModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getCompanyPermission() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyPermission());
        }
        stmt.bindLong(3, value.getCompanyMaxId());
        stmt.bindLong(4, value.getDelCompanyMaxId());
        stmt.bindLong(5, value.getDelCompanyMinId());
        stmt.bindLong(6, value.getCompanyUpdateTime());
        stmt.bindLong(7, value.getPersonalMaxId());
        stmt.bindLong(8, value.getDelPersonalMaxId());
        stmt.bindLong(9, value.getDelPersonalMinId());
        stmt.bindLong(10, value.getPersonalUpdateTime());
        final int _tmp;
        _tmp = value.isReachLimit() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getContactsGroup());
        // Binding the same id to the WHERE slot means an update never moves a row to a different
        // key; a model whose id matches no row changes nothing.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from contacts_version";
        return _query;
      }
    };
    // Must run after all three adapters are assigned, or the base class would receive null
    // adapters.
    init(__db, __insertionAdapterOfContactsVersionModel, __deletionAdapterOfContactsVersionModel, __updateAdapterOfContactsVersionModel);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to a primitive or a String, so no type converters are needed.
    return Collections.emptyList();
  }

  @Override
  public Long insert(final ContactsVersionModel model) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row; when OR REPLACE replaced an existing row, this is
      // the rowid of the new row.
      final Long _result = __insertionAdapterOfContactsVersionModel.insertAndReturnId(model);
      // Marks the transaction for commit; if insertion throws, this is skipped and endTransaction
      // rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back in the outer finally, so it
    // returns to the shared pool even when the delete fails.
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
  public ContactsVersionModel get() {
    // There is no ORDER BY, so if several rows exist, SQLite returns whichever one it reads first.
    final String _sql = "select * from contacts_version limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null means the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once; a missing column throws at once rather than
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "companyPermission");
      final int _cursorIndexOfCompanyMaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyMaxId");
      final int _cursorIndexOfDelCompanyMaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "delCompanyMaxId");
      final int _cursorIndexOfDelCompanyMinId = CursorUtil.getColumnIndexOrThrow(_cursor, "delCompanyMinId");
      final int _cursorIndexOfCompanyUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "companyUpdateTime");
      final int _cursorIndexOfPersonalMaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "personalMaxId");
      final int _cursorIndexOfDelPersonalMaxId = CursorUtil.getColumnIndexOrThrow(_cursor, "delPersonalMaxId");
      final int _cursorIndexOfDelPersonalMinId = CursorUtil.getColumnIndexOrThrow(_cursor, "delPersonalMinId");
      final int _cursorIndexOfPersonalUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "personalUpdateTime");
      final int _cursorIndexOfReachLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "reachLimit");
      final int _cursorIndexOfContactsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsGroup");
      final ContactsVersionModel _result;
      // moveToFirst is false on an empty result, which is the only case that yields null.
      if (_cursor.moveToFirst()) {
        _result = new ContactsVersionModel();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCompanyPermission(_cursor.isNull(_cursorIndexOfCompanyPermission) ? null : _cursor.getString(_cursorIndexOfCompanyPermission));
        _result.setCompanyMaxId(_cursor.getInt(_cursorIndexOfCompanyMaxId));
        _result.setDelCompanyMaxId(_cursor.getInt(_cursorIndexOfDelCompanyMaxId));
        _result.setDelCompanyMinId(_cursor.getInt(_cursorIndexOfDelCompanyMinId));
        // The two update times are read as long, while the id counters use getInt.
        _result.setCompanyUpdateTime(_cursor.getLong(_cursorIndexOfCompanyUpdateTime));
        _result.setPersonalMaxId(_cursor.getInt(_cursorIndexOfPersonalMaxId));
        _result.setDelPersonalMaxId(_cursor.getInt(_cursorIndexOfDelPersonalMaxId));
        _result.setDelPersonalMinId(_cursor.getInt(_cursorIndexOfDelPersonalMinId));
        _result.setPersonalUpdateTime(_cursor.getLong(_cursorIndexOfPersonalUpdateTime));
        final boolean _tmpReachLimit;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfReachLimit);
        _tmpReachLimit = _tmp != 0;
        _result.setReachLimit(_tmpReachLimit);
        _result.setContactsGroup(_cursor.getInt(_cursorIndexOfContactsGroup));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping throws; the returned
      // model holds plain values and does not depend on the cursor.
      _cursor.close();
      _statement.release();
    }
  }
}
