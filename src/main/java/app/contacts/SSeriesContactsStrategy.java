/*
 * Provides the contact searcher for logins whose support version is at least 2. It syncs company
 * (type 0) and personal (type -1) contacts from AppSdk into the local contacts table and sends
 * single add, update and delete operations back through AppSdk.operateContacts. onSearchStart runs
 * one incremental sync keyed by the cursors in the stored ContactsVersionModel, guarded by
 * ContactsManager's refreshing flag, then saves the new cursors and passes the company contacts to
 * addResults. insertContacts turns JSON arrays into models with buildContact, in parallel for
 * large arrays. applyContactName derives the display name and pinyin fields that the insert and
 * update paths fill before saving.
 */
package app.contacts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ContactsVersionModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.ResultModel;

import app.calllog.CallLogManager;
import app.db.DbManager;
import app.login.LoginManager;
import app.task.TaskPoolManager;
import log.Logger;
import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SSeriesContactsStrategy extends ContactSearcher {

    /**
     * True only with a login result whose support version is 2 or more; addToPhoneBook,
     * insertContact and searchPage use it as their gate.
     */
    @Override
    public boolean isSyncing() {
        LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
        return loginResultModel != null && loginResultModel.getSupportVersion() >= 2;
    }

    @Override
    public void refreshContacts() {
    }

    @Override
    public void onSearchStart() {
        long startTime = System.currentTimeMillis();
        boolean ownsRefreshing = false;
        try {
            Logger.info("SSeriesContactsStrategy start syncContacts");
            // If another run is already refreshing, this run returns at once. The finally block
            // still posts the end event.
            if (ContactsManager.getInstance().isRefreshing()) {
                Logger.info("SSeriesContactsStrategy syncContacts......");
                return;
            }
            ContactsManager.getInstance().setRefreshing(true);
            ownsRefreshing = true;
            // The stored version model is read once. Its old delete cursors are compared with the
            // response below, and then it is overwritten with the new values and saved.
            ContactsVersionModel versionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
            ResultModel result;
            if (versionModel == null) {
                //无版本信息时清空联系人并全量获取
                DbManager.getInstance().getAppDatabase().contactsDao().deleteAll();
                result = AppSdk.getContactsSyncByJson(0, 0, 0L, 0, 0, 0L);
            } else {
                result = AppSdk.getContactsSyncByJson(versionModel.getCompanyMaxId(),
                        versionModel.getDelCompanyMaxId(),
                        versionModel.getCompanyUpdateTime(),
                        versionModel.getPersonalMaxId(),
                        versionModel.getDelPersonalMaxId(),
                        versionModel.getPersonalUpdateTime());
            }
            Logger.info("SSeriesContactsStrategy getContactsSyncByJson costTime:%d", System.currentTimeMillis() - startTime);
            if (null != result && result.getCode() == 0) {
                String json = result.getObject().toString();
                if (!TextUtils.isEmpty(json)) {
                    JSONObject object = JSON.parseObject(json);
                    String companyPermission = object.getString("companypermission");
                    // Without company permission, company contacts are dropped and the company
                    // delete and insert lists below are ignored, while the personal lists still
                    // apply.
                    if (!ContactsManager.getInstance().hasPermissionValue(companyPermission)) {
                        //清空公有联系人
                        DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(0);
                    }

                    int company_max_id = object.getIntValue("companymaxid");
                    int del_company_max_id = object.getIntValue("delcompanymaxid");
                    int del_company_min_id = object.getIntValue("delcompanyminid");
                    long company_update_time = object.getLongValue("companyupdatetime");
                    int personal_max_id = object.getIntValue("personalmaxid");
                    int del_personal_max_id = object.getIntValue("delpersonalmaxid");
                    int del_personal_min_id = object.getIntValue("delpersonalminid");
                    long personal_update_time = object.getLongValue("personalupdatetime");

                    // A stored company delete cursor that is positive but below the reported
                    // delcompanyminid clears all company contacts. For example, stored 10 with
                    // reported min 25 clears them, and a stored 0 never does.
                    if (versionModel != null && versionModel.getDelCompanyMaxId() > 0 && versionModel.getDelCompanyMaxId() < del_company_min_id) {
                        //清空公有联系人
                        DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(0);
                    }
                    // The same rule applies to personal contacts, using the personal cursors.
                    if (versionModel != null && versionModel.getDelPersonalMaxId() > 0 && versionModel.getDelPersonalMaxId() < del_personal_min_id) {
                        //清空私有联系人
                        DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(-1);
                    }

                    // Delete lists are handled before the contact arrays below, each only when its
                    // key is present in the response.
                    if (ContactsManager.getInstance().hasPermissionValue(companyPermission) && object.containsKey("delcompanycontacts")) {
                        updateIdsInBatches(object.getString("delcompanycontacts"), 0);
                    }
                    if (object.containsKey("delpersonalcontacts")) {
                        updateIdsInBatches(object.getString("delpersonalcontacts"), -1);
                    }

                    // insertContacts runs on this thread and returns only after every item is
                    // converted and inserted, so the version is saved after the data it describes.
                    if (ContactsManager.getInstance().hasPermissionValue(companyPermission) && object.containsKey("companycontacts")) {
                        insertContacts(object.getJSONArray("companycontacts"), 0);
                        Logger.info("insertCompanyContacts costTime:%d", System.currentTimeMillis() - startTime);
                    }
                    if (object.containsKey("personalcontacts")) {
                        insertContacts(object.getJSONArray("personalcontacts"), -1);
                        Logger.info("insertPersonalContacts costTime:%d", System.currentTimeMillis() - startTime);
                    }

                    //保存联系人更新版本信息
                    if (versionModel == null) {
                        versionModel = new ContactsVersionModel();
                    }
                    // Missing keys were read as 0 by getIntValue and getLongValue. These eight
                    // values and the permission string become the cursors for the next sync.
                    versionModel.setCompanyPermission(companyPermission);
                    versionModel.setCompanyMaxId(company_max_id);
                    versionModel.setDelCompanyMaxId(del_company_max_id);
                    versionModel.setDelCompanyMinId(del_company_min_id);
                    versionModel.setCompanyUpdateTime(company_update_time);
                    versionModel.setPersonalMaxId(personal_max_id);
                    versionModel.setDelPersonalMaxId(del_personal_max_id);
                    versionModel.setDelPersonalMinId(del_personal_min_id);
                    versionModel.setPersonalUpdateTime(personal_update_time);
                    DbManager.getInstance().getAppDatabase().contactsVersionDao().insert(versionModel);
                }

                // Runs whenever the call returned code 0, even with an empty body, and passes only
                // company contacts (type 0) from the database to addResults.
                addResults(DbManager.getInstance().getAppDatabase().contactsDao().getByContactsType(0));
                ContactsManager.getInstance().setSelectedGroupId(0);
            } else {
                ContactsManager.getInstance().setSelectedGroupId(1);
            }
        } catch (Exception e) {
            // A failed call or any exception sets the selected group id to 1; the exception does
            // not propagate.
            ContactsManager.getInstance().setSelectedGroupId(1);
            Logger.error(e, "SSeriesContactsStrategy syncContacts");
        } finally {
            // The flag is cleared by the run that set it, including on exceptions, so a
            // failed run never blocks later syncs.
            if (ownsRefreshing) {
                ContactsManager.getInstance().setRefreshing(false);
            }

            Logger.info("SSeriesContactsStrategy 同步Contacts耗时:%d ms", (System.currentTimeMillis() - startTime));
            // The call log notification and the end event happen on every path, including the
            // early return when another run is already refreshing.
            CallLogManager.getInstance().notifyCallLogList();

            EventBus.getDefault().post("contacts同步结束");
        }
    }

    @Override
    public void onSearchEnd() {

    }

    @Override
    public int saveContact(ContactsModel contact, String fields) {
        // Returns -1 when there is no supported login or no contact, and 4 when a company contact
        // is edited without manage permission for the stored version. Otherwise it returns the
        // code from AppSdk.
        LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
        if (loginResultModel == null || loginResultModel.getSupportVersion() < 2 || contact == null) {
            return -1;
        }

        ContactsVersionModel vm = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (contact.getContactsType() == 0 && !ContactsManager.getInstance().isManagePermission(vm)) {
            return 4;
        }

        // The contact type selects the server list, the id is sent as text, and the name, email,
        // company, number and address fields follow in a fixed order.
        ResultModel result = AppSdk.operateContacts("update", contact.getContactsType() == 0 ? "companycontacts" : "personalcontacts",
                contact.getId() + "",
                contact.getFirstname(),
                contact.getLastname(),
                contact.getEmail(),
                contact.getCompany(),
                contact.getBusinessnum(),
                contact.getBusinessnum2(),
                contact.getBusinessfax(),
                contact.getMobile(),
                contact.getMobile2(),
                contact.getHomenum(),
                contact.getHomenum2(),
                contact.getHomefax(),
                contact.getOthernum(),
                contact.getZipcode(),
                contact.getStreet(),
                contact.getCity(),
                contact.getState(),
                contact.getCountry());
        // Only on code 0 is the local row updated, after the display and pinyin fields are
        // recomputed from the new names. On any other code the local copy stays as it was.
        if (result.getCode() == 0) {
            applyContactName(contact.getFirstname(), contact.getLastname(), contact);
            DbManager.getInstance().getAppDatabase().contactsDao().update(contact);
            return result.getCode();
        } else {
            return result.getCode();
        }
    }

    /**
     * 插入公有(type=0)|私有(type=-1)联系人
     */
    public void insertContacts(JSONArray items, int type) {
        // A null or empty array does nothing.
        if (ListUtils.isNotEmpty(items)) {
            long costTime = System.currentTimeMillis();

            int length = items.size();

            int corePoolSize = TaskPoolManager.getPoolSize();
            int maximumPoolSize = TaskPoolManager.getMaxPoolSize();
            Logger.info("corePoolSize=%d, maximumPoolSize=%d", corePoolSize, maximumPoolSize);

            // Vector's synchronized add lets worker threads append concurrently in the pooled
            // path. There the list order follows task completion, not array order.
            final List<ContactsModel> contacts = new Vector<>(length);

            // Arrays under 300 items are converted in order on the calling thread; 300 or more are
            // spread over a pool sized by TaskPoolManager.
            if (length < 300) {
                for (Object obj : items) {
                    contacts.add(buildContact(type, obj));
                }
            } else {
                // A new pool is built for each call. Its queue is unbounded, so every task is
                // queued at once rather than rejected, and idle threads beyond the core size
                // expire after 60 ms.
                ExecutorService threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                        60L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(),
                        new ListUtils.NamedThreadFactory("ContactsTask"));

                ExecutorCompletionService<Void> completionService = new ExecutorCompletionService<>(threadPoolExecutor);
                for (Object item : items) {
                    completionService.submit(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            ContactsModel contact = buildContact(type, item);
                            contacts.add(contact);
                            return null;
                        }
                    });
                }

                int taskSize = length;
                int taskDone = 0;
                // Takes exactly one completed future per item. An interrupted take is retried
                // without being counted, so the loop ends only after all length tasks have
                // finished.
                while (taskDone < taskSize) {
                    try {
                        completionService.take();
                        taskDone++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logger.debug(taskDone + " task done !");
                // The pool is shut down only after every task has completed, so no worker is still
                // adding to contacts when insertAll runs.
                threadPoolExecutor.shutdown();
            }

            Logger.info("convert Json2obj costTime:%d", (System.currentTimeMillis() - costTime));

            long arrayCost = System.currentTimeMillis();
            // The whole batch goes to the DAO in one insertAll call.
            DbManager.getInstance().getAppDatabase().contactsDao().insertAll(contacts);
            Logger.info("insert AllContacts costTime:%d", (System.currentTimeMillis() - arrayCost));
        }
    }

    @Override
    public ResultModel addToPhoneBook(ContactsModel contact) {
        // Returns ResultModel(-1) when not syncing or when contact is null, ResultModel(4) for a
        // company contact without manage permission, and the AppSdk result as is on a non-zero
        // code.
        if (isSyncing() && contact != null) {
            ContactsVersionModel vm = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
            if (contact.getContactsType() == 0 && !ContactsManager.getInstance().isManagePermission(vm)) {
                return new ResultModel(4);
            }

            ResultModel result = AppSdk.operateContacts("add", contact.getContactsType() == 0 ? "companycontacts" : "personalcontacts",
                    "",
                    contact.getFirstname(),
                    contact.getLastname(),
                    contact.getEmail(),
                    contact.getCompany(),
                    contact.getBusinessnum(),
                    contact.getBusinessnum2(),
                    contact.getBusinessfax(),
                    contact.getMobile(),
                    contact.getMobile2(),
                    contact.getHomenum(),
                    contact.getHomenum2(),
                    contact.getHomefax(),
                    contact.getOthernum(),
                    contact.getZipcode(),
                    contact.getStreet(),
                    contact.getCity(),
                    contact.getState(),
                    contact.getCountry());
            if (result.getCode() == 0) {
                // On success the result object holds the new id as text, e.g. "57". It becomes the
                // contact id before the local insert and is returned as ResultModel(0, 57).
                // Integer.valueOf throws on a non-numeric id.
                String id = (String) result.getObject();
                contact.setId(Integer.valueOf(id));
                applyContactName(contact.getFirstname(), contact.getLastname(), contact);
                DbManager.getInstance().getAppDatabase().contactsDao().insert(contact);
                return new ResultModel(0, Integer.valueOf(id));
            }

            return result;
        }

        return new ResultModel(-1);
    }

    /**
     * 生成联系人对象
     */
    @Override
    public ContactsModel buildContact(int type, Object item) {
        // Each item must be a JSONObject or the cast throws. A missing "id" becomes 0 through
        // getIntValue, and missing string fields stay null. The type comes from the caller, not
        // from the JSON.
        JSONObject object = (JSONObject) item;
        ContactsModel contact = new ContactsModel();
        contact.setId(object.getIntValue("id"));
        contact.setContactsType(type);
        String firstName = object.getString("firstname");
        String lastName = object.getString("lastname");
        contact.setFirstname(firstName);
        contact.setLastname(lastName);
        applyContactName(firstName, lastName, contact);
        contact.setCompany(object.getString("company"));
        contact.setMobile(object.getString("mobile"));
        contact.setMobile2(object.getString("mobile2"));
        contact.setBusinessnum(object.getString("businessnum"));
        contact.setBusinessnum2(object.getString("businessnum2"));
        contact.setHomenum(object.getString("homenum"));
        contact.setHomenum2(object.getString("homenum2"));
        contact.setOthernum(object.getString("othernum"));
        contact.setBusinessfax(object.getString("businessfax"));
        contact.setHomefax(object.getString("homefax"));
        contact.setCountry(object.getString("country"));
        contact.setState(object.getString("state"));
        contact.setCity(object.getString("city"));
        contact.setEmail(object.getString("email"));
        contact.setZipcode(object.getString("zipcode"));
        contact.setStreet(object.getString("street"));

        return contact;
    }

    @Override
    public int insertContact(ContactsModel contact) {
        // Uses the same gate and permission check as addToPhoneBook, returning -1 and 4. The local
        // row is removed only when the code is 0.
        if (isSyncing() && contact != null) {
            ContactsVersionModel vm = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
            if (contact.getContactsType() == 0 && !ContactsManager.getInstance().isManagePermission(vm)) {
                return 4;
            }

            ResultModel result = AppSdk.operateContacts("del", contact.getContactsType() == 0 ? "companycontacts" : "personalcontacts",
                    contact.getId() + "",
                    contact.getFirstname(),
                    contact.getLastname(),
                    contact.getEmail(),
                    contact.getCompany(),
                    contact.getBusinessnum(),
                    contact.getBusinessnum2(),
                    contact.getBusinessfax(),
                    contact.getMobile(),
                    contact.getMobile2(),
                    contact.getHomenum(),
                    contact.getHomenum2(),
                    contact.getHomefax(),
                    contact.getOthernum(),
                    contact.getZipcode(),
                    contact.getStreet(),
                    contact.getCity(),
                    contact.getState(),
                    contact.getCountry());

            int code = result.getCode();
            if (code == 0) {
                DbManager.getInstance().getAppDatabase().contactsDao().delete(contact);
                return code;
            } else {
                return code;
            }
        }
        return -1;
    }

    @Override
    public ContactsPage searchPage(int phoneBookId, int pageSize, boolean ignoreStatus) {
        // Returns an empty page built with 0 when isSyncing is false. Id -2, which updatePhoneBook
        // gives its totals row, returns all contacts from ContactsManager, and any other id
        // returns the contacts the DAO links to that phone book.
        ContactsPage page = new ContactsPage(0);
        if (!isSyncing()) {
            return page;
        }

        if (phoneBookId == -2) {
            page.setContacts(ContactsManager.getInstance().getAllContacts());
        } else {
            page.setContacts(DbManager.getInstance().getAppDatabase().contactsDao().getContactsByPhoneBook(phoneBookId));
        }

        return page;
    }

    @Override
    public void applyContactName(String firstName, String lastName, ContactsModel contact) {
        final String name;
        // If either part contains Chinese, the name is lastName followed by firstName with no
        // space. Otherwise the result is "First Last", or the single non-empty part. A null part
        // is treated as empty.
        if (firstName == null) {
            firstName = "";
        }
        if (lastName == null) {
            lastName = "";
        }
        // For example, "Ann" and "Lee" give "Ann Lee", null and "Lee" give "Lee", and first "明"
        // with last "王" gives "王明".
        if (StringUtils.containsChinese(firstName) || (StringUtils.containsChinese(lastName))) {
            name = lastName + firstName;
        } else {
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                name = firstName + " " + lastName;
            } else {
                name = firstName + lastName;
            }
        }

        // CharacterParser parses the combined name into the sort letter, pinyin, acronym and their
        // digit forms. The acronym length list is stored as its toString text.
        PinyinModel pinyinModel = CharacterParser.getInstance().parse(name);

        contact.setSortLetters(pinyinModel.getFirstLetter());
        contact.setDisplayName(name);
        contact.setDisplayNamePinyin(pinyinModel.getPinyin());
        contact.setDisplayNamePinyinNum(pinyinModel.getPinyinNum());
        contact.setDisplayNameAcronym(pinyinModel.getAcronym());
        contact.setDisplayNameAcronymNum(pinyinModel.getAcronymNum());
        contact.setDisplayNamePinyinPosition(pinyinModel.getAcronymLenList().toString());
    }
}
