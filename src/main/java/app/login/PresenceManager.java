/*
 * Gives the app one entry point to the user's presence data, passing every call on to one of two
 * backends. getPresenceService picks PSeriesPresenceManager when LoginManager reports the current
 * server as supported, and LegacyPresenceManager otherwise. It decides again on each call, so
 * results follow the server type at call time. Most methods return whatever the chosen backend's
 * call returns. fetchPauseReasons instead queries the SDK and reshapes its JSON reply, and
 * setCurrentId edits and saves the stored list.
 */
package app.login;

import app.contacts2.ExtensionManager;

import app.presence.LegacyPresenceManager;
import app.presence.PSeriesPresenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.PresenceModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.vo.PauseReasonVo;

import java.util.List;

import feature.FeatureManager;

import log.Logger;

/**
 * 在线状态管理器，管理用户在线状态、忙碌状态等
 */
public class PresenceManager {

    private static volatile PresenceManager instance;

    /**
     * 获取PresenceManager单例实例
     */
    public static PresenceManager getInstance() {
        if (instance == null) {
            synchronized (PresenceManager.class) {
                if (instance == null) {
                    instance = new PresenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取presence接口
     */
    private app.presence.PresenceManager getPresenceService() {
        app.presence.PresenceManager presenceService;
        // Nothing is cached, so a change in server support between calls switches the backend that
        // is used.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            // p系列
            presenceService = PSeriesPresenceManager.getInstance();
        } else {
            // x系列
            presenceService = LegacyPresenceManager.getInstance();
        }

        return presenceService;
    }

    /**
     * 是否在线状态
     */
    public boolean isOnline() {
        // Returns the backend's always-forward flag.
        return getPresenceService().isAlwaysForward();
    }

    /**
     * 从服务端更新缓存数据
     */
    public void reload() {
        getPresenceService().cacheFromServer2();
    }

    /**
     * 获取p系列状态列表
     */
    public List<PSeriesPresenceModel> getPSeriesPresenceList() {
        return getPresenceService().getPresenceList();
    }

    /**
     * 获取所有定制化配置
     */
    public List<PresenceModel> getPresenceList() {
        return getPresenceService().getPresenceModels();
    }

    /**
     * 是否是勿扰模式
     */
    public boolean isPresenceEnabled() {
        // Returns the backend's do-not-disturb flag.
        return getPresenceService().isDoNotDisturb();
    }

    /**
     * 获取当前状态
     */
    public String getPresenceStatusText() {
        // Returns the backend's current presence id. getPresenceId below returns getCurrentStatus
        // instead.
        return getPresenceService().getCurrentPresenceId();
    }

    /**
     * 获取所有状态
     */
    public PresenceMapVo getPresenceMap() {
        return getPresenceService().getPresenceMap();
    }

    /**
     * 获取当前状态id
     */
    public String getPresenceId() {
        return getPresenceService().getCurrentStatus();
    }

    /**
     * 获取当前状态绑定的资源id
     */
    public List<Integer> getResIds() {
        return getPresenceService().getResIds();
    }

    /**
     * 获取当前所有状态名
     */
    public List<String> getPresenceNames() {
        return getPresenceService().getTypeNames();
    }

    /**
     * 获取当前登录分机的用户个人信息
     */
    public PSeriesUserInfo getPSeriesUserInfo() {
        // Requires a login extension, because its id is the key for the user info lookup.
        return getPresenceService().getUserInfo(ExtensionManager.getInstance().getLoginExtension().getExtId());
    }

    /**
     * 查询服务端pause reason
     */
    public ResultModel fetchPauseReasons() {
        // Stays null and is returned as null when supportsPApi8 is false, so callers must handle a
        // null result.
        ResultModel resultModel = null;

        if (LoginManager.getInstance().supportsPApi8()) {
            resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(22, "");
            // A non-zero SDK code returns the SDK result unchanged.
            if (resultModel.getCode() == 0) {
                JSONObject pauseObject = JSON.parseObject(resultModel.getObject().toString());
                Integer errCode = pauseObject.getInteger("errcode");
                // A reply with no errcode is treated as error -1.
                int tempErrCode = errCode != null ? errCode : -1;

                Logger.d("获取p系列pause reason:%s", resultModel.getObject().toString());

                if (tempErrCode != 0) {
                    // For example, a reply with errcode 5 returns a new result with code 5 and the
                    // raw reply object.
                    resultModel = new ResultModel(tempErrCode, resultModel.getObject());
                } else {
                    boolean disableCallService = (pauseObject.getIntValue("disable_call_service") == 1);
                    if (disableCallService) {
                        // When disable_call_service is 1, the code becomes -1000101 and the object
                        // stays the raw reply. Any other value falls through to the list.
                        resultModel.setCode(-1000101);
                    } else {
                        JSONArray pauseArray = pauseObject.getJSONArray("pause_reason_list");

                        resultModel.setCode(tempErrCode);
                        if (pauseArray != null) {
                            // On success the code is 0, and the object becomes a list of
                            // PauseReasonVo, or null when pause_reason_list is absent.
                            resultModel.setObject(pauseArray.toJavaList(PauseReasonVo.class));
                        } else {
                            resultModel.setObject(null);
                        }
                    }
                }
            }
        }

        return resultModel;
    }

    /**
     * 查找自定义状态
     *
     * @param id 状态id
     */
    public PSeriesPresenceModel getPSeriesPresence(String id) {
        return getPresenceService().findPresence(id);
    }

    /**
     * 获取服务端ringtimeout
     */
    int getPresenceStatus() {
        // Package-private, and returns the backend's ring timeout.
        return getPresenceService().getRingTimeout();
    }

    /**
     * 判断是否可以拨号
     */
    public boolean canCall() {
        // Both conditions must hold. The feature check is skipped when the collaboration check is
        // false.
        return getPresenceService().isCollaborationEmpty() && FeatureManager.getInstance().isEnabled(8);
    }

    public boolean isCallServiceEnabled() {
        // Returns the backend's isTfaEnabledByEmail flag.
        return getPresenceService().isTfaEnabledByEmail();
    }

    /**
     * 保存用户在线状态
     */
    public int savePresence(Object o) {
        app.presence.PresenceManager presenceService = getPresenceService();
        // o must not be null, because it is logged through toString before saving. The backend's
        // int result is returned unchanged.
        Logger.d("Presence savePresence:%s", o.toString());
        return presenceService.updatePersonalInfo(o);
    }

    /**
     * Marks the presence with this id as the current one in the stored list.
     */
    public void setCurrentId(String currentId) {
        // Reads the stored list, writes the same currentId into every entry, then saves the whole
        // list. A null list changes nothing, and an empty list is saved as empty.
        List<PresenceModel> presenceModels = getPresenceList();
        if (presenceModels == null) {
            return;
        }
        for (PresenceModel model : presenceModels) {
            model.setCurrentid(currentId);
        }
        updatePresenceList(presenceModels);
    }

    /**
     * 根据状态的id查找数据库内缓存
     */
    public PresenceModel getPresence(String id) {
        return getPresenceService().findPresenceModel(id);
    }

    /**
     * 更新p系列状态
     */
    public void updatePSeriesPresence(PSeriesPresenceModel presenceModel) {
        getPresenceService().savePresence(presenceModel);
    }

    /**
     * 保存数据库
     */
    public void updatePresence(PresenceModel presenceModel) {
        getPresenceService().savePresenceModel(presenceModel);
    }

    /**
     * 数据表更新
     */
    public void updatePresenceList(List<PresenceModel> presenceModelList) {
        getPresenceService().saveAllPresence(presenceModelList);
    }

    /**
     * 清除状态缓存
     */
    public void setPresenceByExt(String extId) {
        // Deletes the backend's cached presence for extId.
        getPresenceService().deletePresence(extId);
    }
}
