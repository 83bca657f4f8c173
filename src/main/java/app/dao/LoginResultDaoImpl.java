/*
 * Stores LoginResultModel objects as rows of the SQLite table login_result through Room and reads
 * one back. The constructor prepares three statement adapters against a single RoomDatabase and
 * passes them to init. The insert adapter writes all 46 columns. The delete adapter is keyed on
 * id, and the update adapter rewrites every column of the row with a matching id. insert and
 * update each wrap their adapter call in a transaction of their own, while getLoginResult maps the
 * first row of a query column by column into a new model, or returns null when the table is empty.
 * The bind positions, the column lists in the SQL strings and the cursor reads must all name the
 * same columns in step, or values land in the wrong fields.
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

import com.jaltalin.linkus.model.LoginResultModel;

import java.util.Collections;
import java.util.List;

/**
 * Every column crosses the boundary as a Long, a String or an int, so no value needs conversion on
 * its way in or out of the database.
 */
public final class LoginResultDaoImpl extends BaseDaoSupport<LoginResultModel> implements LoginResultDao {
  /**
   * Database handle shared by every adapter built in the constructor and by the public methods;
   * insert and update open and close their transactions on it, and getLoginResult queries through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole model with INSERT OR REPLACE, binding all 46 columns in the order listed in its
   * query string.
   */
  private final EntityInsertionAdapter<LoginResultModel> __insertionAdapterOfLoginResultModel;

  /**
   * Deletes by id only; no other field of the model it is given is bound.
   */
  private final EntityDeletionOrUpdateAdapter<LoginResultModel> __deletionAdapterOfLoginResultModel;

  /**
   * Rewrites every column of the row whose id matches, using 47 parameters: the 46 column values
   * followed by the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<LoginResultModel> __updateAdapterOfLoginResultModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each adapter is built against the same database passed in here, and all are assigned before
   * init runs, because init receives their current references as arguments.
   */
  public LoginResultDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginResultModel = new EntityInsertionAdapter<LoginResultModel>(__db) {
      // Statement positions are 1-based and follow the column list in createQuery one to one:
      // position 1 is id, 2 is os, and so on up to 46 for videoStatus. Adding, removing or
      // reordering a column means changing the query text and these binds together, or a value is
      // written into its neighbour's column.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final LoginResultModel value) {
        // id is a boxed Long and may be null; a null is bound as SQL NULL, so what the stored id
        // becomes is left to SQLite's rules for that column, while a non-null id is written as a
        // 64-bit integer.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Every String field follows this pattern: a null getter result is stored as SQL NULL
        // rather than as text, so getLoginResult later reads it back as null, while an empty
        // string is stored and read back as an empty string.
        if (value.getOs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOs());
        }
        if (value.getSn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSn());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVersion());
        }
        if (value.getSrveaskey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSrveaskey());
        }
        if (value.getRecordcode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecordcode());
        }
        if (value.getSipport() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSipport());
        }
        if (value.getSippasswd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSippasswd());
        }
        if (value.getSipAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSipAddress());
        }
        if (value.getSipmappingport() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSipmappingport());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimezone());
        }
        if (value.getRegistername() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRegistername());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserName());
        }
        if (value.getTransport() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTransport());
        }
        if (value.getStrp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStrp());
        }
        if (value.getFirebase() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFirebase());
        }
        if (value.getSupportpresence() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSupportpresence());
        }
        if (value.getShowPrivacyPolicy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getShowPrivacyPolicy());
        }
        if (value.getImId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getImId());
        }
        if (value.getImToken() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getImToken());
        }
        if (value.getImAppkey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getImAppkey());
        }
        if (value.getImType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getImType());
        }
        if (value.getImStatus() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getImStatus());
        }
        if (value.getImRevokeTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getImRevokeTime());
        }
        if (value.getImFileSize() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getImFileSize());
        }
        if (value.getLcsLogin() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLcsLogin());
        }
        if (value.getRegisterIp() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRegisterIp());
        }
        if (value.getRegisterPort() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRegisterPort());
        }
        if (value.getPcLogin() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPcLogin());
        }
        if (value.getStrongPwd() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getStrongPwd());
        }
        if (value.getRealIpAddr() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRealIpAddr());
        }
        if (value.getApiversion() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getApiversion());
        }
        // Bound with no null branch, unlike the String fields; the matching read in getLoginResult
        // uses getInt, so this column makes its round trip as an int.
        stmt.bindLong(33, value.getSupportVersion());
        if (value.getServerType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getServerType());
        }
        if (value.getNameDisplayFmt() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getNameDisplayFmt());
        }
        if (value.getGdprConfirmTime() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getGdprConfirmTime());
        }
        // Same treatment as supportVersion at position 33: no null branch, bound as a long here at
        // position 37 and read back with getInt.
        stmt.bindLong(37, value.getSupportMultiCall());
        if (value.getViewRecord() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getViewRecord());
        }
        if (value.getCtlRecord() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getCtlRecord());
        }
        if (value.getFirstStartTime() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getFirstStartTime());
        }
        if (value.getCodec() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getCodec());
        }
        // Third and last column bound without a null check, at position 42; the other 43 columns
        // all take the null-or-value branch.
        stmt.bindLong(42, value.getPApiVersion());
        if (value.getPhoneBookStatus() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getPhoneBookStatus());
        }
        if (value.getEnableOrganization() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getEnableOrganization());
        }
        if (value.getSupportLargeExt() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getSupportLargeExt());
        }
        if (value.getVideoStatus() == null) {
          stmt.bindNull(46);
        } else {
          // videoStatus is the 46th and final column in the insert's column list, so this is the
          // last position this binder fills.
          stmt.bindString(46, value.getVideoStatus());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE changes how conflicts are handled: when the new row collides with an existing
        // row on a UNIQUE or PRIMARY KEY constraint, SQLite deletes the existing row and then
        // inserts. For example, if id is such a key, inserting two models with id 5 leaves one row
        // holding the second model's values instead of failing.
        return "INSERT OR REPLACE INTO `login_result` (`id`,`os`,`sn`,`version`,`srveaskey`,`recordcode`,`sipport`,`sippasswd`,`sipAddress`,`sipmappingport`,`timezone`,`registername`,`userName`,`transport`,`strp`,`firebase`,`supportpresence`,`showPrivacyPolicy`,`imId`,`imToken`,`imAppkey`,`imType`,`imStatus`,`imRevokeTime`,`imFileSize`,`lcsLogin`,`registerIp`,`registerPort`,`pcLogin`,`strongPwd`,`realIpAddr`,`apiversion`,`supportVersion`,`serverType`,`nameDisplayFmt`,`gdprConfirmTime`,`supportMultiCall`,`viewRecord`,`ctlRecord`,`firstStartTime`,`codec`,`pApiVersion`,`phoneBookStatus`,`enableOrganization`,`supportLargeExt`,`videoStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfLoginResultModel = new EntityDeletionOrUpdateAdapter<LoginResultModel>(__db) {
      // Binds only the id, because the query matches on nothing else.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final LoginResultModel value) {
        // With a null id the statement becomes WHERE id = NULL, which SQL never evaluates as true,
        // so no row is deleted and the adapter reports zero rows affected.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `login_result` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfLoginResultModel = new EntityDeletionOrUpdateAdapter<LoginResultModel>(__db) {
      // Binds the same 46 positions in the same order as the insert binder, then adds a 47th for
      // the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          final LoginResultModel value) {
        // Position 1 assigns the id column itself; because position 47 carries the same value,
        // that assignment leaves the id of a matched row unchanged.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOs());
        }
        if (value.getSn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSn());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVersion());
        }
        if (value.getSrveaskey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSrveaskey());
        }
        if (value.getRecordcode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecordcode());
        }
        if (value.getSipport() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSipport());
        }
        if (value.getSippasswd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSippasswd());
        }
        if (value.getSipAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSipAddress());
        }
        if (value.getSipmappingport() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSipmappingport());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimezone());
        }
        if (value.getRegistername() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRegistername());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserName());
        }
        if (value.getTransport() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTransport());
        }
        if (value.getStrp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStrp());
        }
        if (value.getFirebase() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFirebase());
        }
        if (value.getSupportpresence() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSupportpresence());
        }
        if (value.getShowPrivacyPolicy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getShowPrivacyPolicy());
        }
        if (value.getImId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getImId());
        }
        if (value.getImToken() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getImToken());
        }
        if (value.getImAppkey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getImAppkey());
        }
        if (value.getImType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getImType());
        }
        if (value.getImStatus() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getImStatus());
        }
        if (value.getImRevokeTime() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getImRevokeTime());
        }
        if (value.getImFileSize() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getImFileSize());
        }
        if (value.getLcsLogin() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLcsLogin());
        }
        if (value.getRegisterIp() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRegisterIp());
        }
        if (value.getRegisterPort() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRegisterPort());
        }
        if (value.getPcLogin() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPcLogin());
        }
        if (value.getStrongPwd() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getStrongPwd());
        }
        if (value.getRealIpAddr() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRealIpAddr());
        }
        if (value.getApiversion() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getApiversion());
        }
        // As in the insert binder, the int-valued columns at positions 33, 37 and 42 skip the null
        // check.
        stmt.bindLong(33, value.getSupportVersion());
        if (value.getServerType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getServerType());
        }
        if (value.getNameDisplayFmt() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getNameDisplayFmt());
        }
        if (value.getGdprConfirmTime() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getGdprConfirmTime());
        }
        stmt.bindLong(37, value.getSupportMultiCall());
        if (value.getViewRecord() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getViewRecord());
        }
        if (value.getCtlRecord() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getCtlRecord());
        }
        if (value.getFirstStartTime() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getFirstStartTime());
        }
        if (value.getCodec() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getCodec());
        }
        stmt.bindLong(42, value.getPApiVersion());
        if (value.getPhoneBookStatus() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getPhoneBookStatus());
        }
        if (value.getEnableOrganization() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getEnableOrganization());
        }
        if (value.getSupportLargeExt() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getSupportLargeExt());
        }
        if (value.getVideoStatus() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getVideoStatus());
        }
        // Position 47 fills WHERE id = ?. A model with a null id binds NULL here, the comparison
        // is never true, and the update changes nothing; a model whose id is not yet stored
        // likewise matches zero rows rather than creating one.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR REPLACE: if the new values would collide with a different row on a UNIQUE or
        // PRIMARY KEY constraint, SQLite deletes that other row so the update can proceed instead
        // of aborting.
        return "UPDATE OR REPLACE `login_result` SET `id` = ?,`os` = ?,`sn` = ?,`version` = ?,`srveaskey` = ?,`recordcode` = ?,`sipport` = ?,`sippasswd` = ?,`sipAddress` = ?,`sipmappingport` = ?,`timezone` = ?,`registername` = ?,`userName` = ?,`transport` = ?,`strp` = ?,`firebase` = ?,`supportpresence` = ?,`showPrivacyPolicy` = ?,`imId` = ?,`imToken` = ?,`imAppkey` = ?,`imType` = ?,`imStatus` = ?,`imRevokeTime` = ?,`imFileSize` = ?,`lcsLogin` = ?,`registerIp` = ?,`registerPort` = ?,`pcLogin` = ?,`strongPwd` = ?,`realIpAddr` = ?,`apiversion` = ?,`supportVersion` = ?,`serverType` = ?,`nameDisplayFmt` = ?,`gdprConfirmTime` = ?,`supportMultiCall` = ?,`viewRecord` = ?,`ctlRecord` = ?,`firstStartTime` = ?,`codec` = ?,`pApiVersion` = ?,`phoneBookStatus` = ?,`enableOrganization` = ?,`supportLargeExt` = ?,`videoStatus` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from login_result";
        return _query;
      }
    };
    // Kept as the last statement so the three adapters it receives are already assigned; called
    // any earlier, it would be handed null references.
    init(__db, __insertionAdapterOfLoginResultModel, __deletionAdapterOfLoginResultModel, __updateAdapterOfLoginResultModel);
  }

  /**
   * Reports the type converters this class depends on; the list is empty because every column maps
   * directly to a Long, a String or an int.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long insert(final LoginResultModel model) {
    // Room check that throws if this blocking call is made from inside a suspending transaction,
    // before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfLoginResultModel.insertAndReturnId(model);
      // Marks the work for commit; it comes after the insert, so an exception from
      // insertAndReturnId skips it and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when an exception is thrown: if setTransactionSuccessful was reached it commits,
      // otherwise it rolls back. Inside an enclosing transaction, the commit takes effect only
      // when the outer transaction ends.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LoginResultModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLoginResultModel.handle(model);
      // Same ordering rule as insert: reached only when handle completes without throwing;
      // otherwise the finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LoginResultModel getLoginResult() {
    final String _sql = "select * from login_result limit 1";
    // The query has no bind arguments, hence 0; the query object comes from a shared pool and must
    // be handed back with release once the cursor is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is returned without being copied into memory, and null means no
    // cancellation signal; the query runs at once on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name before the cursor moves, so a table missing any of
      // these 46 columns makes getColumnIndexOrThrow throw even when the table holds no rows.
      // Because lookup is by name, the order of columns in the table does not affect reading.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfSrveaskey = CursorUtil.getColumnIndexOrThrow(_cursor, "srveaskey");
      final int _cursorIndexOfRecordcode = CursorUtil.getColumnIndexOrThrow(_cursor, "recordcode");
      final int _cursorIndexOfSipport = CursorUtil.getColumnIndexOrThrow(_cursor, "sipport");
      final int _cursorIndexOfSippasswd = CursorUtil.getColumnIndexOrThrow(_cursor, "sippasswd");
      final int _cursorIndexOfSipAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sipAddress");
      final int _cursorIndexOfSipmappingport = CursorUtil.getColumnIndexOrThrow(_cursor, "sipmappingport");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfRegistername = CursorUtil.getColumnIndexOrThrow(_cursor, "registername");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "transport");
      final int _cursorIndexOfStrp = CursorUtil.getColumnIndexOrThrow(_cursor, "strp");
      final int _cursorIndexOfFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase");
      final int _cursorIndexOfSupportpresence = CursorUtil.getColumnIndexOrThrow(_cursor, "supportpresence");
      final int _cursorIndexOfShowPrivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "showPrivacyPolicy");
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "imToken");
      final int _cursorIndexOfImAppkey = CursorUtil.getColumnIndexOrThrow(_cursor, "imAppkey");
      final int _cursorIndexOfImType = CursorUtil.getColumnIndexOrThrow(_cursor, "imType");
      final int _cursorIndexOfImStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "imStatus");
      final int _cursorIndexOfImRevokeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "imRevokeTime");
      final int _cursorIndexOfImFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "imFileSize");
      final int _cursorIndexOfLcsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lcsLogin");
      final int _cursorIndexOfRegisterIp = CursorUtil.getColumnIndexOrThrow(_cursor, "registerIp");
      final int _cursorIndexOfRegisterPort = CursorUtil.getColumnIndexOrThrow(_cursor, "registerPort");
      final int _cursorIndexOfPcLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "pcLogin");
      final int _cursorIndexOfStrongPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "strongPwd");
      final int _cursorIndexOfRealIpAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "realIpAddr");
      final int _cursorIndexOfApiversion = CursorUtil.getColumnIndexOrThrow(_cursor, "apiversion");
      final int _cursorIndexOfSupportVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "supportVersion");
      final int _cursorIndexOfServerType = CursorUtil.getColumnIndexOrThrow(_cursor, "serverType");
      final int _cursorIndexOfNameDisplayFmt = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDisplayFmt");
      final int _cursorIndexOfGdprConfirmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "gdprConfirmTime");
      final int _cursorIndexOfSupportMultiCall = CursorUtil.getColumnIndexOrThrow(_cursor, "supportMultiCall");
      final int _cursorIndexOfViewRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "viewRecord");
      final int _cursorIndexOfCtlRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "ctlRecord");
      final int _cursorIndexOfFirstStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstStartTime");
      final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "codec");
      final int _cursorIndexOfPApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pApiVersion");
      final int _cursorIndexOfPhoneBookStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneBookStatus");
      final int _cursorIndexOfEnableOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "enableOrganization");
      final int _cursorIndexOfSupportLargeExt = CursorUtil.getColumnIndexOrThrow(_cursor, "supportLargeExt");
      final int _cursorIndexOfVideoStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "videoStatus");
      final LoginResultModel _result;
      // moveToFirst returns false for an empty result, which takes the else branch and yields null
      // instead of a blank model.
      if (_cursor.moveToFirst()) {
        _result = new LoginResultModel();
        final Long _tmpId;
        // The isNull check is what keeps a NULL id as null: getLong on a NULL column reports 0,
        // which would turn a missing id into an id of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpOs;
        // Same pattern for every String column, so a null written by the binder comes back as
        // null, and an empty string comes back unchanged.
        if (_cursor.isNull(_cursorIndexOfOs)) {
          _tmpOs = null;
        } else {
          _tmpOs = _cursor.getString(_cursorIndexOfOs);
        }
        _result.setOs(_tmpOs);
        final String _tmpSn;
        if (_cursor.isNull(_cursorIndexOfSn)) {
          _tmpSn = null;
        } else {
          _tmpSn = _cursor.getString(_cursorIndexOfSn);
        }
        _result.setSn(_tmpSn);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _result.setVersion(_tmpVersion);
        final String _tmpSrveaskey;
        if (_cursor.isNull(_cursorIndexOfSrveaskey)) {
          _tmpSrveaskey = null;
        } else {
          _tmpSrveaskey = _cursor.getString(_cursorIndexOfSrveaskey);
        }
        _result.setSrveaskey(_tmpSrveaskey);
        final String _tmpRecordcode;
        if (_cursor.isNull(_cursorIndexOfRecordcode)) {
          _tmpRecordcode = null;
        } else {
          _tmpRecordcode = _cursor.getString(_cursorIndexOfRecordcode);
        }
        _result.setRecordcode(_tmpRecordcode);
        final String _tmpSipport;
        if (_cursor.isNull(_cursorIndexOfSipport)) {
          _tmpSipport = null;
        } else {
          _tmpSipport = _cursor.getString(_cursorIndexOfSipport);
        }
        _result.setSipport(_tmpSipport);
        final String _tmpSippasswd;
        if (_cursor.isNull(_cursorIndexOfSippasswd)) {
          _tmpSippasswd = null;
        } else {
          _tmpSippasswd = _cursor.getString(_cursorIndexOfSippasswd);
        }
        _result.setSippasswd(_tmpSippasswd);
        final String _tmpSipAddress;
        if (_cursor.isNull(_cursorIndexOfSipAddress)) {
          _tmpSipAddress = null;
        } else {
          _tmpSipAddress = _cursor.getString(_cursorIndexOfSipAddress);
        }
        _result.setSipAddress(_tmpSipAddress);
        final String _tmpSipmappingport;
        if (_cursor.isNull(_cursorIndexOfSipmappingport)) {
          _tmpSipmappingport = null;
        } else {
          _tmpSipmappingport = _cursor.getString(_cursorIndexOfSipmappingport);
        }
        _result.setSipmappingport(_tmpSipmappingport);
        final String _tmpTimezone;
        if (_cursor.isNull(_cursorIndexOfTimezone)) {
          _tmpTimezone = null;
        } else {
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        }
        _result.setTimezone(_tmpTimezone);
        final String _tmpRegistername;
        if (_cursor.isNull(_cursorIndexOfRegistername)) {
          _tmpRegistername = null;
        } else {
          _tmpRegistername = _cursor.getString(_cursorIndexOfRegistername);
        }
        _result.setRegistername(_tmpRegistername);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpTransport;
        if (_cursor.isNull(_cursorIndexOfTransport)) {
          _tmpTransport = null;
        } else {
          _tmpTransport = _cursor.getString(_cursorIndexOfTransport);
        }
        _result.setTransport(_tmpTransport);
        final String _tmpStrp;
        if (_cursor.isNull(_cursorIndexOfStrp)) {
          _tmpStrp = null;
        } else {
          _tmpStrp = _cursor.getString(_cursorIndexOfStrp);
        }
        _result.setStrp(_tmpStrp);
        final String _tmpFirebase;
        if (_cursor.isNull(_cursorIndexOfFirebase)) {
          _tmpFirebase = null;
        } else {
          _tmpFirebase = _cursor.getString(_cursorIndexOfFirebase);
        }
        _result.setFirebase(_tmpFirebase);
        final String _tmpSupportpresence;
        if (_cursor.isNull(_cursorIndexOfSupportpresence)) {
          _tmpSupportpresence = null;
        } else {
          _tmpSupportpresence = _cursor.getString(_cursorIndexOfSupportpresence);
        }
        _result.setSupportpresence(_tmpSupportpresence);
        final String _tmpShowPrivacyPolicy;
        if (_cursor.isNull(_cursorIndexOfShowPrivacyPolicy)) {
          _tmpShowPrivacyPolicy = null;
        } else {
          _tmpShowPrivacyPolicy = _cursor.getString(_cursorIndexOfShowPrivacyPolicy);
        }
        _result.setShowPrivacyPolicy(_tmpShowPrivacyPolicy);
        final String _tmpImId;
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _tmpImId = null;
        } else {
          _tmpImId = _cursor.getString(_cursorIndexOfImId);
        }
        _result.setImId(_tmpImId);
        final String _tmpImToken;
        if (_cursor.isNull(_cursorIndexOfImToken)) {
          _tmpImToken = null;
        } else {
          _tmpImToken = _cursor.getString(_cursorIndexOfImToken);
        }
        _result.setImToken(_tmpImToken);
        final String _tmpImAppkey;
        if (_cursor.isNull(_cursorIndexOfImAppkey)) {
          _tmpImAppkey = null;
        } else {
          _tmpImAppkey = _cursor.getString(_cursorIndexOfImAppkey);
        }
        _result.setImAppkey(_tmpImAppkey);
        final String _tmpImType;
        if (_cursor.isNull(_cursorIndexOfImType)) {
          _tmpImType = null;
        } else {
          _tmpImType = _cursor.getString(_cursorIndexOfImType);
        }
        _result.setImType(_tmpImType);
        final String _tmpImStatus;
        if (_cursor.isNull(_cursorIndexOfImStatus)) {
          _tmpImStatus = null;
        } else {
          _tmpImStatus = _cursor.getString(_cursorIndexOfImStatus);
        }
        _result.setImStatus(_tmpImStatus);
        final String _tmpImRevokeTime;
        if (_cursor.isNull(_cursorIndexOfImRevokeTime)) {
          _tmpImRevokeTime = null;
        } else {
          _tmpImRevokeTime = _cursor.getString(_cursorIndexOfImRevokeTime);
        }
        _result.setImRevokeTime(_tmpImRevokeTime);
        final String _tmpImFileSize;
        if (_cursor.isNull(_cursorIndexOfImFileSize)) {
          _tmpImFileSize = null;
        } else {
          _tmpImFileSize = _cursor.getString(_cursorIndexOfImFileSize);
        }
        _result.setImFileSize(_tmpImFileSize);
        final String _tmpLcsLogin;
        if (_cursor.isNull(_cursorIndexOfLcsLogin)) {
          _tmpLcsLogin = null;
        } else {
          _tmpLcsLogin = _cursor.getString(_cursorIndexOfLcsLogin);
        }
        _result.setLcsLogin(_tmpLcsLogin);
        final String _tmpRegisterIp;
        if (_cursor.isNull(_cursorIndexOfRegisterIp)) {
          _tmpRegisterIp = null;
        } else {
          _tmpRegisterIp = _cursor.getString(_cursorIndexOfRegisterIp);
        }
        _result.setRegisterIp(_tmpRegisterIp);
        final String _tmpRegisterPort;
        if (_cursor.isNull(_cursorIndexOfRegisterPort)) {
          _tmpRegisterPort = null;
        } else {
          _tmpRegisterPort = _cursor.getString(_cursorIndexOfRegisterPort);
        }
        _result.setRegisterPort(_tmpRegisterPort);
        final String _tmpPcLogin;
        if (_cursor.isNull(_cursorIndexOfPcLogin)) {
          _tmpPcLogin = null;
        } else {
          _tmpPcLogin = _cursor.getString(_cursorIndexOfPcLogin);
        }
        _result.setPcLogin(_tmpPcLogin);
        final String _tmpStrongPwd;
        if (_cursor.isNull(_cursorIndexOfStrongPwd)) {
          _tmpStrongPwd = null;
        } else {
          _tmpStrongPwd = _cursor.getString(_cursorIndexOfStrongPwd);
        }
        _result.setStrongPwd(_tmpStrongPwd);
        final String _tmpRealIpAddr;
        if (_cursor.isNull(_cursorIndexOfRealIpAddr)) {
          _tmpRealIpAddr = null;
        } else {
          _tmpRealIpAddr = _cursor.getString(_cursorIndexOfRealIpAddr);
        }
        _result.setRealIpAddr(_tmpRealIpAddr);
        final String _tmpApiversion;
        if (_cursor.isNull(_cursorIndexOfApiversion)) {
          _tmpApiversion = null;
        } else {
          _tmpApiversion = _cursor.getString(_cursorIndexOfApiversion);
        }
        _result.setApiversion(_tmpApiversion);
        // No isNull branch for the int-valued columns: a NULL stored in supportVersion reads back
        // as 0 through getInt, so the model cannot tell a missing value from zero.
        _result.setSupportVersion(_cursor.getInt(_cursorIndexOfSupportVersion));
        final String _tmpServerType;
        if (_cursor.isNull(_cursorIndexOfServerType)) {
          _tmpServerType = null;
        } else {
          _tmpServerType = _cursor.getString(_cursorIndexOfServerType);
        }
        _result.setServerType(_tmpServerType);
        final String _tmpNameDisplayFmt;
        if (_cursor.isNull(_cursorIndexOfNameDisplayFmt)) {
          _tmpNameDisplayFmt = null;
        } else {
          _tmpNameDisplayFmt = _cursor.getString(_cursorIndexOfNameDisplayFmt);
        }
        _result.setNameDisplayFmt(_tmpNameDisplayFmt);
        final String _tmpGdprConfirmTime;
        if (_cursor.isNull(_cursorIndexOfGdprConfirmTime)) {
          _tmpGdprConfirmTime = null;
        } else {
          _tmpGdprConfirmTime = _cursor.getString(_cursorIndexOfGdprConfirmTime);
        }
        _result.setGdprConfirmTime(_tmpGdprConfirmTime);
        // Same as supportVersion: read with getInt and no null check, so a stored NULL surfaces as
        // 0.
        _result.setSupportMultiCall(_cursor.getInt(_cursorIndexOfSupportMultiCall));
        final String _tmpViewRecord;
        if (_cursor.isNull(_cursorIndexOfViewRecord)) {
          _tmpViewRecord = null;
        } else {
          _tmpViewRecord = _cursor.getString(_cursorIndexOfViewRecord);
        }
        _result.setViewRecord(_tmpViewRecord);
        final String _tmpCtlRecord;
        if (_cursor.isNull(_cursorIndexOfCtlRecord)) {
          _tmpCtlRecord = null;
        } else {
          _tmpCtlRecord = _cursor.getString(_cursorIndexOfCtlRecord);
        }
        _result.setCtlRecord(_tmpCtlRecord);
        final String _tmpFirstStartTime;
        if (_cursor.isNull(_cursorIndexOfFirstStartTime)) {
          _tmpFirstStartTime = null;
        } else {
          _tmpFirstStartTime = _cursor.getString(_cursorIndexOfFirstStartTime);
        }
        _result.setFirstStartTime(_tmpFirstStartTime);
        final String _tmpCodec;
        if (_cursor.isNull(_cursorIndexOfCodec)) {
          _tmpCodec = null;
        } else {
          _tmpCodec = _cursor.getString(_cursorIndexOfCodec);
        }
        _result.setCodec(_tmpCodec);
        // The last of the three int columns read without a null check; all remaining columns take
        // the String pattern.
        _result.setPApiVersion(_cursor.getInt(_cursorIndexOfPApiVersion));
        final String _tmpPhoneBookStatus;
        if (_cursor.isNull(_cursorIndexOfPhoneBookStatus)) {
          _tmpPhoneBookStatus = null;
        } else {
          _tmpPhoneBookStatus = _cursor.getString(_cursorIndexOfPhoneBookStatus);
        }
        _result.setPhoneBookStatus(_tmpPhoneBookStatus);
        final String _tmpEnableOrganization;
        if (_cursor.isNull(_cursorIndexOfEnableOrganization)) {
          _tmpEnableOrganization = null;
        } else {
          _tmpEnableOrganization = _cursor.getString(_cursorIndexOfEnableOrganization);
        }
        _result.setEnableOrganization(_tmpEnableOrganization);
        final String _tmpSupportLargeExt;
        if (_cursor.isNull(_cursorIndexOfSupportLargeExt)) {
          _tmpSupportLargeExt = null;
        } else {
          _tmpSupportLargeExt = _cursor.getString(_cursorIndexOfSupportLargeExt);
        }
        _result.setSupportLargeExt(_tmpSupportLargeExt);
        final String _tmpVideoStatus;
        if (_cursor.isNull(_cursorIndexOfVideoStatus)) {
          _tmpVideoStatus = null;
        } else {
          _tmpVideoStatus = _cursor.getString(_cursorIndexOfVideoStatus);
        }
        // With videoStatus, all 46 columns have been copied into the model; a column added to the
        // table but not read here would be left unset on the loaded model.
        _result.setVideoStatus(_tmpVideoStatus);
      } else {
        _result = null;
      }
      // Holds either the filled model or null; only the cursor's first row is ever read, so any
      // further rows are ignored.
      return _result;
    } finally {
      // Closing the cursor frees its resources, and releasing the statement returns it to the
      // pool, so neither may be used after this point. Both run even if a column lookup or a read
      // has thrown.
      _cursor.close();
      _statement.release();
    }
  }
}
