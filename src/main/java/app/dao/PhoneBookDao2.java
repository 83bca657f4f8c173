/*
 * Reads and writes rows of the phonebook table and maps each row to a PhoneBookModel with nine
 * columns: id, name, member_select, tag, status, total, mgrTotal, permission and sortOrder. The
 * constructor builds insert, delete and update adapters and a shared bulk-delete statement, then
 * passes the database and the three entity adapters to the base class's init. Each write method
 * runs its statement inside a database transaction that is marked successful only after the
 * statement returns, so a thrown error rolls the write back. Each read method takes a pooled
 * query, runs it, and copies each result row into a new model, closing the cursor and releasing
 * the query in a finally block. The queries filter on permission values, on member_select equal to
 * 'sel_all' and on positive ids, and the ordered lists sort by sortOrder.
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

import com.jaltalin.linkus.model.PhoneBookModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements each PhoneBookDao query against one RoomDatabase; the only state kept between calls
 * is the adapters and statements built once in the constructor.
 */
public final class PhoneBookDao2 extends BaseDaoSupport<PhoneBookModel> implements PhoneBookDao {
    /**
     * Database that runs every query and owns every transaction begun here; it is never reassigned
     * after construction.
     */
    private final RoomDatabase __db;

    /**
     * Shared by insert and insertAll, so both use the same INSERT OR REPLACE statement and the
     * same column binding order.
     */
    private final EntityInsertionAdapter<PhoneBookModel> __insertionAdapterOfPhoneBookModel;

    /**
     * Binds only the id, so a delete through this adapter matches a row by id alone and ignores
     * the model's other fields.
     */
    private final EntityDeletionOrUpdateAdapter<PhoneBookModel> __deletionAdapterOfPhoneBookModel;

    /**
     * Used by update; it writes all nine columns of the row chosen by the model's id.
     */
    private final EntityDeletionOrUpdateAdapter<PhoneBookModel> __updateAdapterOfPhoneBookModel;

    /**
     * Compiled once and reused by deleteAll through acquire and release, so repeated calls do not
     * build the statement again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Every adapter must be assigned before the init call at the end, because init receives them
     * as arguments.
     */
    public PhoneBookDao2(@NonNull RoomDatabase __db) {
        this.__db = __db;
        // The bind order must follow the column list in createQuery: placeholder 1 is id, 2 to 4
        // are the three strings, and 5 to 9 are the numeric fields.
        this.__insertionAdapterOfPhoneBookModel = new EntityInsertionAdapter<PhoneBookModel>(__db) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, PhoneBookModel value) {
                // Placeholder indices start at 1, as SQLite requires, not at 0.
                stmt.bindLong(1, value.getId());
                // Android's bindString rejects a null value, so a missing name is written as SQL
                // NULL instead; member_select and tag below are handled the same way.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getMember_select() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMember_select());
                }
                if (value.getTag() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTag());
                }
                // The numeric fields are bound without a null check, so each of these getters must
                // yield a number.
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getTotal());
                stmt.bindLong(7, value.getMgrTotal());
                stmt.bindLong(8, value.getPermission());
                stmt.bindLong(9, value.getSortOrder());
            }

            @NonNull
            @Override
            protected String createQuery() {
                // The conflict clause REPLACE deletes any existing row that clashes on a unique
                // constraint and then inserts this one, so inserting a model whose id already
                // exists overwrites that row rather than failing.
                return "INSERT OR REPLACE INTO `phonebook` (`id`,`name`,`member_select`,`tag`,`status`,`total`,`mgrTotal`,`permission`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // The id bound here fills the single placeholder in the WHERE clause of the delete query
        // below.
        this.__deletionAdapterOfPhoneBookModel = new EntityDeletionOrUpdateAdapter<PhoneBookModel>(__db) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, PhoneBookModel value) {
                stmt.bindLong(1, value.getId());
            }

            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `phonebook` WHERE `id` = ?";
            }
        };
        // Binds the same nine values in the same order as the insertion adapter, plus a tenth
        // value for the WHERE clause.
        this.__updateAdapterOfPhoneBookModel = new EntityDeletionOrUpdateAdapter<PhoneBookModel>(__db) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, PhoneBookModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getMember_select() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMember_select());
                }
                if (value.getTag() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTag());
                }
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getTotal());
                stmt.bindLong(7, value.getMgrTotal());
                stmt.bindLong(8, value.getPermission());
                stmt.bindLong(9, value.getSortOrder());
                // The id is bound a second time for the WHERE placeholder; because SET id receives
                // the same value, the matched row keeps its id.
                stmt.bindLong(10, value.getId());
            }

            @NonNull
            @Override
            protected String createQuery() {
                // If no row has the model's id, the UPDATE changes zero rows and nothing is
                // inserted; REPLACE only governs clashes with other rows on unique constraints.
                return "UPDATE OR REPLACE `phonebook` SET `id` = ?,`name` = ?,`member_select` = ?,`tag` = ?,`status` = ?,`total` = ?,`mgrTotal` = ?,`permission` = ?,`sortOrder` = ? WHERE `id` = ?";
            }
        };
        // Holds the statement for deleteAll; acquire and release let the compiled statement be
        // reused between calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Only rows with id greater than -3 are removed. For example, with ids -5, -3, -2,
                // 0 and 8 in the table, the rows with ids -5 and -3 remain after the call.
                final String _query = "delete from phonebook where id>-3";
                return _query;
            }
        };
        // Runs last, so the base class receives fully built adapters.
        init(__db, __insertionAdapterOfPhoneBookModel, __deletionAdapterOfPhoneBookModel, __updateAdapterOfPhoneBookModel);
    }

    /**
     * Returns an empty list because every column maps to a String or numeric getter, so no type
     * converter classes are needed.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Wraps the single insert in its own transaction, so a failure inside the adapter leaves the
     * table unchanged.
     */
    @Override
    public Long insert(final PhoneBookModel row) {
        // Room's guard against running this blocking call inside a coroutine-held transaction; it
        // runs before any transaction begins.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the INSERT OR REPLACE and returns the row id reported by SQLite for the written
            // row.
            final Long _result = __insertionAdapterOfPhoneBookModel.insertAndReturnId(row);
            // Must come before the return; if the insert throws, this line is skipped and
            // endTransaction in the finally block rolls the transaction back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the model's fields over the row with the same id, inside a transaction so a failure
     * leaves the row unchanged.
     */
    @Override
    public void update(final PhoneBookModel row) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds the model and runs the UPDATE OR REPLACE statement once.
            __updateAdapterOfPhoneBookModel.handle(row);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the rows matched by the shared statement's condition (id greater than -3) in one
     * transaction, without going through the deletion adapter.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins, so the outer finally releases
        // it even if beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // Runs the DELETE; the count of removed rows it returns is not used.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns rows with permission exactly 2 and id above 0, sorted by sortOrder ascending. For
     * example, rows (id 5, sortOrder 3), (id 7, sortOrder 1) and (id -1, sortOrder 0), all with
     * permission 2, give id 7 then id 5. The SQL leaves the order of rows with equal sortOrder
     * unspecified.
     */
    @Override
    public List<PhoneBookModel> findAuthorizedOrdered() {
        final String _sql = "select * from phonebook where permission=2 and id>0 order by sortOrder";
        // The second argument is the number of bind arguments, here 0 because the SQL has no
        // placeholders; the query object comes from a pool and is returned by release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread and returns a cursor that the finally block must
        // close.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            // The row count is used only as the list's initial capacity; an empty result yields an
            // empty list, not null.
            final List<PhoneBookModel> _result = new ArrayList<PhoneBookModel>(_cursor.getCount());
            // moveToNext starts before the first row, so every row is visited, including the
            // first.
            while (_cursor.moveToNext()) {
                final PhoneBookModel _item;
                _item = new PhoneBookModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                // SQL NULL in a text column becomes a Java null rather than a string.
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _item.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _item.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both run even when mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The parentheses make id > 0 apply to both branches. For example, a row with permission 0,
     * member_select 'sel_all' and id 4 is returned, but the same row with id -2 is not.
     */
    @Override
    public List<PhoneBookModel> findVisibleOrdered() {
        final String _sql = "select * from phonebook where (permission=2 or member_select='sel_all') and id>0 order by sortOrder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final List<PhoneBookModel> _result = new ArrayList<PhoneBookModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhoneBookModel _item;
                _item = new PhoneBookModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _item.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _item.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Any permission above 0 qualifies, so rows with permission 1 or 2 are included and rows with
     * 0 or below are not; the result is sorted by sortOrder like the other ordered lists.
     */
    @Override
    public List<PhoneBookModel> findPermittedOrdered() {
        final String _sql = "select * from phonebook where permission>0 and id>0 order by sortOrder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final List<PhoneBookModel> _result = new ArrayList<PhoneBookModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhoneBookModel _item;
                _item = new PhoneBookModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _item.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _item.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row whose name equals the argument, or null when none matches.
     */
    @Override
    public PhoneBookModel findByName(final String name) {
        final String _sql = "select * from phonebook where name=?";
        // One bind argument, for the single placeholder in the name comparison.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name is bound as SQL NULL; in SQL, name = NULL is never true, so a null argument
        // always yields a null result.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final PhoneBookModel _result;
            // Only the first row is mapped. The query has no ORDER BY, so when several rows share
            // the name, which one is returned is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new PhoneBookModel();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _result.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _result.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _result.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _result.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
            } else {
                // No matching row gives null rather than an exception, so callers must check the
                // result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the phonebook rows linked to contact uid through phonebook_contacts_ref, plus every
     * row whose member_select is 'sel_all', sorted by sortOrder.
     */
    @Override
    public List<PhoneBookModel> findByContact(final long uid) {
        // The LEFT JOIN has no ON clause, so each phonebook row is paired with every reference
        // row, and DISTINCT removes the duplicates this creates. The OR sits outside the
        // parentheses, so a 'sel_all' row is returned even when its id is 0 or below, unlike the
        // linked rows, which need id greater than 0.
        final String _sql = "select DISTINCT t1.* from phonebook t1 left join phonebook_contacts_ref t2 where (t2.cid=? and t1.id=t2.pid and t1.id>0) or t1.member_select='sel_all' order by sortOrder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The contact id is bound as a long to the single cid placeholder.
        _statement.bindLong(_argIndex, uid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final List<PhoneBookModel> _result = new ArrayList<PhoneBookModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhoneBookModel _item;
                _item = new PhoneBookModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _item.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _item.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows with id above 0 and permission exactly 2. For example, rows with ids 3, 0 and
     * -1, all with permission 2, give 1.
     */
    @Override
    public int countAuthorizedEntries() {
        final String _sql = "select count(*) from phonebook where id>0 and permission=2 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) yields one row even on an empty table, so an empty table gives 0 through
            // the first branch; the else branch covers only a cursor with no rows.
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

    /**
     * Uses the same two conditions as countAuthorizedEntries, written in the opposite order, so
     * the two methods return the same number.
     */
    @Override
    public int countAuthorized() {
        final String _sql = "select count(*) from phonebook where permission=2 and id>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column of a count query.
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

    /**
     * Counts 'sel_all' rows with permission exactly 2, with no condition on id, so rows with id 0
     * or below are counted here but not returned by findSelectAllAuthorized.
     */
    @Override
    public int countSelectAllAuthorized() {
        final String _sql = "select count(*) from phonebook where member_select='sel_all' and permission=2";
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

    /**
     * Counts 'sel_all' rows with any permission above 0, again without an id condition. For
     * example, permissions 1, 2 and 0 give 2.
     */
    @Override
    public int countSelectAllPermitted() {
        final String _sql = "select count(*) from phonebook where member_select='sel_all' and permission>0";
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

    /**
     * Returns the row with the given id, or null when there is none.
     */
    @Override
    public PhoneBookModel findById(final int id) {
        final String _sql = "select * from phonebook where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to a long for binding.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final PhoneBookModel _result;
            if (_cursor.moveToFirst()) {
                _result = new PhoneBookModel();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _result.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _result.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _result.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _result.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns 'sel_all' rows with permission exactly 2 and id above 0. There is no ORDER BY, so
     * the row order is whatever SQLite produces.
     */
    @Override
    public List<PhoneBookModel> findSelectAllAuthorized() {
        final String _sql = "select * from phonebook where member_select='sel_all' and permission=2 and id>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final List<PhoneBookModel> _result = new ArrayList<PhoneBookModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhoneBookModel _item;
                _item = new PhoneBookModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _item.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _item.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like findSelectAllAuthorized but accepts any permission above 0; it is also unordered and
     * skips ids of 0 or below.
     */
    @Override
    public List<PhoneBookModel> findSelectAllPermitted() {
        final String _sql = "select * from phonebook where member_select='sel_all' and permission>0 and id>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final List<PhoneBookModel> _result = new ArrayList<PhoneBookModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhoneBookModel _item;
                _item = new PhoneBookModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _item.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _item.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows with permission 2 and id above 0 whose member_select is not 'sel_all', sorted
     * by sortOrder. A NULL member_select makes the != comparison NULL rather than true, so such
     * rows are left out as well.
     */
    @Override
    public List<PhoneBookModel> findAuthorizedExcludingSelectAll() {
        final String _sql = "select * from phonebook where permission=2 and member_select!='sel_all' and id>0 order by sortOrder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMemberSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "member_select");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfMgrTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "mgrTotal");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final List<PhoneBookModel> _result = new ArrayList<PhoneBookModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhoneBookModel _item;
                _item = new PhoneBookModel();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setMember_select(_cursor.isNull(_cursorIndexOfMemberSelect) ? null : _cursor.getString(_cursorIndexOfMemberSelect));
                _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setTotal(_cursor.getInt(_cursorIndexOfTotal));
                _item.setMgrTotal(_cursor.getInt(_cursorIndexOfMgrTotal));
                _item.setPermission(_cursor.getInt(_cursorIndexOfPermission));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the whole list in one transaction, so either every row is written or, if any insert
     * throws, none are.
     */
    @Override
    public List<Long> insertAll(final List<PhoneBookModel> phoneBookModels) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter inserts the models in list order and returns one row id per model in the
            // same order; an empty list gives an empty id list.
            final List<Long> _result = __insertionAdapterOfPhoneBookModel.insertAndReturnIdsList(phoneBookModels);
            // The commit is marked only after every row has been inserted; endTransaction in the
            // finally block then commits, or rolls back if an exception skipped this line.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
