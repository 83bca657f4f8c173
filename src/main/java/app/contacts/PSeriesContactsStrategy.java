/*
 * Keeps a local database copy of company (type 0) and personal (type -1) contacts in step with the
 * server, and sends edits, deletes, adds and single lookups through the server API. The three sync
 * entry points follow one pattern. A refreshing flag in ContactsManager blocks overlapping runs,
 * and the selected group id carries the status: -1 while running, 0 on success, 1 on failure. Each
 * run that passes the guard ends by refreshing call-log data and posting an end event on EventBus.
 * The fetch methods send the cursors (max id, deleted max id, update time) stored in the single
 * contacts-version row, apply deletions and new or changed rows, then write the new cursors back.
 * When the company list is over its limit, company contacts are not kept locally, and searches and
 * lookups page through the server instead.
 */
package app.contacts;

import android.text.TextUtils;

import app.contacts2.ExtensionManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.manager.contacts.NumberListItem;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ContactsVersionModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;

import app.calllog.CallLogManager;

import calllog.online.CdrOnlineManager;

import app.db.DbManager;

import app.lormerel.CallNumberMatcher;

import app.task.TaskPoolManager;

import log.Logger;

import app.config.GeneralConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.login.SdkApiProvider;
import app.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

/**
 * P-series contacts strategy.
 *
 * <p>Syncs, edits and looks up company and personal contacts through the P-Series contacts API,
 * including phone books, display names, incremental sync and permission checks.
 */
public class PSeriesContactsStrategy extends ContactSearcher {

    /**
     * True only for the exact value "first_last"; a null format gives false, so buildDisplayName
     * falls through to its no-space branch.
     */
    private boolean isFirstLast(String nameFormat) {
        return Objects.equals(nameFormat, "first_last");
    }

    /**
     * Same exact-match test for "last_first"; Objects.equals keeps a null format from throwing.
     */
    private boolean isLastFirst(String nameFormat) {
        return Objects.equals(nameFormat, "last_first");
    }

    /**
     * Builds the update body that saveContact sends. id and type are always present, and the login
     * extension when one exists. Names, company, email, numbers, remark and phone books appear
     * only when they differ between the two snapshots. For example, if only the mobile changed
     * from "100" to "200", the body carries id, type, extension and a number_list with one
     * mobile_number entry of "200".
     */
    private String buildDiffJson(String oldJson, String updatedJson) {
        // Both strings are parsed and converted the same way, so each comparison below sees the
        // same field from each side.
        ContactsModel oldModel = toContactsModel(JSON.parse(oldJson));
        ContactsModel newModel = toContactsModel(JSON.parse(updatedJson));
        JSONObject contactObject = new JSONObject();
        // PBX-side contact id.
        contactObject.put("id", oldModel.getId());
        ExtensionModel ms = ExtensionManager.getInstance().getLoginExtension();
        if (ms != null) {
            contactObject.put("extension", ms.getExtension());
        }
        // The type comes from the new snapshot: contacts type 0 is sent as company, and any other
        // value as personal.
        contactObject.put("type", (newModel.getContactsType() == 0) ? "company" : "personal");
        if (!Objects.equals(oldModel.getCompany(), newModel.getCompany())) {
            contactObject.put("company", newModel.getCompany());
        }
        if (!Objects.equals(oldModel.getFirstname(), newModel.getFirstname())) {
            contactObject.put("first_name", newModel.getFirstname());
        }
        if (!Objects.equals(oldModel.getLastname(), newModel.getLastname())) {
            contactObject.put("last_name", newModel.getLastname());
        }
        if (!Objects.equals(oldModel.getEmail(), newModel.getEmail())) {
            contactObject.put("email", newModel.getEmail());
        }
        // Each changed number slot adds one entry with the new value and its slot name, and
        // unchanged slots are left out. A slot cleared to null still gets an entry, with a null
        // number.
        List<NumberListItem> numLists = new ArrayList<>();
        if (!Objects.equals(oldModel.getMobile(), newModel.getMobile())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getMobile());
            numberListItem.setNumType("mobile_number");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getMobile2(), newModel.getMobile2())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getMobile2());
            numberListItem.setNumType("mobile_number2");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getBusinessnum(), newModel.getBusinessnum())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getBusinessnum());
            numberListItem.setNumType("business_number");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getBusinessnum2(), newModel.getBusinessnum2())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getBusinessnum2());
            numberListItem.setNumType("business_number2");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getBusinessfax(), newModel.getBusinessfax())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getBusinessfax());
            numberListItem.setNumType("business_fax");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getHomenum(), newModel.getHomenum())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getHomenum());
            numberListItem.setNumType("home_number");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getHomenum2(), newModel.getHomenum2())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getHomenum2());
            numberListItem.setNumType("home_number2");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getHomefax(), newModel.getHomefax())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getHomefax());
            numberListItem.setNumType("home_fax");
            numLists.add(numberListItem);
        }
        if (!Objects.equals(oldModel.getOthernum(), newModel.getOthernum())) {
            NumberListItem numberListItem = new NumberListItem();
            numberListItem.setNumber(newModel.getOthernum());
            numberListItem.setNumType("other_number");
            numLists.add(numberListItem);
        }
        // number_list is left out entirely when no number changed, rather than sent as an empty
        // list.
        if (ListUtils.isNotEmpty(numLists)) {
            contactObject.put("number_list", numLists);
        }
        if (!Objects.equals(oldModel.getRemark(), newModel.getRemark())) {
            contactObject.put("remark", newModel.getRemark());
        }
        // Phone books are sent only when the new list is non-empty and its id set differs; the
        // full new id list is sent. A new empty list sends nothing.
        if (ListUtils.isNotEmpty(newModel.getPhoneBookModels())) {
            if (isPhoneBookChanged(oldModel.getPhoneBookModels(), newModel.getPhoneBookModels())) {
                List<Integer> phoneBookIds = new ArrayList<>();
                for (PhoneBookModel phoneBook : newModel.getPhoneBookModels()) {
                    phoneBookIds.add(phoneBook.getId());
                }
                contactObject.put("phonebook_id_list", phoneBookIds);
            }
        }
        return contactObject.toJSONString();
    }

    /**
     * Compares by phone book id only. Lists of different sizes count as changed; otherwise any old
     * id missing from the new list counts as a change. For example, old ids [1, 2] and new [2, 3]
     * return true, while [1, 2] and [2, 1] return false because order is ignored.
     */
    private boolean isPhoneBookChanged(List<PhoneBookModel> oldPhoneBookList, List<PhoneBookModel> newPhoneBookList) {
        if (oldPhoneBookList.size() != newPhoneBookList.size()) {
            return true;
        }
        List<Integer> oldIds = new ArrayList<>();
        List<Integer> newIds = new ArrayList<>();
        for (PhoneBookModel phoneBook : oldPhoneBookList) {
            oldIds.add(phoneBook.getId());
        }
        for (PhoneBookModel phoneBook : newPhoneBookList) {
            newIds.add(phoneBook.getId());
        }
        for (Integer id : oldIds) {
            if (!newIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Missing names become empty strings, then the format picks the order. For first "Ann" and
     * last "Lee", first_last gives "Ann Lee", last_first gives "Lee Ann", and any other format
     * joins them with no space as "LeeAnn". The trim removes the extra space when one part is
     * empty, so a lone last name "Lee" stays "Lee".
     */
    private String buildDisplayName(String nameFormat, String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName)) {
            firstName = "";
        }
        if (TextUtils.isEmpty(lastName)) {
            lastName = "";
        }
        String displayName;
        if (isFirstLast(nameFormat)) {
            displayName = firstName + " " + lastName;
        } else if (isLastFirst(nameFormat)) {
            displayName = lastName + " " + firstName;
        } else {
            displayName = lastName + firstName;
        }
        return displayName.trim();
    }

    /**
     * Task body for the pool in saveContactsFromJson: builds one contact and appends it and its id
     * to the shared Vectors, whose synchronized add lets several pool threads append together. It
     * returns null only to satisfy Callable<Void>.
     */
    private Void lambdaSaveContactsFromJson(int dataType, Object itemObject, List<ContactsModel> contactsModels, List<Long> ids) throws Exception {
        ContactsModel contactsModel = buildContact(dataType, itemObject);
        contactsModels.add(contactsModel);
        ids.add(contactsModel.getId());
        return null;
    }

    /**
     * Reports whether the logged-in server is supported. The edit, delete, add and page-search
     * methods here return -1, 4-free early results or an empty page when this is false.
     */
    @Override
    public boolean isSyncing() {
        return LoginManager.getInstance().isCurrentServerSupported();
    }

    /**
     * Syncs company contacts only, then the phone books, but only when that fetch set the group id
     * to 0 (success).
     */
    @Override
    public void refreshContacts() {
        long start = System.currentTimeMillis();
        Logger.info("PSeriesContactsStrategy start syncCompanyContacts");
        // A sync already in progress makes this call a no-op. The return comes before the try, so
        // the running sync keeps its refreshing flag and posts its own end event.
        if (ContactsManager.getInstance().isRefreshing()) {
            Logger.info("PSeriesContactsStrategy syncCompanyContacts......");
            return;
        }
        try {
            ContactsManager.getInstance().setRefreshing(true);
            // -1 marks the sync as running. fetchCompanyContacts overwrites it with 0 on success
            // or 1 on failure, and the check below reads that result.
            ContactsManager.getInstance().setSelectedGroupId(-1);
            fetchCompanyContacts();
            if (ContactsManager.getInstance().getSelectedGroupId() == 0) {
                PhoneBookSync.getInstance().syncPhoneBook();
            }
        } catch (Exception e) {
            // An exception from the fetch or the phone book sync is logged and reported as failure
            // through group id 1, instead of propagating to the caller.
            ContactsManager.getInstance().setSelectedGroupId(1);
            Logger.error(e, "PSeriesContactsStrategy syncCompanyContacts");
        } finally {
            // This runs on every exit after the guard: the refreshing flag is cleared
            // and call-log data is refreshed. Servers supporting PApi16 use the online CDR cache;
            // older ones sync CDRs locally.
            ContactsManager.getInstance().setRefreshing(false);
            Logger.info("PSeriesContactsStrategy 同步Company Contacts耗时:%d ms", System.currentTimeMillis() - start);
            if (LoginManager.getInstance().supportsPApi16()) {
                CdrOnlineManager.getInstance().refreshAllCacheAsync();
            } else {
                CallLogManager.getInstance().syncCdrFromServer();
            }
            EventBus.getDefault().post("contacts同步结束");
        }
    }

    /**
     * Full sync: company contacts first, then personal contacts and, when phone books are enabled,
     * the phone books. Both run only after the company fetch reported 0. The guard, status codes
     * and finally block match refreshContacts.
     */
    @Override
    public void onSearchStart() {
        long start = System.currentTimeMillis();
        Logger.info("PSeriesContactsStrategy start syncContacts");
        if (ContactsManager.getInstance().isRefreshing()) {
            Logger.info("PSeriesContactsStrategy syncContacts......");
            return;
        }
        try {
            ContactsManager.getInstance().setRefreshing(true);
            ContactsManager.getInstance().setSelectedGroupId(-1);
            fetchCompanyContacts();
            if (ContactsManager.getInstance().getSelectedGroupId() == 0) {
                // fetchPersonalContacts sets the group id again, so after this line the id
                // reflects the personal fetch. The phone book sync below runs whatever that result
                // is, because the enclosing check has already passed.
                fetchPersonalContacts();
                if (LoginManager.getInstance().isPhoneBookEnabled()) {
                    PhoneBookSync.getInstance().syncPhoneBook();
                }
            }
        } catch (Exception e) {
            ContactsManager.getInstance().setSelectedGroupId(1);
            Logger.error(e, "PSeriesContactsStrategy syncContacts");
        } finally {
            ContactsManager.getInstance().setRefreshing(false);
            Logger.info("PSeriesContactsStrategy 同步 AllContacts耗时:%d ms", System.currentTimeMillis() - start);
            if (LoginManager.getInstance().supportsPApi16()) {
                CdrOnlineManager.getInstance().refreshAllCacheAsync();
            } else {
                CallLogManager.getInstance().syncCdrFromServer();
            }
            EventBus.getDefault().post("contacts同步结束");
        }
    }

    /**
     * Syncs personal contacts alone, with the same refreshing guard, status codes and finishing
     * steps as refreshContacts.
     */
    @Override
    public void onSearchEnd() {
        long start = System.currentTimeMillis();
        Logger.info("PSeriesContactsStrategy start syncPersonalContacts");
        if (ContactsManager.getInstance().isRefreshing()) {
            Logger.info("PSeriesContactsStrategy syncPersonalContacts......");
            return;
        }
        try {
            ContactsManager.getInstance().setRefreshing(true);
            ContactsManager.getInstance().setSelectedGroupId(-1);
            fetchPersonalContacts();
        } catch (Exception e) {
            ContactsManager.getInstance().setSelectedGroupId(1);
            Logger.error(e, "PSeriesContactsStrategy syncPersonalContacts");
        } finally {
            ContactsManager.getInstance().setRefreshing(false);
            Logger.info("PSeriesContactsStrategy 同步Personal Contacts耗时:%d ms", System.currentTimeMillis() - start);
            if (LoginManager.getInstance().supportsPApi16()) {
                CdrOnlineManager.getInstance().refreshAllCacheAsync();
            } else {
                CallLogManager.getInstance().syncCdrFromServer();
            }
            EventBus.getDefault().post("contacts同步结束");
        }
    }

    /**
     * Sends an edit of an existing contact. It returns -1 when the server is unsupported or the
     * model is null, 4 when a company contact is edited without manage permission, the server's
     * code when the server rejects the change, and 0 after the local row is updated.
     */
    @Override
    public int saveContact(ContactsModel contactsModel, String oldJson) {
        if (!isSyncing() || contactsModel == null) {
            return -1;
        }
        ContactsVersionModel versionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (contactsModel.getContactsType() == 0) {
            // Company contacts need manage permission.
            if (!ContactsManager.getInstance().isManagePermission(versionModel)) {
                return 4;
            }
        }
        // Only the fields that differ from oldJson are sent, together with id, type and extension;
        // see buildDiffJson.
        String keySet = buildDiffJson(oldJson, toJson(contactsModel));
        Logger.debug("updateContacts diffJson=%s", keySet);
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().updatePSeriesContacts(keySet);
        if (resultModel.getCode() == 0) {
            // While the company list is over its limit, an edited company contact gets data type
            // 1, the same marker lookupLocal puts on contacts fetched one by one from the server.
            if (ContactsManager.getInstance().isReachLimit() && contactsModel.getContactsType() == 0) {
                contactsModel.setDataType(1);
            }
            // Display name and pinyin fields come from the names, so they are recomputed before
            // saving; otherwise the stored sort and search data would keep the old name.
            applyContactName(contactsModel.getFirstname(), contactsModel.getLastname(), contactsModel);
            // The server accepted the change; update the local copy.
            DbManager.getInstance().getAppDatabase().contactsDao().update(contactsModel);
            // Same call-log refresh as the sync methods: the online CDR cache when PApi16 is
            // supported, otherwise a CDR sync from the server.
            if (LoginManager.getInstance().supportsPApi16()) {
                CdrOnlineManager.getInstance().refreshAllCacheAsync();
            } else {
                CallLogManager.getInstance().syncCdrFromServer();
            }
            return 0;
        } else {
            return resultModel.getCode();
        }
    }

    /**
     * Maps the short server codes to long names: "mgr" becomes "manage" and "nil" becomes
     * "nopermission". Null, empty and all other values are returned unchanged, so normalizing
     * twice changes nothing.
     */
    public String normalizePermission(String permission) {
        if (!TextUtils.isEmpty(permission)) {
            if ("mgr".equals(permission)) {
                permission = "manage";
            } else if ("nil".equals(permission)) {
                permission = "nopermission";
            }
        }
        return permission;
    }

    /**
     * Converts a server data array into contacts of the given type (0 company, -1 personal),
     * carries favorite flags over from rows already stored, and inserts the whole batch in one
     * call. A null or empty array does nothing.
     */
    public void saveContactsFromJson(JSONArray jsonArray, int dataType) {
        if (ListUtils.isNotEmpty(jsonArray)) {
            long start = System.currentTimeMillis();
            int size = jsonArray.size();
            int corePoolSize = TaskPoolManager.getPoolSize();
            int maximumPoolSize = TaskPoolManager.getMaxPoolSize();
            Logger.info("corePoolSize=%d, maximumPoolSize=%d", corePoolSize, maximumPoolSize);
            // Vectors are used because pool threads append to them at the same time in the
            // large-array path. The size is only an initial capacity.
            List<ContactsModel> contactsModelList = new Vector<>(size);
            List<Long> ids = new Vector<>(size);
            // Arrays under 300 items are built on the calling thread, and larger ones are spread
            // over a temporary pool. In the pool path, list order follows task completion, not
            // array order.
            if (size < 300) {
                for (Object itemObject : jsonArray) {
                    ContactsModel contactsModel = buildContact(dataType, itemObject);
                    contactsModelList.add(contactsModel);
                    ids.add(contactsModel.getId());
                }
            } else {
                // With an unbounded LinkedBlockingQueue, the executor never grows past
                // corePoolSize threads, because extra threads are created only when the queue is
                // full. Idle threads above core time out after 60 ms.
                ExecutorService executorService = new ThreadPoolExecutor(
                        corePoolSize,
                        maximumPoolSize,
                        60L,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                        new ListUtils.NamedThreadFactory("ContactsTask"));
                // The completion service lets the loop below count finished tasks without keeping
                // each future.
                ExecutorCompletionService<Void> service = new ExecutorCompletionService<>(executorService);
                for (Object itemObject : jsonArray) {
                    service.submit(() -> lambdaSaveContactsFromJson(dataType, itemObject, contactsModelList, ids));
                }
                // Wait until every task has completed; an interrupted wait is retried.
                int doneCount = 0;
                while (doneCount < size) {
                    try {
                        // take() blocks until the next task finishes and also returns tasks that
                        // threw. A contact whose build failed is therefore counted as done but is
                        // missing from both lists.
                        service.take();
                        doneCount++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logger.debug(doneCount + " task done !");
                // shutdown accepts no new tasks; every submitted task has finished by now, so the
                // pool threads just exit.
                executorService.shutdown();
            }
            // Favorites are carried over only when a version row exists; with no row, the stored
            // favorite lookup is skipped.
            if (DbManager.getInstance().getAppDatabase().contactsVersionDao().get() != null) {
                // Mark favorites, querying the ids in pages of 500.
                int size1, size2;
                // The page count is ceil(n / 500). For 1203 ids, 1203 % 500 = 203 adds one page to
                // 1203 / 500 = 2, giving pages [0, 500), [500, 1000) and [1000, 1203). Paging
                // keeps each id list passed to the query at 500 or fewer.
                size1 = ids.size() % 500 > 0 ? 1 : 0;
                size2 = ids.size() / 500 + size1;
                for (int i = 0; i < size2; i++) {
                    int fromIndex = i * 500;
                    int toIndex = Math.min((i + 1) * 500, ids.size());
                    List<Long> starIds = DbManager.getInstance().getAppDatabase().contactsDao()
                            .getFavoriteIdsByType(ids.subList(fromIndex, toIndex), dataType);
                    // Each page's favorite ids are checked against the whole model list. A contact
                    // found on any page gets favorite 1, and contacts never listed keep the
                    // favorite_id value that buildContact read.
                    for (ContactsModel contactsModel : contactsModelList) {
                        if (starIds.contains(contactsModel.getId())) {
                            contactsModel.setFavorite(1);
                        }
                    }
                }
            }
            Logger.info("convert Json2obj costTime:%d", System.currentTimeMillis() - start);
            long insertStart = System.currentTimeMillis();
            // The whole batch, both company and personal types alike, goes to the database in one
            // bulk insert.
            DbManager.getInstance().getAppDatabase().contactsDao().insertAll(contactsModelList);
            Logger.info("insert AllContacts costTime:%d", System.currentTimeMillis() - insertStart);
        }
    }

    /**
     * Zeroes the company cursors so the next company fetch starts from the beginning, stores the
     * given permission and saves the row. The personal cursors, the reach-limit flag and the
     * contacts-group choice on the object are left as they are.
     */
    public void resetVersion(ContactsVersionModel contactsVersionModel, String corePermission) {
        contactsVersionModel.setCompanyMaxId(0);
        contactsVersionModel.setDelCompanyMaxId(0);
        contactsVersionModel.setDelCompanyMinId(0);
        contactsVersionModel.setCompanyUpdateTime(0L);
        contactsVersionModel.setCompanyPermission(corePermission);
        DbManager.getInstance().getAppDatabase().contactsVersionDao().insert(contactsVersionModel);
    }

    /**
     * Fetches company contacts from the server and applies them to the local database, setting the
     * group id to 0 on success or 1 on failure. Any exception from the API call or parsing passes
     * to the caller, which reports it as failure.
     */
    public void fetchCompanyContacts() {
        long start = System.currentTimeMillis();
        ResultModel resultModel;
        JSONObject paramJsonObj;
        ContactsVersionModel contactsVersionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        // A missing row or a company max id of -1 forces a full fetch with zero cursors. deleteAll
        // clears every stored contact first, not only company ones.
        if (contactsVersionModel == null || contactsVersionModel.getCompanyMaxId() == -1) {
            // No usable version info: clear local data and pull the full list.
            DbManager.getInstance().getAppDatabase().contactsDao().deleteAll();
            resultModel = SdkApiProvider.getInstance().getSdkApi().getPSeriesCompanyContacts(0, 0, 0L);
        } else {
            // Incremental fetch from the stored cursors: the highest known id, the highest known
            // deleted id and the last update time.
            resultModel = SdkApiProvider.getInstance().getSdkApi().getPSeriesCompanyContacts(contactsVersionModel.getCompanyMaxId(),
                    contactsVersionModel.getDelCompanyMaxId(),
                    contactsVersionModel.getCompanyUpdateTime());
        }
        Logger.info("PSeriesContactsStrategy getPSeriesCompanyContacts costTime:%d", System.currentTimeMillis() - start);
        if (resultModel != null && resultModel.getCode() == 0) {
            // The result object is read as a JSON string. An empty string skips all processing but
            // still counts as success below.
            String personalInfoStr = resultModel.getObject().toString();
            if (!TextUtils.isEmpty(personalInfoStr)) {
                paramJsonObj = JSON.parseObject(personalInfoStr);
                boolean reachLimit = false;
                String corePermission = paramJsonObj.getString("company_permission");
                // Normalized once here, so the permission checks below compare long names such as
                // "manage" rather than "mgr".
                corePermission = normalizePermission(corePermission);
                // The reach_limit field is read only when version data already existed.
                if (contactsVersionModel != null) {
                    // The flag is also set on the row object, which the inserts further down write
                    // to the database.
                    reachLimit = Objects.equals(paramJsonObj.getString("reach_limit"), "yes");
                    contactsVersionModel.setReachLimit(reachLimit);
                }
                int companyMaxId = paramJsonObj.getIntValue("company_max_id");
                int delCompanyMaxId = paramJsonObj.getIntValue("del_company_max_id");
                int delCompanyMinId = paramJsonObj.getIntValue("del_company_min_id");
                long companyUpdateTime = paramJsonObj.getLongValue("company_update_time");
                // A company max id of 0 means the server has no company contacts. Local company
                // rows are deleted, the cursors and permission are stored, and the fetch ends as a
                // success without reading data or del_company.
                if (companyMaxId == 0) {
                    String permission = paramJsonObj.getString("company_permission");
                    DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(0);
                    // Insert or update contact-version data.
                    if (contactsVersionModel == null) {
                        contactsVersionModel = new ContactsVersionModel();
                    }
                    permission = normalizePermission(permission);
                    contactsVersionModel.setCompanyPermission(permission);
                    contactsVersionModel.setCompanyMaxId(companyMaxId);
                    contactsVersionModel.setDelCompanyMaxId(delCompanyMaxId);
                    contactsVersionModel.setDelCompanyMinId(delCompanyMinId);
                    contactsVersionModel.setCompanyUpdateTime(companyUpdateTime);
                    DbManager.getInstance().getAppDatabase().contactsVersionDao().insert(contactsVersionModel);
                    ContactsManager.getInstance().setSelectedGroupId(0);
                    return;
                } else if (contactsVersionModel != null && !ContactsManager.getInstance().hasPermissionValue(corePermission)) {
                    // No permission for company contacts.
                    resetVersion(contactsVersionModel, corePermission);
                    // Group 0 is company contacts and -2 is all contacts in searchPage; both
                    // include company rows, so the choice is reset to -1 once those rows are gone.
                    if (contactsVersionModel.getContactsGroup() == 0 || contactsVersionModel.getContactsGroup() == -2) {
                        ContactsManager.getInstance().setSelectContactsGroup(-1);
                    }
                    DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(0);
                    ContactsManager.getInstance().setSelectedGroupId(0);
                    return;
                } else if (reachLimit && contactsVersionModel != null) {
                    // Over the limit: keep no local copy and only remember the total.
                    resetVersion(contactsVersionModel, corePermission);
                    DbManager.getInstance().getAppDatabase().contactsDao().deleteLocalByContactsType(0);
                    // A one-item search over all company contacts is enough to read the server's
                    // total, which setLimit records for later paging.
                    ContactsPage contactsPage = searchCompanyContacts("", 1, 1, 0, true, false);
                    setLimit(contactsPage.getTotal());
                    ContactsManager.getInstance().setSelectedGroupId(0);
                    return;
                } else {
                    // mandatory_reload asks for a full reload.
                    boolean mandatoryReload = Objects.equals(paramJsonObj.getString("mandatory_reload"), "yes");
                    // A mandatory reload drops the company rows and zeroes the cursors that get
                    // saved below. This response's data is then applied onto an empty table, and
                    // the next fetch starts from zero.
                    if (contactsVersionModel != null && mandatoryReload) {
                        // Clear the contacts and reset the version information.
                        DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(0);
                        companyMaxId = 0;
                        delCompanyMaxId = 0;
                        delCompanyMinId = 0;
                        companyUpdateTime = 0;
                    }
                }
                // Deletions and new data are applied only when hasPermissionValue accepts the
                // permission; otherwise only the cursors are saved.
                if (ContactsManager.getInstance().hasPermissionValue(corePermission)) {
                    // Process deleted data.
                    if (paramJsonObj.containsKey("del_company")) {
                        String del_company = paramJsonObj.getString("del_company");
                        // Deleted ids arrive as a single string and are processed in batches
                        // against company type 0.
                        updateIdsInBatches(del_company, 0);
                    }
                    // Process updated data.
                    if (paramJsonObj.containsKey("data")) {
                        JSONArray dataArray = paramJsonObj.getJSONArray("data");
                        if (!ContactsManager.getInstance().hasCompanyPermission()) {
                            GeneralConfigManager.getInstance().saveContactsFavorite(1);
                        }
                        saveContactsFromJson(dataArray, 0);
                        Logger.info("insertCompanyContacts costTime:%d", System.currentTimeMillis() - start);
                    }
                }
                // Insert or update contact-version data.
                if (contactsVersionModel == null) {
                    contactsVersionModel = new ContactsVersionModel();
                } else {
                    // An existing row gets the new permission here, but a newly created row does
                    // not. When the new row's permission is empty, the check below runs the fetch
                    // again, which then takes the existing-row path and stores the permission.
                    contactsVersionModel.setCompanyPermission(normalizePermission(corePermission));
                }
                contactsVersionModel.setCompanyMaxId(companyMaxId);
                contactsVersionModel.setDelCompanyMaxId(delCompanyMaxId);
                contactsVersionModel.setDelCompanyMinId(delCompanyMinId);
                contactsVersionModel.setCompanyUpdateTime(companyUpdateTime);
                // Cursors are saved even when the permission check skipped the data, so the next
                // fetch asks only for changes after this response.
                DbManager.getInstance().getAppDatabase().contactsVersionDao().insert(contactsVersionModel);
                if (TextUtils.isEmpty(contactsVersionModel.getCompanyPermission())) {
                    // No permission known yet; sync again to fetch it.
                    fetchCompanyContacts();
                }
                // The limit is set to the number of company rows now stored locally.
                setLimit(DbManager.getInstance().getAppDatabase().contactsDao().countByContactsType(0));
            }
            // Empty data still counts as success.
            ContactsManager.getInstance().setSelectedGroupId(0);
        } else if (resultModel != null && resultModel.getCode() == 4) {
            // No permission for company contacts: drop the local cache.
            if (contactsVersionModel == null) {
                contactsVersionModel = new ContactsVersionModel();
            }
            // Code 4 means no company permission. The limit and the in-memory data source are
            // cleared along with the company rows, and the version row is reset to "nopermission"
            // with zero cursors, so a later fetch starts from the beginning.
            setLimit(0);
            resetVersion(contactsVersionModel, "nopermission");
            ContactsManager.getInstance().getDataSource().reset();
            DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(0);
            if (contactsVersionModel.getContactsGroup() == 0 || contactsVersionModel.getContactsGroup() == -2) {
                ContactsManager.getInstance().setSelectContactsGroup(-1);
            }
            ContactsManager.getInstance().setSelectedGroupId(0);
        } else {
            Logger.info("同步Company Contacts失败!");
            // Any other code, or a null result, is failure; stored rows and cursors are left
            // untouched.
            ContactsManager.getInstance().setSelectedGroupId(1);
        }
    }

    /**
     * Personal counterpart of fetchCompanyContacts, using type -1 and the personal cursors. It has
     * no permission or limit handling, and a missing row gives a full fetch without clearing local
     * rows first.
     */
    public void fetchPersonalContacts() {
        long start = System.currentTimeMillis();
        ResultModel resultModel;
        JSONObject paramJsonObj;
        ContactsVersionModel contactsVersionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (contactsVersionModel == null) {
            resultModel = SdkApiProvider.getInstance().getSdkApi().getPSeriesPersonalContacts(0, 0, 0L);
        } else {
            resultModel = SdkApiProvider.getInstance().getSdkApi()
                    .getPSeriesPersonalContacts(contactsVersionModel.getPersonalMaxId(), contactsVersionModel.getDelPersonalMaxId(),
                            contactsVersionModel.getPersonalUpdateTime());
        }
        Logger.info("PSeriesContactsStrategy getPSeriesPersonalContacts costTime:%d", System.currentTimeMillis() - start);
        if (resultModel != null && resultModel.getCode() == 0) {
            // A null result object skips processing but still reports success.
            if (resultModel.getObject() != null) {
                String personalInfoStr = resultModel.getObject().toString();
                if (!TextUtils.isEmpty(personalInfoStr)) {
                    paramJsonObj = JSON.parseObject(personalInfoStr);
                    int personalMaxId = paramJsonObj.getIntValue("personal_max_id");
                    int delPersonalMaxId = paramJsonObj.getIntValue("del_personal_max_id");
                    int delPersonalMinId = paramJsonObj.getIntValue("del_personal_min_id");
                    long personalUpdateTime = paramJsonObj.getLongValue("personal_update_time");
                    // Read before the zero-id branch, but used only when a row already exists.
                    boolean mandatoryReload = Objects.equals(paramJsonObj.getString("mandatory_reload"), "yes");
                    // A personal max id of 0 means there are no personal contacts. Local personal
                    // rows are deleted and the cursors saved, and del_personal and data in this
                    // response are not applied.
                    if (personalMaxId == 0) {
                        // Insert or update contact-version data.
                        if (contactsVersionModel == null) {
                            contactsVersionModel = new ContactsVersionModel();
                        }
                        DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(-1);
                        contactsVersionModel.setPersonalMaxId(personalMaxId);
                        contactsVersionModel.setDelPersonalMaxId(delPersonalMaxId);
                        contactsVersionModel.setDelPersonalMinId(delPersonalMinId);
                        contactsVersionModel.setPersonalUpdateTime(personalUpdateTime);
                        DbManager.getInstance().getAppDatabase().contactsVersionDao().insert(contactsVersionModel);
                        ContactsManager.getInstance().setSelectedGroupId(0);
                        return;
                    } else if (contactsVersionModel != null && mandatoryReload) {
                        DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(-1);
                        personalMaxId = 0;
                        delPersonalMaxId = 0;
                        personalUpdateTime = 0;
                        delPersonalMinId = 0;
                    }
                    if (paramJsonObj.containsKey("del_personal")) {
                        String del_personal = paramJsonObj.getString("del_personal");
                        // Deleted personal ids are processed before the data array is inserted.
                        updateIdsInBatches(del_personal, -1);
                    }
                    if (paramJsonObj.containsKey("data")) {
                        JSONArray dataArray = paramJsonObj.getJSONArray("data");
                        saveContactsFromJson(dataArray, -1);
                        Logger.info("insertPersonalContacts costTime:%d", System.currentTimeMillis() - start);
                    }
                    if (contactsVersionModel == null) {
                        contactsVersionModel = new ContactsVersionModel();
                    }
                    contactsVersionModel.setPersonalMaxId(personalMaxId);
                    contactsVersionModel.setDelPersonalMaxId(delPersonalMaxId);
                    contactsVersionModel.setDelPersonalMinId(delPersonalMinId);
                    contactsVersionModel.setPersonalUpdateTime(personalUpdateTime);
                    DbManager.getInstance().getAppDatabase().contactsVersionDao().insert(contactsVersionModel);
                }
            }
            // Empty data still counts as success.
            ContactsManager.getInstance().setSelectedGroupId(0);
        } else {
            ContactsManager.getInstance().setSelectedGroupId(1);
        }
    }

    /**
     * Creates a contact on the server from the full serialized model; the local database is not
     * changed here. Returns -1 for an unsupported server, a null model, a null result or an empty
     * body, and 4 for a company contact without manage permission. Otherwise it returns the
     * server's result.
     */
    @Override
    public ResultModel addToPhoneBook(ContactsModel contactsModel) {
        if (!isSyncing() || contactsModel == null) {
            return new ResultModel(-1);
        }
        ContactsVersionModel versionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (contactsModel.getContactsType() == 0) {
            // Company contacts need manage permission.
            if (!ContactsManager.getInstance().isManagePermission(versionModel)) {
                return new ResultModel(4);
            }
        }
        String keySet = toJson(contactsModel);
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().addPSeriesContacts(keySet);
        if (resultModel != null) {
            if (resultModel.getCode() != 0) {
                return resultModel;
            }
            // On success, the body's errcode replaces the result code and the new contact id
            // becomes the result object, so callers read the id from getObject(). A missing id
            // leaves the object null.
            String resultObject = resultModel.getObject().toString();
            if (!TextUtils.isEmpty(resultObject)) {
                JSONObject resultObj = JSON.parseObject(resultObject);
                int errcode = resultObj.getIntValue("errcode");
                Integer id = resultObj.getInteger("id");
                resultModel.setObject(id);
                resultModel.setCode(errcode);
                return resultModel;
            }
        }
        return new ResultModel(-1);
    }

    /**
     * Maps one server JSON object onto a new ContactsModel of the given type. Missing numeric
     * fields read as 0 through getIntValue, and missing strings stay null. Display name and pinyin
     * fields are derived right after the names are set.
     */
    @Override
    public ContactsModel buildContact(int dataType, Object itemObject) {
        // The item must be a JSONObject; any other element makes this cast throw.
        JSONObject jObj = (JSONObject) itemObject;
        ContactsModel contactsModel = new ContactsModel();
        contactsModel.setId(jObj.getIntValue("id"));
        contactsModel.setContactsType(dataType);
        String first_name = jObj.getString("first_name");
        String last_name = jObj.getString("last_name");
        // favorite_id is stored directly as the favorite value; saveContactsFromJson may later set
        // it to 1 from local favorites.
        contactsModel.setFavorite(jObj.getIntValue("favorite_id"));
        contactsModel.setFirstname(first_name);
        contactsModel.setLastname(last_name);
        applyContactName(contactsModel.getFirstname(), contactsModel.getLastname(), contactsModel);
        contactsModel.setCompany(jObj.getString("company"));
        JSONArray numberList = jObj.getJSONArray("number_list");
        if (ListUtils.isNotEmpty(numberList)) {
            // Each entry fills the slot named by num_type. Unknown types are ignored, and a
            // repeated type keeps the last number.
            for (JSONObject number : (Iterable<JSONObject>) (Iterable) numberList) {
                String num = number.getString("number");
                if ("business_number".equals(number.getString("num_type"))) {
                    contactsModel.setBusinessnum(num);
                } else if ("business_number2".equals(number.getString("num_type"))) {
                    contactsModel.setBusinessnum2(num);
                } else if ("business_fax".equals(number.getString("num_type"))) {
                    contactsModel.setBusinessfax(num);
                } else if ("mobile_number".equals(number.getString("num_type"))) {
                    contactsModel.setMobile(num);
                } else if ("mobile_number2".equals(number.getString("num_type"))) {
                    contactsModel.setMobile2(num);
                } else if ("home_number".equals(number.getString("num_type"))) {
                    contactsModel.setHomenum(num);
                } else if ("home_number2".equals(number.getString("num_type"))) {
                    contactsModel.setHomenum2(num);
                } else if ("home_fax".equals(number.getString("num_type"))) {
                    contactsModel.setHomefax(num);
                } else if ("other_number".equals(number.getString("num_type"))) {
                    contactsModel.setOthernum(num);
                }
            }
        }
        contactsModel.setCountry(jObj.getString("country"));
        contactsModel.setState(jObj.getString("state"));
        contactsModel.setCity(jObj.getString("city"));
        contactsModel.setEmail(jObj.getString("email"));
        contactsModel.setZipcode(jObj.getString("zip_code"));
        contactsModel.setStreet(jObj.getString("street"));
        if (jObj.containsKey("remark")) {
            contactsModel.setRemark(jObj.getString("remark"));
        }
        // Phone book ids are resolved through PhoneBookSync. Ids it cannot find are dropped, and
        // the possibly empty result list is still set.
        if (jObj.containsKey("phonebook_id_list")) {
            JSONArray phoneBookIdList = jObj.getJSONArray("phonebook_id_list");
            if (ListUtils.isNotEmpty(phoneBookIdList)) {
                List<Integer> idList = phoneBookIdList.toJavaList(Integer.class);
                List<PhoneBookModel> phoneBookModelList = new ArrayList<>();
                for (Integer id : idList) {
                    PhoneBookModel phoneBookModel = PhoneBookSync.getInstance().getPhoneBookById(id);
                    if (phoneBookModel != null) {
                        phoneBookModelList.add(phoneBookModel);
                    }
                }
                contactsModel.setPhoneBookModels(phoneBookModelList);
            }
        }
        // When phonebook_name_list is also present and non-empty, its list replaces the one built
        // from ids. Each entry is looked up with getPhoneBookByNumber.
        if (jObj.containsKey("phonebook_name_list")) {
            JSONArray phoneBookNameList = jObj.getJSONArray("phonebook_name_list");
            if (ListUtils.isNotEmpty(phoneBookNameList)) {
                List<String> list = phoneBookNameList.toJavaList(String.class);
                List<PhoneBookModel> phoneBookModelList = new ArrayList<>();
                for (String number : list) {
                    PhoneBookModel phoneBookModel = PhoneBookSync.getInstance().getPhoneBookByNumber(number);
                    if (phoneBookModel != null) {
                        phoneBookModelList.add(phoneBookModel);
                    }
                }
                contactsModel.setPhoneBookModels(phoneBookModelList);
            }
        }
        return contactsModel;
    }

    /**
     * Deletes the contact on the server, then locally by type and id; nothing is inserted. Returns
     * -1 for an unsupported server or a null model, 4 for a company contact without manage
     * permission, the server code on rejection, and 0 on success.
     */
    @Override
    public int insertContact(ContactsModel contactsModel) {
        if (!isSyncing() || contactsModel == null) {
            return -1;
        }
        ContactsVersionModel versionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (contactsModel.getContactsType() == 0) {
            // Company contacts need manage permission.
            if (!ContactsManager.getInstance().isManagePermission(versionModel)) {
                return 4;
            }
        }
        String type = (contactsModel.getContactsType() == 0) ? "company" : "personal";
        JSONObject groupObject = new JSONObject();
        groupObject.put("type", type);
        // PBX-side contact id.
        groupObject.put("id", contactsModel.getId());
        ExtensionModel ms = ExtensionManager.getInstance().getLoginExtension();
        if (ms != null) {
            groupObject.put("extension", ms.getExtension());
        }
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().delPSeriesContacts(groupObject.toJSONString());
        if (resultModel.getCode() == 0) {
            // The server deleted the contact; remove the local copy too.
            DbManager.getInstance().getAppDatabase().contactsDao().deleteByTypeAndId(contactsModel.getContactsType(), contactsModel.getId());
            // Call-log data is refreshed after the delete, as after an edit.
            if (LoginManager.getInstance().supportsPApi16()) {
                CdrOnlineManager.getInstance().refreshAllCacheAsync();
            } else {
                CallLogManager.getInstance().syncCdrFromServer();
            }
            return 0;
        } else {
            return resultModel.getCode();
        }
    }

    /**
     * Returns the contacts for a group view. Group -1 is personal, -2 all contacts, -3 favorites,
     * and any other id is company group 0 or a phone book id. Over the limit, company data comes
     * from the server in pages of 20 kept in the searcher's result list; otherwise all data is
     * read locally.
     */
    @Override
    public ContactsPage searchPage(int groupId, int startIndex, boolean isIncludePhoneBook) {
        ContactsPage contactsPage = new ContactsPage(0);
        if (!isSyncing()) {
            return contactsPage;
        }
        // Group -1 holds only personal contacts, so it stays local even when over the limit.
        if (groupId != -1 && ContactsManager.getInstance().isReachLimit()) {
            // Over the limit: company contacts are searched page by page on the server.
            if (startIndex == 2 && !ListUtils.isNotEmpty(getResults())) {
                setFinished(false);
            } else if (isFinished() || !ListUtils.isNotEmpty(getResults())) {
                setFinished(false);
                ContactsPage cpPage;
                // Favorites pass -3 to the server search. With phone books enabled, the selected
                // group is searched; otherwise all company contacts (group 0) are searched.
                if (groupId == -3) {
                    cpPage = searchCompanyContacts("", getPageIndex(), 20, -3, true, false);
                } else {
                    if (LoginManager.getInstance().isPhoneBookEnabled()) {
                        cpPage = searchCompanyContacts("", getPageIndex(), 20,
                                ContactsManager.getInstance().getSelectedGroup(isIncludePhoneBook), true, isIncludePhoneBook);
                    } else {
                        cpPage = searchCompanyContacts("", getPageIndex(), 20, 0, true, isIncludePhoneBook);
                    }
                }
                // Only a successful, non-empty page updates the total, adds results and advances
                // the page index. An empty page leaves the index where it is for the next call.
                if (cpPage.getErrCode() == 0) {
                    if (ListUtils.isNotEmpty(cpPage.getContacts())) {
                        // Save the total for the following pages.
                        setLimit(cpPage.getTotal());
                        addResults(cpPage.getContacts());
                        nextPage();
                    }
                } else {
                    // The error code goes into the returned page, while results already loaded are
                    // still returned below.
                    contactsPage.setErrCode(cpPage.getErrCode());
                }
            }
            // The returned list copies all loaded server results, not only the new page. Personal
            // rows are added for -2, and locally permitted favorites for -3.
            List<ContactsModel> contactsModels = new ArrayList<>(getResults());
            if (-2 == groupId) {
                contactsModels.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getByContactsType(-1));
            } else if (-3 == groupId) {
                contactsModels.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getPermittedFavorites());
            }
            contactsPage.setContacts(contactsModels);
            // The offset is startIndex - 1, for example 0 when startIndex is 1.
            contactsPage.setOffset(startIndex - 1);
        } else if (LoginManager.getInstance().isPhoneBookEnabled()) {
            List<ContactsModel> localQueryData = new ArrayList<>();
            if (groupId == -2) {
                // For all contacts, when hasPhoneBookContacts reports true, the ContactsManager
                // list is used as it is; otherwise personal rows are combined with
                // getContactsList.
                if (PhoneBookSync.getInstance().hasPhoneBookContacts(isIncludePhoneBook)) {
                    localQueryData.addAll(ContactsManager.getInstance().getAllContacts());
                } else {
                    localQueryData.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getByContactsType(-1));
                    localQueryData.addAll(ContactsManager.getInstance().getContactsList(isIncludePhoneBook));
                }
            } else if (groupId == -1) {
                localQueryData.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getByContactsType(groupId));
            } else if (groupId == -3) {
                // Favorites come from getFavorites when phone book contacts exist; otherwise
                // permitted and special favorites are combined.
                if (PhoneBookSync.getInstance().hasPhoneBookContacts(false)) {
                    localQueryData.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getFavorites());
                } else {
                    localQueryData.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getPermittedFavorites());
                    localQueryData.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getSpecialFavorites());
                }
            } else {
                // A phone book whose members are "sel_all" shows all company contacts.
                if (Objects.equals(PhoneBookSync.getInstance().getPhoneBookForPermission(groupId, isIncludePhoneBook).getMember_select(), "sel_all")) {
                    localQueryData.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getByContactsType(0));
                } else {
                    localQueryData.addAll(DbManager.getInstance().getAppDatabase().contactsDao().getContactsByPhoneBook(groupId));
                }
            }
            // When phone books are requested, each contact gets its phone books from
            // PhoneBookSync; contacts with none keep any list already set.
            if (isIncludePhoneBook && ListUtils.isNotEmpty(localQueryData)) {
                for (ContactsModel contactsModel : localQueryData) {
                    List<PhoneBookModel> phoneBookModels = PhoneBookSync.getInstance().getPhoneBooksByUpdateTime(contactsModel.getId());
                    if (ListUtils.isNotEmpty(phoneBookModels)) {
                        contactsModel.setPhoneBookModels(phoneBookModels);
                    }
                }
            }
            contactsPage.setContacts(localQueryData);
        } else {
            // Without phone books: all contacts for -2, favorites for -3, and otherwise the group
            // id is used directly as the contacts type.
            if (groupId == -2) {
                contactsPage.setContacts(ContactsManager.getInstance().getAllContacts());
            } else if (groupId == -3) {
                contactsPage.setContacts(DbManager.getInstance().getAppDatabase().contactsDao().getFavorites());
            } else {
                contactsPage.setContacts(DbManager.getInstance().getAppDatabase().contactsDao().getByContactsType(groupId));
            }
        }
        return contactsPage;
    }

    /**
     * Fetches one contact by type and id from the server, builds it, marks it data type 1 and
     * inserts it into the local table before returning it. Returns null on a null or failed
     * result, an empty body or a nonzero errcode.
     */
    @Override
    public ContactsModel lookupLocal(long contactsId, int dataType) {
        JSONObject groupObject = new JSONObject();
        String type = (dataType == 0) ? "company" : "personal";
        groupObject.put("type", type);
        groupObject.put("id", contactsId);
        ExtensionModel ms = ExtensionManager.getInstance().getLoginExtension();
        if (ms != null) {
            groupObject.put("extension", ms.getExtension());
        }
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().getPSeriesContactsById(groupObject.toJSONString());
        if (resultModel != null && resultModel.isSuccess()) {
            String resultObject = resultModel.getObject().toString();
            if (!TextUtils.isEmpty(resultObject)) {
                JSONObject resultObj = JSON.parseObject(resultObject);
                int errcode = resultObj.getIntValue("errcode");
                if (errcode == 0) {
                    JSONObject data = resultObj.getJSONObject("data");
                    ContactsModel contactsModel = buildContact(dataType, data);
                    contactsModel.setDataType(1);
                    DbManager.getInstance().getAppDatabase().contactsDao().insert(contactsModel);
                    // With PApi16, the online CDR cache is refreshed only when number encryption
                    // is off; on other servers the CDR sync runs in every case.
                    if (LoginManager.getInstance().supportsPApi16()) {
                        if (!CallNumberMatcher.getInstance().isEncryptionEnabled()) {
                            CdrOnlineManager.getInstance().refreshAllCacheAsync();
                        }
                    } else {
                        CallLogManager.getInstance().syncCdrFromServer();
                    }
                    return contactsModel;
                }
            }
        }
        return null;
    }

    /**
     * Finds one contact. While over the limit, company contacts come from the server; with phone
     * books enabled, the local row is read and its phone books attached; anything else goes to the
     * superclass.
     */
    @Override
    public ContactsModel findLocalById(long contactsId, int dataType) {
        // Over the limit, company contacts are fetched from the server.
        if (ContactsManager.getInstance().isReachLimit() && dataType == 0) {
            return lookupLocal(contactsId, dataType);
        }
        if (LoginManager.getInstance().isPhoneBookEnabled()) {
            ContactsModel contactsModel = DbManager.getInstance().getAppDatabase().contactsDao().getByIdAndType(contactsId, dataType);
            // Company contacts also carry their phone books.
            if (dataType == 0) {
                // Phone books are attached only when both the row and a non-empty list exist; a
                // missing row returns null.
                List<PhoneBookModel> phoneBookModels = PhoneBookSync.getInstance().getPhoneBooksByUpdateTime(contactsId);
                if (contactsModel != null && ListUtils.isNotEmpty(phoneBookModels)) {
                    contactsModel.setPhoneBookModels(phoneBookModels);
                }
            }
            return contactsModel;
        }
        return super.findLocalById(contactsId, dataType);
    }

    /**
     * Recomputes the display name and its search fields from the given names, using the login's
     * name format. For first "Ann" and last "Lee" under last_first, the display name is "Lee Ann",
     * and the sort letter, pinyin, acronym and their numeric forms all come from parsing that
     * string.
     */
    @Override
    public void applyContactName(String firstName, String lastName, ContactsModel contactsModel) {
        String nameFormat = LoginManager.getInstance().getNameDisplayFormat();
        String displayName = buildDisplayName(nameFormat, firstName, lastName);
        contactsModel.setDisplayName(displayName);
        PinyinModel pinyinModel = CharacterParser.getInstance().parse(displayName);
        contactsModel.setSortLetters(pinyinModel.getFirstLetter());
        contactsModel.setDisplayNamePinyin(pinyinModel.getPinyin());
        contactsModel.setDisplayNamePinyinNum(pinyinModel.getPinyinNum());
        contactsModel.setDisplayNameAcronym(pinyinModel.getAcronym());
        contactsModel.setDisplayNameAcronymNum(pinyinModel.getAcronymNum());
        // The acronym length list is stored as its toString() text.
        contactsModel.setDisplayNamePinyinPosition(pinyinModel.getAcronymLenList().toString());
    }
}
