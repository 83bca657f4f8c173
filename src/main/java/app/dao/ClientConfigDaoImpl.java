/*
 * Keeps one row of integer call settings in the client_config table and reads it back through
 * Room. The constructor builds three statement adapters (insert, delete by id, update) and passes
 * them to init. insert and update each run their adapter inside a transaction. getClientConfig
 * rebuilds the row with id 0 as a ClientConfigVo, or returns null. Every column is written with
 * bindLong and read back with getInt.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.business.call.config.ClientConfigVo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClientConfigDaoImpl extends BaseDaoSupport<ClientConfigVo> implements ClientConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClientConfigVo> __insertionAdapterOfClientConfigVo;

  private final EntityDeletionOrUpdateAdapter<ClientConfigVo> __deletionAdapterOfClientConfigVo;

  private final EntityDeletionOrUpdateAdapter<ClientConfigVo> __updateAdapterOfClientConfigVo;

  public ClientConfigDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind slots follow the INSERT column list: slot 1 is id and slots 2 to 8 are the settings, in
    // the same order as the columns.
    this.__insertionAdapterOfClientConfigVo = new EntityInsertionAdapter<ClientConfigVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ClientConfigVo entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getEnb_call_waiting());
        statement.bindLong(3, entity.getEnb_auto_answer());
        statement.bindLong(4, entity.getAuto_answer_delay_time());
        statement.bindLong(5, entity.getEnb_auto_answer_tone());
        statement.bindLong(6, entity.getEnb_auto_answer_paging());
        statement.bindLong(7, entity.getEnb_auto_answer_paging_barge());
        statement.bindLong(8, entity.getEnb_auto_answer_paging_tone());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes any row that already has this id before inserting, so saving id 0
        // twice leaves one row holding the second set of values.
        return "INSERT OR REPLACE INTO `client_config` (`id`,`enb_call_waiting`,`enb_auto_answer`,`auto_answer_delay_time`,`enb_auto_answer_tone`,`enb_auto_answer_paging`,`enb_auto_answer_paging_barge`,`enb_auto_answer_paging_tone`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    // Deletion matches on the primary key alone, so only the id is bound.
    this.__deletionAdapterOfClientConfigVo = new EntityDeletionOrUpdateAdapter<ClientConfigVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ClientConfigVo entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `client_config` WHERE `id` = ?";
      }
    };
    // Slots 1 to 8 set every column and slot 9 binds the id again for the WHERE clause, so the row
    // keeps its own id; with id 0 the statement rewrites row 0 in place, and it changes nothing if
    // no row has id 0.
    this.__updateAdapterOfClientConfigVo = new EntityDeletionOrUpdateAdapter<ClientConfigVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ClientConfigVo entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getEnb_call_waiting());
        statement.bindLong(3, entity.getEnb_auto_answer());
        statement.bindLong(4, entity.getAuto_answer_delay_time());
        statement.bindLong(5, entity.getEnb_auto_answer_tone());
        statement.bindLong(6, entity.getEnb_auto_answer_paging());
        statement.bindLong(7, entity.getEnb_auto_answer_paging_barge());
        statement.bindLong(8, entity.getEnb_auto_answer_paging_tone());
        statement.bindLong(9, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `client_config` SET `id` = ?,`enb_call_waiting` = ?,`enb_auto_answer` = ?,`auto_answer_delay_time` = ?,`enb_auto_answer_tone` = ?,`enb_auto_answer_paging` = ?,`enb_auto_answer_paging_barge` = ?,`enb_auto_answer_paging_tone` = ? WHERE `id` = ?";
      }
    };
    // Passes the database and all three adapters to init, which this class inherits from
    // BaseDaoSupport.
    init(__db, __insertionAdapterOfClientConfigVo, __deletionAdapterOfClientConfigVo, __updateAdapterOfClientConfigVo);
  }

  // No type converters are needed because every field is bound and read as a plain integer.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long insert(final ClientConfigVo entity) {
    // Throws if called inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replacing row; if the adapter throws,
      // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
      final Long _result = __insertionAdapterOfClientConfigVo.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ClientConfigVo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The matched-row count from handle is ignored, so an entity whose id has no row changes
      // nothing and raises no error.
      __updateAdapterOfClientConfigVo.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClientConfigVo getClientConfig() {
    // Only id 0 is ever read here, so settings saved under any other id are never returned by this
    // method.
    final String _sql = "select * from client_config where id=0";
    // Zero bind arguments because the id is fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name before the cursor moves, so a renamed or missing
      // column throws IllegalArgumentException even when the table is empty.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnbCallWaiting = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_call_waiting");
      final int _cursorIndexOfEnbAutoAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_auto_answer");
      final int _cursorIndexOfAutoAnswerDelayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_answer_delay_time");
      final int _cursorIndexOfEnbAutoAnswerTone = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_auto_answer_tone");
      final int _cursorIndexOfEnbAutoAnswerPaging = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_auto_answer_paging");
      final int _cursorIndexOfEnbAutoAnswerPagingBarge = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_auto_answer_paging_barge");
      final int _cursorIndexOfEnbAutoAnswerPagingTone = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_auto_answer_paging_tone");
      final ClientConfigVo _result;
      // At most one row can match id 0; an empty result yields null, so callers must handle a
      // missing row.
      if (_cursor.moveToFirst()) {
        _result = new ClientConfigVo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setEnb_call_waiting(_cursor.getInt(_cursorIndexOfEnbCallWaiting));
        _result.setEnb_auto_answer(_cursor.getInt(_cursorIndexOfEnbAutoAnswer));
        _result.setAuto_answer_delay_time(_cursor.getInt(_cursorIndexOfAutoAnswerDelayTime));
        _result.setEnb_auto_answer_tone(_cursor.getInt(_cursorIndexOfEnbAutoAnswerTone));
        _result.setEnb_auto_answer_paging(_cursor.getInt(_cursorIndexOfEnbAutoAnswerPaging));
        _result.setEnb_auto_answer_paging_barge(_cursor.getInt(_cursorIndexOfEnbAutoAnswerPagingBarge));
        _result.setEnb_auto_answer_paging_tone(_cursor.getInt(_cursorIndexOfEnbAutoAnswerPagingTone));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
