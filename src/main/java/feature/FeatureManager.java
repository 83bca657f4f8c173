/*
 * isEnabled reads the stored permission rows on every call, so a fresh write shows up at once.
 * refreshMenuPermission runs the fetch, writes each part of the answer that came back, and posts
 * PbxPermissionEvent so screens call isEnabled again. The two methods share nothing but the
 * database.
 */
package feature;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.business.pbxpermission.vo.MenuPermissionVo;
import com.jaltalin.linkus.business.pbxpermission.vo.OperationPermissionVo;
import com.jaltalin.linkus.business.pbxpermission.vo.PermissionResponseVo;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.utils.wcdb.AppDatabase;

import org.greenrobot.eventbus.EventBus;

import app.db.DbManager;
import app.login.SdkApiProvider;
import permission.PbxPermissionEvent;

/**
 * The PBX's permissions for the logged-in extension, by id: menus 1 call logs, 2 voicemail,
 * 3 recordings, 4 extensions, 5 contacts, 6 chat, 7 conference; operations 8 personal info,
 * 9-13 presence settings (information, call forwarding, ring strategy, options, ring timeout),
 * 14-15 call handling (call features, presence auto switch), 16 password change, 17 voicemail
 * transcription. The PBX's answer is kept in the account's menu_permission and
 * operation_permission tables (value 1 allows); until it has answered, nothing is restricted.
 * When it reports a change, they are fetched again and the screens are told to check again.
 * Licences (messaging, transcription) are checked apart from these.
 */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Precondition: id is 1 to 17, or the array index fails. Ids 1 to 7 index the menu values at
     * id-1, and the rest index the operation values at id-8. For example, id 10 gives index 2,
     * presence call forwarding. A missing database or row counts as allowed.
     */
    public boolean isEnabled(int id) {
        AppDatabase db = DbManager.getInstance().getAppDatabase();
        if (id <= 7) {
            MenuPermissionVo m = db == null ? null : db.menuPermissionDao().getMenuPermission();
            return m == null || new int[]{m.getCallLogs(), m.getVoicemail(), m.getRecording(), m.getExtension(),
                    m.getContact(), m.getChat(), m.getMobileConference()}[id - 1] == 1;
        }
        OperationPermissionVo o = db == null ? null : db.operationPermissionDao().getOperationPermission();
        return o == null || new int[]{o.getUser_information(), o.getPresence_information(), o.getPresence_call_forwarding(),
                o.getPresence_ring_strategy(), o.getPresence_option(), o.getPresence_ring_timeout(), o.getFeatures_call(),
                o.getFeatures_presence_switch(), o.getSetting_change_password(), o.getAi_voicemail_transcription()}[id - 8] == 1;
    }

    /**
     * Always true here, as is isGroupVoicemailSupported.
     */
    public boolean isWebClientEnabled() {
        return true;
    }

    public boolean isGroupVoicemailSupported() {
        return true;
    }

    /** type: 2 display menus, 4 operations, 6 both. Fetches from the PBX, so runs off the main thread. */
    public void refreshMenuPermission(int type) {
        // Sends a blocking request to "permission/get" with an empty JSON body.
        ResultModel result = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("permission/get", new JSONObject());
        AppDatabase db = DbManager.getInstance().getAppDatabase();
        if (result != null && result.isSuccess() && db != null) {
            PermissionResponseVo vo = JSON.parseObject(result.getObject().toString(), PermissionResponseVo.class);
            // Each table is written only when errcode is 0 and that part is present, so a partial
            // answer leaves the other table as it was.
            if (vo.getErrcode() == 0 && vo.getMenu_permission() != null) {
                db.menuPermissionDao().insert(vo.getMenu_permission());
            }
            if (vo.getErrcode() == 0 && vo.getOperation_permission() != null) {
                db.operationPermissionDao().insert(vo.getOperation_permission());
            }
        }
        // Posted with the caller's type and status 1 whether or not the fetch succeeded, so
        // listeners check again either way.
        EventBus.getDefault().post(new PbxPermissionEvent(type, 1));
    }
}
