/*
 * The base class of the DAO implementations written by hand. The constructor calls init once with
 * the database and three entity adapters. After that, the BaseDao writes run through those
 * adapters, and subclasses use queryList, queryFirst, queryInt and execute for their own SQL. Each
 * helper first rewrites the SQL with expand, which also collects the values in placeholder order,
 * and then binds those values with bind.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * The generic writes of BaseDao for the generated DAO classes, each in its own transaction through
 * the entity adapters the DAO builds in its constructor and hands over with init; and the query
 * helpers of the DAO classes written by hand. In their SQL each "?" takes the next argument, and a
 * collection argument stands for one "?" per element, as in "in(?)".
 */
abstract class BaseDaoSupport<T> implements BaseDao<T> {
    private RoomDatabase db;
    private EntityInsertionAdapter<T> insertion;
    private EntityDeletionOrUpdateAdapter<T> deletion;
    private EntityDeletionOrUpdateAdapter<T> update;

    /**
     * Must run before any other method; until then the fields are null and every call throws a
     * NullPointerException.
     */
    final void init(RoomDatabase db, EntityInsertionAdapter<T> insertion,
                    EntityDeletionOrUpdateAdapter<T> deletion, EntityDeletionOrUpdateAdapter<T> update) {
        this.db = db;
        this.insertion = insertion;
        this.deletion = deletion;
        this.update = update;
    }

    @Override
    public Long insert(T mEntity) {
        // Room's check against running inside a suspending transaction. runInTransaction then
        // commits the write as a whole or rolls it back.
        db.assertNotSuspendingTransaction();
        return db.runInTransaction(() -> insertion.insertAndReturnId(mEntity));
    }

    @Override
    public List<Long> insertAll(List<T> mEntityList) {
        db.assertNotSuspendingTransaction();
        // All rows go in one transaction, so a failure on one row undoes the whole list. The ids
        // come back in list order.
        return db.runInTransaction(() -> insertion.insertAndReturnIdsList(mEntityList));
    }

    @Override
    public void delete(T mEntity) {
        db.assertNotSuspendingTransaction();
        db.runInTransaction(() -> {
            deletion.handle(mEntity);
        });
    }

    @Override
    public void deleteAll(List<T> mEntityList) {
        db.assertNotSuspendingTransaction();
        db.runInTransaction(() -> {
            deletion.handleMultiple(mEntityList);
        });
    }

    @Override
    public void update(T mEntity) {
        db.assertNotSuspendingTransaction();
        db.runInTransaction(() -> {
            update.handle(mEntity);
        });
    }

    @Override
    public void updateAll(List<T> mEntityList) {
        db.assertNotSuspendingTransaction();
        db.runInTransaction(() -> {
            update.handleMultiple(mEntityList);
        });
    }

    /**
     * Runs a read and maps each row with row. The cursor is closed and the query released back to
     * Room's pool even when row throws. No rows gives an empty list, never null.
     */
    final <R> List<R> queryList(String sql, Function<Cursor, R> row, Object... args) {
        List<Object> values = new ArrayList<>();
        // acquire gets the expanded count of values, so a two-element list counts as two
        // arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(expand(sql, args, values), values.size());
        bind(query, values);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            List<R> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(row.apply(cursor));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    final <R> R queryFirst(String sql, Function<Cursor, R> row, Object... args) {
        // Reads every row and then keeps the first, so callers add "limit 1" when they need only
        // one. No row gives null.
        List<R> result = queryList(sql, row, args);
        return result.isEmpty() ? null : result.get(0);
    }

    final int queryInt(String sql, Object... args) {
        // With no row, the result is 0.
        Integer result = queryFirst(sql, cursor -> cursor.getInt(0), args);
        return result == null ? 0 : result;
    }

    /**
     * Runs a write that returns no rows, in its own transaction.
     */
    final void execute(String sql, Object... args) {
        List<Object> values = new ArrayList<>();
        // The statement is compiled from the expanded SQL, so its placeholders match the values
        // bound next.
        SupportSQLiteStatement statement = db.compileStatement(expand(sql, args, values));
        bind(statement, values);
        db.assertNotSuspendingTransaction();
        db.runInTransaction(() -> {
            statement.executeUpdateDelete();
        });
    }

    /**
     * Walks sql character by character, and each '?' takes the next arg. A Collection arg becomes
     * one '?' per element, and its elements are added to values. Any other arg keeps its '?' and
     * is added to values as it is. For example, "a=? and b in(?)" with 5 and [7,8] gives "a=? and
     * b in(?,?)" and the values [5,7,8]. An empty collection leaves "in()" with nothing bound. A
     * '?' beyond the last arg throws ArrayIndexOutOfBoundsException.
     */
    private static String expand(String sql, Object[] args, List<Object> values) {
        StringBuilder out = new StringBuilder();
        int arg = 0;
        for (char ch : sql.toCharArray()) {
            if (ch != '?') {
                out.append(ch);
            } else if (args[arg] instanceof Collection) {
                Collection<?> items = (Collection<?>) args[arg++];
                out.append(String.join(",", java.util.Collections.nCopies(items.size(), "?")));
                values.addAll(items);
            } else {
                out.append(ch);
                values.add(args[arg++]);
            }
        }
        return out.toString();
    }

    /**
     * SQLite parameter indexes start at 1, hence i + 1. A null binds NULL, a Number binds through
     * longValue, and anything else binds its toString.
     */
    private static void bind(SupportSQLiteProgram program, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }
}
