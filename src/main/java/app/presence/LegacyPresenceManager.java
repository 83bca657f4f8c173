/*
 * Keeps the legacy presence rows in the local database through the presence DAO and answers
 * presence questions from them. cacheFromServer2 pulls a JSON array from AppSdk, parses it into
 * PresenceModel rows and merges it into the table by reusing local ids position by position. The
 * active presence is the row whose currentid equals its presenceid; isAlwaysForward,
 * isDoNotDisturb, getCurrentPresenceId and getPresenceMap each scan the stored rows for that
 * match. updatePersonalInfo pushes one edited row back through AppSdk, while resIds and typeNames
 * supply matching destination labels and type keys.
 */
package app.presence;

import com.jaltalin.linkus.R;

import android.text.TextUtils;

import app.db.DbManager;

import app.login.LoginManager;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.PresenceModel;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import log.Logger;

/**
 * The type Presence manager.
 */
public class LegacyPresenceManager extends PresenceManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LegacyPresenceManager instance;
    /**
     * Parallel to typeNames: the label at index i describes the type key at index i, so both
     * arrays must keep the same order and length of eight entries.
     */
    private final Integer[] resIds = {R.string.presence_dest_voicemail, R.string.presence_dest_extension, R.string.presence_dest_ring_group, R.string.presence_dest_queue, R.string.presence_dest_ivr, R.string.presence_dest_mobile_number, R.string.presence_dest_custom_number, R.string.presence_dest_hang_up_call};
    private final String[] typeNames = {"voicemail", "extension", "ringgroup", "queue", "ivr", "usersmobile", "customnumber", "hangup"};

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static LegacyPresenceManager getInstance() {
        if (instance == null) {
            synchronized (LegacyPresenceManager.class) {
                if (instance == null) {
                    instance = new LegacyPresenceManager();
                }
            }
        }

        return instance;
    }

    /**
     * Is always forward.
     *
     * @return the boolean 是否始终转移
     */
    @Override
    public boolean isAlwaysForward() {
        // 系列私有presence
        List<PresenceModel> presenceModels = getPresenceModels();
        // The first row whose currentid equals its presenceid is taken as the active presence and
        // the loop stops there; a null or empty table, or no matching row, gives false.
        if (presenceModels != null && presenceModels.size() > 0) {
            for (PresenceModel model : presenceModels) {
                if (Objects.equals(model.getCurrentid(), model.getPresenceid())) {
                    // Only the exact string "yes" counts as enabled; any other value, including
                    // null, gives false.
                    return "yes".equals(model.getAlwaysforward());
                }
            }
        }

        return false;
    }


    /**
     * Cache s series presences from server.
     */
    @Override
    public void cacheFromServer2() {
        // Nothing is fetched or logged when the login does not support presence.
        boolean presenceSupported = LoginManager.getInstance().isPresenceSupported();
        if (!presenceSupported) return;

        long start = System.currentTimeMillis();
        String jsonPresence = AppSdk.getPresenceBlock("", 5);
        Logger.info("获取s系列presence信息:" + jsonPresence);
        // A null or empty response leaves the stored rows untouched.
        if (!TextUtils.isEmpty(jsonPresence)) {
            List<PresenceModel> presenceModelList = JSON.parseArray(jsonPresence, PresenceModel.class);

            if (ListUtils.isNotEmpty(presenceModelList)) {
                List<PresenceModel> localData = loadPresences();
                // With an empty local table every server row is inserted and gets a fresh
                // generated id.
                if (!ListUtils.isNotEmpty(localData)) {
                    saveNewPresences(presenceModelList);
                } else {
                    // Reuses local ids by position; server rows beyond the local ones are
                    // inserted fresh.
                    int localCount = localData.size();
                    for (int index = 0; index < Math.min(localCount, presenceModelList.size()); index++) {
                        presenceModelList.get(index).setId(localData.get(index).getId());
                    }
                    // The whole server list goes to the batch update after ids were copied, so
                    // each row that received a local id overwrites the stored row at the same
                    // position.
                    saveAllPresence(presenceModelList);
                    // Example: 3 local rows with ids 10, 11, 12 and 5 server rows: the first three
                    // take ids 10 to 12 and are updated, then server rows at positions 3 and 4 go
                    // to saveNewPresences.
                    if (presenceModelList.size() > localCount) {
                        // subList is a view over the same model objects, so the ids set inside
                        // saveNewPresences land on the entries of presenceModelList.
                        saveNewPresences(presenceModelList.subList(localCount, presenceModelList.size()));
                    }
                }
            }
        }
        long end = System.currentTimeMillis();
        Logger.info("获取s系列presence信息耗时:%d (ms)", (end - start));
    }

    /**
     * 保存新数据
     *
     * @param presenceModelList the presence models
     */
    private void saveNewPresences(List<PresenceModel> presenceModelList) {
        // insertAll returns generated ids in input order; writing them back lets callers hold the
        // persisted id of each model they passed in.
        List<Long> ids = DbManager.getInstance().getAppDatabase().presenceDao().insertAll(presenceModelList);
        int count = ids.size();
        for (int index = 0; index < count; index++) {
            presenceModelList.get(index).setId(ids.get(index));
        }
    }

    /**
     * 加载分机presence
     *
     * @return List<PresenceModel>
     */
    private List<PresenceModel> loadPresences() {
        return DbManager.getInstance().getAppDatabase().presenceDao().findAll();
    }

    /**
     * Get presence modes list.
     */
    @Override
    public List<PresenceModel> getPresenceModels() {
        return DbManager.getInstance().getAppDatabase().presenceDao().findAll();
    }

    /**
     * Is do not disturb boolean.
     *
     * @return the boolean  是否免打扰
     */
    @Override
    public boolean isDoNotDisturb() {
        // 系列私有presence
        List<PresenceModel> presenceModels = getPresenceModels();
        if (presenceModels != null && presenceModels.size() > 0) {
            for (PresenceModel model : presenceModels) {
                if (Objects.equals(model.getCurrentid(), model.getPresenceid())) {
                    // Once the active row is found, do not disturb holds only when its presenceid
                    // is the string "2"; no active row gives false.
                    return "2".equals(model.getPresenceid());
                }
            }
        }
        return false;
    }

    /**
     * Get current Presence id
     *
     * @return the current presence id
     */
    @Override
    public String getCurrentPresenceId() {
        List<PresenceModel> presenceModels = getPresenceModels();
        if (presenceModels != null && presenceModels.size() > 0) {
            for (PresenceModel model : presenceModels) {
                if (Objects.equals(model.getCurrentid(), model.getPresenceid())) {
                    // Returns the active row's id, or "0" when the table is empty or no row
                    // matches.
                    return model.getCurrentid();
                }
            }
        }

        return "0";
    }

    /**
     * Gets presence map.
     *
     * @return the presence map
     */
    @Override
    public PresenceMapVo getPresenceMap() {
        PresenceModel currentModel = null;
        List<PresenceModel> presenceModels = loadPresences();
        // Unlike the other lookups this loop does not stop at a match, so when several rows
        // qualify the last one wins.
        for (PresenceModel model : presenceModels) {
            if (Objects.equals(model.getPresenceid(), model.getCurrentid())) {
                currentModel = model;
            }
        }

        if (currentModel != null) {
            return PresenceMapManager.getInstance().getPresenceMap(currentModel.getPresenceid());
        } else {
            // Without an active row a default icon and the localized default name are returned
            // instead of null.
            PresenceMapVo presenceMapVo = new PresenceMapVo();
            presenceMapVo.setDisplay_icon(R.drawable.ic_presence_default);
            presenceMapVo.setDisplay_name(App.getInstance().getContext().getString(R.string.presence_default_name));
            return presenceMapVo;
        }
    }

    /**
     * Get res ids list.
     */
    @Override
    public List<Integer> getResIds() {
        // Arrays.asList gives a fixed-size list backed by the field array, so set calls write into
        // resIds and add or remove throw UnsupportedOperationException.
        return Arrays.asList(resIds);
    }

    /**
     * Get type names list.
     */
    @Override
    public List<String> getTypeNames() {
        return Arrays.asList(typeNames);
    }

    /**
     * Is collaboration boolean
     *
     * @return boolean
     */
    @Override
    public boolean isCollaborationEmpty() {
        return true;
    }

    /**
     * Is tfa set up
     *
     * @return boolean
     */
    @Override
    public boolean isTfaEnabledByEmail() {
        return false;
    }

    /**
     * Update presence
     *
     * @param object the object
     * @return the result code
     */
    @Override
    public int updatePersonalInfo(Object object) {
        // A null argument returns 1 without calling the SDK.
        if (object == null) {
            return 1;
        }

        // Any non-null argument that is not a PresenceModel throws ClassCastException here.
        PresenceModel presenceModel = (PresenceModel) object;

        // Every model field is passed positionally in this fixed order, so the argument list must
        // match the setPresenceBlock signature; the SDK's result code is returned as is.
        return AppSdk.setPresenceBlock(presenceModel.getExtid(), presenceModel.getCurrentid(), presenceModel.getPresenceid(), presenceModel.getStateinfo(), presenceModel.getAlwaysforward(), presenceModel.getAtransferto(), presenceModel.getAtransfernum(), presenceModel.getAtransferext(), presenceModel.getAtransferprefix(), presenceModel.getAtransferqueue(), presenceModel.getAtransferringgroup(), presenceModel.getAtransferivr(), presenceModel.getNoanswerforward(), presenceModel.getNtransferto(), presenceModel.getNtransfernum(), presenceModel.getNtransferext(), presenceModel.getNtransferprefix(), presenceModel.getNtransferqueue(), presenceModel.getNtransferringgroup(), presenceModel.getNtransferivr(), presenceModel.getBusyforward(), presenceModel.getBtransferto(), presenceModel.getBtransfernum(), presenceModel.getBtransferext(), presenceModel.getBtransferprefix(), presenceModel.getBtransferqueue(), presenceModel.getBtransferringgroup(), presenceModel.getBtransferivr(), presenceModel.getDnd(), presenceModel.getRingingpriority1(), presenceModel.getRingingpriority2(), presenceModel.getExtension());
    }

    /**
     * Find presence model.
     *
     * @param presenceId the presence id
     * @return the presence model
     */
    @Override
    public PresenceModel findPresenceModel(String presenceId) {
        return DbManager.getInstance().getAppDatabase().presenceDao().findByPresenceId(presenceId);
    }

    @Override
    public void savePresenceModel(PresenceModel presenceModel) {
        DbManager.getInstance().getAppDatabase().presenceDao().insert(presenceModel);
    }

    @Override
    public void deletePresence(String presenceId) {
        // Looks the row up by presence id first, then deletes that row entity.
        DbManager.getInstance().getAppDatabase().presenceDao().delete(DbManager.getInstance().getAppDatabase().presenceDao().findByPresenceId(presenceId));
    }

    @Override
    public void saveAllPresence(List<PresenceModel> originData) {
        // Updates existing rows matched by their ids; cacheFromServer2 calls this after copying
        // local ids onto the server models.
        DbManager.getInstance().getAppDatabase().presenceDao().updateAll(originData);
    }
}
