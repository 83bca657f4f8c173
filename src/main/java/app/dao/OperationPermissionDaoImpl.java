/*
 * Writes and reads the operation_permission table through Room. Each of its 26 columns is bound
 * with bindLong and read with getInt, matching one getter and one setter on the model. The
 * constructor builds insert, delete and update adapters and hands them, with the database, to the
 * base class through init. insert and update each wrap a single adapter call in their own
 * transaction, which commits only if the call returns normally. getOperationPermission reads just
 * the row with id 0, so a record stored under any other id stays in the table but is never
 * returned by it.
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

import com.jaltalin.linkus.business.pbxpermission.vo.OperationPermissionVo;

import java.util.Collections;
import java.util.List;

public final class OperationPermissionDaoImpl extends BaseDaoSupport<OperationPermissionVo> implements OperationPermissionDao {
  /**
   * Database used by all three adapters and by the single query below.
   */
  private final RoomDatabase __db;

  /**
   * Writes every column with INSERT OR REPLACE, so inserting an id that already exists overwrites
   * that row instead of adding a second one or failing on the key.
   */
  private final EntityInsertionAdapter<OperationPermissionVo> __insertionAdapterOfOperationPermissionVo;

  /**
   * Deletes by id alone; it is only handed on to the base class through init.
   */
  private final EntityDeletionOrUpdateAdapter<OperationPermissionVo> __deletionAdapterOfOperationPermissionVo;

  /**
   * Rewrites all 26 columns of the row whose id matches the model's id.
   */
  private final EntityDeletionOrUpdateAdapter<OperationPermissionVo> __updateAdapterOfOperationPermissionVo;

  public OperationPermissionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperationPermissionVo = new EntityInsertionAdapter<OperationPermissionVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The all column is back-quoted because ALL is an SQL keyword. The 26 placeholders follow
        // this column list, and the bind method below must fill positions 1 to 26 in the same
        // order.
        return "INSERT OR REPLACE INTO `operation_permission` (`id`,`user_information`,`user_dod`,`user_status_view`,`presence_information`,`presence_call_forwarding`,`presence_ring_strategy`,`presence_ring_timeout`,`presence_option`,`voicemail_enable`,`voicemail_greeting`,`audiovideo_multimedia_device`,`audiovideo_headset_integration`,`features_notifications`,`features_call`,`features_presence_switch`,`features_teams_synchronization`,`features_boss_extension`,`features_call_handling`,`features_popup_url`,`functionkey`,`outlook`,`setting_change_password`,`setting_security`,`ai_voicemail_transcription`,`all`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OperationPermissionVo entity) {
        // Every field is bound with bindLong and no null branch, unlike the nullable id in the
        // common_version adapters, so the getters must not yield null.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUser_information());
        statement.bindLong(3, entity.getUser_dod());
        statement.bindLong(4, entity.getUser_status_view());
        statement.bindLong(5, entity.getPresence_information());
        statement.bindLong(6, entity.getPresence_call_forwarding());
        statement.bindLong(7, entity.getPresence_ring_strategy());
        statement.bindLong(8, entity.getPresence_ring_timeout());
        statement.bindLong(9, entity.getPresence_option());
        statement.bindLong(10, entity.getVoicemail_enable());
        statement.bindLong(11, entity.getVoicemail_greeting());
        statement.bindLong(12, entity.getAudiovideo_multimedia_device());
        statement.bindLong(13, entity.getAudiovideo_headset_integration());
        statement.bindLong(14, entity.getFeatures_notifications());
        statement.bindLong(15, entity.getFeatures_call());
        statement.bindLong(16, entity.getFeatures_presence_switch());
        statement.bindLong(17, entity.getFeatures_teams_synchronization());
        statement.bindLong(18, entity.getFeatures_boss_extension());
        statement.bindLong(19, entity.getFeatures_call_handling());
        statement.bindLong(20, entity.getFeatures_popup_url());
        statement.bindLong(21, entity.getFunctionkey());
        statement.bindLong(22, entity.getOutlook());
        statement.bindLong(23, entity.getSetting_change_password());
        statement.bindLong(24, entity.getSetting_security());
        statement.bindLong(25, entity.getAi_voicemail_transcription());
        // Position 26 is the all column, the last in the column list.
        statement.bindLong(26, entity.getAll());
      }
    };
    this.__deletionAdapterOfOperationPermissionVo = new EntityDeletionOrUpdateAdapter<OperationPermissionVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is bound here; the other fields of the model passed in play no part in the
        // delete.
        return "DELETE FROM `operation_permission` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OperationPermissionVo entity) {
        // The id is the only value that selects the row, so deleting a model with id 0 removes the
        // row that getOperationPermission reads.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfOperationPermissionVo = new EntityDeletionOrUpdateAdapter<OperationPermissionVo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // There are 27 placeholders: 26 in the SET list plus the id again in the WHERE clause.
        return "UPDATE OR REPLACE `operation_permission` SET `id` = ?,`user_information` = ?,`user_dod` = ?,`user_status_view` = ?,`presence_information` = ?,`presence_call_forwarding` = ?,`presence_ring_strategy` = ?,`presence_ring_timeout` = ?,`presence_option` = ?,`voicemail_enable` = ?,`voicemail_greeting` = ?,`audiovideo_multimedia_device` = ?,`audiovideo_headset_integration` = ?,`features_notifications` = ?,`features_call` = ?,`features_presence_switch` = ?,`features_teams_synchronization` = ?,`features_boss_extension` = ?,`features_call_handling` = ?,`features_popup_url` = ?,`functionkey` = ?,`outlook` = ?,`setting_change_password` = ?,`setting_security` = ?,`ai_voicemail_transcription` = ?,`all` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OperationPermissionVo entity) {
        // Positions 1 to 26 repeat the insert adapter's bindings in the same order, so the two
        // adapters must change together whenever a column is added or moved.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUser_information());
        statement.bindLong(3, entity.getUser_dod());
        statement.bindLong(4, entity.getUser_status_view());
        statement.bindLong(5, entity.getPresence_information());
        statement.bindLong(6, entity.getPresence_call_forwarding());
        statement.bindLong(7, entity.getPresence_ring_strategy());
        statement.bindLong(8, entity.getPresence_ring_timeout());
        statement.bindLong(9, entity.getPresence_option());
        statement.bindLong(10, entity.getVoicemail_enable());
        statement.bindLong(11, entity.getVoicemail_greeting());
        statement.bindLong(12, entity.getAudiovideo_multimedia_device());
        statement.bindLong(13, entity.getAudiovideo_headset_integration());
        statement.bindLong(14, entity.getFeatures_notifications());
        statement.bindLong(15, entity.getFeatures_call());
        statement.bindLong(16, entity.getFeatures_presence_switch());
        statement.bindLong(17, entity.getFeatures_teams_synchronization());
        statement.bindLong(18, entity.getFeatures_boss_extension());
        statement.bindLong(19, entity.getFeatures_call_handling());
        statement.bindLong(20, entity.getFeatures_popup_url());
        statement.bindLong(21, entity.getFunctionkey());
        statement.bindLong(22, entity.getOutlook());
        statement.bindLong(23, entity.getSetting_change_password());
        statement.bindLong(24, entity.getSetting_security());
        statement.bindLong(25, entity.getAi_voicemail_transcription());
        statement.bindLong(26, entity.getAll());
        // The WHERE id comes from the same getter as position 1, so an update never changes a
        // row's key. For a model with id 0, the statement becomes SET id = 0, … WHERE id = 0.
        statement.bindLong(27, entity.getId());
      }
    };
    // Runs after all three adapters are assigned, because it receives them as arguments.
    init(__db, __insertionAdapterOfOperationPermissionVo, __deletionAdapterOfOperationPermissionVo, __updateAdapterOfOperationPermissionVo);
  }

  @Override
  public Long insert(final OperationPermissionVo operationPermission) {
    // Room check that throws if this blocking call is made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives back the row id SQLite reports. Inserting a second model with id 0 replaces the
      // first, and getOperationPermission then returns the second.
      final Long _result = __insertionAdapterOfOperationPermissionVo.insertAndReturnId(operationPermission);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OperationPermissionVo operationPermission) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handle is dropped, so updating an id with no stored row changes
      // nothing and raises no error.
      __updateAdapterOfOperationPermissionVo.handle(operationPermission);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OperationPermissionVo getOperationPermission() {
    // The filter is fixed at id 0. A model inserted with id 5 is saved, but this method still
    // returns null when no row has id 0.
    final String _sql = "select * from operation_permission where id=0";
    // Zero bind arguments are declared because the id is written into the SQL text itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null passes no cancellation signal; the
    // cursor is closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 26 indexes are resolved by name before the cursor moves, so a renamed or missing
      // column throws IllegalArgumentException even when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "user_information");
      final int _cursorIndexOfUserDod = CursorUtil.getColumnIndexOrThrow(_cursor, "user_dod");
      final int _cursorIndexOfUserStatusView = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status_view");
      final int _cursorIndexOfPresenceInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_information");
      final int _cursorIndexOfPresenceCallForwarding = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_call_forwarding");
      final int _cursorIndexOfPresenceRingStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_ring_strategy");
      final int _cursorIndexOfPresenceRingTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_ring_timeout");
      final int _cursorIndexOfPresenceOption = CursorUtil.getColumnIndexOrThrow(_cursor, "presence_option");
      final int _cursorIndexOfVoicemailEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_enable");
      final int _cursorIndexOfVoicemailGreeting = CursorUtil.getColumnIndexOrThrow(_cursor, "voicemail_greeting");
      final int _cursorIndexOfAudiovideoMultimediaDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "audiovideo_multimedia_device");
      final int _cursorIndexOfAudiovideoHeadsetIntegration = CursorUtil.getColumnIndexOrThrow(_cursor, "audiovideo_headset_integration");
      final int _cursorIndexOfFeaturesNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "features_notifications");
      final int _cursorIndexOfFeaturesCall = CursorUtil.getColumnIndexOrThrow(_cursor, "features_call");
      final int _cursorIndexOfFeaturesPresenceSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "features_presence_switch");
      final int _cursorIndexOfFeaturesTeamsSynchronization = CursorUtil.getColumnIndexOrThrow(_cursor, "features_teams_synchronization");
      final int _cursorIndexOfFeaturesBossExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "features_boss_extension");
      final int _cursorIndexOfFeaturesCallHandling = CursorUtil.getColumnIndexOrThrow(_cursor, "features_call_handling");
      final int _cursorIndexOfFeaturesPopupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "features_popup_url");
      final int _cursorIndexOfFunctionkey = CursorUtil.getColumnIndexOrThrow(_cursor, "functionkey");
      final int _cursorIndexOfOutlook = CursorUtil.getColumnIndexOrThrow(_cursor, "outlook");
      final int _cursorIndexOfSettingChangePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_change_password");
      final int _cursorIndexOfSettingSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_security");
      final int _cursorIndexOfAiVoicemailTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_voicemail_transcription");
      final int _cursorIndexOfAll = CursorUtil.getColumnIndexOrThrow(_cursor, "all");
      final OperationPermissionVo _result;
      // When no row has id 0 the result is null, not a default object, so callers must check for
      // it.
      if (_cursor.moveToFirst()) {
        _result = new OperationPermissionVo();
        // Each column is copied with getInt into the setter of the same name, in the same order as
        // the column list used for writing.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setUser_information(_cursor.getInt(_cursorIndexOfUserInformation));
        _result.setUser_dod(_cursor.getInt(_cursorIndexOfUserDod));
        _result.setUser_status_view(_cursor.getInt(_cursorIndexOfUserStatusView));
        _result.setPresence_information(_cursor.getInt(_cursorIndexOfPresenceInformation));
        _result.setPresence_call_forwarding(_cursor.getInt(_cursorIndexOfPresenceCallForwarding));
        _result.setPresence_ring_strategy(_cursor.getInt(_cursorIndexOfPresenceRingStrategy));
        _result.setPresence_ring_timeout(_cursor.getInt(_cursorIndexOfPresenceRingTimeout));
        _result.setPresence_option(_cursor.getInt(_cursorIndexOfPresenceOption));
        _result.setVoicemail_enable(_cursor.getInt(_cursorIndexOfVoicemailEnable));
        _result.setVoicemail_greeting(_cursor.getInt(_cursorIndexOfVoicemailGreeting));
        _result.setAudiovideo_multimedia_device(_cursor.getInt(_cursorIndexOfAudiovideoMultimediaDevice));
        _result.setAudiovideo_headset_integration(_cursor.getInt(_cursorIndexOfAudiovideoHeadsetIntegration));
        _result.setFeatures_notifications(_cursor.getInt(_cursorIndexOfFeaturesNotifications));
        _result.setFeatures_call(_cursor.getInt(_cursorIndexOfFeaturesCall));
        _result.setFeatures_presence_switch(_cursor.getInt(_cursorIndexOfFeaturesPresenceSwitch));
        _result.setFeatures_teams_synchronization(_cursor.getInt(_cursorIndexOfFeaturesTeamsSynchronization));
        _result.setFeatures_boss_extension(_cursor.getInt(_cursorIndexOfFeaturesBossExtension));
        _result.setFeatures_call_handling(_cursor.getInt(_cursorIndexOfFeaturesCallHandling));
        _result.setFeatures_popup_url(_cursor.getInt(_cursorIndexOfFeaturesPopupUrl));
        _result.setFunctionkey(_cursor.getInt(_cursorIndexOfFunctionkey));
        _result.setOutlook(_cursor.getInt(_cursorIndexOfOutlook));
        _result.setSetting_change_password(_cursor.getInt(_cursorIndexOfSettingChangePassword));
        _result.setSetting_security(_cursor.getInt(_cursorIndexOfSettingSecurity));
        _result.setAi_voicemail_transcription(_cursor.getInt(_cursorIndexOfAiVoicemailTranscription));
        // The all column is read last, matching its position in the insert and update statements.
        _result.setAll(_cursor.getInt(_cursorIndexOfAll));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the query object back to Room's pool; both happen even
      // if reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: every column is read and written as an integer, so no type converters are
    // needed.
    return Collections.emptyList();
  }
}
