/*
 * Searches one combined contact list, kept in the inherited allSortModels list as four
 * back-to-back segments: head (external items plus one entry for a typed number), extensions,
 * mobile numbers and directory contacts. headCount, extensionCount, mobileCount and contactsCount
 * hold the segment lengths. initData builds the base list. Each filter pass rebuilds the extension
 * and contact segments for the keyword, then scans all segments through ContactSearchHelper.
 * startExternalSearch runs searchExternal on the filter task pool, which rebuilds the head and
 * restarts the search, while filterContactRemote later appends remote pages and merges their
 * matches into lastFilterList.
 */
package com.jaltalin.linkus.business.main.conference;

import android.text.TextUtils;

import app.contacts.ContactsManager;
import app.lormerel.CallNumberMatcher;
import app.core.AppStorage;
import app.event.DirectoryEntry;
import app.selection.RefreshManager;
import app.task.TaskPoolManager;
import app.login.MobileContactCache;

import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.business.main.directory.ContactSearchHelper;
import com.jaltalin.linkus.business.main.directory.SearchParams;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.filter.ListFilter;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;

import app.contacts2.ExtensionManager;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;

public class ContactSearchAdapter extends BaseContactSearchPresenter {
    /**
     * Length of the head segment at the start of allSortModels; every other segment offset is
     * computed from it, so it must change whenever head items are added or removed.
     */
    private int headCount = 0;
    /**
     * The single entry built from a typed number, kept so the next external search or initData can
     * remove or re-insert exactly that object.
     */
    private SortModel externalEntry;

    /**
     * Returns false as soon as any model in allSortModels has exactly this number, so a number
     * already listed gets no extra external entry; an empty list yields true.
     */
    private boolean isNewNumber(String number) {
        ArrayList<SortModel> models = allSortModels;
        for (SortModel model : models) {
            if (model.getNumber().equals(number)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将输入号码加入外部条目后重新搜索。
     */
    private Void searchExternal(String number) throws Exception {
        try {
            // Removes the previous typed-number entry first and shrinks the head by one, so at
            // most one such entry exists at a time.
            if (externalEntry != null) {
                allSortModels.remove(externalEntry);
                externalEntry = null;
                headCount--;
            }
            if (isNewNumber(number)) {
                if (headCount > 0) {
                    // The head segment is rebuilt from RefreshManager's external items, so the
                    // old copies are removed first. Otherwise each new number would leave a
                    // duplicate set at the front of the list.
                    allSortModels.subList(0, headCount).clear();
                }
                // The new entry is added to this returned list itself, then the whole list is
                // prepended and headCount becomes its size; for example two external items plus
                // the number give a head of three.
                List<SortModel> allExternals = RefreshManager.getInstance().getExternalItems();

                ExternalModel externalModel = new ExternalModel(number);
                externalModel.setName(number);
                externalModel.setNumber(number);
                externalModel.initSortLetters();

                SortModel entry = new SortModel();
                // Item type 3 marks the typed-number entry, while initData uses 1 for mobile
                // number rows.
                entry.setItemType(3);
                entry.setName(externalModel.getName());
                entry.setNumber(externalModel.getNumber());
                entry.setPinyinModel(externalModel.getPinyinModel());
                entry.setSortLetters(externalModel.getSortLetters());
                entry.setObject(externalModel);
                allExternals.add(entry);
                externalEntry = entry;
                allSortModels.addAll(0, allExternals);
                headCount = allExternals.size();
            } else {
                // When the number is already listed, no entry is added and the head length is
                // taken from the external items alone.
                headCount = RefreshManager.getInstance().getExternalItems().size();
            }

            // Type 2 is passed once the contact manager reports its limit and 1 otherwise;
            // doSearchOperation forwards it as the first SearchParams value.
            if (ContactsManager.getInstance().isReachLimit()) {
                doSearchOperation(number, 2);
            } else {
                doSearchOperation(number, 1);
            }
        } catch (Exception ex) {
            // Failures are reported rather than thrown, so the wrapping FutureTask completes
            // normally.
            AppStorage.reportCrash(ex, "doExternalSearchOperation");
        } finally {
            // Removes the first queued filter task whether or not the search succeeded.
            TaskPoolManager.getInstance().removeFirstFilterTask();
        }
        return null;
    }

    private void loadMoreContacts2(SearchParams params) {
        // Asks for the page in params using only page and keyword; the result goes out as a
        // DirectoryEntry event on the EventBus, not as a return value.
        SearchResult sr = ContactsManager.getInstance().loadContactsPageFiltered(new SearchParams(0, params.getPage(), params.getKeyword()), false, false);
        // An empty page with nothing more advances the inherited currPage, so a later load asks
        // for the following page.
        if (sr.getTotal() == 0 && !sr.isHasMore()) {
            currPage++;
        }
        EventBus.getDefault().post(new DirectoryEntry(sr, params.getKeyword()));
    }

    private void updateContacts(SearchParams params) {
        // With contacts disabled, the old contact segment and contactsCount are left as they were.
        if (!ContactsManager.getInstance().isContactsEnabled()) {
            return;
        }
        String constraint = params.getKeyword();

        // 删除缓存数据
        if (contactsCount > 0) {
            // The contact segment follows head, extensions and mobile rows; with head 2,
            // extensions 3, mobile 10 and contacts 4, indices 15 to 18 are cleared.
            allSortModels.subList(headCount + extensionCount + mobileCount, headCount + extensionCount + mobileCount + contactsCount).clear();
        }
        contactsCount = 0;

        List<SortModel> matches = null;
        if (!TextUtils.isEmpty(constraint)) {
            // performFiltering has already decremented tryCount, so a value of 1 here at the limit
            // starts a background page load whose result arrives as an event.
            if (params.getTryCount() == 1 && ContactsManager.getInstance().isReachLimit()) {
                // 自动搜索加载更多
                new Thread(() -> loadMoreContacts2(params)).start();
            }

            matches = ContactsManager.getInstance().searchMixedContacts(constraint);

            // Third-party contact search runs only below the limit and only when the matcher
            // reports the feature available; its results are not inserted here.
            if (!ContactsManager.getInstance().isReachLimit()) {
                if (CallNumberMatcher.getInstance().isFeatureAvailable()) {
                    CallNumberMatcher.getInstance().searchThirdContacts(constraint);
                }
            }
        }

        if (ListUtils.isNotEmpty(matches)) {
            contactsCount = matches.size();
            if (contactsCount > 0) {
                allSortModels.addAll(headCount + extensionCount + mobileCount, matches);
            }
        }

        Logger.info("updateContacts count=%d", contactsCount);
    }

    private void updateExtensions(SearchParams params) {
        // Extensions sit right after the head, so clearing headCount to headCount+extensionCount
        // leaves head and mobile rows in place.
        if (extensionCount > 0) {
            allSortModels.subList(headCount, headCount + extensionCount).clear();
        }
        extensionCount = 0;
        String constraint = params.getKeyword();
        // An empty keyword leaves the extension segment empty.
        if (!TextUtils.isEmpty(constraint)) {
            List<SortModel> matches = ExtensionManager.getInstance().searchContacts(constraint, false, false);
            extensionCount = matches.size();
            if (extensionCount > 0) {
                allSortModels.addAll(headCount, matches);
            }
        }
    }

    @Override
    public ListFilter getFilter() {
        return new ContactFilter();
    }

    public boolean hasMobileContacts() {
        return true;
    }

    /**
     * 初始化基础数据源。
     */
    @Override
    public void initData() {
        // Counts are reset because allSortModels is replaced; headCount is recomputed below from
        // the external items.
        extensionCount = 0;
        mobileCount = 0;
        contactsCount = 0;
        allSortModels = new ArrayList<>();
        // 添加手机联系人
        if (hasMobileContacts()) {
            List<MobileContactModel> mobileContacts = MobileContactCache.getInstance().getContacts();
            if (ListUtils.isNotEmpty(mobileContacts)) {
                for (MobileContactModel contactModel : mobileContacts) {
                    Map<Integer, String> numberArray = contactModel.getNumberArray();
                    // Contacts without any numbers are skipped.
                    if (!ListUtils.isMapNotEmpty(numberArray)) {
                        continue;
                    }
                    Set<Map.Entry<Integer, String>> entries = numberArray.entrySet();
                    for (Map.Entry<Integer, String> entry : entries) {
                        String phoneNumber = entry.getValue();
                        int type = entry.getKey();
                        // Each non-empty number becomes its own row sharing the contact's name and
                        // sort data, so a contact with two numbers adds two rows.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            SortModel model = new SortModel();
                            model.setName(contactModel.getName());
                            model.setPinyinModel(contactModel.getPinyinModel());
                            model.setSortLetters(contactModel.getSortLetters());
                            model.setNumber(phoneNumber);
                            model.setType(type);
                            model.setItemType(1);
                            model.setObject(contactModel);
                            allSortModels.add(model);
                            ++mobileCount;
                        }
                    }
                }
            }
        }
        // 初始化输入号码对应的Entry
        List<SortModel> externals = RefreshManager.getInstance().getExternalItems();
        if (ListUtils.isNotEmpty(externals)) {
            // External items go in front of the mobile rows and a kept typed-number entry goes
            // right after them, matching the head layout searchExternal builds.
            allSortModels.addAll(0, externals);
            headCount = externals.size();
        } else {
            headCount = 0;
        }
        if (externalEntry != null) {
            allSortModels.add(headCount, externalEntry);
            ++headCount;
        }
    }

    class ContactFilter extends ListFilter {
        @Override
        protected FilterResults performFiltering(Object objConstraint) {
            Logger.info("CContactSearchAdapter performFiltering");
            SearchParams params = (SearchParams) objConstraint;
            String constraint = params.getKeyword();
            Logger.info("CContactSearchAdapter performFiltering constraint:%s", constraint);
            // Matching uses the upper-cased keyword, while the segment updates below still read
            // the original keyword from params.
            constraint = constraint.toUpperCase(Locale.getDefault());
            FilterResults results = new ListFilter.FilterResults();
            ArrayList<SortModel> matches = new ArrayList<>();
            // tryCount is decremented and written back before the segment updates read it; for
            // example 2 becomes 1, which is reported as index 1 and marks the result finished.
            int currPage = params.getTryCount() - 1;
            params.setTryCount(currPage);
            try {
                // 更新分机
                updateExtensions(params);
                if (isFilterContacts()) {
                    updateContacts(params);
                }
                // An empty keyword produces no matches and calls setUpdateData(false).
                if (TextUtils.isEmpty(constraint)) {
                    setUpdateData(false);
                } else {
                    // Scans every segment in list order, head first, then extensions, mobile rows
                    // and contacts; helper.search gets false here, unlike the true used for remote
                    // items.
                    int count = headCount + extensionCount + mobileCount + contactsCount;
                    for (int i = 0; i < count; i++) {
                        SortModel contactModel = allSortModels.get(i);
                        ContactSearchHelper helper = ContactSearchHelper.getInstance();
                        helper.search(matches, constraint, contactModel, false, isSearchRemark());
                    }
                    ContactSearchHelper.getInstance().markGroupBounds(matches);
                }
                // A copy is kept so filterContactRemote can later append remote matches after
                // these local ones.
                lastFilterList = new ArrayList<>(matches);
                results.count = matches.size();
                results.values = matches;
                results.total = 0;
                results.index = currPage;
                results.finished = (currPage == 1);
            } catch (Exception e) {
                // On an exception, results is returned with only the fields set before the
                // failure.
                e.printStackTrace();
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(Object constraint, FilterResults results) {
            ArrayList<SortModel> models = (ArrayList<SortModel>) results.values;
            if (listener != null) {
                // A result not marked finished is published as having more data.
                SearchResult sr = new SearchResult(models, results.index, results.total, !results.finished);
                listener.filterComplete(sr);
            }
        }
    }

    /**
     * 本地过滤。
     */
    @Override
    public SearchResult filterContactRemote(SearchResult sr, String constraint) {
        ArrayList<SortModel> changedList = new ArrayList<>();
        try {
            ArrayList<SortModel> results = new ArrayList<>();
            List<SortModel> matches = sr.getItems();
            if (ListUtils.isNotEmpty(matches)) {

                // Remote items are appended at the end of allSortModels, which keeps them in the
                // contact segment because that segment is last; contactsCount grows to match.
                contactsCount += matches.size();
                allSortModels.addAll(matches);

                int count = matches.size();
                for (int i = 0; i < count; i++) {
                    SortModel contactModel = matches.get(i);
                    ContactSearchHelper helper = ContactSearchHelper.getInstance();
                    helper.search(results, constraint, contactModel, true, isSearchRemark());
                }

                // Only the remote matches pass through filterDuplicates before being added after
                // the local matches.
                lastFilterList.addAll(ContactSearchHelper.getInstance().filterDuplicates(results));
            }
        } catch (Exception e) {
            Logger.error(e, "CContactsSearch filterRemote");
        } finally {
            // The finally block returns sr even after an exception, holding a copy of
            // lastFilterList with group bounds marked and offset reset to 0.
            changedList.addAll(lastFilterList);
            ContactSearchHelper.getInstance().markGroupBounds(changedList);
            sr.setOffset(0);
            sr.setItems(changedList);
            return sr;
        }
    }

    @Override
    public List<SortModel> searchContactsFromDB(String constraint) {
        return ContactsManager.getInstance().searchMixedContacts(constraint);
    }

    void startExternalSearch(String number) {
        // searchExternal runs on the filter task pool rather than the caller's thread.
        FutureTask task = new FutureTask<>(() -> searchExternal(number));
        TaskPoolManager.getInstance().submitFilterTask(task);
    }

    @Override
    public boolean isSearchRemark() {
        return true;
    }

    @Override
    public void doSearchOperation(String constraint, int type) {
        // Each new search restarts at page 1 and records the keyword; an empty keyword always uses
        // 1 as the first SearchParams value, ignoring type.
        currPage = 1;
        keyword = constraint;
        SearchParams sp;
        if (TextUtils.isEmpty(constraint)) {
            sp = new SearchParams(1, currPage, constraint);
            queryWithHandler(sp);
        } else {
            sp = new SearchParams(type, currPage, constraint);
            queryWithHandler(sp);
        }
    }
}
