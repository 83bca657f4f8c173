/*
 * Keeps local copies of the phone books the user may see or manage, and of the
 * phone-book-to-contact links, in step with the SDK, and answers reads from the database.
 * syncPhoneBook sets the order of work. fetchPermissionList gets the view and manage id lists, and
 * updatePhoneBook then rebuilds the phone book table, tagging each book with a permission. Only if
 * ContactsManager's selected group id is 0 after that does updatePBCRef page through link changes.
 * The steps set that id to 0 on their success paths and to 1 when the request fails or, where
 * checked, errcode is non-zero, and syncPhoneBook reads it between steps. The public getters only
 * query phoneBookDao.
 */
package app.contacts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.PhoneBookContactsRefModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;

import app.db.DbManager;
import app.login.CommonVersionManager;
import app.login.SdkApiProvider;
import log.Logger;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PhoneBookSync {

    /**
     * Lazily created singleton; the field is volatile so the double-checked locking in getInstance
     * hands other threads a fully constructed object.
     */
    private static volatile PhoneBookSync instance;

    public static PhoneBookSync getInstance() {
        if (instance == null) {
            synchronized (PhoneBookSync.class) {
                if (instance == null) {
                    instance = new PhoneBookSync();
                }
            }
        }

        return instance;
    }

    /**
     * 获取我的权限
     */
    private PhoneBookPermission fetchPermissionList() {
        // Returns null whenever the call fails, the body is empty or errcode is missing or
        // non-zero, and those paths set the selected group id to 1. syncPhoneBook then skips both
        // update steps because permission is null.
        PhoneBookPermission permission = null;
        ResultModel result = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(4, "");
        if (null != result && result.getCode() == 0) {
            String json = result.getObject().toString();
            Logger.info("getPermissionList:%s", json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSON.parseObject(json);
                Integer errcode = object.getInteger("errcode");
                if (null != errcode && errcode == 0) {
                    List<Integer> viewIds = null;
                    // A list is kept only when its flag is the string "1" and its array is
                    // non-empty, so a response with view_phonebook "0" but a filled
                    // view_phonebook_list still yields null viewIds.
                    if (TextUtils.equals("1", object.getString("view_phonebook")) && ListUtils.isNotEmpty(object.getJSONArray("view_phonebook_list"))) {
                        viewIds = object.getJSONArray("view_phonebook_list").toJavaList(Integer.class);
                    }
                    List<Integer> manageIds = null;
                    if (TextUtils.equals("1", object.getString("mgr_phonebook")) && ListUtils.isNotEmpty(object.getJSONArray("mgr_phonebook_list"))) {
                        manageIds = object.getJSONArray("mgr_phonebook_list").toJavaList(Integer.class);
                    }
                    // Built even when both lists are null; syncPhoneBook then treats it the same
                    // as no permission.
                    permission = new PhoneBookPermission(viewIds, manageIds);
                    ContactsManager.getInstance().setSelectedGroupId(0);
                } else {
                    ContactsManager.getInstance().setSelectedGroupId(1);
                }
            } else {
                ContactsManager.getInstance().setSelectedGroupId(1);
            }
        } else {
            ContactsManager.getInstance().setSelectedGroupId(1);
        }

        return permission;
    }

    /**
     * 更新电话簿联系人关联表
     */
    private void updatePBCRef() {
        // Skipped entirely when ContactsManager already reports the limit as reached, and the
        // selected group id is left as it was.
        if (ContactsManager.getInstance().isReachLimit()) {
            Logger.info("reachLimit updatePBCRef Ignore");
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        // The saved version is the paging cursor. Each page's version is stored before the
        // recursive call, so that call asks for the next page.
        paramMap.put("version", CommonVersionManager.getInstance().getPbVersion());
        ResultModel result = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(6, JSON.toJSONString(paramMap));
        if (null != result && result.getCode() == 0) {
            String json = result.getObject().toString();
            Logger.info("updatePBCRef:%s", json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSON.parseObject(json);
                // When the server reports the limit, stored links are dropped, a fixed version
                // with flag 1 is saved and no further page is fetched.
                if (Objects.equals(object.getString("reach_limit"), "yes")) {
                    //电话簿数量超出限制
                    CommonVersionManager.getInstance().savePbVersion("0-0-0", 1);
                    DbManager.getInstance().getAppDatabase().phoneBookContactsRefDao().deleteAll();
                    ContactsManager.getInstance().setSelectedGroupId(0);
                    return;
                }

                // A forced reload clears all links and resets the version, then the recursive call
                // starts paging again from the reset version.
                if (Objects.equals(object.getString("mandatory_reload"), "yes")) {
                    //需要手动从第一页开始重新请求
                    DbManager.getInstance().getAppDatabase().phoneBookContactsRefDao().deleteAll();
                    CommonVersionManager.getInstance().resetPbVersion();

                    updatePBCRef();
                    return;
                }

                // Deletions in a page are applied before its inserts, so a link that appears in
                // both lists is stored at the end.
                JSONArray del_pb_contacts_rel = object.getJSONArray("del_pb_contacts_rel");
                if (ListUtils.isNotEmpty(del_pb_contacts_rel)) {
                    //删除数据
                    for (Object item : del_pb_contacts_rel) {
                        JSONObject contactsRefObj = (JSONObject) item;
                        int pid = contactsRefObj.getIntValue("pid");
                        String cids = contactsRefObj.getString("cid");
                        // An empty cid removes every link of phone book pid. Otherwise cid is a
                        // comma-separated id list, e.g. "3,7" removes only contacts 3 and 7 from
                        // that pid. A non-numeric piece makes Integer.valueOf throw, and the
                        // exception leaves this method.
                        if (TextUtils.isEmpty(cids)) {
                            DbManager.getInstance().getAppDatabase().phoneBookContactsRefDao().deleteByPid(pid);
                        } else {
                            String[] cidArr = cids.split(",");
                            List<Integer> ids = new ArrayList<>();
                            for (String id : cidArr) {
                                ids.add(Integer.valueOf(id));
                            }

                            // The ids reach the DAO in the groups ListUtils.convertList(ids, 998)
                            // yields, with one delete call per group.
                            for (List<Integer> temp : ListUtils.convertList(ids, 998)) {
                                DbManager.getInstance().getAppDatabase().phoneBookContactsRefDao().deleteByPidAndCids(pid, temp);
                            }
                        }
                    }
                }

                JSONArray pb_contacts_rel = object.getJSONArray("pb_contacts_rel");
                if (ListUtils.isNotEmpty(pb_contacts_rel)) {
                    DbManager.getInstance().getAppDatabase().phoneBookContactsRefDao().insertAll(pb_contacts_rel.toJavaList(PhoneBookContactsRefModel.class));
                }

                // The version is saved only after this page's changes are written, so a failure
                // before this point keeps the old version and the page is requested again on the
                // next sync.
                CommonVersionManager.getInstance().savePbVersion(object.getString("version"), 0);
                // Any is_end other than "yes", including a missing key, fetches the next page by
                // recursion, one stack frame per page. Only the last page sets the selected group
                // id to 0.
                if (!Objects.equals(object.getString("is_end"), "yes")) {
                    //请求下一页数据
                    updatePBCRef();
                } else {
                    ContactsManager.getInstance().setSelectedGroupId(0);
                }
            }
        } else {
            ContactsManager.getInstance().setSelectedGroupId(1);
        }
    }

    /**
     * 更新电话簿
     */
    private void updatePhoneBook(List<Integer> viewIds, List<Integer> manageIds) {
        // Rebuilds the phone book table from a single response. An empty body sets no selected
        // group id, unlike the other failure paths.
        ResultModel result = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(5, "");
        if (null != result && result.getCode() == 0) {
            String json = result.getObject().toString();
            Logger.info("updatePhoneBook:%s", json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = JSON.parseObject(json);
                Integer errcode = object.getInteger("errcode");
                if (null != errcode && errcode == 0) {
                    // The table is cleared before any insert, so books missing from this response
                    // disappear locally.
                    DbManager.getInstance().getAppDatabase().phoneBookDao().deleteAll();

                    // A synthetic row with id -2 holds the totals and is written if either count
                    // is positive. For example, view 40 and mgr 0 give a row with total 40 and no
                    // mgr total set, while both 0 write no row. searchPage treats id -2 as all
                    // contacts.
                    PhoneBookModel allModel = null;
                    int viewTotal = object.getIntValue("view_contacts_total");
                    if (viewTotal > 0) {
                        allModel = new PhoneBookModel();
                        allModel.setId(-2);
                        allModel.setTotal(viewTotal);
                    }

                    int mgrTotal = object.getIntValue("mgr_contacts_total");
                    if (mgrTotal > 0) {
                        if (allModel == null) {
                            allModel = new PhoneBookModel();
                            allModel.setId(-2);
                        }
                        allModel.setMgrTotal(mgrTotal);
                    }

                    if (allModel != null) {
                        DbManager.getInstance().getAppDatabase().phoneBookDao().insert(allModel);
                    }

                    if (object.containsKey("list")) {
                        JSONArray jsonArr = object.getJSONArray("list");
                        if (ListUtils.isNotEmpty(jsonArr)) {
                            List<PhoneBookModel> models = jsonArr.toJavaList(PhoneBookModel.class);
                            int sort = 0;
                            for (PhoneBookModel item : models) {
                                // Manage ids are checked after view ids, so a book listed in both
                                // ends with permission 2. A book in neither list keeps the
                                // permission it was parsed with.
                                if (ListUtils.isNotEmpty(viewIds)) {
                                    for (Integer id : viewIds) {
                                        if (item.getId() == id) {
                                            item.setPermission(1);
                                        }
                                    }
                                }
                                if (ListUtils.isNotEmpty(manageIds)) {
                                    for (Integer id : manageIds) {
                                        if (item.getId() == id) {
                                            item.setPermission(2);
                                        }
                                    }
                                }

                                // Sort order follows the order of the response list, starting at
                                // 0.
                                item.setSortOrder(sort++);
                            }

                            DbManager.getInstance().getAppDatabase().phoneBookDao().insertAll(models);
                        }
                    }

                    ContactsManager.getInstance().setSelectedGroupId(0);
                } else {
                    ContactsManager.getInstance().setSelectedGroupId(1);
                }
            }
        } else {
            ContactsManager.getInstance().setSelectedGroupId(1);
        }
    }

    /**
     * The list getters only run phoneBookDao queries; getPhoneBookListByStatus and
     * getPhoneBookListByFlag run the same query.
     */
    public List<PhoneBookModel> getPhoneBookList() {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findVisibleOrdered();
    }

    public List<PhoneBookModel> getCachedPhoneBookList() {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findAuthorizedOrdered();
    }

    public List<PhoneBookModel> getPhoneBookListWithPerm() {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findPermittedOrdered();
    }

    public List<PhoneBookModel> getPhoneBookListByStatus() {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findAuthorizedExcludingSelectAll();
    }

    public List<PhoneBookModel> getPhoneBookListByFlag() {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findAuthorizedExcludingSelectAll();
    }

    /**
     * 获取通讯录
     */
    public PhoneBookModel getPhoneBookById(int id) {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findById(id);
    }

    /**
     * With isManage true, a book is returned only when its stored permission is 2, which
     * updatePhoneBook sets from the manage ids. Otherwise any stored book is returned, and null
     * when the id is not found.
     */
    public PhoneBookModel getPhoneBookForPermission(int id, boolean isManage) {
        PhoneBookModel item = DbManager.getInstance().getAppDatabase().phoneBookDao().findById(id);
        if (item != null) {
            if (isManage) {
                if (item.getPermission() == 2) {
                    return item;
                } else {
                    return null;
                }
            } else {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取通讯录
     */
    public PhoneBookModel getPhoneBookByNumber(String number) {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findByName(number);
    }

    public List<PhoneBookModel> getPhoneBooksByUpdateTime(long updateTime) {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().findByContact(updateTime);
    }

    /**
     * 是否有通讯录
     */
    public boolean hasPhoneBooks() {
        return DbManager.getInstance().getAppDatabase().phoneBookDao().countAuthorized() > 0;
    }

    public boolean hasPhoneBookContacts(boolean isFullTime) {
        // isFullTime picks countSelectAllAuthorized over countSelectAllPermitted; the result is
        // true when the chosen count is above zero.
        if (isFullTime) {
            return DbManager.getInstance().getAppDatabase().phoneBookDao().countSelectAllAuthorized() > 0;
        } else {
            return DbManager.getInstance().getAppDatabase().phoneBookDao().countSelectAllPermitted() > 0;
        }
    }

    /**
     * 同步PBCRef
     */
    public void syncPBCRef() {
        Logger.info("syncPBCRef");
        // Pages through link changes on its own, without refreshing permissions or phone books
        // first.
        updatePBCRef();
    }

    /**
     * 同步PhoneBooks
     */
    public void syncPhoneBook() {
        Logger.info("syncPhoneBook");
        //更新通讯录
        PhoneBookPermission permission = fetchPermissionList();
        // Both update steps run only when at least one permission list is non-empty; otherwise the
        // stored tables are left untouched.
        if (permission != null && (ListUtils.isNotEmpty(permission.getViewIds()) || ListUtils.isNotEmpty(permission.getManageIds()))) {
            updatePhoneBook(permission.getViewIds(), permission.getManageIds());
            //只有通讯录更新成功，再更新联系人关联表
            if (ContactsManager.getInstance().getSelectedGroupId() == 0) {
                updatePBCRef();
            }
        }

        // The end event is posted on every path, whether or not anything was updated.
        EventBus.getDefault().post("phonebook同步结束");
    }

    /**
     * Carries the two id lists from fetchPermissionList to updatePhoneBook; either list may be
     * null.
     */
    private class PhoneBookPermission {
        private List<Integer> viewIds; //查看权限
        private List<Integer> manageIds; //管理权限

        private List<Integer> getManageIds() {
            return manageIds;
        }

        private List<Integer> getViewIds() {
            return viewIds;
        }

        private PhoneBookPermission(List<Integer> viewIds, List<Integer> manageIds) {
            this.viewIds = viewIds;
            this.manageIds = manageIds;
        }
    }
}
