/*
 * Caches PSeries presence data for the logged-in extension and answers presence questions from it.
 * cacheFromServer2 fetches a JSON block from AppSdk for the login extension id, parses its
 * "extension" object into a PSeriesUserInfo, feeds it to auto-answer settings and the IM cache,
 * stores it, then replaces the presence table with the sorted presence list. getCurrentStatus
 * resolves the active status key, and isAlwaysForward, isDoNotDisturb, getPresenceMap and
 * getRingTimeout all build on it. resIdList and typeNameList are parallel lists of destination
 * labels and type keys that drop the group voicemail pair when the login lacks the P API version.
 */
package app.presence;

import com.jaltalin.linkus.R;

import android.text.TextUtils;

import app.contacts2.ExtensionManager;
import app.contacts2.ExtensionStatusManager;

import app.db.DbManager;

import app.login.LoginManager;

import call.settings.AutoAnswerSettings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import log.Logger;

/**
 * The type Presence manager.
 */
public class PSeriesPresenceManager extends PresenceManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PSeriesPresenceManager instance;

    /**
     * Parallel to typeNames: the label at index i matches the type key at index i; both hold ten
     * entries in the same order.
     */
    private final Integer[] resIds = {R.string.presence_dest_extension, R.string.presence_dest_voicemail, R.string.presence_dest_ivr, R.string.presence_dest_ring_group, R.string.presence_dest_queue, R.string.presence_dest_group_voicemail, R.string.presence_dest_mobile_number, R.string.presence_dest_custom_number, R.string.presence_dest_play_greeting, R.string.presence_dest_hang_up_call};

    private final String[] typeNames = {"extension", "ext_vm", "ivr", "ring_group", "queue", "group_vm", "mobile_number", "external_num", "play_greeting", "end_call"};

    /**
     * Mutable copies so getResIds and getTypeNames can remove entries; removals stay in these
     * fields for every later call.
     */
    private final List<Integer> resIdList = new ArrayList<>(Arrays.asList(resIds));

    private final List<String> typeNameList = new ArrayList<>(Arrays.asList(typeNames));

    /**
     * 获取p系例单例
     *
     * @return PSeriesPresenceManager instance
     */
    public static PSeriesPresenceManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PSeriesPresenceManager.class) {
                if (instance == null) {
                    instance = new PSeriesPresenceManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取当前p系列presence列表
     *
     * @return List<PSeriesPresenceModel>
     */
    @Override
    public List<PSeriesPresenceModel> getPresenceList() {
        return DbManager.getInstance().getAppDatabase().pSeriesPresenceDao().getAll();
    }

    /**
     * 是否始终转移
     *
     * @return boolean
     */
    @Override
    public boolean isAlwaysForward() {
        // Looks up the stored row for the current status key; a missing row is logged and gives
        // false.
        PSeriesPresenceModel presence = findPresence(getCurrentStatus());
        if (presence == null) {
            Logger.info("PSeriesPresenceManager alwaysForward is null!!!");
            return false;
        }
        // Always-forward is on only when the flag equals 1.
        return presence.getEnb_in_always_forward() == 1;
    }

    /**
     * 获取当前p系列presence信息
     */
    @Override
    public void cacheFromServer2() {
        Logger.info("PSeriesPresenceManager cacheFromServer()");
        // 获取登录用户信息
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        // Without a login extension there is no id to request, so nothing is fetched.
        if (loginExtension == null) return;
        int extId = loginExtension.getExtId();
        // 缓存p系列PresenceUserInfo
        boolean presenceSupported = LoginManager.getInstance().isPresenceSupported();
        if (!presenceSupported) return;

        List<PSeriesPresenceModel> originData = new ArrayList<>();
        long start = System.currentTimeMillis();
        String pSeriesPresenceBlock = AppSdk.getPSeriesPresenceBlock(extId);
        Logger.info("获取p系列presence信息 = %s", pSeriesPresenceBlock);
        // A null block, or one without an "extension" key, returns before anything is stored.
        if (pSeriesPresenceBlock == null) return;
        JSONObject pSeriesPresenceBean = JSON.parseObject(pSeriesPresenceBlock);
        if (!pSeriesPresenceBean.containsKey("extension")) return;
        String extension = pSeriesPresenceBean.getString("extension");
        Logger.debug("PSeries json = %s", extension);
        // Auto-answer settings receive the raw extension JSON before it is parsed into the user
        // info model.
        AutoAnswerSettings.getInstance().applyExtensionInfo(extension);
        PSeriesUserInfo presenceInfo = JSON.parseObject(extension, PSeriesUserInfo.class);
        // User info and the IM cache are refreshed before the presence list is checked, so a
        // response with an empty list still updates them while leaving the presence table as it
        // was.
        saveUserInfo(presenceInfo);
        ImCache.updatePSeriesImInfoModel(presenceInfo);
        Logger.debug("PSeries presenceInfo = %s", JSON.toJSONString(presenceInfo, SerializerFeature.NotWriteDefaultValue));
        List<PSeriesPresenceModel> presenceBeanList = presenceInfo.getPresence_list();
        long end = System.currentTimeMillis();
        Logger.info("获取p系列presence信息耗时:%d (ms)", (end - start));
        if (presenceBeanList == null || presenceBeanList.isEmpty()) return;

        List<PSeriesPresenceModel> localData = loadPresences();

        // originData is a separate list, so sorting it by the models' natural order does not
        // reorder the list held by presenceInfo.
        originData.clear();
        originData.addAll(presenceBeanList);
        Collections.sort(originData);

        // 清空之前缓存的内容
        if (ListUtils.isNotEmpty(localData)) {
            // The table is cleared only if it has rows, then every sorted server row is inserted,
            // so the stored set mirrors the latest response instead of merging with old rows.
            flushPresenceCache();
        }
        insertPresences(originData);
    }

    /**
     * Is do not disturb boolean.
     *
     * @return the boolean  是否免打扰
     */
    @Override
    public boolean isDoNotDisturb() {
        // Compares the resolved status key with "do_not_disturb".
        return "do_not_disturb".equals(getCurrentStatus());
    }

    /**
     * Is collaboration boolean
     *
     * @return boolean
     */
    @Override
    public boolean isCollaborationEmpty() {
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        if (loginExtension != null) {
            // Returns false if no user info row exists for the login extension.
            PSeriesUserInfo userInfo = getUserInfo(loginExtension.getExtId());
            // True only when the user info row exists and its collaboration type is null or empty;
            // a missing login extension also gives false.
            return userInfo != null && TextUtils.isEmpty(userInfo.getCollaboration_type());
        }
        return false;
    }

    /**
     * Gets presence map.
     *
     * @return the presence map
     */
    @Override
    public PresenceMapVo getPresenceMap() {
        String status = getCurrentStatus();
        // Display data is looked up by the resolved status key, which falls back to "available"
        // when no source gives one.
        return PresenceMapManager.getInstance().getPresenceMap(status);
    }

    /**
     * Get current status
     *
     * @return the current status
     */
    @Override
    public String getCurrentStatus() {
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        if (loginExtension != null) {
            // The presence id built from the extension's live status wins over the stored user
            // info.
            String presenceId = ExtensionStatusManager.getInstance().buildPresenceStatus(loginExtension).getPresenceId();
            PSeriesUserInfo userInfo = getUserInfo(loginExtension.getExtId());
            // Example: an empty presence id with stored presence_status "away" returns "away"; a
            // non-empty presence id is returned whatever the stored row says.
            if (!TextUtils.isEmpty(presenceId)) {
                return presenceId;
            } else if (userInfo != null) {
                return userInfo.getPresence_status();
            }
        }

        // Reached only when there is no login extension, or the presence id is empty and no user
        // info row exists; a row with a null status returns null above.
        return "available";
    }

    /**
     * Get res ids list.
     */
    @Override
    public List<Integer> getResIds() {
        if (!LoginManager.getInstance().hasPApiVersion()) {
            // Group voicemail sits at index 5 in both lists, so removing it here and "group_vm" in
            // getTypeNames keeps labels and keys aligned. After the first removal indexOf returns
            // -1, so later calls leave nine entries; the returned list is the field itself.
            int index = resIdList.indexOf(R.string.presence_dest_group_voicemail);
            if (index > -1) {
                resIdList.remove(index);
            }
        }
        return resIdList;
    }

    /**
     * Get type names list.
     */
    @Override
    public List<String> getTypeNames() {
        if (!LoginManager.getInstance().hasPApiVersion()) {
            // Mirrors getResIds so both lists lose the entry at the same position.
            int index = typeNameList.indexOf("group_vm");
            if (index > -1) {
                typeNameList.remove(index);
            }
        }
        return typeNameList;
    }

    /**
     * Get user info from the database
     *
     * @param userId the user id
     * @return the user info
     */
    @Override
    public PSeriesUserInfo getUserInfo(int userId) {
        return DbManager.getInstance().getAppDatabase().pSeriesUserInfoDao().getById(userId);
    }

    /**
     * 通过Id, 从数据库查找对应的presenceModel
     *
     * @param presenceId the presence id
     * @return PresenceModel presence model
     */
    @Override
    public PSeriesPresenceModel findPresence(String presenceId) {
        // Matches a row by its status key, so callers pass the value from getCurrentStatus.
        return DbManager.getInstance().getAppDatabase().pSeriesPresenceDao().getByStatus(presenceId);
    }

    /**
     * Get ring timeout
     *
     * @return the ring timeout
     */
    @Override
    public int getRingTimeout() {
        PSeriesPresenceModel presence = findPresence(getCurrentStatus());
        // 30 is used when no row exists for the current status, the same value as the base class
        // default.
        return presence == null ? 30 : presence.getRing_timeout();
    }

    /**
     * Get tfa extension
     *
     * @return boolean
     */
    @Override
    public boolean isTfaEnabledByEmail() {
        ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
        boolean isTfaEnable = false;
        if (extensionModel != null) {
            final PSeriesUserInfo userInfo = getUserInfo(extensionModel.getExtId());
            // Stays false if the user info row is missing.
            isTfaEnable = userInfo != null && userInfo.getTfa_enable() == 1 && Objects.equals("email", userInfo.getTfa_type());
        }
        return isTfaEnable;
    }

    /**
     * Update personal info
     *
     * @param object the object
     * @return the result code
     */
    @Override
    public int updatePersonalInfo(Object object) {

        if (object == null) {
            return 1;
        }

        // The argument's toString output is the whole request string handed to the SDK.
        String params = object.toString();
        ResultModel result = AppSdk.updatePSeriesPersonalInfo(params);
        // A null result from the SDK maps to 1, the same code as a null argument.
        return result != null ? result.getCode() : 1;
    }

    /**
     * Save user info.
     */
    private void saveUserInfo(PSeriesUserInfo user) {
        DbManager.getInstance().getAppDatabase().pSeriesUserInfoDao().insert(user);
    }

    /**
     * Save presence.
     */
    @Override
    public void savePresence(PSeriesPresenceModel presenceModel) {
        DbManager.getInstance().getAppDatabase().pSeriesPresenceDao().insert(presenceModel);
    }

    /**
     * Save presences.
     */
    private void insertPresences(List<PSeriesPresenceModel> originData) {
        // insertAll returns ids in input order; they are written back onto the sorted models.
        List<Long> ids = DbManager.getInstance().getAppDatabase().pSeriesPresenceDao().insertAll(originData);
        int count = ids.size();
        for (int index = 0; index < count; index++) {
            originData.get(index).setId(ids.get(index));
        }
    }

    /**
     * Load list.
     *
     * @return the list
     */
    private List<PSeriesPresenceModel> loadPresences() {
        return DbManager.getInstance().getAppDatabase().pSeriesPresenceDao().getAll();
    }

    /**
     * Flush presence cache.
     */
    private void flushPresenceCache() {
        // Removes every stored presence row; cacheFromServer2 calls it just before reinserting the
        // server list.
        DbManager.getInstance().getAppDatabase().pSeriesPresenceDao().deleteAll();
    }
}
