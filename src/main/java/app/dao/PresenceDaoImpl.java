/*
 * Stores and reads rows of the SQLite table `presence`, mapping each row's 33 columns onto a
 * PresenceModel: a Long key `_id` plus 32 string fields. The constructor builds three entity
 * adapters (insert, delete, update) and two shared statements, then passes the three adapters to
 * the base class through init. Each write method wraps its statement in a transaction that commits
 * only if the statement finishes without throwing. The two read methods run one query, look up
 * every column index by name once, and copy each cursor row field by field into a new model,
 * closing the cursor and releasing the pooled query in finally.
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

import com.jaltalin.linkus.model.PresenceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PresenceDao backed by a RoomDatabase. All of its fields are final and set once in the
 * constructor. Every method works through them and the shared database, keeping no per-call state
 * in the object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PresenceDaoImpl extends BaseDaoSupport<PresenceModel> implements PresenceDao {
  // Database whose connection compiles every statement below and whose
  // beginTransaction/endTransaction pair brackets each write method.
  private final RoomDatabase __db;

  // Writes a whole PresenceModel with INSERT OR REPLACE; insertAll uses it to get back one row id
  // per entity.
  private final EntityInsertionAdapter<PresenceModel> __insertionAdapterOfPresenceModel;

  // Deletes one row matched by `_id`; only the key is read from the entity and the other 32 fields
  // are ignored.
  private final EntityDeletionOrUpdateAdapter<PresenceModel> __deletionAdapterOfPresenceModel;

  // Rewrites all 33 columns of the row whose `_id` equals the entity's own id; update and
  // updateAll both go through it.
  private final EntityDeletionOrUpdateAdapter<PresenceModel> __updateAdapterOfPresenceModel;

  // One reusable compiled statement that sets current_id on every row of the table at once.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentId;

  // Reusable statement that empties the table; like the one above, it is compiled against __db and
  // handed out through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds every adapter and statement against the given database. Their SQL is fixed text that is
  // compiled only when a statement is first acquired, so construction itself runs no query and
  // does not depend on what the table holds.
  public PresenceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binding is positional, so the column list in createQuery and the index passed to each bind
    // call must stay in the same order. Adding a column means adding its name, a placeholder and a
    // bind call at the matching position, here and in the update adapter.
    this.__insertionAdapterOfPresenceModel = new EntityInsertionAdapter<PresenceModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE means an insert whose key or other unique value collides with an
        // existing row deletes that row and writes this one. Re-inserting a model with a known id
        // therefore overwrites the stored row instead of failing. The 33 column names and 33
        // placeholders line up one to one.
        return "INSERT OR REPLACE INTO `presence` (`_id`,`ext_id`,`current_id`,`presence_id`,`state_info`,`alwaysforward`,`atransferto`,`atransfernum`,`atransferext`,`atransferprefix`,`atransferqueue`,`atransferringgroup`,`atransferivr`,`noanswerforward`,`ntransferto`,`ntransfernum`,`ntransferext`,`ntransferprefix`,`ntransferqueue`,`ntransferringgroup`,`ntransferivr`,`busyforward`,`btransferto`,`btransfernum`,`btransferext`,`btransferprefix`,`btransferqueue`,`btransferringgroup`,`btransferivr`,`dnd`,`ringing_priority1`,`ringing_priority2`,`extension`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 33 placeholders from the entity, position n taking the n-th column of the query
      // above. For example, ext_id is listed second, so getExtid is bound at index 2, and
      // extension is listed last, so it goes to index 33.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PresenceModel entity) {
        // getId returns a boxed Long, so null has to be bound as SQL NULL explicitly; handing it
        // to bindLong would unbox it and throw NullPointerException.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // Every string field uses this same guard, so a null field is stored as SQL NULL rather
        // than as any text, and reads back as null through findAll and findByPresenceId.
        if (entity.getExtid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getExtid());
        }
        if (entity.getCurrentid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCurrentid());
        }
        if (entity.getPresenceid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPresenceid());
        }
        if (entity.getStateinfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStateinfo());
        }
        // Indexes 6 to 13 carry alwaysforward and the seven atransfer* columns, in the order the
        // query lists them.
        if (entity.getAlwaysforward() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAlwaysforward());
        }
        if (entity.getAtransferto() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAtransferto());
        }
        if (entity.getAtransfernum() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAtransfernum());
        }
        if (entity.getAtransferext() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAtransferext());
        }
        if (entity.getAtransferprefix() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAtransferprefix());
        }
        if (entity.getAtransferqueue() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAtransferqueue());
        }
        if (entity.getAtransferringgroup() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAtransferringgroup());
        }
        if (entity.getAtransferivr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAtransferivr());
        }
        // Indexes 14 to 21 carry noanswerforward and the seven ntransfer* columns.
        if (entity.getNoanswerforward() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNoanswerforward());
        }
        if (entity.getNtransferto() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getNtransferto());
        }
        if (entity.getNtransfernum() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getNtransfernum());
        }
        if (entity.getNtransferext() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getNtransferext());
        }
        if (entity.getNtransferprefix() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getNtransferprefix());
        }
        if (entity.getNtransferqueue() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getNtransferqueue());
        }
        if (entity.getNtransferringgroup() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getNtransferringgroup());
        }
        if (entity.getNtransferivr() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getNtransferivr());
        }
        // Indexes 22 to 29 carry busyforward and the seven btransfer* columns.
        if (entity.getBusyforward() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getBusyforward());
        }
        if (entity.getBtransferto() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getBtransferto());
        }
        if (entity.getBtransfernum() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getBtransfernum());
        }
        if (entity.getBtransferext() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getBtransferext());
        }
        if (entity.getBtransferprefix() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getBtransferprefix());
        }
        if (entity.getBtransferqueue() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getBtransferqueue());
        }
        if (entity.getBtransferringgroup() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getBtransferringgroup());
        }
        if (entity.getBtransferivr() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getBtransferivr());
        }
        // Indexes 30 to 32 hold dnd and the two ringing priority columns.
        if (entity.getDnd() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getDnd());
        }
        if (entity.getRingingpriority1() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getRingingpriority1());
        }
        if (entity.getRingingpriority2() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getRingingpriority2());
        }
        // extension takes the last index, 33, which must equal the placeholder count in
        // createQuery. A placeholder left unbound would be written as NULL, and an index past the
        // last placeholder is rejected when bound.
        if (entity.getExtension() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getExtension());
        }
      }
    };
    // Deletion adapter: it binds only the key, so two models with equal ids delete the same row
    // whatever their other fields hold.
    this.__deletionAdapterOfPresenceModel = new EntityDeletionOrUpdateAdapter<PresenceModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matching on `_id` alone means a model whose other fields are stale or partly filled
        // still deletes the stored row, as long as its id is right.
        return "DELETE FROM `presence` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PresenceModel entity) {
        // A null id binds NULL, and `_id = NULL` is never true in SQL, so such a model deletes
        // nothing rather than throwing.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Update adapter: binds 34 values, the first 33 as the new row contents and the 34th as the
    // key that picks which row to change.
    this.__updateAdapterOfPresenceModel = new EntityDeletionOrUpdateAdapter<PresenceModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR REPLACE lets the write go through even when the new values collide with a
        // unique value held by another row; SQLite removes that other row first. Because _id is
        // both set and matched, the key stays the same: a model with id 7 binds `_id` = 7 in SET
        // and `_id` = 7 in WHERE.
        return "UPDATE OR REPLACE `presence` SET `_id` = ?,`ext_id` = ?,`current_id` = ?,`presence_id` = ?,`state_info` = ?,`alwaysforward` = ?,`atransferto` = ?,`atransfernum` = ?,`atransferext` = ?,`atransferprefix` = ?,`atransferqueue` = ?,`atransferringgroup` = ?,`atransferivr` = ?,`noanswerforward` = ?,`ntransferto` = ?,`ntransfernum` = ?,`ntransferext` = ?,`ntransferprefix` = ?,`ntransferqueue` = ?,`ntransferringgroup` = ?,`ntransferivr` = ?,`busyforward` = ?,`btransferto` = ?,`btransfernum` = ?,`btransferext` = ?,`btransferprefix` = ?,`btransferqueue` = ?,`btransferringgroup` = ?,`btransferivr` = ?,`dnd` = ?,`ringing_priority1` = ?,`ringing_priority2` = ?,`extension` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PresenceModel entity) {
        // Positions 1 to 33 are bound exactly as in the insert adapter, since the SET list repeats
        // the insert's column order.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getExtid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getExtid());
        }
        if (entity.getCurrentid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCurrentid());
        }
        if (entity.getPresenceid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPresenceid());
        }
        if (entity.getStateinfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStateinfo());
        }
        // alwaysforward and the atransfer* values fill indexes 6 to 13 here too.
        if (entity.getAlwaysforward() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAlwaysforward());
        }
        if (entity.getAtransferto() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAtransferto());
        }
        if (entity.getAtransfernum() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAtransfernum());
        }
        if (entity.getAtransferext() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAtransferext());
        }
        if (entity.getAtransferprefix() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAtransferprefix());
        }
        if (entity.getAtransferqueue() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAtransferqueue());
        }
        if (entity.getAtransferringgroup() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAtransferringgroup());
        }
        if (entity.getAtransferivr() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAtransferivr());
        }
        // noanswerforward and the ntransfer* values, indexes 14 to 21.
        if (entity.getNoanswerforward() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNoanswerforward());
        }
        if (entity.getNtransferto() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getNtransferto());
        }
        if (entity.getNtransfernum() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getNtransfernum());
        }
        if (entity.getNtransferext() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getNtransferext());
        }
        if (entity.getNtransferprefix() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getNtransferprefix());
        }
        if (entity.getNtransferqueue() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getNtransferqueue());
        }
        if (entity.getNtransferringgroup() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getNtransferringgroup());
        }
        if (entity.getNtransferivr() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getNtransferivr());
        }
        // busyforward and the btransfer* values, indexes 22 to 29.
        if (entity.getBusyforward() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getBusyforward());
        }
        if (entity.getBtransferto() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getBtransferto());
        }
        if (entity.getBtransfernum() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getBtransfernum());
        }
        if (entity.getBtransferext() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getBtransferext());
        }
        if (entity.getBtransferprefix() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getBtransferprefix());
        }
        if (entity.getBtransferqueue() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getBtransferqueue());
        }
        if (entity.getBtransferringgroup() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getBtransferringgroup());
        }
        if (entity.getBtransferivr() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getBtransferivr());
        }
        // dnd, the two ringing priorities and extension take indexes 30 to 33, the last of the SET
        // values.
        if (entity.getDnd() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getDnd());
        }
        if (entity.getRingingpriority1() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getRingingpriority1());
        }
        if (entity.getRingingpriority2() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getRingingpriority2());
        }
        if (entity.getExtension() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getExtension());
        }
        // Index 34 is the WHERE key. With a null id it binds NULL, matches no row, and the update
        // changes nothing, so only a model carrying a stored id can change a row.
        if (entity.getId() == null) {
          statement.bindNull(34);
        } else {
          statement.bindLong(34, entity.getId());
        }
      }
    };
    // No WHERE clause: one execution rewrites current_id on every row of presence, whatever its
    // presence_id.
    this.__preparedStmtOfUpdateCurrentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "update presence set current_id=?";
        return _query;
      }
    };
    // No WHERE clause here either: one execution removes every row of presence in a single
    // statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from presence";
        return _query;
      }
    };
    // Runs after all three adapters are assigned, so the base class receives constructed objects
    // rather than nulls.
    init(__db, __insertionAdapterOfPresenceModel, __deletionAdapterOfPresenceModel, __updateAdapterOfPresenceModel);
  }

  // Inserts the whole list in one transaction and returns the row id for each entity, in list
  // order. An empty list commits an empty transaction and returns an empty list. If any insert
  // throws, none of the list is kept.
  @Override
  public List<Long> insertAll(final List<PresenceModel> presenceModelList) {
    // Room's guard against running this blocking call from inside a suspending transaction; it
    // throws before any statement runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound with the 33 values above and executed through the shared insert
      // statement; with REPLACE, the id returned is that of the row now holding the entity's data.
      final List<Long> _result = __insertionAdapterOfPresenceModel.insertAndReturnIdsList(presenceModelList);
      // Marking success before endTransaction is what makes the commit; if an exception skips this
      // line, endTransaction rolls back every insert made so far.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // In finally so the transaction always closes, committing or rolling back, even when an
      // insert throws.
      __db.endTransaction();
    }
  }

  // Updates every model in one transaction. A model whose id matches no row changes nothing, and a
  // failure part way through rolls back the earlier updates in the same call as well.
  @Override
  public void updateAll(final List<PresenceModel> presenceModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple rebinds and runs the update statement once per element, in list order; the
      // row counts it returns are discarded here.
      __updateAdapterOfPresenceModel.handleMultiple(presenceModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-model form of updateAll; the transaction gives the one statement the same
  // commit-or-rollback handling.
  @Override
  public void update(final PresenceModel presenceModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this void method does not pass on.
      __updateAdapterOfPresenceModel.handle(presenceModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets current_id to the given value on every row, and null clears the column on all rows. For
  // example, with three stored rows, updateCurrentId("x") leaves all three with current_id "x" and
  // every other column untouched.
  @Override
  public void updateCurrentId(final String currentId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one while another caller holds
    // it; every acquire needs the matching release in the outer finally below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentId.acquire();
    int _argIndex = 1;
    // Bound before the transaction opens; null becomes SQL NULL instead of being passed to
    // bindString.
    if (currentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentId);
    }
    try {
      // The inner try commits only when executeUpdateDelete returns normally; the outer try still
      // releases the statement if beginTransaction or the update throws.
      __db.beginTransaction();
      try {
        // Returns the number of rows changed, which is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement lets the next caller reuse the compiled SQL instead of compiling
      // it again.
      __preparedStmtOfUpdateCurrentId.release(_stmt);
    }
  }

  // Loads every row of presence as a list of fully populated models; an empty table gives an empty
  // list, never null. No ORDER BY is given, so the order is whatever SQLite returns.
  @Override
  public List<PresenceModel> findAll() {
    final String _sql = "select * from presence";
    // Takes a pooled query object with zero argument slots; _statement.release in finally returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null passes no cancellation signal, so the
    // query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, which keeps the mapping
      // correct whatever order `select *` returns the columns in. A missing column throws
      // IllegalArgumentException here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfExtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_id");
      final int _cursorIndexOfCurrentid = CursorUtil.getColumnIndexOrThrow(_cursor, "current_id");
      final int _cursorIndexOfPresenceid = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_id");
      final int _cursorIndexOfStateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "state_info");
      // alwaysforward and atransfer* positions follow, in the same order the insert adapter binds
      // them.
      final int _cursorIndexOfAlwaysforward = CursorUtil.getColumnIndexOrThrow(_cursor, "alwaysforward");
      final int _cursorIndexOfAtransferto = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferto");
      final int _cursorIndexOfAtransfernum = CursorUtil.getColumnIndexOrThrow(_cursor, "atransfernum");
      final int _cursorIndexOfAtransferext = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferext");
      final int _cursorIndexOfAtransferprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferprefix");
      final int _cursorIndexOfAtransferqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferqueue");
      final int _cursorIndexOfAtransferringgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferringgroup");
      final int _cursorIndexOfAtransferivr = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferivr");
      // noanswerforward and the ntransfer* positions.
      final int _cursorIndexOfNoanswerforward = CursorUtil.getColumnIndexOrThrow(_cursor, "noanswerforward");
      final int _cursorIndexOfNtransferto = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferto");
      final int _cursorIndexOfNtransfernum = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransfernum");
      final int _cursorIndexOfNtransferext = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferext");
      final int _cursorIndexOfNtransferprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferprefix");
      final int _cursorIndexOfNtransferqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferqueue");
      final int _cursorIndexOfNtransferringgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferringgroup");
      final int _cursorIndexOfNtransferivr = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferivr");
      // busyforward and the btransfer* positions.
      final int _cursorIndexOfBusyforward = CursorUtil.getColumnIndexOrThrow(_cursor, "busyforward");
      final int _cursorIndexOfBtransferto = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferto");
      final int _cursorIndexOfBtransfernum = CursorUtil.getColumnIndexOrThrow(_cursor, "btransfernum");
      final int _cursorIndexOfBtransferext = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferext");
      final int _cursorIndexOfBtransferprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferprefix");
      final int _cursorIndexOfBtransferqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferqueue");
      final int _cursorIndexOfBtransferringgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferringgroup");
      final int _cursorIndexOfBtransferivr = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferivr");
      // dnd, the two ringing priorities and extension close out the 33 lookups; a single absent
      // name among them aborts the whole read.
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfRingingpriority1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing_priority1");
      final int _cursorIndexOfRingingpriority2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing_priority2");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      // Presized to the cursor's row count so adding each row never has to grow the backing array.
      final List<PresenceModel> _result = new ArrayList<PresenceModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // ends at once for an empty table.
      while (_cursor.moveToNext()) {
        final PresenceModel _item;
        // A fresh model per row; every one of its 33 setters is then called, with null where the
        // cell is NULL, so no default value of the model survives into the result.
        _item = new PresenceModel();
        // _id is read as a boxed Long with isNull checked first, because getLong on a NULL cell
        // gives 0 rather than null.
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        // Every string column follows this pattern: isNull decides between null and getString,
        // then the matching setter stores the value.
        final String _tmpExtid;
        if (_cursor.isNull(_cursorIndexOfExtid)) {
          _tmpExtid = null;
        } else {
          _tmpExtid = _cursor.getString(_cursorIndexOfExtid);
        }
        _item.setExtid(_tmpExtid);
        final String _tmpCurrentid;
        if (_cursor.isNull(_cursorIndexOfCurrentid)) {
          _tmpCurrentid = null;
        } else {
          _tmpCurrentid = _cursor.getString(_cursorIndexOfCurrentid);
        }
        _item.setCurrentid(_tmpCurrentid);
        final String _tmpPresenceid;
        if (_cursor.isNull(_cursorIndexOfPresenceid)) {
          _tmpPresenceid = null;
        } else {
          _tmpPresenceid = _cursor.getString(_cursorIndexOfPresenceid);
        }
        _item.setPresenceid(_tmpPresenceid);
        final String _tmpStateinfo;
        if (_cursor.isNull(_cursorIndexOfStateinfo)) {
          _tmpStateinfo = null;
        } else {
          _tmpStateinfo = _cursor.getString(_cursorIndexOfStateinfo);
        }
        _item.setStateinfo(_tmpStateinfo);
        // alwaysforward and the atransfer* columns are copied next, mirroring insert indexes 6 to
        // 13.
        final String _tmpAlwaysforward;
        if (_cursor.isNull(_cursorIndexOfAlwaysforward)) {
          _tmpAlwaysforward = null;
        } else {
          _tmpAlwaysforward = _cursor.getString(_cursorIndexOfAlwaysforward);
        }
        _item.setAlwaysforward(_tmpAlwaysforward);
        final String _tmpAtransferto;
        if (_cursor.isNull(_cursorIndexOfAtransferto)) {
          _tmpAtransferto = null;
        } else {
          _tmpAtransferto = _cursor.getString(_cursorIndexOfAtransferto);
        }
        _item.setAtransferto(_tmpAtransferto);
        final String _tmpAtransfernum;
        if (_cursor.isNull(_cursorIndexOfAtransfernum)) {
          _tmpAtransfernum = null;
        } else {
          _tmpAtransfernum = _cursor.getString(_cursorIndexOfAtransfernum);
        }
        _item.setAtransfernum(_tmpAtransfernum);
        final String _tmpAtransferext;
        if (_cursor.isNull(_cursorIndexOfAtransferext)) {
          _tmpAtransferext = null;
        } else {
          _tmpAtransferext = _cursor.getString(_cursorIndexOfAtransferext);
        }
        _item.setAtransferext(_tmpAtransferext);
        final String _tmpAtransferprefix;
        if (_cursor.isNull(_cursorIndexOfAtransferprefix)) {
          _tmpAtransferprefix = null;
        } else {
          _tmpAtransferprefix = _cursor.getString(_cursorIndexOfAtransferprefix);
        }
        _item.setAtransferprefix(_tmpAtransferprefix);
        final String _tmpAtransferqueue;
        if (_cursor.isNull(_cursorIndexOfAtransferqueue)) {
          _tmpAtransferqueue = null;
        } else {
          _tmpAtransferqueue = _cursor.getString(_cursorIndexOfAtransferqueue);
        }
        _item.setAtransferqueue(_tmpAtransferqueue);
        final String _tmpAtransferringgroup;
        if (_cursor.isNull(_cursorIndexOfAtransferringgroup)) {
          _tmpAtransferringgroup = null;
        } else {
          _tmpAtransferringgroup = _cursor.getString(_cursorIndexOfAtransferringgroup);
        }
        _item.setAtransferringgroup(_tmpAtransferringgroup);
        final String _tmpAtransferivr;
        if (_cursor.isNull(_cursorIndexOfAtransferivr)) {
          _tmpAtransferivr = null;
        } else {
          _tmpAtransferivr = _cursor.getString(_cursorIndexOfAtransferivr);
        }
        _item.setAtransferivr(_tmpAtransferivr);
        // noanswerforward and the ntransfer* columns, mirroring insert indexes 14 to 21.
        final String _tmpNoanswerforward;
        if (_cursor.isNull(_cursorIndexOfNoanswerforward)) {
          _tmpNoanswerforward = null;
        } else {
          _tmpNoanswerforward = _cursor.getString(_cursorIndexOfNoanswerforward);
        }
        _item.setNoanswerforward(_tmpNoanswerforward);
        final String _tmpNtransferto;
        if (_cursor.isNull(_cursorIndexOfNtransferto)) {
          _tmpNtransferto = null;
        } else {
          _tmpNtransferto = _cursor.getString(_cursorIndexOfNtransferto);
        }
        _item.setNtransferto(_tmpNtransferto);
        final String _tmpNtransfernum;
        if (_cursor.isNull(_cursorIndexOfNtransfernum)) {
          _tmpNtransfernum = null;
        } else {
          _tmpNtransfernum = _cursor.getString(_cursorIndexOfNtransfernum);
        }
        _item.setNtransfernum(_tmpNtransfernum);
        final String _tmpNtransferext;
        if (_cursor.isNull(_cursorIndexOfNtransferext)) {
          _tmpNtransferext = null;
        } else {
          _tmpNtransferext = _cursor.getString(_cursorIndexOfNtransferext);
        }
        _item.setNtransferext(_tmpNtransferext);
        final String _tmpNtransferprefix;
        if (_cursor.isNull(_cursorIndexOfNtransferprefix)) {
          _tmpNtransferprefix = null;
        } else {
          _tmpNtransferprefix = _cursor.getString(_cursorIndexOfNtransferprefix);
        }
        _item.setNtransferprefix(_tmpNtransferprefix);
        final String _tmpNtransferqueue;
        if (_cursor.isNull(_cursorIndexOfNtransferqueue)) {
          _tmpNtransferqueue = null;
        } else {
          _tmpNtransferqueue = _cursor.getString(_cursorIndexOfNtransferqueue);
        }
        _item.setNtransferqueue(_tmpNtransferqueue);
        final String _tmpNtransferringgroup;
        if (_cursor.isNull(_cursorIndexOfNtransferringgroup)) {
          _tmpNtransferringgroup = null;
        } else {
          _tmpNtransferringgroup = _cursor.getString(_cursorIndexOfNtransferringgroup);
        }
        _item.setNtransferringgroup(_tmpNtransferringgroup);
        final String _tmpNtransferivr;
        if (_cursor.isNull(_cursorIndexOfNtransferivr)) {
          _tmpNtransferivr = null;
        } else {
          _tmpNtransferivr = _cursor.getString(_cursorIndexOfNtransferivr);
        }
        _item.setNtransferivr(_tmpNtransferivr);
        // busyforward and the btransfer* columns, mirroring insert indexes 22 to 29.
        final String _tmpBusyforward;
        if (_cursor.isNull(_cursorIndexOfBusyforward)) {
          _tmpBusyforward = null;
        } else {
          _tmpBusyforward = _cursor.getString(_cursorIndexOfBusyforward);
        }
        _item.setBusyforward(_tmpBusyforward);
        final String _tmpBtransferto;
        if (_cursor.isNull(_cursorIndexOfBtransferto)) {
          _tmpBtransferto = null;
        } else {
          _tmpBtransferto = _cursor.getString(_cursorIndexOfBtransferto);
        }
        _item.setBtransferto(_tmpBtransferto);
        final String _tmpBtransfernum;
        if (_cursor.isNull(_cursorIndexOfBtransfernum)) {
          _tmpBtransfernum = null;
        } else {
          _tmpBtransfernum = _cursor.getString(_cursorIndexOfBtransfernum);
        }
        _item.setBtransfernum(_tmpBtransfernum);
        final String _tmpBtransferext;
        if (_cursor.isNull(_cursorIndexOfBtransferext)) {
          _tmpBtransferext = null;
        } else {
          _tmpBtransferext = _cursor.getString(_cursorIndexOfBtransferext);
        }
        _item.setBtransferext(_tmpBtransferext);
        final String _tmpBtransferprefix;
        if (_cursor.isNull(_cursorIndexOfBtransferprefix)) {
          _tmpBtransferprefix = null;
        } else {
          _tmpBtransferprefix = _cursor.getString(_cursorIndexOfBtransferprefix);
        }
        _item.setBtransferprefix(_tmpBtransferprefix);
        final String _tmpBtransferqueue;
        if (_cursor.isNull(_cursorIndexOfBtransferqueue)) {
          _tmpBtransferqueue = null;
        } else {
          _tmpBtransferqueue = _cursor.getString(_cursorIndexOfBtransferqueue);
        }
        _item.setBtransferqueue(_tmpBtransferqueue);
        final String _tmpBtransferringgroup;
        if (_cursor.isNull(_cursorIndexOfBtransferringgroup)) {
          _tmpBtransferringgroup = null;
        } else {
          _tmpBtransferringgroup = _cursor.getString(_cursorIndexOfBtransferringgroup);
        }
        _item.setBtransferringgroup(_tmpBtransferringgroup);
        final String _tmpBtransferivr;
        if (_cursor.isNull(_cursorIndexOfBtransferivr)) {
          _tmpBtransferivr = null;
        } else {
          _tmpBtransferivr = _cursor.getString(_cursorIndexOfBtransferivr);
        }
        _item.setBtransferivr(_tmpBtransferivr);
        // dnd, both ringing priorities and extension finish the row, mirroring insert indexes 30
        // to 33.
        final String _tmpDnd;
        if (_cursor.isNull(_cursorIndexOfDnd)) {
          _tmpDnd = null;
        } else {
          _tmpDnd = _cursor.getString(_cursorIndexOfDnd);
        }
        _item.setDnd(_tmpDnd);
        final String _tmpRingingpriority1;
        if (_cursor.isNull(_cursorIndexOfRingingpriority1)) {
          _tmpRingingpriority1 = null;
        } else {
          _tmpRingingpriority1 = _cursor.getString(_cursorIndexOfRingingpriority1);
        }
        _item.setRingingpriority1(_tmpRingingpriority1);
        final String _tmpRingingpriority2;
        if (_cursor.isNull(_cursorIndexOfRingingpriority2)) {
          _tmpRingingpriority2 = null;
        } else {
          _tmpRingingpriority2 = _cursor.getString(_cursorIndexOfRingingpriority2);
        }
        _item.setRingingpriority2(_tmpRingingpriority2);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _item.setExtension(_tmpExtension);
        // Added only after all 33 fields are set, so the list never holds a half-filled model.
        _result.add(_item);
      }
      // Returned even when empty; callers get a list they can iterate without a null check.
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool; both run even when a
      // column lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose presence_id equals the argument as a fully populated model, or
  // null when no row matches.
  @Override
  public PresenceModel findByPresenceId(final String presence_id) {
    // limit 1 with no ORDER BY: if several rows share the presence_id, which one comes back is not
    // fixed.
    final String _sql = "select * from presence where presence_id=? limit 1";
    // Pooled query object with one argument slot for the presence_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and `presence_id = NULL` is never true, so a null argument
    // always yields null, even when rows with a NULL presence_id exist.
    if (presence_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, presence_id);
    }
    // Checked after binding but before the query reaches the database.
    __db.assertNotSuspendingTransaction();
    // Same cursor options as findAll: no in-memory copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name column lookup as findAll; a missing column throws before the row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfExtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_id");
      final int _cursorIndexOfCurrentid = CursorUtil.getColumnIndexOrThrow(_cursor, "current_id");
      final int _cursorIndexOfPresenceid = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_id");
      final int _cursorIndexOfStateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "state_info");
      // alwaysforward and atransfer* positions.
      final int _cursorIndexOfAlwaysforward = CursorUtil.getColumnIndexOrThrow(_cursor, "alwaysforward");
      final int _cursorIndexOfAtransferto = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferto");
      final int _cursorIndexOfAtransfernum = CursorUtil.getColumnIndexOrThrow(_cursor, "atransfernum");
      final int _cursorIndexOfAtransferext = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferext");
      final int _cursorIndexOfAtransferprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferprefix");
      final int _cursorIndexOfAtransferqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferqueue");
      final int _cursorIndexOfAtransferringgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferringgroup");
      final int _cursorIndexOfAtransferivr = CursorUtil.getColumnIndexOrThrow(_cursor, "atransferivr");
      final int _cursorIndexOfNoanswerforward = CursorUtil.getColumnIndexOrThrow(_cursor, "noanswerforward");
      final int _cursorIndexOfNtransferto = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferto");
      final int _cursorIndexOfNtransfernum = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransfernum");
      final int _cursorIndexOfNtransferext = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferext");
      final int _cursorIndexOfNtransferprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferprefix");
      final int _cursorIndexOfNtransferqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferqueue");
      final int _cursorIndexOfNtransferringgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferringgroup");
      final int _cursorIndexOfNtransferivr = CursorUtil.getColumnIndexOrThrow(_cursor, "ntransferivr");
      // busyforward and btransfer* positions.
      final int _cursorIndexOfBusyforward = CursorUtil.getColumnIndexOrThrow(_cursor, "busyforward");
      final int _cursorIndexOfBtransferto = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferto");
      final int _cursorIndexOfBtransfernum = CursorUtil.getColumnIndexOrThrow(_cursor, "btransfernum");
      final int _cursorIndexOfBtransferext = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferext");
      final int _cursorIndexOfBtransferprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferprefix");
      final int _cursorIndexOfBtransferqueue = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferqueue");
      final int _cursorIndexOfBtransferringgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferringgroup");
      final int _cursorIndexOfBtransferivr = CursorUtil.getColumnIndexOrThrow(_cursor, "btransferivr");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dnd");
      final int _cursorIndexOfRingingpriority1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing_priority1");
      final int _cursorIndexOfRingingpriority2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing_priority2");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      // A final local, assigned on both branches below so the method has a single return.
      final PresenceModel _result;
      // moveToFirst is false on an empty result, which selects the null branch; otherwise only
      // this first row is read.
      if(_cursor.moveToFirst()) {
        _result = new PresenceModel();
        // Field copying mirrors findAll's loop body, with the same isNull check for the boxed id.
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpExtid;
        if (_cursor.isNull(_cursorIndexOfExtid)) {
          _tmpExtid = null;
        } else {
          _tmpExtid = _cursor.getString(_cursorIndexOfExtid);
        }
        _result.setExtid(_tmpExtid);
        final String _tmpCurrentid;
        if (_cursor.isNull(_cursorIndexOfCurrentid)) {
          _tmpCurrentid = null;
        } else {
          _tmpCurrentid = _cursor.getString(_cursorIndexOfCurrentid);
        }
        _result.setCurrentid(_tmpCurrentid);
        final String _tmpPresenceid;
        if (_cursor.isNull(_cursorIndexOfPresenceid)) {
          _tmpPresenceid = null;
        } else {
          _tmpPresenceid = _cursor.getString(_cursorIndexOfPresenceid);
        }
        _result.setPresenceid(_tmpPresenceid);
        final String _tmpStateinfo;
        if (_cursor.isNull(_cursorIndexOfStateinfo)) {
          _tmpStateinfo = null;
        } else {
          _tmpStateinfo = _cursor.getString(_cursorIndexOfStateinfo);
        }
        _result.setStateinfo(_tmpStateinfo);
        // alwaysforward and the atransfer* columns.
        final String _tmpAlwaysforward;
        if (_cursor.isNull(_cursorIndexOfAlwaysforward)) {
          _tmpAlwaysforward = null;
        } else {
          _tmpAlwaysforward = _cursor.getString(_cursorIndexOfAlwaysforward);
        }
        _result.setAlwaysforward(_tmpAlwaysforward);
        final String _tmpAtransferto;
        if (_cursor.isNull(_cursorIndexOfAtransferto)) {
          _tmpAtransferto = null;
        } else {
          _tmpAtransferto = _cursor.getString(_cursorIndexOfAtransferto);
        }
        _result.setAtransferto(_tmpAtransferto);
        final String _tmpAtransfernum;
        if (_cursor.isNull(_cursorIndexOfAtransfernum)) {
          _tmpAtransfernum = null;
        } else {
          _tmpAtransfernum = _cursor.getString(_cursorIndexOfAtransfernum);
        }
        _result.setAtransfernum(_tmpAtransfernum);
        final String _tmpAtransferext;
        if (_cursor.isNull(_cursorIndexOfAtransferext)) {
          _tmpAtransferext = null;
        } else {
          _tmpAtransferext = _cursor.getString(_cursorIndexOfAtransferext);
        }
        _result.setAtransferext(_tmpAtransferext);
        final String _tmpAtransferprefix;
        if (_cursor.isNull(_cursorIndexOfAtransferprefix)) {
          _tmpAtransferprefix = null;
        } else {
          _tmpAtransferprefix = _cursor.getString(_cursorIndexOfAtransferprefix);
        }
        _result.setAtransferprefix(_tmpAtransferprefix);
        final String _tmpAtransferqueue;
        if (_cursor.isNull(_cursorIndexOfAtransferqueue)) {
          _tmpAtransferqueue = null;
        } else {
          _tmpAtransferqueue = _cursor.getString(_cursorIndexOfAtransferqueue);
        }
        _result.setAtransferqueue(_tmpAtransferqueue);
        final String _tmpAtransferringgroup;
        if (_cursor.isNull(_cursorIndexOfAtransferringgroup)) {
          _tmpAtransferringgroup = null;
        } else {
          _tmpAtransferringgroup = _cursor.getString(_cursorIndexOfAtransferringgroup);
        }
        _result.setAtransferringgroup(_tmpAtransferringgroup);
        final String _tmpAtransferivr;
        if (_cursor.isNull(_cursorIndexOfAtransferivr)) {
          _tmpAtransferivr = null;
        } else {
          _tmpAtransferivr = _cursor.getString(_cursorIndexOfAtransferivr);
        }
        _result.setAtransferivr(_tmpAtransferivr);
        // noanswerforward and the ntransfer* columns.
        final String _tmpNoanswerforward;
        if (_cursor.isNull(_cursorIndexOfNoanswerforward)) {
          _tmpNoanswerforward = null;
        } else {
          _tmpNoanswerforward = _cursor.getString(_cursorIndexOfNoanswerforward);
        }
        _result.setNoanswerforward(_tmpNoanswerforward);
        final String _tmpNtransferto;
        if (_cursor.isNull(_cursorIndexOfNtransferto)) {
          _tmpNtransferto = null;
        } else {
          _tmpNtransferto = _cursor.getString(_cursorIndexOfNtransferto);
        }
        _result.setNtransferto(_tmpNtransferto);
        final String _tmpNtransfernum;
        if (_cursor.isNull(_cursorIndexOfNtransfernum)) {
          _tmpNtransfernum = null;
        } else {
          _tmpNtransfernum = _cursor.getString(_cursorIndexOfNtransfernum);
        }
        _result.setNtransfernum(_tmpNtransfernum);
        final String _tmpNtransferext;
        if (_cursor.isNull(_cursorIndexOfNtransferext)) {
          _tmpNtransferext = null;
        } else {
          _tmpNtransferext = _cursor.getString(_cursorIndexOfNtransferext);
        }
        _result.setNtransferext(_tmpNtransferext);
        final String _tmpNtransferprefix;
        if (_cursor.isNull(_cursorIndexOfNtransferprefix)) {
          _tmpNtransferprefix = null;
        } else {
          _tmpNtransferprefix = _cursor.getString(_cursorIndexOfNtransferprefix);
        }
        _result.setNtransferprefix(_tmpNtransferprefix);
        final String _tmpNtransferqueue;
        if (_cursor.isNull(_cursorIndexOfNtransferqueue)) {
          _tmpNtransferqueue = null;
        } else {
          _tmpNtransferqueue = _cursor.getString(_cursorIndexOfNtransferqueue);
        }
        _result.setNtransferqueue(_tmpNtransferqueue);
        final String _tmpNtransferringgroup;
        if (_cursor.isNull(_cursorIndexOfNtransferringgroup)) {
          _tmpNtransferringgroup = null;
        } else {
          _tmpNtransferringgroup = _cursor.getString(_cursorIndexOfNtransferringgroup);
        }
        _result.setNtransferringgroup(_tmpNtransferringgroup);
        final String _tmpNtransferivr;
        if (_cursor.isNull(_cursorIndexOfNtransferivr)) {
          _tmpNtransferivr = null;
        } else {
          _tmpNtransferivr = _cursor.getString(_cursorIndexOfNtransferivr);
        }
        _result.setNtransferivr(_tmpNtransferivr);
        // busyforward and the btransfer* columns.
        final String _tmpBusyforward;
        if (_cursor.isNull(_cursorIndexOfBusyforward)) {
          _tmpBusyforward = null;
        } else {
          _tmpBusyforward = _cursor.getString(_cursorIndexOfBusyforward);
        }
        _result.setBusyforward(_tmpBusyforward);
        final String _tmpBtransferto;
        if (_cursor.isNull(_cursorIndexOfBtransferto)) {
          _tmpBtransferto = null;
        } else {
          _tmpBtransferto = _cursor.getString(_cursorIndexOfBtransferto);
        }
        _result.setBtransferto(_tmpBtransferto);
        final String _tmpBtransfernum;
        if (_cursor.isNull(_cursorIndexOfBtransfernum)) {
          _tmpBtransfernum = null;
        } else {
          _tmpBtransfernum = _cursor.getString(_cursorIndexOfBtransfernum);
        }
        _result.setBtransfernum(_tmpBtransfernum);
        final String _tmpBtransferext;
        if (_cursor.isNull(_cursorIndexOfBtransferext)) {
          _tmpBtransferext = null;
        } else {
          _tmpBtransferext = _cursor.getString(_cursorIndexOfBtransferext);
        }
        _result.setBtransferext(_tmpBtransferext);
        final String _tmpBtransferprefix;
        if (_cursor.isNull(_cursorIndexOfBtransferprefix)) {
          _tmpBtransferprefix = null;
        } else {
          _tmpBtransferprefix = _cursor.getString(_cursorIndexOfBtransferprefix);
        }
        _result.setBtransferprefix(_tmpBtransferprefix);
        final String _tmpBtransferqueue;
        if (_cursor.isNull(_cursorIndexOfBtransferqueue)) {
          _tmpBtransferqueue = null;
        } else {
          _tmpBtransferqueue = _cursor.getString(_cursorIndexOfBtransferqueue);
        }
        _result.setBtransferqueue(_tmpBtransferqueue);
        final String _tmpBtransferringgroup;
        if (_cursor.isNull(_cursorIndexOfBtransferringgroup)) {
          _tmpBtransferringgroup = null;
        } else {
          _tmpBtransferringgroup = _cursor.getString(_cursorIndexOfBtransferringgroup);
        }
        _result.setBtransferringgroup(_tmpBtransferringgroup);
        final String _tmpBtransferivr;
        if (_cursor.isNull(_cursorIndexOfBtransferivr)) {
          _tmpBtransferivr = null;
        } else {
          _tmpBtransferivr = _cursor.getString(_cursorIndexOfBtransferivr);
        }
        _result.setBtransferivr(_tmpBtransferivr);
        // dnd, both ringing priorities and extension complete the model.
        final String _tmpDnd;
        if (_cursor.isNull(_cursorIndexOfDnd)) {
          _tmpDnd = null;
        } else {
          _tmpDnd = _cursor.getString(_cursorIndexOfDnd);
        }
        _result.setDnd(_tmpDnd);
        final String _tmpRingingpriority1;
        if (_cursor.isNull(_cursorIndexOfRingingpriority1)) {
          _tmpRingingpriority1 = null;
        } else {
          _tmpRingingpriority1 = _cursor.getString(_cursorIndexOfRingingpriority1);
        }
        _result.setRingingpriority1(_tmpRingingpriority1);
        final String _tmpRingingpriority2;
        if (_cursor.isNull(_cursorIndexOfRingingpriority2)) {
          _tmpRingingpriority2 = null;
        } else {
          _tmpRingingpriority2 = _cursor.getString(_cursorIndexOfRingingpriority2);
        }
        _result.setRingingpriority2(_tmpRingingpriority2);
        final String _tmpExtension;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmpExtension = null;
        } else {
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        }
        _result.setExtension(_tmpExtension);
      } else {
        // No matching row: the caller receives null, not an empty model.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally so an exception while copying fields still frees the cursor
      // and the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no type converters, since every column maps directly to a Long or a String that SQLite
  // binds and reads natively.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers cannot add converters to the returned list.
    return Collections.emptyList();
  }
}
