/*
 * Keeps the login extension's favorite contacts in step between the server and the local database,
 * and turns them into a grouped list for display. Add, delete and sync each send a JSON map keyed
 * by the login extension's ext_id, with member_type 0, to SdkApiProvider's blocking operate call,
 * and read a zero code as success. Sync then rewrites the favorite flags in extensionDao, and
 * getExtCount, getExtensions and buildContactList read those flags back. A login extension must
 * exist before any server call, since its id is read first.
 */
package app.login;

import android.text.TextUtils;

import app.contacts2.ExtGroupManager;
import app.contacts2.ExtensionManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ResultModel;

import app.core.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.db.DbManager;

import app.selection.RefreshManager;

import log.Logger;

/**
 * 联系人通知管理器，管理联系人收藏、同步与通知
 */
public class ContactsNotifier {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ContactsNotifier instance;

    /**
     * 获取ContactsNotifier单例实例
     */
    public static ContactsNotifier getInstance() {
        // The unlocked check skips the monitor once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ContactsNotifier.class) {
                if (instance == null) {
                    instance = new ContactsNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 添加收藏联系人
     *
     * @param extension 要添加收藏的扩展
     * @return 是否添加成功
     */
    public boolean addFavorite(ExtensionModel extension) {
        // The local favorite flag is not changed here. Only setFavoriteFlag or syncFavorites
        // updates the database.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ext_id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        paramsMap.put("member_type", 0);
        List<Integer> memberList = new ArrayList<>();
        // member_list holds a single id, so one call adds exactly one favorite.
        memberList.add(extension.getExtId());
        paramsMap.put("member_list", memberList);

        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(13, JSON.toJSONString(paramsMap));
        Logger.i("addFavorite json:%s, result:%d", JSON.toJSONString(paramsMap), resultModel.getCode());
        // Only code 0 counts as success. Any other code returns false.
        boolean addSuccess = (resultModel.getCode() == 0);

        return addSuccess;
    }

    /**
     * 删除收藏联系人
     *
     * @param extension 要删除收藏的扩展
     * @return 是否删除成功
     */
    public boolean deleteFavorite(ExtensionModel extension) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ext_id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        paramsMap.put("member_type", 0);
        // Deletion names one member_id instead of a list.
        paramsMap.put("member_id", extension.getExtId());

        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(14, JSON.toJSONString(paramsMap));
        Logger.i("deleteFavorite json:%s, result:%d", JSON.toJSONString(paramsMap), resultModel.getCode());
        boolean deleteSuccess = (resultModel.getCode() == 0);

        return deleteSuccess;
    }

    /**
     * 获取收藏联系人数量
     *
     * @return 收藏联系人数量
     */
    public int getExtCount() {
        // Counts only what the database marks as favorite, so it reflects the last sync or flag
        // change, not the server.
        return DbManager.getInstance().getAppDatabase().extensionDao().countFavorites();
    }

    /**
     * 获取收藏联系人列表
     *
     * @return 收藏联系人列表
     */
    public List<ExtensionModel> getExtensions() {
        return DbManager.getInstance().getAppDatabase().extensionDao().getFavorites();
    }

    /**
     * 构建联系人列表（带分组标题）
     *
     * @param type 列表类型（1或2）
     * @return 带分组的联系人列表
     */
    public List<SortModel> buildContactList(int type) {
        // Builds one SortModel of item type 0 per favorite, in the order sortExtensions leaves the
        // list. With no favorites, the returned list is empty.
        List<SortModel> sortContactList = new ArrayList<>();

        List<ExtensionModel> extensionModelList = getExtensions();
        ExtensionManager.getInstance().sortExtensions(extensionModelList);

        if (ListUtils.isNotEmpty(extensionModelList)) {
            String lastSortLetters = null;
            int len = extensionModelList.size();
            for (int i = 0; i < len; i++) {
                ExtensionModel extensionModel = extensionModelList.get(i);
                SortModel sortModel = new SortModel();
                sortModel.setName(extensionModel.getName());
                sortModel.setItemType(0);
                sortModel.setPinyinModel(extensionModel.getPinyinModel());
                sortModel.setSortLetters(extensionModel.getSortLetters());
                sortModel.setObject(extensionModel);
                sortModel.setCache(false);
                sortModel.setHighlighted(false);

                // Group edges are marked as the loop runs. For sort letters A, A, B, the first
                // entry gets first. The second gets nothing at first, then becomes last when the
                // third entry starts a new group and gets first.
                if (TextUtils.isEmpty(lastSortLetters)) {
                    sortModel.setFirst(true);
                    lastSortLetters = extensionModel.getSortLetters();
                } else if (!Objects.equals(lastSortLetters, extensionModel.getSortLetters())) {
                    // 需要分组，添加分隔符
                    lastSortLetters = extensionModel.getSortLetters();

                    // 当前项为新分组首项，上一项为上一分组末项
                    sortModel.setFirst(true);
                    // The list always holds an entry here, because this branch runs only after an
                    // earlier entry set lastSortLetters.
                    sortContactList.get(sortContactList.size() - 1).setLast(true);
                }

                // Type 1 takes both flags from RefreshManager. Type 2 sets each flag only when
                // ImGroupManager has default or cached entries. Any other type leaves both false.
                if (type == 1) {
                    sortModel.setHighlighted(RefreshManager.getInstance().containsInConference(sortModel));
                    sortModel.setCache(RefreshManager.getInstance().containsInSelected(sortModel));

                } else if (type == 2) {

                    if (ImGroupManager.getInstance().isHaveDefault()) {
                        sortModel.setHighlighted(ImGroupManager.getInstance().isExtDefault(extensionModel));
                    }

                    if (ImGroupManager.getInstance().isHaveCache()) {
                        sortModel.setCache(ImGroupManager.getInstance().isExtCached(extensionModel));
                    }
                }

                sortContactList.add(sortModel);
            }

            // The loop sets last only on an entry that a new group follows. The final entry's last
            // flag is therefore not set inside the loop.
            AppManager.selectLastItem(sortContactList);
        }

        return sortContactList;
    }

    /**
     * 同步收藏联系人
     */
    public void syncFavorites() {

        // Replaces the local favorites with the server's list for the login extension.
        ExtensionModel loginExt = ExtensionManager.getInstance().getLoginExtension();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ext_id", loginExt.getExtId());
        paramsMap.put("member_type", 0);
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(12, JSON.toJSONString(paramsMap));
        // A failed SDK call, an empty reply or a non-zero errcode returns before the database is
        // touched, so the existing favorites stay.
        if (resultModel.getCode() != 0) {
            return;

        }
        Logger.i("syncFavorite:%s", resultModel.getObject().toString());
        // 返回数据为空
        String favoriteDataStr = resultModel.getObject().toString();
        if (TextUtils.isEmpty(favoriteDataStr)) {
            return;
        }

        JSONObject favoriteDataJsonObj = JSON.parseObject(favoriteDataStr);
        int errorCode = favoriteDataJsonObj.getIntValue("errcode");
        if (errorCode != 0) {
            return;
        }

        // 清空收藏联系人数据，重新添加数据
        DbManager.getInstance().getAppDatabase().extensionDao().clearFavorites();
        // Favorites are cleared before member_list is checked. A reply with errcode 0 but a
        // missing or empty member_list therefore leaves no favorites.
        if (favoriteDataJsonObj.containsKey("member_list")) {
            JSONArray extensionList = favoriteDataJsonObj.getJSONArray("member_list");
            if (ListUtils.isNotEmpty(extensionList)) {
                // member_list is read as integer extension ids, and those rows are marked as
                // favorites.
                List<Integer> favoriteList = extensionList.toJavaList(Integer.class);
                DbManager.getInstance().getAppDatabase().extensionDao().markFavorites(favoriteList);

                // This event is posted only when at least one id arrived. If the count below is
                // still zero, the same event is posted a second time.
                ExtensionManager.getInstance().postUpdateEvent(5);
            }
        }

        // With zero favorites after the rewrite, a selection still set to the favorites group is
        // moved to a real group.
        if (getExtCount() == 0) {
            GeneralConfigVo configVo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig();
            if (configVo != null && configVo.getExtGroupSelect() == -1) {  // -1代表收藏分组，没有收藏分组时，切换到第一个扩展分组
                List<ExtGroupModel> extGroupModelList = ExtGroupManager.getInstance().getExtGroups();
                if (ListUtils.isNotEmpty(extGroupModelList)) {
                    // Takes the first group in the order getExtGroups returns. With no groups, the
                    // selection stays -1, but the update event below is still posted.
                    int extGroupId = extGroupModelList.get(0).getId();
                    configVo.setExtGroupSelect(extGroupId);
                    DbManager.getInstance().getAppDatabase().generalConfigDao().replace(configVo);
                }
            }

            ExtensionManager.getInstance().postUpdateEvent(5);
        }
    }

    /**
     * 设置收藏标记
     *
     * @param extId    扩展ID
     * @param favorite 是否收藏
     */
    public void setFavoriteFlag(int extId, boolean favorite) {
        // Writes one extension's flag straight to the database, with no server call.
        DbManager.getInstance().getAppDatabase().extensionDao().updateFavoriteById(extId, favorite);
    }
}
