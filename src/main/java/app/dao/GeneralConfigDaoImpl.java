/*
 * Persists one configuration record in the general_config table and reads it back. Each
 * GeneralConfigVo property is bound to a column by position, and on reading the object is rebuilt
 * from a cursor by column name. The constructor builds three statement adapters on the shared
 * RoomDatabase: insert-or-replace over all 21 columns, delete by id, and update-or-replace keyed
 * by id. insert and replace each run inside their own transaction. getConfig reads only the row
 * whose id is 0 and returns null when that row is absent. The two boolean properties are stored as
 * 1/0 integers and read back as nonzero-means-true.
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

import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo;

import java.util.Collections;
import java.util.List;

/**
 * Every property is bound with bindLong or bindString, so getRequiredConverters below reports no
 * type converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GeneralConfigDaoImpl implements GeneralConfigDao {
  // Database that every adapter and query in this class runs against; insert and replace also open
  // and close their transactions on it.
  private final RoomDatabase __db;

  // Writes a full row with INSERT OR REPLACE, so a row that conflicts on a constraint is replaced
  // instead of the insert failing.
  private final EntityInsertionAdapter<GeneralConfigVo> __insertionAdapterOfGeneralConfigVo;

  // Deletes by id alone; its bind fills only the single placeholder.
  private final EntityDeletionOrUpdateAdapter<GeneralConfigVo> __deletionAdapterOfGeneralConfigVo;

  // Rewrites every column of the row matched by id and binds 22 values, the last of them being the
  // id for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<GeneralConfigVo> __updateAdapterOfGeneralConfigVo;

  public GeneralConfigDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeneralConfigVo = new EntityInsertionAdapter<GeneralConfigVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final GeneralConfigVo value) {
        // Placeholder positions 1 to 21 follow the column order in createQuery exactly, so adding
        // or moving a column means changing both together.
        stmt.bindLong(1, value.getId());
        // Nullable String properties bind SQL NULL explicitly; the non-string properties go
        // straight to bindLong.
        if (value.getLinkus_mobile_codec() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkus_mobile_codec());
        }
        if (value.getMessage_license_status() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage_license_status());
        }
        stmt.bindLong(4, value.getRedundancy());
        if (value.getEnb_ice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnb_ice());
        }
        stmt.bindLong(6, value.getOemid());
        stmt.bindLong(7, value.getQualityType());
        stmt.bindLong(8, value.getExtGroupSelect());
        final int _tmp;
        // Booleans are stored as integers, e.g. autoAnswer true becomes 1 and false becomes 0.
        _tmp = value.getAutoAnswer() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getContacts_favorite());
        final int _tmp_1;
        _tmp_1 = value.getShowQueueAgent() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        stmt.bindLong(12, value.getHas_queue_call_log());
        stmt.bindLong(13, value.getQueue_call_log_view_range());
        stmt.bindLong(14, value.getHas_crm());
        stmt.bindLong(15, value.getAllow_voicemail_transcription());
        stmt.bindLong(16, value.getAllow_call_transcription());
        stmt.bindLong(17, value.getEnable_voicemail_transcription());
        if (value.getVoicemail_transcription_language() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVoicemail_transcription_language());
        }
        if (value.getLicense_iflytektranscription_status() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLicense_iflytektranscription_status());
        }
        if (value.getLicense_awstranscription_status() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLicense_awstranscription_status());
        }
        if (value.getAuto_detect_language() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAuto_detect_language());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Twenty-one placeholders, one per listed column; OR REPLACE resolves a constraint
        // conflict by removing the conflicting row and inserting this one.
        return "INSERT OR REPLACE INTO `general_config` (`id`,`linkus_mobile_codec`,`message_license_status`,`redundancy`,`enb_ice`,`oemid`,`qualityType`,`extGroupSelect`,`autoAnswer`,`contacts_favorite`,`showQueueAgent`,`has_queue_call_log`,`queue_call_log_view_range`,`has_crm`,`allow_voicemail_transcription`,`allow_call_transcription`,`enable_voicemail_transcription`,`voicemail_transcription_language`,`license_iflytektranscription_status`,`license_awstranscription_status`,`auto_detect_language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfGeneralConfigVo = new EntityDeletionOrUpdateAdapter<GeneralConfigVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final GeneralConfigVo value) {
        // Only the id is bound, so the passed object's other properties have no effect on which
        // row is deleted.
        stmt.bindLong(1, value.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `general_config` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfGeneralConfigVo = new EntityDeletionOrUpdateAdapter<GeneralConfigVo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final GeneralConfigVo value) {
        // Positions 1 to 21 mirror the insert adapter's binding so the SET list gets the same
        // values; position 22 is bound again below.
        stmt.bindLong(1, value.getId());
        if (value.getLinkus_mobile_codec() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkus_mobile_codec());
        }
        if (value.getMessage_license_status() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage_license_status());
        }
        stmt.bindLong(4, value.getRedundancy());
        if (value.getEnb_ice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnb_ice());
        }
        stmt.bindLong(6, value.getOemid());
        stmt.bindLong(7, value.getQualityType());
        stmt.bindLong(8, value.getExtGroupSelect());
        final int _tmp;
        _tmp = value.getAutoAnswer() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getContacts_favorite());
        final int _tmp_1;
        _tmp_1 = value.getShowQueueAgent() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        stmt.bindLong(12, value.getHas_queue_call_log());
        stmt.bindLong(13, value.getQueue_call_log_view_range());
        stmt.bindLong(14, value.getHas_crm());
        stmt.bindLong(15, value.getAllow_voicemail_transcription());
        stmt.bindLong(16, value.getAllow_call_transcription());
        stmt.bindLong(17, value.getEnable_voicemail_transcription());
        if (value.getVoicemail_transcription_language() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVoicemail_transcription_language());
        }
        if (value.getLicense_iflytektranscription_status() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLicense_iflytektranscription_status());
        }
        if (value.getLicense_awstranscription_status() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLicense_awstranscription_status());
        }
        if (value.getAuto_detect_language() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAuto_detect_language());
        }
        // Binds the id a second time for WHERE `id` = ?, so the updated row is the one whose
        // stored id equals the object's id, and position 1 sets it to that same value.
        stmt.bindLong(22, value.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an update that would break a constraint overwrite the conflicting row
        // instead of aborting.
        return "UPDATE OR REPLACE `general_config` SET `id` = ?,`linkus_mobile_codec` = ?,`message_license_status` = ?,`redundancy` = ?,`enb_ice` = ?,`oemid` = ?,`qualityType` = ?,`extGroupSelect` = ?,`autoAnswer` = ?,`contacts_favorite` = ?,`showQueueAgent` = ?,`has_queue_call_log` = ?,`queue_call_log_view_range` = ?,`has_crm` = ?,`allow_voicemail_transcription` = ?,`allow_call_transcription` = ?,`enable_voicemail_transcription` = ?,`voicemail_transcription_language` = ?,`license_iflytektranscription_status` = ?,`license_awstranscription_status` = ?,`auto_detect_language` = ? WHERE `id` = ?";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list, since none of the bindings above go through a type converter.
    return Collections.emptyList();
  }

  @Override
  public Long insert(final GeneralConfigVo vo) {
    // Room rejects this blocking call when it is made from a coroutine context inherited from a
    // suspending transaction; the insert then runs in its own transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row, or -1 when the statement's executeInsert
      // reports failure.
      final Long _result = this.__insertionAdapterOfGeneralConfigVo.insertAndReturnId(vo);
      // Without this mark, endTransaction in finally rolls the insert back; the same rollback
      // happens when insertAndReturnId throws.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void replace(final GeneralConfigVo vo) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle binds and executes the update; when no row has this id nothing is written, and the
      // affected-row count it returns is discarded.
      this.__updateAdapterOfGeneralConfigVo.handle(vo);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public GeneralConfigVo getConfig() {
    // The id is fixed at 0, so this method finds a config only if it was saved with id 0 and never
    // sees rows with other ids.
    final String _sql = "select * from general_config where id=0";
    // Zero bind arguments; the pooled statement is handed back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, so table column order does not matter, but a missing column
      // throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLinkusMobileCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "linkus_mobile_codec");
      final int _cursorIndexOfMessageLicenseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_license_status");
      final int _cursorIndexOfRedundancy = CursorUtil.getColumnIndexOrThrow(_cursor, "redundancy");
      final int _cursorIndexOfEnbIce = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ice");
      final int _cursorIndexOfOemid = CursorUtil.getColumnIndexOrThrow(_cursor, "oemid");
      final int _cursorIndexOfQualityType = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityType");
      final int _cursorIndexOfExtGroupSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "extGroupSelect");
      final int _cursorIndexOfAutoAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "autoAnswer");
      final int _cursorIndexOfContactsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts_favorite");
      final int _cursorIndexOfShowQueueAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "showQueueAgent");
      final int _cursorIndexOfHasQueueCallLog = CursorUtil.getColumnIndexOrThrow(_cursor, "has_queue_call_log");
      final int _cursorIndexOfQueueCallLogViewRange = CursorUtil.getColumnIndexOrThrow(_cursor, "queue_call_log_view_range");
      final int _cursorIndexOfHasCrm = CursorUtil.getColumnIndexOrThrow(_cursor, "has_crm");
      final int _cursorIndexOfAllowVoicemailTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_voicemail_transcription");
      final int _cursorIndexOfAllowCallTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_call_transcription");
      final int _cursorIndexOfEnableVoicemailTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_voicemail_transcription");
      final int _cursorIndexOfVoicemailTranscriptionLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_transcription_language");
      final int _cursorIndexOfLicenseIflytektranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "license_iflytektranscription_status");
      final int _cursorIndexOfLicenseAwstranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "license_awstranscription_status");
      final int _cursorIndexOfAutoDetectLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detect_language");
      final GeneralConfigVo _result;
      // Only the first row is read; with no matching row the method returns null rather than an
      // empty object.
      if (_cursor.moveToFirst()) {
        _result = new GeneralConfigVo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpLinkus_mobile_codec;
        // isNull keeps SQL NULL as Java null for each String property.
        if (_cursor.isNull(_cursorIndexOfLinkusMobileCodec)) {
          _tmpLinkus_mobile_codec = null;
        } else {
          _tmpLinkus_mobile_codec = _cursor.getString(_cursorIndexOfLinkusMobileCodec);
        }
        _result.setLinkus_mobile_codec(_tmpLinkus_mobile_codec);
        final String _tmpMessage_license_status;
        if (_cursor.isNull(_cursorIndexOfMessageLicenseStatus)) {
          _tmpMessage_license_status = null;
        } else {
          _tmpMessage_license_status = _cursor.getString(_cursorIndexOfMessageLicenseStatus);
        }
        _result.setMessage_license_status(_tmpMessage_license_status);
        _result.setRedundancy(_cursor.getInt(_cursorIndexOfRedundancy));
        final String _tmpEnb_ice;
        if (_cursor.isNull(_cursorIndexOfEnbIce)) {
          _tmpEnb_ice = null;
        } else {
          _tmpEnb_ice = _cursor.getString(_cursorIndexOfEnbIce);
        }
        _result.setEnb_ice(_tmpEnb_ice);
        _result.setOemid(_cursor.getInt(_cursorIndexOfOemid));
        _result.setQualityType(_cursor.getInt(_cursorIndexOfQualityType));
        _result.setExtGroupSelect(_cursor.getInt(_cursorIndexOfExtGroupSelect));
        final boolean _tmpAutoAnswer;
        // Any nonzero integer counts as true, e.g. a stored 1 or 2 both give true and 0 gives
        // false.
        _tmpAutoAnswer = _cursor.getInt(_cursorIndexOfAutoAnswer) != 0;
        _result.setAutoAnswer(_tmpAutoAnswer);
        _result.setContacts_favorite(_cursor.getInt(_cursorIndexOfContactsFavorite));
        final boolean _tmpShowQueueAgent;
        _tmpShowQueueAgent = _cursor.getInt(_cursorIndexOfShowQueueAgent) != 0;
        _result.setShowQueueAgent(_tmpShowQueueAgent);
        _result.setHas_queue_call_log(_cursor.getInt(_cursorIndexOfHasQueueCallLog));
        _result.setQueue_call_log_view_range(_cursor.getInt(_cursorIndexOfQueueCallLogViewRange));
        _result.setHas_crm(_cursor.getInt(_cursorIndexOfHasCrm));
        _result.setAllow_voicemail_transcription(_cursor.getInt(_cursorIndexOfAllowVoicemailTranscription));
        _result.setAllow_call_transcription(_cursor.getInt(_cursorIndexOfAllowCallTranscription));
        _result.setEnable_voicemail_transcription(_cursor.getInt(_cursorIndexOfEnableVoicemailTranscription));
        final String _tmpVoicemail_transcription_language;
        if (_cursor.isNull(_cursorIndexOfVoicemailTranscriptionLanguage)) {
          _tmpVoicemail_transcription_language = null;
        } else {
          _tmpVoicemail_transcription_language = _cursor.getString(_cursorIndexOfVoicemailTranscriptionLanguage);
        }
        _result.setVoicemail_transcription_language(_tmpVoicemail_transcription_language);
        final String _tmpLicense_iflytektranscription_status;
        if (_cursor.isNull(_cursorIndexOfLicenseIflytektranscriptionStatus)) {
          _tmpLicense_iflytektranscription_status = null;
        } else {
          _tmpLicense_iflytektranscription_status = _cursor.getString(_cursorIndexOfLicenseIflytektranscriptionStatus);
        }
        _result.setLicense_iflytektranscription_status(_tmpLicense_iflytektranscription_status);
        final String _tmpLicense_awstranscription_status;
        if (_cursor.isNull(_cursorIndexOfLicenseAwstranscriptionStatus)) {
          _tmpLicense_awstranscription_status = null;
        } else {
          _tmpLicense_awstranscription_status = _cursor.getString(_cursorIndexOfLicenseAwstranscriptionStatus);
        }
        _result.setLicense_awstranscription_status(_tmpLicense_awstranscription_status);
        final String _tmpAuto_detect_language;
        if (_cursor.isNull(_cursorIndexOfAutoDetectLanguage)) {
          _tmpAuto_detect_language = null;
        } else {
          _tmpAuto_detect_language = _cursor.getString(_cursorIndexOfAutoDetectLanguage);
        }
        _result.setAuto_detect_language(_tmpAuto_detect_language);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
