/*
 * Feeds a combined dial search. One source list holds extension matches, MobileContactCache
 * contacts, company contacts and remote rows in that order, and ContactFilter narrows it for a
 * keyword. performFiltering reloads mobile contacts when data is dirty, rebuilds the extension and
 * company segments, filters, and keeps the output as lastResults; publishResults hands a copy to
 * the OnFilteredListener. Remote, third-party and call-log searches run on new threads and post
 * DirectoryEntry events, and filterRemote merges a SearchResult into both lists. Segment counts
 * index into items, so every insert or removal must adjust its count.
 */
package com.jaltalin.linkus.business.calllog.online.dial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.business.main.directory.ContactSearchHelper;
import com.jaltalin.linkus.business.main.directory.SearchParams;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.filter.ListFilter;
import com.jaltalin.linkus.model.MobileContactModel;

import app.calllog.adapter.OnlineCallLogAdapter;
import app.contacts.ContactsManager;
import app.contacts2.ExtensionManager;
import app.lormerel.CallNumberMatcher;
import app.event.DirectoryEntry;
import app.login.MobileContactCache;

import calllog.online.CdrOnlineManager;

import app.core.AppStorage;

import log.Logger;

import contactprovider.ContactFooterProvider;
import contactprovider.ContactHeaderProvider;
import contactprovider.ContactItemProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CombineOnlineAdapter extends BaseProviderMultiAdapter<SortModel> {
    public OnFilteredListener listener;
    /**
     * Output of the last filter pass; a longer keyword can narrow it instead of rescanning, and
     * filterRemote merges into it.
     */
    private ArrayList<SortModel> lastResults = new ArrayList<>();
    /**
     * Segments, in order: headCount extension rows, contactCount mobile rows, updatedCount company
     * rows, remoteCount remote rows. With counts 2, 5 and 3, company rows sit at indices 7 to 9.
     */
    private ArrayList<SortModel> items = new ArrayList<>();
    /**
     * type1Count and type4Count count row types in the last filter output rather than in items.
     */
    private int remoteCount = 0, headCount = 0, contactCount = 0, type1Count = 0, updatedCount = 0, type4Count = 0;

    /**
     * Fair lock, granted in arrival order; it guards reloading items and copying results for
     * publishing.
     */
    private final Lock filterLock = new ReentrantLock(true);

    private String lastConstraint = "";
    /**
     * When set, the next filter rescans items instead of narrowing lastResults; it is atomic
     * because markDataDirty is public.
     */
    private final AtomicBoolean dataDirty = new AtomicBoolean(false);

    private boolean isDataDirty() {
        return dataDirty.get();
    }

    public CombineOnlineAdapter(Activity activity) {
        addItemProvider(new ContactHeaderProvider(0));
        addItemProvider(new ContactFooterProvider(0));
        addItemProvider(new ContactItemProvider(0));
        addItemProvider((BaseItemProvider) new OnlineCallLogAdapter(activity, false));
    }

    /**
     * Loads a one-row first page of remote contacts for the keyword and posts it. Only when that
     * total is 0 does it also search the call log and post that result.
     */
    private static void updateRemoteContacts(SearchParams searchParams, String constraintStr) {
        // 先更新远程联系人
        SearchResult result = ContactsManager.getInstance().loadContactsPage(new SearchParams(1, 1, searchParams.getKeyword()));
        EventBus.getDefault().post(new DirectoryEntry(result, constraintStr));

        if (result.getTotal() == 0) {
            SearchResult searchResult = CdrOnlineManager.getInstance().searchCdrList(constraintStr);
            EventBus.getDefault().post(new DirectoryEntry(searchResult, constraintStr));
        }
    }

    private static void updateLocalContacts(SearchParams searchParams, String constraintStr) {

        // 更新第三方联系人
        if (CallNumberMatcher.getInstance().isFeatureAvailable()) {
            CallNumberMatcher.getInstance().searchThirdContacts(searchParams.getKeyword());
        }

        SearchResult searchResult = CdrOnlineManager.getInstance().searchCdrList(constraintStr);
        EventBus.getDefault().post(new DirectoryEntry(searchResult, constraintStr));
    }

    private void setDataDirty(boolean value) {
        dataDirty.set(value);
    }

    /**
     * When contacts are disabled it returns at once and the old company segment stays. Otherwise
     * it drops the old company rows, may start a background search, and inserts fresh company
     * matches after the mobile rows; an empty keyword leaves the segment empty. This path always
     * marks data dirty, so the following doFilter rescans items.
     */
    private void updateContacts(SearchParams searchParams) {
        if (!ContactsManager.getInstance().isContactsEnabled()) {
            return;
        }
        List<SortModel> foundContactList = new ArrayList<>();

        if (updatedCount > 0) {
            items.subList(headCount + contactCount, headCount + contactCount + updatedCount).clear();
        }
        updatedCount = 0;

        String constraintStr = searchParams.getKeyword();

        List<SortModel> contacts;
        if (!TextUtils.isEmpty(constraintStr)) {
            // 是否达到历史最大同步数量
            if (ContactsManager.getInstance().isReachLimit()) {
                // tryCount was already decremented in performFiltering, so a caller's 3 becomes 2
                // and starts the remote search, while 2 becomes 1 and does not.
                if (searchParams.getTryCount() == 2) {
                    new Thread(() -> updateRemoteContacts(searchParams, constraintStr)).start();
                }
            } else {
                new Thread(() -> updateLocalContacts(searchParams, constraintStr)).start();
            }

            // 再更新本地联系人
            contacts = ContactsManager.getInstance().searchCompanyContacts(constraintStr);
        } else {
            contacts = null;
        }

        if (ListUtils.isNotEmpty(contacts)) {
            foundContactList.addAll(contacts);
            updatedCount = foundContactList.size();
            if (updatedCount > 0) {
                // 更新item列表
                items.addAll(headCount + contactCount, foundContactList);
            }
        }

        Logger.info("updateContacts count=%d", updatedCount);
        setDataDirty(true);
    }

    /**
     * Replaces the front extension segment with matches for the keyword, or leaves it empty for an
     * empty keyword. Data is marked dirty only when the size changes: 2 to 3 marks it, 2 to 2 with
     * other rows does not.
     */
    private void updateExtensionItems(SearchParams searchParams) {

        if (headCount > 0) {
            items.subList(0, headCount).clear();
        }

        int oldHeadCount = headCount;
        headCount = 0;

        String filterStr = searchParams.getKeyword();
        if (!TextUtils.isEmpty(filterStr)) {
            List<SortModel> list = ExtensionManager.getInstance().searchItems(filterStr);
            headCount = list.size();
            if (headCount > 0) {
                items.addAll(0, list);
            }
        }

        if (oldHeadCount != headCount) {
            setDataDirty(true);
        }
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> list, int i) {
        return list.get(i).getItemType();
    }

    public void markDataDirty() {
        setDataDirty(true);
    }

    public void setListener(OnFilteredListener listener) {
        this.listener = listener;
    }

    /**
     * With getCount 0, the rows join the company segment and updatedCount grows; otherwise they
     * replace the remote segment. Exceptions are logged and the same result object is returned,
     * carrying a copy of lastResults with boundaries marked and offset 0.
     */
    public SearchResult filterRemote(SearchResult searchResult, String constraintStr) {

        try {
            List<SortModel> queryValues = searchResult.getItems();
            if (ListUtils.isNotEmpty(queryValues)) {
                if (searchResult.getCount() == 0) {
                    items.addAll(headCount + contactCount + updatedCount, queryValues);
                } else {
                    items.subList(headCount + contactCount + updatedCount, headCount + contactCount + updatedCount + remoteCount).clear();
                    items.addAll(headCount + contactCount + updatedCount, queryValues);
                    remoteCount = queryValues.size();
                }

                ArrayList<SortModel> singleList = new ArrayList<>();
                for (SortModel target : queryValues) {
                    // isRemote true keeps each remote row whether or not it matches; matching only
                    // sets its highlight marks.
                    ContactFilter contactFilter = (ContactFilter) getFilter();
                    contactFilter.filterItem(singleList, constraintStr, target, true);
                }

                List<SortModel> regroupList = ContactSearchHelper.getInstance().filterDuplicates(singleList);
                if (searchResult.getCount() == 0) {
                    // 需要注意的是远程网络搜索，更新过的数据，需先更新到上一个搜索结果
                    lastResults.addAll(headCount + type1Count + type4Count, regroupList);
                    updatedCount += queryValues.size();
                    type4Count += regroupList.size();
                } else {
                    lastResults.addAll(regroupList);
                }
            }

            ArrayList<SortModel> newItems = new ArrayList<>(lastResults);
            ContactFilter contactFilter = (ContactFilter) getFilter();
            contactFilter.markGroupBoundaries(newItems);

            searchResult.setOffset(0);
            searchResult.setItems(newItems);

        } catch (Exception ex) {
            Logger.error(ex, "CombineFilter filterRemote");
        }
        return searchResult;
    }

    /**
     * Each call builds a fresh filter with searchType 1, which enables the pinyin fallback, and
     * pinyinMode 2; the shared state lives in the adapter.
     */
    public ListFilter getFilter() {
        return new ContactFilter(1, 2);
    }

    /**
     * Resets the segment counts and rebuilds items from the mobile contact cache, one row of type
     * 1 per non-empty number, so a contact with two numbers gives two rows. Exceptions are
     * reported, and the rows built so far are kept.
     */
    public void loadDatas() {
        Logger.info("CombineOnlineAdapter updateDatas");
        try {
            List<MobileContactModel> contactModelList = MobileContactCache.getInstance().getContacts();
            items.clear();
            remoteCount = 0;
            headCount = 0;
            contactCount = 0;
            updatedCount = 0;

            items = new ArrayList<>();

            if (ListUtils.isNotEmpty(contactModelList)) {
                for (MobileContactModel contact : contactModelList) {
                    Map<Integer, String> numbers = contact.getNumberArray();
                    if (ListUtils.isMapNotEmpty(numbers)) {
                        for (Map.Entry<Integer, String> number : numbers.entrySet()) {
                            String item = number.getValue();
                            int type = number.getKey();
                            if (!TextUtils.isEmpty(item)) {
                                SortModel sortModel = new SortModel();
                                sortModel.setName(contact.getName());
                                sortModel.setPinyinModel(contact.getPinyinModel());
                                sortModel.setSortLetters(contact.getSortLetters());
                                sortModel.setNumber(item);
                                sortModel.setType(type);
                                sortModel.setObject(contact);
                                sortModel.setItemType(1);
                                items.add(sortModel);
                                contactCount++;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppStorage.reportCrash(ex, "CombineOnlineAdapter updateDatas");
        } finally {
            Logger.info("CombineOnlineAdapter updateDatas end");
        }
    }

    /**
     * Receives the copied rows, which are null if copying failed, the decremented tryCount as rqt,
     * and a count that performFiltering sets to 0.
     */
    public interface OnFilteredListener {
        void onResult(ArrayList<SortModel> objectList, int rqt, int count);
    }

    class ContactFilter extends ListFilter {
        private final int searchType;
        private final int pinyinMode;

        ContactFilter(int searchType, int pinyinMode) {
            super();
            this.searchType = searchType;
            this.pinyinMode = pinyinMode;
        }

        /**
         * Clears old flags, then marks the first and last row of each run of equal row types.
         * Types 1, 1, 4 mark row 0 first, row 1 last, and row 2 both.
         */
        private void markGroupBoundaries(ArrayList<SortModel> values) {
            if (ListUtils.isNotEmpty(values)) {
                int count = values.size();
                int last = -1;
                for (int i = 0; i < count; i++) {
                    SortModel sortModel = values.get(i);
                    sortModel.setFirst(false);
                    sortModel.setLast(false);
                    if (last != sortModel.getItemType()) {
                        if (i > 0) {
                            values.get(i - 1).setLast(true);
                        }
                        sortModel.setFirst(true);
                        last = sortModel.getItemType();
                    }
                    if (i == count - 1) {
                        sortModel.setLast(true);
                    }
                }
            }
        }

        /**
         * Searches the number as a plain substring: a hit sets the end marks to the match start
         * and end and adds the row if not yet added. With no hit the marks become -1, and the row
         * is added only when added is false and addReamin is true. Constraint 80 in number 1800
         * gives 1 and 3.
         */
        void addHighlightMatch(ArrayList<SortModel> items, String constraintStr, SortModel sortModel, boolean added, boolean addReamin) {
            int constraintLen = constraintStr.length();

            // 前缀高亮标记
            {
                String nameStr = sortModel.getNumber();
                int index = nameStr.indexOf(constraintStr);
                if (index != -1) {
                    // 标记高亮
                    sortModel.setHighlightedNameEnd(index);
                    sortModel.setHighlightedNumEnd(index + constraintLen);
                    if (!added) { // 条目没有加入的，加入到列表中，可以用于展示
                        items.add(sortModel);
                    }
                } else {
                    if (!added && addReamin) { // 条目没有加入的，加入到列表中，可以用于展示
                        items.add(sortModel);
                    }

                    sortModel.setHighlightedNameEnd(-1);
                    sortModel.setHighlightedNumEnd(-1);
                }
            }
        }

        /**
         * Compares the constraint, as given, against the upper-cased name, falling back to a
         * pinyin match that returns start and length. A hit sets the start marks and adds the row,
         * and addHighlightMatch then checks the number, so each row is added at most once. ALICE
         * with LI gives 1 and 3.
         */
        void filterItem(ArrayList<SortModel> items, String constraintStr, SortModel sortModel, boolean isRemote) {
            int constraintLen = constraintStr.length();

            // 前缀高亮标记
            String nameStr = sortModel.getName().toUpperCase();
            int index = nameStr.indexOf(constraintStr);
            if (index == -1) {
                // 若不包含，则进行拼音聚合匹配
                if (searchType == 1) {
                    if (sortModel.getPinyinModel() != null) {
                        int[] constraintInfo = sortModel.getPinyinModel().match(constraintStr, pinyinMode == 2);
                        index = constraintInfo[0];
                        constraintLen = constraintInfo[1];
                    }
                }
            }

            boolean added = false;
            if (index != -1) {
                // 标记高亮
                sortModel.setHighlightedNameStart(index);
                sortModel.setHighlightedNumStart(index + constraintLen);
                items.add(sortModel);
                added = true;
            } else {
                sortModel.setHighlightedNameStart(-1);
                sortModel.setHighlightedNumStart(-1);
            }

            addHighlightMatch(items, constraintStr, sortModel, added, isRemote);
        }

        /**
         * Returns true only when data is clean and the new keyword contains a non-empty previous
         * one: AL then ALI is true, ALI then AL is false. Either way it stores the keyword and
         * clears the dirty flag.
         */
        boolean canFilterOnLastResult(String constraintStr) {
            boolean result = !isDataDirty() && !TextUtils.isEmpty(lastConstraint) && constraintStr.contains(lastConstraint);

            Logger.info("CombineOnlineAdapter canFilterOnLastResult isUpdateData=%b,lastConstraint=%s,constraintStr=%s", isDataDirty(), lastConstraint, constraintStr);

            lastConstraint = constraintStr;
            setDataDirty(false);
            return result;
        }

        /**
         * An empty keyword returns an empty list. Otherwise it narrows lastResults or scans the
         * first headCount + contactCount + updatedCount rows, leaving remote rows out of a rescan.
         * It then recounts type 1 and type 4 rows for filterRemote.
         */
        ArrayList<SortModel> doFilter(String constraintStr) {
            ArrayList<SortModel> newItems = new ArrayList<>();
            if (TextUtils.isEmpty(constraintStr)) {
                setDataDirty(false);
                lastConstraint = constraintStr;
            } else {
                try {
                    if (canFilterOnLastResult(constraintStr)) { // 当前输入的关键字包含了之前使用的关键字，可以基于上一次的搜索结果再搜索
                        int count = lastResults.size();
                        Logger.info("不用重新筛选 count=%d", count);
                        for (int i = 0; i < count; i++) {
                            SortModel target = lastResults.get(i);
                            filterItem(newItems, constraintStr, target, false);
                        }
                    } else { // 需要重新从原始数据中筛选
                        Logger.info("重新筛选");
                        int count = headCount + contactCount + updatedCount;
                        for (int i = 0; i < count; i++) {
                            SortModel target = items.get(i);
                            filterItem(newItems, constraintStr, target, false);
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(ex, "CombineOnlineAdapter filter exception");
                }

                markGroupBoundaries(newItems);
                type1Count = 0;
                type4Count = 0;
                for (SortModel item : newItems) {
                    if (item.getItemType() == 1) {
                        type1Count++;
                    } else if (item.getItemType() == 4) {
                        type4Count++;
                    }
                }
            }

            return newItems;
        }

        @Override
        protected FilterResults performFiltering(Object arg) {

            long startTime = System.currentTimeMillis();
            Logger.info("CombineOnlineAdapter performFiltering isUpdateData=%b", isDataDirty());

            boolean isUpdateData = isDataDirty();
            if (isUpdateData) {
                filterLock.lock();
                try {
                    loadDatas();
                } finally {
                    filterLock.unlock();
                }
            }

            SearchParams searchParams = (SearchParams) arg;
            String constraintStr = searchParams.getKeyword();

            int rqt = searchParams.getTryCount() - 1;
            searchParams.setTryCount(rqt);

            try {
                updateExtensionItems(searchParams);

                updateContacts(searchParams);
            } catch (Exception ex) {
                Logger.error(ex, "updateContacts");
            }

            FilterResults results = new FilterResults();

            ArrayList<SortModel> values = doFilter(constraintStr);

            results.count = values.size();
            results.values = values;
            results.index = rqt;
            results.total = 0;

            lastResults = new ArrayList<>(values);
            Logger.debug("CombineOnlineAdapter performFiltering end costTime=%d", System.currentTimeMillis() - startTime);
            Logger.info("CombineOnlineAdapter performFiltering end count=%d", values.size());
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(Object constraint, FilterResults results) {
            Logger.info("CombineOnlineAdapter publishResults");

            filterLock.lock();
            ArrayList<SortModel> newValues;
            try {
                newValues = new ArrayList<>((ArrayList<SortModel>) ListUtils.cast(results.values));
            } catch (NullPointerException e) {
                Logger.info("CombineOnlineAdapter publishResults values:" + results);
                newValues = null;
                e.printStackTrace();
            } finally {
                Logger.info("CombineOnlineAdapter publishResults end count=%d", results.count);
                filterLock.unlock();
            }
            if (listener != null) {
                listener.onResult(newValues, results.index, results.total);
            }
        }
    }
}
