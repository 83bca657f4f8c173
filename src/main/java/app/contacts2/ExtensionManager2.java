/*
 * Fetches extension presence statuses and extension details from the SDK, converts the JSON
 * replies into model lists and builds the alphabetical contact list shown for extensions. Each
 * network method does nothing while offline. clearData pulls statuses and hands them to
 * syncExtensionStatus, and loadData pulls details and applies them through ExtensionManager.
 * getItems then reads the stored extensions back, attaches each one's presence status and marks
 * the first and last item of every letter group. One lazily created instance is shared through
 * getInstance.
 */
package app.contacts2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.ResultModel;

import app.calllog.CallLogManager;

import app.core.AppManager;

import calllog.online.CdrOnlineManager;

import app.login.CommonVersionManager;
import app.login.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import log.Logger;

public class ExtensionManager2 extends ExtensionStatusSyncBase {

    @Override
    public void clearData() {
        // Despite its name, this method refreshes presence statuses rather than deleting anything.
        // Nothing changes when offline, on a non-zero result code, on empty data, on a non-zero
        // errcode, on total_number 0, or on a missing or empty ext_status_list.
        if (NetworkUtils.isConnected()) {
            // 先查询分机状态，不需要返回分机信息
            ResultModel resultModel = AppSdk.getExtensionStatusBlock();
            if (resultModel != null && resultModel.getCode() == 0) {
                String resultData = resultModel.getObject().toString();
                Logger.debug("syncExtensionStatus:%s", resultData);
                if (!TextUtils.isEmpty(resultData)) {
                    JSONObject object = JSON.parseObject(resultData);
                    int errorCode = object.getIntValue("errcode");
                    int totalNumber = object.getIntValue("total_number");
                    // All three checks must pass. For example, errcode 0 with total_number 0
                    // leaves the stored statuses as they are.
                    if (errorCode == 0 && totalNumber > 0 && object.containsKey("ext_status_list")) {
                        JSONArray extStatusListArr = object.getJSONArray("ext_status_list");
                        if (ListUtils.isNotEmpty(extStatusListArr)) {
                            List<ExtensionStatusModel> statusList = parseExtensionStatuses(extStatusListArr);
                            syncExtensionStatus(statusList, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析分机状态数据
     */
    private List<ExtensionStatusModel> parseExtensionStatuses(JSONArray extStatusListArr) {
        // The result can be shorter than the input, because entries without ext_num are dropped. A
        // missing status or ext_id becomes 0 through getIntValue.
        List<ExtensionStatusModel> statusList = new ArrayList<>(extStatusListArr.size());
        // The double cast through the raw Iterable lets the JSONArray be walked as JSONObjects. An
        // element that is not a JSONObject would fail with a ClassCastException.
        for (JSONObject statusObj : (Iterable<JSONObject>) (Iterable) extStatusListArr) {
            String extension = statusObj.getString("ext_num");
            if (!TextUtils.isEmpty(extension)) {
                String presenceDesc = statusObj.getString("presence_status");
                int status = statusObj.getIntValue("status");
                int extId = statusObj.getIntValue("ext_id");
                ExtensionStatusModel model = new ExtensionStatusModel();
                model.setExtension(extension);
                model.setExtId(extId);
                // The presence_status string is stored as the presence id.
                model.setPresenceId(presenceDesc);
                model.setStatus(status);
                statusList.add(model);
            }
        }
        return statusList;
    }

    @Override
    public void loadData() {
        // When offline, the stored version and extension list stay unchanged.
        if (NetworkUtils.isConnected()) {
            int version = CommonVersionManager.getInstance().getExtVersion();
            // A stored version combined with an empty caller id on the login extension makes both
            // the extension and the permission versions reset. The request is then sent with
            // version 0, so the reply carries caller_id again through parseExtensions.
            if (version > 0 && TextUtils.isEmpty(ExtensionManager.getInstance().getLoginExtension().getCallerid())) {
                Logger.info("callerId为空，升级后重新拉取分机详情");
                CommonVersionManager.getInstance().resetExtVersion();
                CommonVersionManager.getInstance().resetPermissionVersion();
                version = 0;
            }
            ResultModel resultModel = AppSdk.getExtensionDetailBlock(version);
            if (resultModel != null && resultModel.getCode() == 0) {
                String resultData = resultModel.getObject().toString();
                if (!TextUtils.isEmpty(resultData)) {
                    JSONObject object = JSON.parseObject(resultData);
                    int errorCode = object.getIntValue("errcode");
                    int totalNumber = object.getIntValue("total_number");
                    if (errorCode == 0) {
                        // A list is applied only when ext_contact_list exists and total_number is
                        // above 0. Otherwise, with errcode 0, only call records are refreshed:
                        // through the online CDR cache when supportsPApi16 holds, else through a
                        // server sync.
                        if (object.containsKey("ext_contact_list") && totalNumber > 0) {
                            JSONArray extList = object.getJSONArray("ext_contact_list");
                            // The value is 0 when the field is absent. It is passed along with the
                            // parsed list to applyExtensionVersion.
                            int maxSyncVersion = object.getIntValue("max_linkus_sync_version");
                            object.getIntValue("total_number");
                            // If total_number is above 0 but the array is empty, neither the list
                            // is applied nor call records are refreshed.
                            if (ListUtils.isNotEmpty(extList)) {
                                List<ExtensionModel> extensions = parseExtensions(extList);
                                ExtensionManager.getInstance().applyExtensionVersion(extensions, maxSyncVersion, true);
                            }
                        } else {
                            if (LoginManager.getInstance().supportsPApi16()) {
                                CdrOnlineManager.getInstance().refreshAllCacheAsync();
                            } else {
                                CallLogManager.getInstance().syncCdrFromServer();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取所有可见分机，按首字母分组设置首尾属性
     */
    @Override
    public List<SortModel> getItems() {
        // Groups are contiguous runs of equal sort letters, so the list from
        // getAllExtensions(true) must already be ordered by letter. For letters A, A, B: item 0
        // gets first, item 1 gets last when B arrives, and item 2 gets first. The end of the final
        // group is left to AppManager.selectLastItem.
        Logger.info("getAllVisibleSortModelList() start");
        long startTime = System.currentTimeMillis();
        List<SortModel> sortModelList = new ArrayList<>();
        List<ExtensionModel> extensionModels = ExtensionManager.getInstance().getAllExtensions(true);
        if (ListUtils.isNotEmpty(extensionModels)) {
            String currentSortLetter = null;
            int size = extensionModels.size();
            for (int i = 0; i < size; i++) {
                ExtensionModel extensionModel = extensionModels.get(i);

                SortModel sortModel = new SortModel();
                sortModel.setName(extensionModel.getName()); // 设置显示名
                sortModel.setItemType(14);
                sortModel.setPinyinModel(extensionModel.getPinyinModel());
                sortModel.setSortLetters(extensionModel.getSortLetters());
                sortModel.setObject(extensionModel);

                // 分机状态（多状态）
                ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
                // The status is written onto the shared ExtensionModel itself, not only onto the
                // SortModel.
                extensionModel.setStatusModel(statusModel);

                // 是否是首尾位置
                if (TextUtils.isEmpty(currentSortLetter)) {
                    sortModel.setFirst(true);
                    currentSortLetter = sortModel.getSortLetters();
                } else if (!Objects.equals(currentSortLetter, extensionModel.getSortLetters())) {
                    sortModel.setFirst(true);
                    // last背景色的设置
                    SortModel preModel = sortModelList.get(sortModelList.size() - 1);
                    preModel.setLast(true);

                    currentSortLetter = extensionModel.getSortLetters();
                }
                sortModelList.add(sortModel);
            }
        }
        AppManager.selectLastItem(sortModelList);
        Logger.info("getAllVisibleSortModelList() end 耗时时间:%d", System.currentTimeMillis() - startTime);
        return sortModelList;
    }

    @Override
    public List<SortModel> getFilteredItems(boolean showMine, boolean showAll) {
        // The filtering and grouping are done entirely by ExtGroupManager.
        return ExtGroupManager.getInstance().getCurrentSortModels(showMine, showAll);
    }

    // ---------- 私有方法 ----------

    /**
     * 解析分机数据
     *
     * @return {@link ExtensionModel}
     */
    private List<ExtensionModel> parseExtensions(JSONArray extList) {
        // The name display format is read once for the whole batch. Missing string fields become
        // null and missing numbers become 0.
        List<ExtensionModel> extensions = new ArrayList<>(extList.size());
        String nameFormat = LoginManager.getInstance().getNameDisplayFormat();
        for (JSONObject extObject : (Iterable<JSONObject>) (Iterable) extList) {
            ExtensionModel extension = new ExtensionModel();
            String firstName = extObject.getString("first_name");
            String lastName = extObject.getString("last_name");
            // The display name is combined from the first and last names according to nameFormat.
            // The raw parts are also kept on the model.
            String name = ExtensionManager.getInstance().buildDisplayName(nameFormat, firstName, lastName);
            extension.setFirstName(firstName); // 设置名字
            extension.setLastName(lastName); // 设置名字
            extension.setName(name); // 设置显示名字
            extension.setExtension(extObject.getString("ext_num")); // 设置分机号
            extension.setExtId(extObject.getIntValue("ext_id")); // 设置分机id
            extension.setCallerid(extObject.getString("caller_id")); // 设置分机outId
            extension.setPhotoUri(extObject.getString("photo")); // 设置分机头像
            extension.setOssphotoaddr(extObject.getString("oss_photo")); // 设置分机OSS头像
            extension.setPresenceInfo(extObject.getString("presence_information")); // 设置分机简短信息
            extension.setPhotoVersion(extObject.getIntValue("photo_sync_version")); // 设置分机头像版本
            // 详情页拓展
            extension.setEmail(extObject.getString("email_addr"));
            extension.setMobile(extObject.getString("mobile_number"));
            extension.setImId(extObject.getString("im_id"));
            extension.setTitle(extObject.getString("title"));
            extensions.add(extension);
        }
        return extensions;
    }

    private static volatile ExtensionManager2 instance;

    /**
     * Double-checked locking on the volatile field creates one instance even when several threads
     * call this at the same time.
     */
    public static ExtensionManager2 getInstance() {
        if (instance == null) {
            synchronized (ExtensionManager2.class) {
                if (instance == null) {
                    instance = new ExtensionManager2();
                }
            }
        }
        return instance;
    }

}
