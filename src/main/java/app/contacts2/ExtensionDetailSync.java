/*
 * Pulls extension details from the SDK in increments keyed by two stored version numbers, writes
 * them to the local database and removes extensions the server reports as deleted. loadData is the
 * only entry point: it sends the current versions through SDK operation 15, then either wipes the
 * tables on a forced reload or applies the returned extensions and deletion ids, saves the new
 * versions and may call itself again. A first sync (stored version 0) is followed by another pass.
 * A later pass resets the retry counter and, when extensions arrived, posts an update event and
 * refreshes call records. The singleton's retryCount is shared by every pass, including recursive
 * ones.
 */
package app.contacts2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ResultModel;

import app.calllog.CallLogManager;

import calllog.online.CdrOnlineManager;

import app.db.DbManager;

import app.login.CommonVersionManager;
import app.login.LoginManager;
import app.login.SdkApiProvider;

import log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Incremental extension detail sync using max_linkus_sync_version and max_del_ext_version. Retries
 * are capped by retryCount, which clearData or a completed incremental sync resets.
 */
public class ExtensionDetailSync extends ExtensionManager2 {
    private static volatile ExtensionDetailSync instance;

    /**
     * Maps each element of the ext_contact_list array to a new ExtensionModel. The name display
     * format is read once before the loop and used to build each display name from first and last
     * name. Each element is cast to JSONObject, so a non-object element throws ClassCastException.
     * Missing integer fields become 0 through getIntValue, and missing strings become null.
     */
    private List<ExtensionModel> parseExtensions(JSONArray array) {
        List<ExtensionModel> list = new ArrayList<>(array.size());
        String nameFormat = LoginManager.getInstance().getNameDisplayFormat();

        for (Object item : array) {
            JSONObject obj = (JSONObject) item;
            ExtensionModel extension = new ExtensionModel();

            String firstName = obj.getString("first_name");
            String lastName = obj.getString("last_name");
            String displayName = ExtensionManager.getInstance().buildDisplayName(nameFormat, firstName, lastName);

            extension.setFirstName(firstName);
            extension.setLastName(lastName);
            extension.setName(displayName);
            extension.setExtension(obj.getString("ext_num"));
            extension.setExtId(obj.getIntValue("ext_id"));
            extension.setCallerid(obj.getString("caller_id"));
            extension.setPhotoUri(obj.getString("photo"));
            extension.setOssphotoaddr(obj.getString("oss_photo"));

            extension.setPresenceInfo(obj.getString("presence_information"));
            extension.setPhotoVersion(obj.getIntValue("photo_sync_version"));
            extension.setEmail(obj.getString("email_addr"));
            extension.setMobile(obj.getString("mobile_number"));
            extension.setImId(obj.getString("im_id"));
            extension.setTitle(obj.getString("title"));

            list.add(extension);
        }
        return list;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers still share a
     * single instance.
     */
    public static ExtensionDetailSync getInstance() {
        if (instance == null) {
            synchronized (ExtensionDetailSync.class) {
                if (instance == null) {
                    instance = new ExtensionDetailSync();
                }
            }
        }
        return instance;
    }

    /**
     * Counts loadData passes since the last reset. Recursive passes use the same budget. Example:
     * a first sync at version 0 sets it to 1, its follow-up pass sets it to 2, and any further
     * call returns at once until clearData or a successful pass at version > 0 sets it back to 0.
     */
    private int retryCount = 0;

    @Override
    public void loadData() {
        //同步联系人 分机信息
        if (NetworkUtils.isNetworkAvailable()) {

            // Bounds the recursion: after two passes without a reset, loadData returns without
            // contacting the SDK.
            if (retryCount >= 2) return;
            retryCount++;

            int version = CommonVersionManager.getInstance().getExtVersion();
            JSONObject testContent = new JSONObject();
            // Stored version 0 means a full fetch, so all local extensions are deleted first and
            // this pass's response refills the table.
            if (version == 0) {
                ExtensionManager.getInstance().deleteAllExtensions();
            }

            testContent.put("max_linkus_sync_version", version);
            testContent.put("max_del_ext_version", CommonVersionManager.getInstance().getExtMaxDelVersion());

            long startTime = System.currentTimeMillis();
            // Blocking call on the caller's thread. Only result code 0 with a non-null object
            // counts as success; anything else goes to the retry branch at the end.
            ResultModel resultmodel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(15,
                    testContent.toJSONString());
            Logger.debug("syncExtensionDetail large costTime:%d", (System.currentTimeMillis() - startTime));
            if (resultmodel != null && resultmodel.getCode() == 0 && resultmodel.getObject() != null) {

                String strvalue = resultmodel.getObject().toString();
                if (!TextUtils.isEmpty(strvalue)) {
                    JSONObject jsonObject = JSON.parseObject(strvalue);
                    Integer errcode = jsonObject.getInteger("errcode");
                    // A missing or non-zero errcode ends the pass with no retry and no reset of
                    // retryCount.
                    if (errcode != null && errcode == 0) {
                        // A forced reload clears extensions, organizations, members and
                        // permissions, resets their versions, then asks again with a full
                        // extension fetch.
                        if (Objects.equals(jsonObject.getString("mandatory_reload"), "yes")) {
                            DbManager.getInstance().getAppDatabase().extensionDao().deleteAll();//清除分机表
                            DbManager.getInstance().getAppDatabase().organizationDao().deleteAll();
                            DbManager.getInstance().getAppDatabase().organizationRefDao().deleteAll();
                            DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteAll();
                            CommonVersionManager.getInstance().resetOrgVersion();
                            CommonVersionManager.getInstance().resetPermissionVersion();
                            CommonVersionManager.getInstance().saveExtVersion(0);
                            loadData();

                        } else {
                            int totalNum = jsonObject.getIntValue("total_number");
                            int maxLinkusSyncVersion = jsonObject.getIntValue("max_linkus_sync_version");
                            int maxDelExtVersion = jsonObject.getIntValue("max_del_ext_version");

                            boolean isNotify = false;
                            // Extensions are applied only when the key is present and total_number
                            // is positive. isNotify becomes true in that case even if the array
                            // turns out to be empty.
                            if (jsonObject.containsKey("ext_contact_list") && totalNum > 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ext_contact_list");
                                if (ListUtils.isNotEmpty(jsonArray)) {
                                    List<ExtensionModel> list = parseExtensions(jsonArray);
                                    ExtensionManager.getInstance().applyExtensionVersion(list, 0, true);
                                }
                                isNotify = true;
                            }

                            if (jsonObject.containsKey("del_ext_ids")) {
                                // Deleted ids are removed in chunks, so each deleteByExtIds call
                                // receives at most 999 ids. Example: 2500 ids become calls of 999,
                                // 999 and 502.
                                List<Integer> delIds = jsonObject.getJSONArray("del_ext_ids").toJavaList(Integer.class);
                                Iterator<List<Integer>> it = ListUtils.partition(delIds, 999).iterator();
                                while (it.hasNext()) {
                                    List<Integer> results = it.next();
                                    DbManager.getInstance().getAppDatabase().extensionDao().deleteByExtIds(results);
                                }
                            }
                            // Versions are saved only when positive. A response without them reads
                            // as 0 and keeps the stored values, so the next request repeats the
                            // old versions.
                            if (maxLinkusSyncVersion > 0) {
                                CommonVersionManager.getInstance().saveExtVersion(maxLinkusSyncVersion);
                            }
                            if (maxDelExtVersion > 0) {
                                CommonVersionManager.getInstance().saveExtMaxDelVersion(maxDelExtVersion);
                            }
                            // Tests the version read at the start of this pass, not the one just
                            // saved. After a full fetch, loadData runs again with the saved
                            // versions. That pass has version > 0, reaches the else branch, resets
                            // retryCount, and notifies only if it received extensions itself.
                            if (version == 0) {
                                loadData();
                            } else {
                                retryCount = 0;
                                if (isNotify) {
                                    ExtensionManager.getInstance().postUpdateEvent(1);//更新提示
                                    // Servers with PApi16 support refresh the online call-record
                                    // cache. Others resync call logs from the server.
                                    if (LoginManager.getInstance().supportsPApi16()) {
                                        CdrOnlineManager.getInstance().refreshAllCacheAsync();
                                    } else {
                                        CallLogManager.getInstance().syncCdrFromServer();//更新记录
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On SDK failure the pass retries immediately by recursion. The retryCount guard
                // stops it once two passes have run.
                Logger.info("retry syncExtensionDetail tryCount:%d", retryCount);
                loadData();
            }
        }
    }

    @Override
    public void clearData() {
        // Resets only the retry budget. Stored versions and database rows are left as they are.
        retryCount = 0;
    }
}
