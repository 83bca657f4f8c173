/*
 * Builds an in-memory list of searchable directory entries (extensions, organization items,
 * phone-book numbers, contacts, teams and conferences), filters it by keyword and hands the result
 * to a FilterListener. A search enters through doSearchOperation and is debounced by
 * queryWithHandler. It then runs in SearchFilter.performFiltering, which refreshes the per-source
 * segments of allSortModels, matches entries through ContactSearchHelper and passes the list to
 * publishResults. allSortModels is kept as contiguous segments whose sizes live in the count
 * fields, so every insert and clear indexes by their sums, and the refresh steps must run in
 * order. filterContactRemote and filterMessageRemote merge later-arriving results into
 * lastFilterList, and side searches post DirectoryEntry events on EventBus.
 */
package com.jaltalin.linkus.business.main.directory;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.impl.cache.TeamDataCache;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModelComparator;
import com.jaltalin.linkus.libs.widget.filter.ListFilter;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.ResultModel;

import app.event.DirectoryEntry;
import app.contacts.ContactsManager;
import app.contacts2.ExtensionManager;
import app.contacts2.OrganizationManager;
import app.core.AppStorage;
import app.lormerel.CallNumberMatcher;
import app.task.TaskPoolManager;
import app.login.ConversationManager;
import app.login.MobileContactCache;
import app.login.ConferenceManager;
import app.login.LoginManager;
import org.greenrobot.eventbus.EventBus;
import feature.FeatureManager;
import log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseContactSearchPresenter {
    /**
     * Segments in order: extensions from index 0, then organizations, mobile-number entries and
     * contacts, then the teams and conferences appended by initData. Example: 2 extensions, 1
     * organization, 3 mobile entries and 4 contacts place the contacts at indices 6 to 9.
     */
    protected ArrayList<SortModel> allSortModels = new ArrayList<>();
    /**
     * Hits of the latest non-empty filter, saved before duplicate merging, so incremental
     * filtering and the remote merges start from the unmerged list.
     */
    protected ArrayList<SortModel> lastFilterList = new ArrayList<>();
    public FilterListener listener;
    /**
     * Uppercased keyword of the previous run; an empty search resets it to empty, which rules out
     * the incremental path next time.
     */
    private String lastConstraint = "";
    /**
     * Dirty flag. notifyData sets it so the next filter run rebuilds allSortModels with initData,
     * and the search steps set it so applyFilter rescans everything instead of only the previous
     * hits. canFilterOnLastResult and the empty-keyword branch of applyFilter clear it.
     */
    private final AtomicBoolean isUpdateData = new AtomicBoolean(false);
    /**
     * Segment sizes of allSortModels; each search step clears its old segment by these sizes
     * before inserting, so they must match the list contents.
     */
    protected int extensionCount;
    protected int organizationCount = 0;
    protected int mobileCount;
    protected int contactsCount = 0;
    /**
     * Pending debounced query, replaced by each new query.
     */
    private DelayQueryTask delayQueryTask;
    /**
     * The no-argument constructor binds to the Looper of the thread that builds the presenter, so
     * delayed filters are posted to that thread, which must have a Looper.
     */
    private final Handler handler = new Handler();
    /**
     * Page used by loadMoreContacts; reset to 1 by each new search and advanced only under the
     * conditions checked by the background loaders.
     */
    protected int currPage = 1;
    protected String keyword = "";

    public void setOnFilterCompleteListener(FilterListener loadCompleteListener) {
        this.listener = loadCompleteListener;
    }

    /**
     * Each call returns a new SearchFilter; all search state lives in the presenter fields, so
     * every instance shares it.
     */
    public ListFilter getFilter() {
        return new SearchFilter();
    }

    /**
     * 根据分类标题的字符串资源返回条目类型
     */
    public int getItemType(int stringId) {
        // Unknown resources fall through to type 5; getPageIndex performs the reverse mapping.
        if (stringId == R.string.menu_setting) {
            return 0;
        } else if (stringId == R.string.organization_structure) {
            return 11;
        } else if (stringId == R.string.menu_callhistory) {
            return 1;
        } else if (stringId == R.string.menu_contacts) {
            return 4;
        } else if (stringId == R.string.conversation) {
            return 9;
        } else if (stringId == R.string.message_action_forward) {
            return 10;
        } else if (stringId == R.string.menu_about) {
            return 6;
        } else if (stringId == R.string.conversation_phone_book_tab) {
            return 17;
        } else if (stringId == R.string.menu_feature) {
            return 18;
        }
        return 5;
    }

    public int getPageIndex(int filterType, List<Integer> list) {
        // Returns where the category's title resource sits in list, for use by the "more" entry.
        // indexOf yields -1 when the title is absent, and types not listed here yield 0. Example:
        // type 4 with list [menu_callhistory, menu_contacts] returns 1.
        if (filterType == 0) {
            return list.indexOf(R.string.menu_setting);
        } else if (filterType == 11) {
            return list.indexOf(R.string.organization_structure);
        } else if (filterType == 1) {
            return list.indexOf(R.string.menu_callhistory);
        } else if (filterType == 4) {
            return list.indexOf(R.string.menu_contacts);
        } else if (filterType == 9) {
            return list.indexOf(R.string.conversation);
        } else if (filterType == 10) {
            return list.indexOf(R.string.message_action_forward);
        } else if (filterType == 6) {
            return list.indexOf(R.string.menu_about);
        } else if (filterType == 17) {
            return list.indexOf(R.string.conversation_phone_book_tab);
        } else if (filterType == 18) {
            return list.indexOf(R.string.menu_feature);
        }
        return 0;
    }

    public void doSearchOperation(String keyword, int filterType) {
        // A new search restarts paging and remembers the keyword for loadMoreContacts and
        // searchCnv.
        currPage = 1;
        this.keyword = keyword;
        // An empty keyword is searched with type 1, whatever filterType the caller passed.
        if (TextUtils.isEmpty(keyword)) {
            queryWithHandler(new SearchParams(1, currPage, keyword));
        } else {
            queryWithHandler(new SearchParams(filterType, currPage, keyword));
        }
    }

    public void loadMoreContacts() {
        // Loads the page off the calling thread and returns nothing; the result reaches listeners
        // only through the DirectoryEntry event. currPage and keyword are read when the thread
        // runs, not when it is started.
        new Thread(() -> {
            Logger.info("loadMoreContacts currPage=%d,keyword=%s", currPage, keyword);
            SearchParams searchParams = new SearchParams(0, currPage, keyword);
            SearchResult searchResult = ContactsManager.getInstance().loadContactsPageFiltered(searchParams, isHaveEmailOrCompany(), isAdd2Contacts());
            // The page counter moves on only when the page reports a total of 0 and no further
            // pages.
            if (searchResult.getTotal() == 0 && !searchResult.isHasMore()) {
                currPage++;
            }
            EventBus.getDefault().post(new DirectoryEntry(searchResult, searchParams.getKeyword()));
        }).start();
    }

    /**
     * 搜索im消息
     */
    public List<SortModel> searchAllImContent(String keyword) {
        // The base has no IM search and returns null; applyFilter inserts the result only when
        // ListUtils reports it non-empty.
        return null;
    }

    private void searchCnv() {
        // The keyword field is read when the task runs, so a newer search may already have
        // replaced it. The finally step removes a task from the filter pool whether the search
        // succeeded, failed or found nothing.
        FutureTask<Void> futureTask = new FutureTask<>(() -> {
            try {
                Logger.info("searchCnv keyword=%s", keyword);
                ResultModel messageResult = ConversationManager.getInstance().searchConversations(keyword, true);
                // The count is set to 2, and the event is posted only on success with a non-empty
                // list, so a failed or empty search posts nothing.
                SearchResult msgResult = new SearchResult(null, 1, messageResult.getCode());
                msgResult.setCount(2);
                if (messageResult.isSuccess() && messageResult.getObject() != null) {
                    List msgList = (List) messageResult.getObject();
                    if (ListUtils.isNotEmpty(msgList)) {
                        msgResult.setItems(msgList);
                        EventBus.getDefault().post(new DirectoryEntry(msgResult, keyword));
                    }
                }
            } catch (Exception e) {
                AppStorage.reportCrash(e, "searchCnv");
            } finally {
                TaskPoolManager.getInstance().removeFirstFilterTask();
            }
            return null;
        });
        // Execution is left to the TaskPoolManager filter pool.
        TaskPoolManager.getInstance().submitFilterTask(futureTask);
    }

    public void initData() {
        // Resets every segment size together with the new list, so the counts describe it before
        // rebuilding. The extension, organization and contact segments are filled later by the
        // SearchFilter steps.
        extensionCount = 0;
        organizationCount = 0;
        mobileCount = 0;
        contactsCount = 0;
        allSortModels = new ArrayList<>();
        List<MobileContactModel> mobileContacts = MobileContactCache.getInstance().getContacts();
        List<ConferenceModel> conferenceModelList = ConferenceManager.getInstance().getConferenceList(App.getInstance().getContext());
        if (ListUtils.isNotEmpty(mobileContacts)) {
            // Each non-empty number of a phone-book contact becomes its own type 1 item, with the
            // number's map key as its type. Example: a contact with two numbers and one empty
            // value adds two items and raises mobileCount by 2.
            for (MobileContactModel model : mobileContacts) {
                Map<Integer, String> mobile = model.getNumberArray();
                if (ListUtils.isMapNotEmpty(mobile)) {
                    for (Map.Entry<Integer, String> entry : mobile.entrySet()) {
                        String mobileNumber = entry.getValue();
                        int type = entry.getKey();
                        if (!TextUtils.isEmpty(mobileNumber)) {
                            SortModel item = new SortModel();
                            item.setName(model.getName());
                            item.setPinyinModel(model.getPinyinModel());
                            item.setSortLetters(model.getSortLetters());
                            item.setNumber(mobileNumber);
                            item.setType(type);
                            item.setItemType(1);
                            item.setObject(model);
                            allSortModels.add(item);
                            mobileCount++;
                        }
                    }
                }
            }
        }
        // Teams are added only for search-all presenters with IM shown. Each gets pinyin parsed
        // from its name, and they are sorted among themselves before being appended.
        if (isSearchAll() && ImCache.isShowIm() && ListUtils.isNotEmpty(TeamDataCache.getInstance().getAllTeams())) {
            List<SortModel> teams = new ArrayList<>();
            for (Team team : TeamDataCache.getInstance().getAllTeams()) {
                SortModel item = new SortModel();
                item.setName(team.getName());
                PinyinModel pinyin = CharacterParser.getInstance().parse(team.getName());
                item.setPinyinModel(pinyin);
                item.setSortLetters(pinyin.getFirstLetter());
                item.setItemType(9);
                item.setObject(team);
                teams.add(item);
            }
            Collections.sort(teams, new SortModelComparator());
            allSortModels.addAll(teams);
        }
        // Conferences are appended as type 6, in the order the manager returns them, when
        // searching all and FeatureManager flag 7 is enabled.
        if (isSearchAll() && ListUtils.isNotEmpty(conferenceModelList)
                && FeatureManager.getInstance().isEnabled(7)) {
            for (ConferenceModel conference : conferenceModelList) {
                SortModel item = new SortModel();
                item.setName(conference.getName());
                item.setPinyinModel(conference.getPinyinModel());
                item.setSortLetters(conference.getSortLetters());
                item.setItemType(6);
                item.setObject(conference);
                allSortModels.add(item);
            }
        }
    }


    protected void queryWithHandler(SearchParams query) {
        // Presenters that do not delay filter at once on the calling thread.
        if (!isDelaySearch()) {
            getFilter().filter(query);
            return;
        }

        // Debounces typing by marking the previous task cancelled and removing every pending
        // callback on the handler, so only the last query within 500 ms runs. Example: keys at 0,
        // 200 and 400 ms produce a single filter at 900 ms with the last query.
        if (this.delayQueryTask != null) {
            this.delayQueryTask.cancel();
            handler.removeCallbacksAndMessages(null);
        }
        this.delayQueryTask = new DelayQueryTask(query);
        handler.postDelayed(this.delayQueryTask, 500);
    }

    public void notifyData() {
        // Forces the next filter run to rebuild allSortModels through initData.
        setUpdateData(true);
    }

    public boolean isUpdateData() {
        return isUpdateData.get();
    }

    public void setUpdateData(boolean update) {
        isUpdateData.set(update);
    }

    public ArrayList<SortModel> getAllSortModels() {
        // Returns the live list, not a copy, so callers see later segment changes.
        return allSortModels;
    }

    public ArrayList<SortModel> getFilterResultByType(ArrayList<SortModel> list, int type) {
        // Keeps the input order; used both to count trailing groups and to pick out one category.
        ArrayList<SortModel> filteredList = new ArrayList<>();
        for (SortModel mm : list) {
            if (mm.getItemType() == type) {
                filteredList.add(mm);
            }
        }
        return filteredList;
    }

    /**
     * im全局搜索结果加更多
     */
    public ArrayList<SortModel> getShowMoreFilterResult(ArrayList<SortModel> list, List<Integer> allPage) {
        // Expects the list grouped by item type. A new run starts whenever the type changes, so a
        // type that appears twice non-contiguously gets two runs.
        ArrayList<SortModel> searchMessages = new ArrayList<>();
        int count = 0;
        int itemType = -1;
        for (SortModel model : list) {
            // The first item of a run resets the counter to 1.
            if (model.getItemType() != itemType) {
                itemType = model.getItemType();
                count = 1;
                model.setSelected(false);
                searchMessages.add(model);
            } else if (model.getItemType() == itemType && count < 5) {
                model.setSelected(false);
                searchMessages.add(model);
                count++;
            } else if (count == 5) {
                SortModel more = new SortModel();  //添加更多
                model.setSelected(false);
                more.setItemType(8);
                more.setObject(getPageIndex(itemType, allPage));
                searchMessages.add(more);
                count++;
            }
        }
        // Only the last kept entry, which may be a "more" entry, ends up selected.
        if (ListUtils.isNotEmpty(searchMessages)) {
            searchMessages.get(searchMessages.size() - 1).setSelected(true);
        }
        return searchMessages;
    }

    /**
     * 过滤组织结构
     */
    private boolean isFilterOrganization() {
        // Organization search needs search-all, organization support on the login and
        // FeatureManager flag 4. The base isSearchAll returns false, so the base never searches
        // organizations.
        return isSearchAll() && LoginManager.getInstance().isOrganizationEnabled()
                && FeatureManager.getInstance().isEnabled(4);
    }

    /**
     * 是否过滤搜索分机
     */
    public boolean isFilterExtension() {
        return true;
    }

    /**
     * 是否过滤搜索联系人
     */
    public boolean isFilterContacts() {
        return true;
    }

    public boolean isAdd2Contacts() {
        return false;
    }

    /**
     * 是否延迟搜索
     */
    public boolean isDelaySearch() {
        return true;
    }

    /**
     * 是否搜索邮箱
     */
    public boolean isHaveEmailOrCompany() {
        return true;
    }
    /**
     * 是否全局搜索
     */
    public boolean isSearchAll() {
        return false;
    }

    /**
     * 是否合并重复的联系人
     */
    public boolean isMergeDuplicate() {
        return true;
    }

    /**
     * 是否搜索备注
     */
    public boolean isSearchRemark() {
        return false;
    }

    /**
     * Subclasses search their local contact store. searchContacts passes the keyword as entered,
     * not the uppercased copy.
     */
    public abstract List<SortModel> searchContactsFromDB(String constraintStr);

    public SearchResult filterContactRemote(SearchResult result, String keyword) {
        ArrayList<SortModel> filterList = null;
        try {
            filterList = new ArrayList<>();
            List<SortModel> items = result.getItems();
            if (ListUtils.isNotEmpty(items)) {
                // Remote items are appended to the contact segment and counted in contactsCount,
                // so the next searchContacts clears them along with the local contacts.
                allSortModels.addAll(extensionCount + organizationCount + mobileCount + contactsCount, items);
                contactsCount += items.size();
                int count = items.size();
                // Matches each item through the helper, passing true as its fourth argument where
                // applyFilter passes false.
                for (int i = 0; i < count; i++) {
                    SortModel model = items.get(i);
                    ContactSearchHelper.getInstance().search(filterList, keyword, model, true, isSearchRemark());
                }
                ArrayList<SortModel> conferenceItems = getFilterResultByType(lastFilterList, 6);
                ArrayList<SortModel> teamItems = getFilterResultByType(lastFilterList, 9);
                ArrayList<SortModel> chatItems = getFilterResultByType(lastFilterList, 10);
                ArrayList<SortModel> messageItems = getFilterResultByType(lastFilterList, 17);
                // Inserts the new hits ahead of the conference, team, type 10 and type 17 items,
                // on the assumption that those sit at the end of lastFilterList. Example: 10 items
                // with 3 conferences, 2 teams and 1 type 10 item put the hits at index 4.
                int insertPosition = lastFilterList.size() - teamItems.size() - chatItems.size()
                        - messageItems.size() - conferenceItems.size();
                lastFilterList.addAll(insertPosition, filterList);
            }
        } catch (Exception e) {
            Logger.error(e, "AllContactSearchPresent filterRemote");
        } finally {
            // Runs even after an exception and returns from the finally block, so the caller gets
            // result with offset 0 and a merged copy of lastFilterList, while lastFilterList
            // itself stays unmerged. When merging is off, filterDuplicates returns a list that
            // replaces the copy.
            filterList = new ArrayList<>(lastFilterList);
            if (isMergeDuplicate()) {
                ContactSearchHelper.getInstance().removeDuplicates(filterList);
            } else {
                filterList = (ArrayList<SortModel>) ContactSearchHelper.getInstance().filterDuplicates(filterList);
            }
            ContactSearchHelper.getInstance().markGroupBounds(filterList);
            result.setOffset(0);
            result.setItems(filterList);
            return result;
        }
    }

    public SearchResult filterMessageRemote(SearchResult result) {
        ArrayList<SortModel> filterList = null;
        try {
            // Earlier type 17 items are removed first, even when the new result is empty, so each
            // call replaces that group rather than adding to it.
            List<SortModel> items = result.getItems();
            ArrayList<SortModel> chatFileList = getFilterResultByType(lastFilterList, 17);
            lastFilterList.removeAll(chatFileList);
            if (ListUtils.isNotEmpty(items)) {
                // New items go just before the trailing type 6 items. Example: 8 items with 2 of
                // type 6 insert at index 6.
                ArrayList<SortModel> chatList = getFilterResultByType(lastFilterList, 6);
                int pdfPosition = lastFilterList.size() - chatList.size();
                lastFilterList.addAll(pdfPosition, items);
            }
        } catch (Exception e) {
            Logger.error(e, "AllContactSearchPresent filterRemote");
        } finally {
            // As in filterContactRemote, the result carries a copy of lastFilterList, but here the
            // copy is left unmerged when merging is off.
            filterList = new ArrayList<>(lastFilterList);
            if (isMergeDuplicate()) {
                ContactSearchHelper.getInstance().removeDuplicates(filterList);
            }
            ContactSearchHelper.getInstance().markGroupBounds(filterList);
            result.setOffset(0);
            result.setItems(filterList);
            return result;
        }
    }

    class SearchFilter extends ListFilter {

        @Override
        protected FilterResults performFiltering(Object constraint) {
            Logger.info("SearchFilter performFiltering");
            // A pending change rebuilds allSortModels from the phone-book, team and conference
            // sources before the per-source searches refill their segments.
            if (isUpdateData()) {
                initData();
            }

            SearchParams query = (SearchParams) constraint;
            String constraintStr = query.getKeyword();
            Logger.info("SearchFilter performFiltering constraintStr=%s,tryCount=%d", constraintStr, query.getTryCount());

            // Only this local copy is uppercased for matching; the query keeps its original
            // keyword for the search steps.
            constraintStr = constraintStr.toUpperCase(Locale.getDefault());
            // The decremented try count is written back, so searchContacts sees the new value. The
            // same value becomes results.total, and finished is false only when it equals 1.
            int tryCount = query.getTryCount() - 1;
            query.setTryCount(tryCount);

            try {
                // Order matters: organizations are inserted at extensionCount, and contacts after
                // the extensions, organizations and mobile entries, so each step relies on counts
                // updated by the one before. An exception skips the remaining steps, but filtering
                // still runs on whatever allSortModels holds.
                if (isFilterExtension()) {
                    searchExtensions(query);
                }

                if (isFilterOrganization()) {
                    searchOrganization(constraintStr);
                }

                if (isFilterContacts()) {
                    searchContacts(query);
                }
            } catch (Exception e) {
                Logger.error(e, "SearchFilter updateContacts");
            }

            FilterResults results = new FilterResults();
            ArrayList<SortModel> filterList = new ArrayList<>();
            applyFilter(constraintStr, filterList);

            results.count = filterList.size();
            results.values = filterList;
            results.index = 0;
            results.total = tryCount;
            results.finished = tryCount != 1;
            Logger.info("SearchFilter performFiltering end");
            return results;
        }

        /**
         * 搜索分机
         */
        private void searchExtensions(SearchParams query) {
            // Removes the previous extension segment from the front, then inserts fresh hits at
            // index 0; an empty keyword leaves the segment empty.
            int lastExtensionCount = extensionCount;
            if (extensionCount > 0) {
                allSortModels.subList(0, extensionCount).clear();
            }
            extensionCount = 0;

            String constraintStr = query.getKeyword();
            if (!TextUtils.isEmpty(constraintStr)) {
                List<SortModel> extList = ExtensionManager.getInstance().searchContacts(constraintStr.toUpperCase(), isHaveEmailOrCompany(), false);
                extensionCount = ListUtils.isNotEmpty(extList) ? extList.size() : 0;
                if (extensionCount > 0) {
                    allSortModels.addAll(0, extList);
                }
            }

            // A change in segment size sets the dirty flag, so applyFilter in the same run rescans
            // allSortModels rather than only the previous hits.
            if (lastExtensionCount != extensionCount) {
                setUpdateData(true);
            }
        }

        /**
         * 搜索组织结构
         */
        private void searchOrganization(String constraintStr) {
            // The organization segment starts at the already updated extensionCount.
            int lastOrgCount = organizationCount;
            if (organizationCount > 0) {
                allSortModels.subList(extensionCount, extensionCount + organizationCount).clear();
            }
            organizationCount = 0;

            if (!TextUtils.isEmpty(constraintStr)) {
                List<SortModel> orgItemList = OrganizationManager.getInstance().searchOrganizations(constraintStr.toUpperCase());
                organizationCount = ListUtils.isNotEmpty(orgItemList) ? orgItemList.size() : 0;
                if (organizationCount > 0) {
                    allSortModels.addAll(extensionCount, orgItemList);
                }
            }

            if (lastOrgCount != organizationCount) {
                setUpdateData(true);
            }
        }

        /**
         * 搜索联系人
         */
        private void searchContacts(SearchParams query) {
            // With contacts disabled, the old contact segment stays in place and the dirty flag is
            // left untouched.
            if (!ContactsManager.getInstance().isContactsEnabled()) {
                return;
            }

            List<SortModel> sortModelList = new ArrayList<>();
            String constraintStr = query.getKeyword();
            // The contact segment starts after the extensions, organizations and mobile entries.
            if (contactsCount > 0) {
                allSortModels.subList(extensionCount + organizationCount + mobileCount, extensionCount + organizationCount + mobileCount + contactsCount).clear();
            }
            contactsCount = 0;
            if (!TextUtils.isEmpty(constraintStr)) {
                // When the decremented try count is 1 and the local store has reached its limit, a
                // background load of the query's page starts and is posted as a DirectoryEntry
                // event, separately from the local results gathered here.
                if (query.getTryCount() == 1 && ContactsManager.getInstance().isReachLimit()) {
                    new Thread(() -> {
                        SearchParams searchParams = new SearchParams(0, query.getPage(), query.getKeyword());
                        SearchResult searchResult = ContactsManager.getInstance().loadContactsPageFiltered(searchParams, isHaveEmailOrCompany(), isAdd2Contacts());
                        if (searchResult.getTotal() == 0 && !searchResult.isHasMore()) {
                            currPage++;
                        }
                        EventBus.getDefault().post(new DirectoryEntry(searchResult, query.getKeyword()));
                    }).start();
                }
                sortModelList = searchContactsFromDB(constraintStr);

                // The third-party number search is triggered only below the limit; this method
                // does not use its results.
                if (!ContactsManager.getInstance().isReachLimit() && CallNumberMatcher.getInstance().isFeatureAvailable()) {
                    CallNumberMatcher.getInstance().searchThirdContacts(constraintStr);
                }
            }

            contactsCount = ListUtils.isNotEmpty(sortModelList) ? sortModelList.size() : 0;
            if (contactsCount > 0) {
                allSortModels.addAll(extensionCount + organizationCount + mobileCount, sortModelList);
            }

            Logger.info("updateContacts count=%d", contactsCount);
            // Set whenever contacts are enabled, so canFilterOnLastResult returns false in this
            // run and applyFilter rescans all of allSortModels.
            setUpdateData(true);
        }

        boolean canFilterOnLastResult(String constraintStr) {
            // Narrowing check: if nothing changed and the keyword contains the previous one, only
            // the previous hits need rechecking. Example: after "AB", "ABC" qualifies but "AC"
            // does not. It also records the keyword and clears the dirty flag, so calling it
            // changes the next run's decision.
            boolean ret = !isUpdateData() && !TextUtils.isEmpty(lastConstraint) && constraintStr.contains(lastConstraint);
            Logger.info("SearchFilter canFilterOnLastResult lastConstraint=%s,constraintStr=%s", lastConstraint, constraintStr);
            lastConstraint = constraintStr;
            setUpdateData(false);
            return ret;
        }

        private void applyFilter(String constraintStr, ArrayList<SortModel> filterList) {
            if (!TextUtils.isEmpty(constraintStr)) {
                try {
                    ContactSearchHelper helper = ContactSearchHelper.getInstance();
                    int size;

                    // The incremental branch rechecks only lastFilterList; the other branch
                    // rechecks every entry of allSortModels.
                    if (canFilterOnLastResult(constraintStr)) {
                        Logger.info("不用重新筛选");
                        size = lastFilterList.size();
                        for (int i = 0; i < size; i++) {
                            SortModel sortModel = lastFilterList.get(i);
                            helper.search(filterList, constraintStr, sortModel, false, isSearchRemark());
                        }
                    } else {
                        Logger.info("重新筛选");
                        size = allSortModels.size();
                        for (int i = 0; i < size; i++) {
                            SortModel sortModel = allSortModels.get(i);
                            helper.search(filterList, constraintStr, sortModel, false, isSearchRemark());
                        }
                    }

                    // im消息搜索
                    if (isSearchAll() && ImCache.isShowIm()) {
                        // IM results are placed before the trailing type 6 items.
                        List<SortModel> messageList = searchAllImContent(constraintStr);
                        if (ListUtils.isNotEmpty(messageList)) {
                            ArrayList<SortModel> chatList = getFilterResultByType(filterList, 6);
                            int pdfPosition = filterList.size() - chatList.size();
                            filterList.addAll(pdfPosition, messageList);
                        }
                    }

                } catch (Exception e) {
                    Logger.error(e, "SearchFilter filter exception");
                }

                // Saved before merging, so later incremental runs and remote merges see every hit.
                lastFilterList = new ArrayList<>(filterList);
                if (isMergeDuplicate()) {
                    ContactSearchHelper.getInstance().removeDuplicates(filterList);
                }
                ContactSearchHelper.getInstance().markGroupBounds(filterList);
                // The conversation search runs asynchronously through searchCnv and posts its own
                // event; it is not part of the returned list.
                if (ConversationManager.getInstance().isConnectedOrDisconnected() && isSearchAll()) {
                    searchCnv();
                }
            } else {
                // An empty keyword yields an empty list, clears the dirty flag and resets
                // lastConstraint, so the next non-empty search rescans all entries.
                setUpdateData(false);
                lastConstraint = constraintStr;
            }
        }

        @Override
        protected void publishResults(Object constraint, FilterResults results) {
            Logger.info("SearchFilter publishResults");
            try {
                ArrayList<?> list = (ArrayList<?>) results.values;
                // Wraps the list with the decremented try count as total, index 0 and the finished
                // flag; with no listener the result is dropped.
                SearchResult returnResult = new SearchResult(list, results.total, results.index, results.finished);

                Logger.debug("SearchFilter publishResults filterList:%d", list.size());
                if (listener != null) {
                    listener.filterComplete(returnResult);
                }
            } catch (Exception e) {
                Logger.error(e, "BaseSearchPresent SearchFilter publishResults");
            } finally {
                Logger.info("BaseSearchPresent SearchFilter publishResults end");
            }
        }
    }

    /**
     * Holds one debounced query; cancel only sets a flag, which turns a superseded task into a
     * no-op if it still runs.
     */
    private class DelayQueryTask implements Runnable {
        SearchParams query;
        private boolean cancelled = false;

        public DelayQueryTask(SearchParams query) {
            this.query = query;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // Runs on the handler's Looper thread.
            getFilter().filter(query);
        }
    }
}
