/*
 * Serves the contacts screens: it queries the local contacts database through DbManager's DAOs and
 * turns ContactsModel rows into sorted SortModel list items, one item per non-empty number field.
 * Group selection is kept in the single ContactsVersionModel row. The resolve methods read that
 * row and may rewrite it through setSelectContactsGroup, so asking for the selected group can
 * change stored state. Favorites, deletions and adds go to server APIs through SdkApiProvider, and
 * local tables change only when the reply carries errcode 0. A backend ContactSearcher is picked
 * lazily by server support, and finished syncs are announced as plain string events on the default
 * EventBus. Most decisions branch on three flags: phone-book status, the reach-limit flag, and
 * whether the company permission is "manage".
 */
package app.contacts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchParams;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModelComparator;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ContactsVersionModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;

import app.core.AppManager;
import app.config.GeneralConfigManager;
import app.db.DbManager;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import app.login.CommonVersionManager;
import app.login.LoginManager;
import app.login.SdkApiProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Process-wide singleton. Its state is three instance fields plus the stored version row, and only
 * instance creation is synchronized.
 */
public class ContactsManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile ContactsManager instance;
    /**
     * Label resources used by toListItems, indexed by field order: business, business2, mobile,
     * mobile2, home, home2, business fax, home fax, other. Reordering this array changes the label
     * shown for each number.
     */
    public static final int[] phoneLabelResIds = {R.string.number_office, R.string.number_work2, R.string.number_mobile, R.string.number_mobile2, R.string.number_home, R.string.number_home_2, R.string.number_office_fax, R.string.number_home_fax, R.string.number_other};

    /**
     * Null until getDataSource builds it. After clearDataSource, the next access picks the
     * strategy again from the current server support.
     */
    private ContactSearcher dataSource;
    /**
     * Kept only in memory and separate from the persisted contacts group that getSelectedGroup
     * reads. Starts at -1.
     */
    private int selectedGroupId = -1;
    /**
     * A plain flag with no locking or volatile; callers set and read it through setRefreshing and
     * isRefreshing.
     */
    private boolean refreshing = false;

    /**
     * Wraps the query in SQL LIKE wildcards, so "li" becomes "%li%". An empty query therefore
     * reaches searchByType as "%%", not as an empty string. The result is null, not an empty list,
     * when nothing matches.
     */
    private List<SortModel> searchContactItems(String query, int searchType) {
        List<ContactsModel> contacts = searchByType("%" + query + "%", searchType);
        List<SortModel> data = null;
        if (ListUtils.isNotEmpty(contacts)) {
            data = new ArrayList<>();
            for (ContactsModel contactsModel : contacts) {
                // Passes true, so each match also yields email and company rows as well as one row
                // per phone number.
                data.addAll(toListItems(contactsModel, true));
            }
            // Sorting happens after all contacts are expanded, so rows of one contact can end up
            // apart when other names sort between them.
            data.sort(new SortModelComparator());
        }
        return data;
    }

    /**
     * Maps searchType to a DAO query; the public wrappers use 0 company, 1 personal, 2 mixed, 3
     * group and 4 favorites. Returns null for an empty query or an unknown type. Types 1 to 4
     * uppercase the query and type 0 does not.
     */
    private List<ContactsModel> searchByType(String query, int searchType) {
        List<ContactsModel> contacts = null;

        if (!TextUtils.isEmpty(query)) {
            switch (searchType) {
                case 0:
                    // The "All" query runs only when phone-book status is on but the permitted
                    // phone-book list is empty; every other case takes the other branch and fills
                    // T9 fields per row.
                    if (LoginManager.getInstance().hasPhoneBookStatus() && !ListUtils.isNotEmpty(PhoneBookSync.getInstance().getPhoneBookListWithPerm())) {
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchByPinyinNumAll(query);
                    } else {
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchByPinyinNum(query);
                        // Its rows carry no T9 fields: they come from the name, as stored.
                        for (ContactsModel contact : contacts) {
                            // CharacterParser runs once per returned row, so the cost of this
                            // branch grows with the number of matches.
                            PinyinModel t9 = CharacterParser.getInstance().parse(contact.getDisplayName());
                            contact.setDisplayNamePinyinNum(t9.getPinyinNum());
                            contact.setDisplayNameAcronymNum(t9.getAcronymNum());
                        }
                    }
                    break;
                case 1:
                    if (LoginManager.getInstance().hasPhoneBookStatus() && !ListUtils.isNotEmpty(PhoneBookSync.getInstance().getPhoneBookListWithPerm())) {
                        // Contact type -1 is the personal type, the same value that addFavorite
                        // reports as "personal" and that the delete methods remove.
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchContactsByType(query.toUpperCase(), -1);
                    } else {
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchContactsByType(query.toUpperCase(), -1);
                    }
                    break;
                case 2:
                    if (LoginManager.getInstance().hasPhoneBookStatus() && !ListUtils.isNotEmpty(PhoneBookSync.getInstance().getPhoneBookListWithPerm())) {
                        // With phone-book status on and no permitted books, every field is
                        // searched; otherwise searchContact is used.
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchAllFields(query.toUpperCase());
                    } else {
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchContact(query.toUpperCase());
                    }
                    break;
                case 3:
                    // Group search also filters on type -1, so it runs the same query as the
                    // personal search.
                    contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchContactsByType(query.toUpperCase(), -1);
                    break;
                case 4:
                    // The favorites query depends on the cached phone-book list only, not on
                    // phone-book status.
                    if (ListUtils.isNotEmpty(PhoneBookSync.getInstance().getCachedPhoneBookList())) {
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchContact(query.toUpperCase());
                    } else {
                        contacts = DbManager.getInstance().getAppDatabase().contactsDao().searchWithFullPermission(query.toUpperCase());
                    }
                    if (ListUtils.isNotEmpty(contacts)) {
                        for (ContactsModel contactsModel : contacts) {
                            // Looks up phone books by the contact's id. A contact whose lookup is
                            // empty keeps whatever phone-book list the model already had.
                            List<PhoneBookModel> phoneBookModels = PhoneBookSync.getInstance().getPhoneBooksByUpdateTime(contactsModel.getId());
                            if (ListUtils.isNotEmpty(phoneBookModels))
                                contactsModel.setPhoneBookModels(phoneBookModels);
                        }
                    }
                    break;
            }
            // Logged only for non-empty queries, since the empty-query path skips this whole
            // block.
            Logger.info("searchByType contactsCount:%d", contacts == null ? 0 : contacts.size());
            Logger.info("searchByType result:%s", contacts == null ? "null" : contacts.toString());
        }
        return contacts;
    }

    /**
     * One item per contact rather than per number, all with item type 4 and sorted. Null or empty
     * input gives an empty list, never null.
     */
    private List<? extends SortModel> buildContactItems(List<ContactsModel> contacts) {
        List<SortModel> data = new ArrayList<>();
        if (ListUtils.isNotEmpty(contacts)) {
            for (ContactsModel contactsModel : contacts) {
                SortModel item = new SortModel();
                item.setName(contactsModel.getDisplayName());
                item.setSortLetters(contactsModel.getSortLetters());
                item.setObject(contactsModel);
                item.setItemType(4);
                data.add(item);
            }
            data.sort(new SortModelComparator());
        }
        return data;
    }

    /**
     * Builds the same per-contact items as buildContactItems, then marks where each sort-letter
     * section starts and ends. Example: letters A, A, B give item 0 first, item 1 last and item 2
     * first.
     */
    private List<? extends SortModel> buildSectionedItems(List<ContactsModel> contacts) {
        List<SortModel> data = new ArrayList<>();

        if (ListUtils.isNotEmpty(contacts)) {
            for (ContactsModel contactsModel : contacts) {
                SortModel item = new SortModel();
                item.setName(contactsModel.getDisplayName());
                item.setSortLetters(contactsModel.getSortLetters());
                item.setObject(contactsModel);
                item.setItemType(4);
                data.add(item);
            }

            data.sort(new SortModelComparator());

            String prevLetter = null;
            SortModel prevItem = null;
            for (SortModel item : data) {
                // prevLetter is empty only before the first item, unless an item's own sort
                // letters are null or empty. In that case the following item is also marked first.
                if (TextUtils.isEmpty(prevLetter)) {
                    item.setFirst(true);
                    prevLetter = item.getSortLetters();
                    prevItem = item;
                    continue;
                }
                // Objects.equals keeps a null sort letter from throwing during the comparison.
                if (!Objects.equals(prevLetter, item.getSortLetters())) {
                    item.setFirst(true);
                    // Marks the item before the letter change as the end of its section.
                    prevItem.setLast(true);
                    prevLetter = item.getSortLetters();
                }
                prevItem = item;
            }

            // The loop marks an item last only when a later letter differs, so the final item of
            // the list is never marked here and is passed on through this call.
            AppManager.selectLastItem(data);
        }

        return data;
    }

    /**
     * Used when phone-book status is on, and starts from the personal (-1) count. An id of 0 or
     * more replaces it with that book's total, or 0 if the book is missing. An id below -1 adds
     * book -2's total. Example: personal 10, book -2 mgrTotal 30, manager → 40.
     */
    private int getGroupTotal(int selectedPhoneBookId, boolean isManager) {
        int total = DbManager.getInstance().getAppDatabase().contactsDao().countByContactsType(-1);
        if (selectedPhoneBookId > -1) {
            PhoneBookModel phoneBookModel = PhoneBookSync.getInstance().getPhoneBookById(selectedPhoneBookId);
            total = phoneBookModel != null ? phoneBookModel.getTotal() : 0;
        } else if (selectedPhoneBookId != -1) {
            PhoneBookModel phoneBookModel = PhoneBookSync.getInstance().getPhoneBookById(-2);
            if (phoneBookModel != null)
                total += isManager ? phoneBookModel.getMgrTotal() : phoneBookModel.getTotal();
        }
        return total;
    }

    /**
     * Counts rows of the given type, or all local contacts for -2. At the reach limit, group 0 is
     * replaced by the data source limit and -2 adds it. Example: 100 local plus limit 500 → 600;
     * other groups are unchanged.
     */
    private int getGroupCount(int selectedGroupId) {
        int count;
        if (selectedGroupId != -2) {
            count = DbManager.getInstance().getAppDatabase().contactsDao().countByContactsType(selectedGroupId);
        } else {
            count = DbManager.getInstance().getAppDatabase().contactsDao().countLocalContacts();
        }

        if (isReachLimit()) {
            if (selectedGroupId != -2) {
                if (selectedGroupId == 0) {
                    count = getDataSource().getLimit();
                }
            } else {
                count += (getDataSource()).getLimit();
            }
        }
        return count;
    }

    /**
     * Double-checked locking: the outer null test skips the lock after creation, and the inner one
     * stops two threads that both saw null from building two instances.
     */
    public static ContactsManager getInstance() {
        if (instance == null) {
            synchronized (ContactsManager.class) {
                if (instance == null) {
                    instance = new ContactsManager();
                }
            }
        }
        return instance;
    }

    /**
     * True on the first book whose permission equals 2. An empty list gives false and a null list
     * throws.
     */
    private boolean hasFullControlBook(List<PhoneBookModel> phoneBookModels) {
        for (PhoneBookModel phoneBookModel : phoneBookModels) {
            if (phoneBookModel.getPermission() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * With phone-book status on and no phone-book contacts, the count is personal (-1) rows plus
     * type-0 rows; otherwise it is the local contacts count.
     */
    private int getAllContactsCount() {
        int count;
        if (LoginManager.getInstance().hasPhoneBookStatus() && !PhoneBookSync.getInstance().hasPhoneBookContacts(false)) {
            count = DbManager.getInstance().getAppDatabase().contactsDao().countByContactsType(-1);
            count += DbManager.getInstance().getAppDatabase().contactsDao().countByContactsType(0);
        } else {
            count = DbManager.getInstance().getAppDatabase().contactsDao().countLocalContacts();
        }
        return count;
    }

    /**
     * Returns the manager's group: -2 company, -1 personal, or a stored phone-book id. Most paths
     * also persist the result. The exceptions are a still-valid stored book and the non-phone-book
     * manager path, which return the stored value without writing.
     */
    private int resolveManagerGroup() {
        ContactsVersionModel model = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (model == null) {
            if (LoginManager.getInstance().hasPhoneBookStatus()) {
                List<PhoneBookModel> phoneBooks = PhoneBookSync.getInstance().getCachedPhoneBookList();
                if (ListUtils.isNotEmpty(phoneBooks)) {
                    // setSelectContactsGroup creates the version row when it is missing, so after
                    // this call later reads take the stored-row branch below.
                    setSelectContactsGroup(-2);
                    return -2;
                }
                setSelectContactsGroup(-1);
                return -1;
            }

            // Without a version row, isCompanyManager also reads no row and returns false, so this
            // path resolves to -1.
            if (isCompanyManager()) {
                setSelectContactsGroup(-2);
                return -2;
            } else {
                setSelectContactsGroup(-1);
                return -1;
            }
        }

        if (LoginManager.getInstance().hasPhoneBookStatus()) {
            //获取通讯录列表
            List<PhoneBookModel> phoneBooks = PhoneBookSync.getInstance().getCachedPhoneBookList();

            // A stored -2 survives only while cached phone books exist; otherwise the selection
            // drops to personal.
            if (model.getContactsGroup() == -2) {
                if (ListUtils.isNotEmpty(phoneBooks)) {
                    setSelectContactsGroup(-2);
                    return -2;
                }
                setSelectContactsGroup(-1);
                return -1;
            } else if (model.getContactsGroup() == -1) {
                setSelectContactsGroup(-1);
                return -1;
            }

            // Any other stored id stays selected only if a phone book with that id is found for
            // the permission check. Otherwise the selection falls back to company or personal as
            // above.
            PhoneBookModel mgrPhoneBook = PhoneBookSync.getInstance().getPhoneBookForPermission(model.getContactsGroup(), true);
            if (mgrPhoneBook != null) {
                return model.getContactsGroup();
            } else {
                if (ListUtils.isNotEmpty(phoneBooks)) {
                    setSelectContactsGroup(-2);
                    return -2;
                }
                setSelectContactsGroup(-1);
                return -1;
            }
        } else if (isCompanyManager()) {
            // Managers without phone-book status keep the stored group unchanged and nothing is
            // written.
            return model.getContactsGroup();
        } else {
            setSelectContactsGroup(-1);
            return -1;
        }
    }

    /**
     * Read-only, unlike resolveManagerGroup. With no row, hasCompanyPermission also sees no row
     * and returns true, so this returns -2.
     */
    private int resolveDefaultGroup() {
        ContactsVersionModel contactsVersionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (null == contactsVersionModel) {
            return hasCompanyPermission() ? -2 : -1;
        } else {
            return contactsVersionModel.getContactsGroup();
        }
    }

    /**
     * True if any book has a non-empty tag. Tagged books block group editing in canEditGroup.
     */
    public boolean hasTaggedPhoneBook(List<PhoneBookModel> phoneBookModels) {
        for (PhoneBookModel phoneBookModel : phoneBookModels) {
            if (!TextUtils.isEmpty(phoneBookModel.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only company managers may edit. With phone-book status on, at least one phone book must also
     * exist; without it, managers can always edit.
     */
    public boolean canEditDirectory() {
        if (isCompanyManager()) {
            if (LoginManager.getInstance().hasPhoneBookStatus()) {
                // 三期
                return PhoneBookSync.getInstance().hasPhoneBooks();
            }
            // 二期
            return true;
        }
        return false;
    }

    /**
     * Reads the version row on each call, so each check is a database query.
     */
    public boolean isCompanyManager() {
        return isManagePermission(DbManager.getInstance().getAppDatabase().contactsVersionDao().get());
    }

    protected boolean isManagePermission(ContactsVersionModel versionModel) {
        // The constant comes first in equals, so a null row or null permission string gives false
        // rather than throwing.
        return versionModel != null && "manage".equals(versionModel.getCompanyPermission());
    }

    /**
     * Non-managers always get false, and managers without phone-book status always get true. With
     * status on, position -1 needs an authorized public book; other positions need no tagged book
     * and at least one book with permission 2.
     */
    public boolean canEditGroup(int position, List<PhoneBookModel> itemModels) {
        if (isCompanyManager()) {
            if (LoginManager.getInstance().hasPhoneBookStatus()) {
                //三期
                if (position == -1) {
                    //公共本
                    return (DbManager.getInstance().getAppDatabase().phoneBookDao().countSelectAllAuthorized() > 0);
                }
                if (hasTaggedPhoneBook(itemModels)) {
                    return false;
                }
                return hasFullControlBook(itemModels);
            } else {
                //二期
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A missing version row counts as permitted.
     */
    protected boolean hasCompanyPermission() {
        ContactsVersionModel versionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (versionModel != null) {
            return hasPermissionValue(versionModel.getCompanyPermission());
        } else {
            return true;
        }
    }

    protected boolean hasPermissionValue(String permissionValue) {
        // Only the exact string "nopermission" denies, so a null value also counts as permitted.
        return !"nopermission".equals(permissionValue);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * False whenever contacts are disabled or the server is unsupported. The stored row's flag
     * wins; with no row, the common version value decides. Example: capacity 1 → true, while 0, 2
     * or -1 → false.
     */
    public boolean isReachLimit() {
        if (isContactsEnabled()) {
            if (!LoginManager.getInstance().isCurrentServerSupported()) {
                return false;
            }

            ContactsVersionModel contactsVersionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
            if (contactsVersionModel != null) {
                return contactsVersionModel.isReachLimit();
            } else {
                int capacity = CommonVersionManager.getInstance().getPbReachLimit();
                if (capacity > -1) {
                    return capacity == 1;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Calls getDataSource, so even this check builds the strategy on first use.
     */
    public boolean isContactsEnabled() {
        return getDataSource().isSyncing();
    }

    /**
     * Deleting the row drops the stored group and reach-limit flag, so later reads fall back to
     * the no-row defaults, such as -2 from resolveDefaultGroup.
     */
    public void refreshVersion() {
        DbManager.getInstance().getAppDatabase().contactsVersionDao().deleteAll();
    }

    public ResultModel saveContact(ContactsModel contactsModel) {
        return getDataSource().addToPhoneBook(contactsModel);
    }

    /**
     * The type is "personal" only for contact type -1; any other type is sent as "company".
     * Success needs a successful reply with errcode 0. The local favorite columns are not touched
     * here.
     */
    public boolean addFavorite(ContactsModel contactsModel) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contacts_id", contactsModel.getId());
        jsonObject.put("type", (contactsModel.getContactsType() == -1) ? "personal" : "company");

        String apiName = "contacts/favoriteadd";
        ResultModel rm = SdkApiProvider.getInstance().getSdkApi().goApiByExtIdOperateBlock(apiName, jsonObject);
        if (rm != null && rm.isSuccess()) {
            Logger.info("保存常用联系人返回:" + rm.getObject().toString());
            JSONObject jo = JSON.parseObject(rm.getObject().toString());
            Integer errcode = jo.getInteger("errcode");
            // A missing errcode yields null and counts as failure rather than unboxing.
            return errcode != null && errcode == 0;
        }
        return false;
    }

    /**
     * Type 4: favorites search, which also attaches phone books to each match.
     */
    public List<SortModel> searchFavorites(String query) {
        return searchContactItems(query, 4);
    }

    /**
     * Type 0: the only search that also matches on T9 number strings.
     */
    public List<SortModel> searchCompanyContacts(String query) {
        return searchContactItems(query, 0);
    }

    /**
     * At the reach limit the data source answers. Otherwise the local database is queried,
     * choosing the query by server support and phone-book state the same way as the searches.
     */
    public ContactsModel findContact(String number, boolean isInternal) {
        if (isReachLimit()) {
            return getDataSource().findContact(number, isInternal);
        } else {
            if (LoginManager.getInstance().isCurrentServerSupported()) {
                if (LoginManager.getInstance().hasPhoneBookStatus() && !ListUtils.isNotEmpty(PhoneBookSync.getInstance().getPhoneBookListWithPerm())) {
                    return DbManager.getInstance().getAppDatabase().contactsDao().findFirstLocalByNumber(number);
                } else {
                    return DbManager.getInstance().getAppDatabase().contactsDao().findFirstPermitted(number);
                }
            } else {
                return DbManager.getInstance().getAppDatabase().contactsDao().findFirstByNumber(number);
            }
        }
    }

    /**
     * Items are added only for errcode 0 with a non-empty contact list; any other reply still
     * returns a SearchResult whose list is empty. Passing false leaves out email and company rows.
     */
    public SearchResult loadContactsPage(SearchParams params) {
        ContactsPage contactsResult = getDataSource().search(params);
        List<SortModel> data = new ArrayList<>();
        SearchResult searchResult = new SearchResult(data, params.getPage(), contactsResult.getErrCode());

        if (contactsResult.getErrCode() == 0 && ListUtils.isNotEmpty(contactsResult.getContacts())) {
            for (ContactsModel contactsModel : contactsResult.getContacts()) {
                // Each contact can add several rows, one per non-empty number.
                data.addAll(toListItems(contactsModel, false));
            }
            data.sort(new SortModelComparator());
        }
        return searchResult;
    }

    public List<SortModel> searchPersonalContacts(String query) {
        return searchContactItems(query, 1);
    }

    /**
     * The result carries the request's page as its offset and the reply's error code as its total.
     * A next offset of -1 marks the last page. Extra rows are requested only
     * when includeExtra is false, and email and company rows are added only when it is true.
     */
    public SearchResult loadContactsPageFiltered(SearchParams params, boolean includeExtra, boolean managerView) {
        ContactsPage contactsResult = getDataSource().searchCompany(params.getKeyword(), params.getPage(), !includeExtra, managerView);
        List<SortModel> data = new ArrayList<>();
        SearchResult searchResult = new SearchResult(data, params.getPage(), contactsResult.getErrCode());

        if (contactsResult.getErrCode() == 0) {
            // Set only on success, so an error reply keeps the SearchResult's own last-page value.
            searchResult.setLastPage(contactsResult.getNextOffset() == -1);
            if (ListUtils.isNotEmpty(contactsResult.getContacts())) {
                for (ContactsModel contactsModel : contactsResult.getContacts()) {
                    data.addAll(toListItems(contactsModel, includeExtra));
                }
                data.sort(new SortModelComparator());
            }
        }

        searchResult.setKeyword(params.getPage());
        return searchResult;
    }

    public List<SortModel> searchMixedContacts(String query) {
        return searchContactItems(query, 2);
    }

    public List<SortModel> searchGroupContacts(String query) {
        return searchContactItems(query, 3);
    }

    /**
     * Only stores the flag; nothing in this class changes it on its own.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Read, modify and write of the single version row. When no row exists a new model is built,
     * so this also creates the row that other methods test for null.
     */
    public void setSelectContactsGroup(int tab) {
        Logger.info("setSelectContactsGroup contactsGroup=%d", tab);
        ContactsVersionModel contactsVersionModel = DbManager.getInstance().getAppDatabase().contactsVersionDao().get();
        if (contactsVersionModel == null) {
            contactsVersionModel = new ContactsVersionModel();
        }
        contactsVersionModel.setContactsGroup(tab);
        DbManager.getInstance().getAppDatabase().contactsVersionDao().insert(contactsVersionModel);
    }

    /**
     * Forces getDataSource to choose again on next use.
     */
    public void clearDataSource() {
        this.dataSource = null;
    }

    /**
     * Changes only the in-memory id; the persisted group used by getSelectedGroup is untouched.
     */
    public void setSelectedGroupId(int selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    /**
     * Runs only while the data source reports syncing. The contact search starts first, then
     * favorites sync, which has its own config check.
     */
    public void syncContacts() {
        if (isContactsEnabled()) {
            //同步联系人
            getDataSource().onSearchStart();
            //同步收藏
            syncFavoriteContacts();
        }
    }

    /**
     * section true adds first and last section markers; both paths return one item per contact.
     */
    public List<? extends SortModel> buildItems(List<ContactsModel> contacts, boolean section) {
        if (section) {
            return buildSectionedItems(contacts);
        }
        return buildContactItems(contacts);
    }

    /**
     * 同步常用联系人
     */
    public void syncFavoriteContacts() {
        // The config flag gates the whole sync, so no request is made when favorites are turned
        // off.
        if (!GeneralConfigManager.getInstance().isContactsFavorite()) {
            Logger.debug("syncFavoriteContacts:不需要同步常用联系人");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // At the reach limit only personal favorites are requested; otherwise the body is empty.
        if (isReachLimit()) {
            jsonObject.put("type", "personal");
        }

        String apiName = "contacts/favoritelist";
        ResultModel rm = SdkApiProvider.getInstance().getSdkApi().goApiByExtIdOperateBlock(apiName, jsonObject);
        if (rm != null && rm.isSuccess()) {
            Logger.info("syncFavoriteContacts:" + rm.getObject().toString());

            JSONObject result = JSON.parseObject(rm.getObject().toString());
            Integer errcode = result.getInteger("errcode");
            if (errcode != null && errcode == 0) {
                // All favorite marks are cleared before the reply's ids are applied, so a contact
                // missing from the reply becomes unfavorited. Clearing happens only after errcode
                // 0, so a failed request keeps the old marks.
                DbManager.getInstance().getAppDatabase().contactsDao().clearFavorites();

                JSONArray ids = result.getJSONArray("company_ids");
                if (ListUtils.isNotEmpty(ids)) {
                    List<Integer> idList = ids.toJavaList(Integer.class);
                    // The second argument is the contact type: 0 for company ids here, -1 for
                    // personal ids below.
                    DbManager.getInstance().getAppDatabase().contactsDao().markFavoriteByIds(idList, 0);
                }

                ids = result.getJSONArray("personal_ids");
                if (ListUtils.isNotEmpty(ids)) {
                    List<Integer> idList = ids.toJavaList(Integer.class);
                    DbManager.getInstance().getAppDatabase().contactsDao().markFavoriteByIds(idList, -1);
                }

                // Reached only after a successful sync, so a failed request leaves this config
                // value unchanged.
                GeneralConfigManager.getInstance().saveContactsFavorite(0);
                // Listeners must match this exact string; it is posted only on success.
                EventBus.getDefault().post("contacts同步结束");
            }
        }
    }

    /**
     * 通知通讯录收藏变化
     */
    public void onFavoriteEventChange(Object object) {
        // Expects JSON with type, action and contacts_id. A null object does nothing, and no event
        // is posted.
        if (object != null) {
            String jsonStr = object.toString();
            Logger.debug("syncFavoriteEventChange jsonStr:" + jsonStr);

            JSONObject jo = JSON.parseObject(jsonStr);
            boolean isPersonal = Objects.equals(jo.getString("type"), "personal");
            //是否需要同步个人
            if (!isPersonal && isReachLimit()) {
                getDataSource().refreshContacts();
            } else {
                // fastjson's getIntValue returns 0 for a missing key. Example:
                // {"type":"company","action":1,"contacts_id":7} gives updateFavorite(7, 0, 1); any
                // action other than 1 clears the flag.
                int operation = jo.getIntValue("action");
                int contactsId = jo.getIntValue("contacts_id");
                DbManager.getInstance().getAppDatabase().contactsDao().updateFavorite(contactsId, isPersonal ? -1 : 0, operation == 1 ? 1 : 0);
            }

            // Posted after either branch, unlike the sync event, which needs success.
            EventBus.getDefault().post("favorite同步结束");
        }
    }

    /**
     * Builds one list row per non-empty number field, in the fixed order of phoneLabelResIds, and
     * optionally email and company rows. Sort letters must be non-empty, since the first char is
     * read. Example: a contact with mobile and home numbers gives two rows labelled by indexes 2
     * and 4.
     */
    public List<SortModel> toListItems(ContactsModel contactsModel, boolean includeSelfItems) {
        List<SortModel> data = new ArrayList<>();

        // One PinyinModel is shared by every row of this contact, so changing it on one row
        // affects all of them.
        PinyinModel pinyinModel = new PinyinModel();

        String displayName = contactsModel.getDisplayName();
        pinyinModel.setFirstLetter(contactsModel.getSortLetters().charAt(0));
        pinyinModel.setPinyin(contactsModel.getDisplayNamePinyin());
        pinyinModel.setAcronym(contactsModel.getDisplayNameAcronym());
        pinyinModel.setPinyinNum(contactsModel.getDisplayNamePinyinNum());
        pinyinModel.setAcronymNum(contactsModel.getDisplayNameAcronymNum());
        // The stored pinyin positions are a JSON integer array; the cast exists because
        // setAcronymLenList takes an ArrayList.
        List<Integer> acronymLenList = (JSON.parseArray(contactsModel.getDisplayNamePinyinPosition(), Integer.class));
        pinyinModel.setAcronymLenList((ArrayList<Integer>) acronymLenList);

        SortModel item;

        if (!TextUtils.isEmpty(contactsModel.getBusinessnum())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getBusinessnum());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[0]);
            item.setItemType(4);
            // The remark goes into each number row's query; the email and company rows below do
            // not set it.
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getBusinessnum2())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getBusinessnum2());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[1]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getMobile())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getMobile());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[2]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getMobile2())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getMobile2());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[3]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getHomenum())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getHomenum());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[4]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getHomenum2())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getHomenum2());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[5]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getBusinessfax())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getBusinessfax());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[6]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getHomefax())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getHomefax());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[7]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        if (!TextUtils.isEmpty(contactsModel.getOthernum())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getOthernum());
            item.setObject(contactsModel);
            item.setType(phoneLabelResIds[8]);
            item.setItemType(4);
            item.setQuery(contactsModel.getRemark());
            data.add(item);
        }

        // Email and company rows reuse setNumber for their text and are added only when
        // includeSelfItems is true; the searches pass true and loadContactsPage passes false.
        if (includeSelfItems && !TextUtils.isEmpty(contactsModel.getEmail())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getEmail());
            item.setObject(contactsModel);
            item.setType(R.string.email);
            item.setItemType(4);
            data.add(item);
        }

        if (includeSelfItems && !TextUtils.isEmpty(contactsModel.getCompany())) {
            item = new SortModel();
            item.setName(displayName);
            item.setPinyinModel(pinyinModel);
            item.setNumber(contactsModel.getCompany());
            item.setObject(contactsModel);
            item.setType(R.string.text_company_directory);
            item.setItemType(4);
            data.add(item);
        }

        return data;
    }

    /**
     * Delegates to the data source; the int it returns is passed back unchanged.
     */
    public int updateContactField(ContactsModel contactsModel, String number) {
        return getDataSource().saveContact(contactsModel, number);
    }

    /**
     * Sends an empty body. Local personal (-1) rows are removed only after errcode 0, so a failed
     * call leaves the database as it was.
     */
    public boolean deleteAllPersonalContacts() {
        JSONObject jsonObject = new JSONObject();
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("contacts/deleteallpersonalcontact", jsonObject, "extension");
        if (resultModel != null && resultModel.isSuccess()) {
            String resultStr = resultModel.getObject().toString();
            Logger.info("deleteAllPersonalContacts json:%s, result:%s", jsonObject.toString(), resultStr);
            JSONObject jo = JSON.parseObject(resultStr);
            Integer errcode = jo.getInteger("errcode");
            if (errcode != null && errcode == 0) {
                DbManager.getInstance().getAppDatabase().contactsDao().deleteByContactsType(-1);
                return true;
            }
        }
        return false;
    }

    public boolean batchDeletePersonalContacts(List<Integer> selecteds) {
        JSONObject jsonObject = new JSONObject();
        // The same id list is sent to the server and then used for the local delete.
        jsonObject.put("id_list", selecteds);
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("contacts/batchdeletepersonal", jsonObject, "extension");

        if (resultModel != null && resultModel.isSuccess()) {
            String resultStr = resultModel.getObject().toString();
            Logger.info("batchdeletepersonal json:%s, result:%s", jsonObject.toString(), resultStr);
            JSONObject jo = JSON.parseObject(resultStr);
            Integer errcode = jo.getInteger("errcode");
            if (errcode != null && errcode == 0) {
                // Deletes only the listed ids that are personal (-1) rows; company rows with those
                // ids stay.
                DbManager.getInstance().getAppDatabase().contactsDao().deleteByTypeAndIds(-1, selecteds);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whatever the data source's insertContact gives, with no local handling.
     */
    public int getContactPosition(ContactsModel contactsModel) {
        return getDataSource().insertContact(contactsModel);
    }

    /**
     * Mirrors addFavorite with the delete API; local favorite columns are likewise left to sync
     * and events.
     */
    public boolean removeFavorite(ContactsModel contactsModel) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contacts_id", contactsModel.getId());
        jsonObject.put("type", (contactsModel.getContactsType() == -1) ? "personal" : "company");

        String apiName = "contacts/favoritedel";
        ResultModel rm = SdkApiProvider.getInstance().getSdkApi().goApiByExtIdOperateBlock(apiName, jsonObject);
        if (rm != null && rm.isSuccess()) {
            Logger.info("删除常用联系人返回:" + rm.getObject().toString());
            JSONObject jo = JSON.parseObject(rm.getObject().toString());
            Integer errcode = jo.getInteger("errcode");
            return errcode != null && errcode == 0;
        }
        return false;
    }

    /**
     * Returns null when contacts are disabled, which callers must tell apart from an empty list.
     */
    public List<ContactsModel> getAllContacts() {
        if (!isContactsEnabled()) {
            return null;
        }
        return DbManager.getInstance().getAppDatabase().contactsDao().getAll();
    }

    /**
     * multiGroup picks the full-permission query; otherwise only permitted contacts are returned.
     */
    public List<ContactsModel> getContactsList(boolean multiGroup) {
        if (multiGroup) {
            return DbManager.getInstance().getAppDatabase().contactsDao().getContactsWithFullPermission();
        } else {
            return DbManager.getInstance().getAppDatabase().contactsDao().getPermittedContacts();
        }
    }

    /**
     * -3 is the favorites entry that buildGroupItems puts first. At the reach limit its count is
     * book -3's stored total; otherwise it counts all contacts. Other ids use phone-book totals or
     * DAO counts by phone-book status.
     */
    public int getCountForGroup(int groupId, boolean isManager) {
        if (groupId == -3) {
            if (isReachLimit()) {
                PhoneBookModel phoneBookModel = DbManager.getInstance().getAppDatabase().phoneBookDao().findById(-3);
                return phoneBookModel == null ? 0 : phoneBookModel.getTotal();
            } else {
                return getAllContactsCount();
            }
        } else {
            if (LoginManager.getInstance().hasPhoneBookStatus()) {
                return getGroupTotal(groupId, isManager);
            } else {
                return getGroupCount(groupId);
            }
        }
    }

    /**
     * Returns the group tabs as KeyValue entries, or null when contacts are disabled. Example: a
     * manager with phone-book status and two books gets company -2 (mgrTotal plus personal),
     * personal -1, then both books, with favorites -3 put first when phone book is enabled.
     */
    public List<KeyValue> buildGroupItems(boolean isManager) {
        if (!isContactsEnabled()) {
            return null;
        }

        List<KeyValue> data = new ArrayList<>();

        int total;
        int personalTotal = DbManager.getInstance().getAppDatabase().contactsDao().countByContactsType(-1);
        List<PhoneBookModel> phoneBooks;
        boolean enable;
        if (isManager) {
            enable = isCompanyManager();
        } else {
            enable = hasCompanyPermission();
        }

        if (enable) {
            if (LoginManager.getInstance().hasPhoneBookStatus()) {
                if (isManager) {
                    phoneBooks = DbManager.getInstance().getAppDatabase().phoneBookDao().findAuthorizedOrdered();
                } else {
                    phoneBooks = DbManager.getInstance().getAppDatabase().phoneBookDao().findVisibleOrdered();
                }
                if (!ListUtils.isNotEmpty(phoneBooks)) {
                    // With no visible or authorized books, only the personal entry is shown,
                    // carrying the personal count.
                    data.add(new KeyValue(App.getInstance().getContext().getString(R.string.title_contacts), -1, personalTotal, null));
                } else {
                    int companyTotal = 0;
                    int mgrTotal = 0;

                    PhoneBookModel phoneBookModel = PhoneBookSync.getInstance().getPhoneBookById(-2);
                    if (phoneBookModel != null) {
                        companyTotal = phoneBookModel.getTotal();
                        mgrTotal = phoneBookModel.getMgrTotal();
                    }

                    data.add(new KeyValue(App.getInstance().getContext().getString(R.string.title_company), -2, (isManager ? mgrTotal : companyTotal) + personalTotal, null));
                    data.add(new KeyValue(App.getInstance().getContext().getString(R.string.title_contacts), -1, personalTotal, null));
                    for (PhoneBookModel phoneBook : phoneBooks) {
                        data.add(new KeyValue(phoneBook.getName(), phoneBook.getId(), phoneBook.getTotal(), phoneBook));
                    }
                }
            } else {
                // Without phone-book status, three fixed entries are built with the two-argument
                // constructor and no counts; the limit block below may fill them in.
                data.add(new KeyValue(App.getInstance().getContext().getString(R.string.title_company), -2));
                data.add(new KeyValue(App.getInstance().getContext().getString(R.string.title_contacts), -1));
                data.add(new KeyValue(App.getInstance().getContext().getString(R.string.title_call_records), 0));
            }
        } else {
            data.add(new KeyValue(App.getInstance().getContext().getString(R.string.title_contacts), -1, personalTotal, null));
        }

        if (!LoginManager.getInstance().hasPhoneBookStatus()) {
            // With a limit set, the counts are overwritten: -2 gets limit plus personal, -1 gets
            // personal, and any other id gets the limit. Example: limit 200, personal 15 → 215,
            // 15, 200.
            if (ContactsManager.getInstance().getDataSource().getLimit() != -1) {
                int strangerCount = ContactsManager.getInstance().getDataSource().getLimit();
                int companyCount = strangerCount + personalTotal;
                for (KeyValue keyValue : data) {
                    if (keyValue.getId() == -2) {
                        keyValue.setCount(companyCount);
                    } else if (keyValue.getId() == -1) {
                        keyValue.setCount(personalTotal);
                    } else {
                        keyValue.setCount(strangerCount);
                    }
                }
            }
        }

        // Inserted after the count loop, so the favorites entry is never overwritten there. Being
        // at index 0 is why getSelectedGroupName falls back to index 1.
        if (LoginManager.getInstance().isPhoneBookEnabled()) {
            if (isReachLimit()) {
                PhoneBookModel phoneBookModel = DbManager.getInstance().getAppDatabase().phoneBookDao().findById(-3);
                total = phoneBookModel == null ? 0 : phoneBookModel.getTotal();
                data.add(0, new KeyValue(App.getInstance().getContext().getString(R.string.header_favorite), -3, total, null));
            } else {
                data.add(0, new KeyValue(App.getInstance().getContext().getString(R.string.header_favorite), -3, this.getAllContactsCount(), null));
            }
        }
        return data;
    }

    /**
     * Looked up through the data source, not directly in the database.
     */
    public ContactsModel findContactById(long uid, int category) {
        return getDataSource().findLocalById(uid, category);
    }

    /**
     * Supported servers get PSeriesContactsStrategy and others SSeriesContactsStrategy. The choice
     * sticks until clearDataSource.
     */
    public ContactSearcher getDataSource() {
        if (dataSource == null) {
            if (LoginManager.getInstance().isCurrentServerSupported()) {
                dataSource = new PSeriesContactsStrategy();
            } else {
                dataSource = new SSeriesContactsStrategy();
            }
        }
        return dataSource;
    }

    /**
     * Returns 0 unless phone-book status is on, the selected group is a positive book id, and that
     * book has a tag. Status 1 maps a tag to an odd code and any other status to the next even
     * one; for example "crm" gives 1 or 2 and "ldap_ldap" 7 or 8. Unknown tags give 0.
     */
    public int getPhoneBookType(boolean isManager) {
        if (!LoginManager.getInstance().hasPhoneBookStatus()) {
            return 0;
        }
        // For managers this may persist a fallback group as a side effect.
        int groupId = getSelectedGroup(isManager);
        if (groupId <= 0) {
            return 0;
        }

        PhoneBookModel phoneBookModel = PhoneBookSync.getInstance().getPhoneBookById(groupId);
        if (phoneBookModel == null || TextUtils.isEmpty(phoneBookModel.getTag())) {
            return 0;
        } else {
            if (phoneBookModel.getStatus() == 1) {
                switch (phoneBookModel.getTag()) {
                    case "sql_mssql":
                        return 3;
                    case "crm":
                        return 1;
                    case "helpdesk":
                        return 5;
                    case "ldap_ldap":
                        return 7;
                    case "azureactivedirectory":
                        return 9;
                    default:
                        return 0;
                }
            } else {
                switch (phoneBookModel.getTag()) {
                    case "sql_mssql":
                        return 4;
                    case "crm":
                        return 2;
                    case "helpdesk":
                        return 6;
                    case "ldap_ldap":
                        return 8;
                    case "azureactivedirectory":
                        return 10;
                    default:
                        return 0;
                }
            }
        }
    }

    /**
     * Counts the group that getSelectedGroup resolves, so for managers it can also write the
     * version row.
     */
    public int getCountByVersion(boolean isManager) {
        return getCountForGroup(getSelectedGroup(isManager), isManager);
    }

    /**
     * The manager path validates the stored group and may persist a fallback; the default path
     * only reads.
     */
    public int getSelectedGroup(boolean isManager) {
        if (isManager) {
            return resolveManagerGroup();
        } else {
            return resolveDefaultGroup();
        }
    }

    /**
     * Falls back to the first non-favorite entry when the selected id is not in the list, and
     * persists that choice. Returns an empty name if the item list is null, which happens when
     * contacts are disabled.
     */
    public String getSelectedGroupName(boolean isManager) {
        int groupId = getSelectedGroup(isManager);
        List<KeyValue> items = buildGroupItems(isManager);
        String name = "";
        if (items == null) {
            return name;
        }
        // The loop does not stop at a match, so if two entries share the id, the last one's name
        // wins.
        for (KeyValue item : items) {
            if (item.getId() == groupId) {
                name = item.getName();
            }
        }
        if (TextUtils.isEmpty(name)) {
            // Every enabled path of buildGroupItems adds a non-favorite entry, so index 1 exists
            // whenever favorites occupy index 0.
            KeyValue item = items.get(LoginManager.getInstance().isPhoneBookEnabled() ? 1 : 0);
            setSelectContactsGroup(item.getId());
            name = item.getName();
        }
        return name;
    }

    /**
     * The in-memory value from setSelectedGroupId; it starts at -1 and is not synced with the
     * stored group.
     */
    public int getSelectedGroupId() {
        return selectedGroupId;
    }
}
