/*
 * Backs a dial-search list that mixes extension matches, phone contacts, company contacts and
 * grouped call history in one flat list of SortModel rows. reloadData lays out the source list as
 * phone-contact rows followed by call-log groups. Each filtering pass then inserts extension
 * matches at the front and company contacts after the phone contacts, and CombineFilter matches
 * rows by name, pinyin or number and marks section boundaries. Results go to the
 * FilterResultListener, and filterRemote later merges a page of server results into the last
 * result set. Every index range is computed from the block counts, so those counts must always
 * match the list.
 */
package com.jaltalin.linkus.business.calllog.offline.dial;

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
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.MobileContactModel;

import app.calllog.CallLogManager;

import app.contacts.ContactsManager;

import app.contacts2.ExtensionManager;

import app.core.AppStorage;

import app.event.DirectoryEntry;

import app.login.MobileContactCache;

import contactprovider.ContactFooterProvider;
import contactprovider.ContactHeaderProvider;
import contactprovider.ContactItemProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

public class CombineAdapter extends BaseProviderMultiAdapter<SortModel> {
    /**
     * Receives each filtered list together with its page index and a total; publishResults hands
     * results only to this listener.
     */
    public FilterResultListener listener;
    /**
     * Replaced at the end of every performFiltering and extended by filterRemote;
     * canFilterOnLastResult narrows from it.
     */
    private ArrayList<SortModel> filteredItems = new ArrayList<>();//搜索过滤出的结果
    private ArrayList<ArrayList<CallLogModel>> callGroups;//通话记录分组
    /**
     * The list is laid out as [headCount extension][contactCount phone][remoteCount
     * company][callLogCount call-log groups]; e.g. counts 2, 5, 3, 4 put the company block at 7..9
     * and the call logs at 10..13.
     */
    private ArrayList<SortModel> items;//数据源
    private int callLogCount = 0;
    private int headCount = 0;
    private int contactCount = 0;//本地联系人总数
    private int remoteCount = 0;//远端联系人总数
    /**
     * Fair lock held by performFiltering around reloadData and by publishResults around copying
     * the results.
     */
    private final Lock dataLock = new ReentrantLock(true);
    /**
     * Set by markUpdate and by the contact updates. A set flag makes the next filtering pass
     * reload the source list and blocks narrowing from the last result.
     */
    private final AtomicBoolean updateFlag = new AtomicBoolean(false);
    /**
     * Keyword of the previous pass, used by the narrowing check.
     */
    private String lastConstraint = "";

    public interface FilterResultListener {
        void onResult(ArrayList<SortModel> list, int page, int extra);
    }

    public void setListener(FilterResultListener listener) {
        this.listener = listener;
    }

    public CombineAdapter(Activity activity) {
        callGroups = new ArrayList<>();
        items = new ArrayList<>();
        addItemProvider(new ContactHeaderProvider(0));
        addItemProvider(new ContactFooterProvider(0));
        addItemProvider(new ContactItemProvider(0));
        // The item type chooses the provider for each row: reloadData gives phone-contact rows
        // type 1 and call-log groups type 2.
        addItemProvider((BaseItemProvider) new app.calllog2.CallLogAdapter(activity, false));
    }

    private boolean isUpdateFlagSet() {
        return updateFlag.get();
    }

    private void setUpdateFlag(boolean value) {
        updateFlag.set(value);
    }

    @Override
    protected int getItemType(@NonNull List<? extends SortModel> data, int position) {
        return data.get(position).getItemType();
    }

    private void updateLocalContacts(SearchParams params) {
        // Removes the previous pass's extension block before inserting the new one at index 0, so
        // the offsets of the later blocks stay correct.
        if (headCount > 0) items.subList(0, headCount).clear();
        int oldCount = headCount;
        headCount = 0;
        String constraint = params.getKeyword();
        if (!TextUtils.isEmpty(constraint)) {
            List<SortModel> localItems = ExtensionManager.getInstance().searchItems(constraint);
            headCount = localItems.size();
            if (headCount > 0) items.addAll(0, localItems);
        }
        // Only a change in block size flags an update; new matches of the same count do not.
        if (oldCount != headCount) setUpdateFlag(true);
    }

    private void updateContacts(SearchParams params) {
        // With company contacts disabled, the company block is left as it is.
        if (!ContactsManager.getInstance().isContactsEnabled()) return;

        ArrayList<SortModel> filterList = new ArrayList<>();
        // Drops the previous pass's company rows, which sit right after the extension and
        // phone-contact blocks.
        if (remoteCount > 0)
            items.subList(headCount + contactCount, headCount + contactCount + remoteCount).clear();

        remoteCount = 0;
        List<SortModel> contacts = null;
        String constraint = params.getKeyword();
        if (!TextUtils.isEmpty(constraint)) {
            // performFiltering has already decremented the try count, so this fires when the
            // caller passed 2 and isReachLimit is true. The first server page is then fetched on a
            // new thread and posted through EventBus.
            if (params.getTryCount() == 1 && ContactsManager.getInstance().isReachLimit())
                new Thread(() -> requestRemoteContacts(params)).start();
            contacts = ContactsManager.getInstance().searchCompanyContacts(constraint);
        }

        if (ListUtils.isNotEmpty(contacts)) {
            filterList.addAll(contacts);
            remoteCount = filterList.size();
            if (remoteCount > 0) items.addAll(headCount + contactCount, filterList);
        }
        Logger.info("updateContacts count=%d", remoteCount);
        // Always sets the flag, so with company contacts enabled the same pass never narrows from
        // the last result.
        setUpdateFlag(true);
    }

    private static void requestRemoteContacts(SearchParams params) {
        // Requests the first server page for the keyword and posts it, together with the keyword,
        // as a DirectoryEntry.
        SearchResult result = ContactsManager.getInstance().loadContactsPage(new SearchParams(0, 1, params.getKeyword()));
        EventBus.getDefault().post(new DirectoryEntry(result, params.getKeyword()));
    }

    /**
     * Merges a page of server contacts into both the source list and the last result, then returns
     * the result holding the combined, re-sectioned list at offset 0. On any exception the result
     * is returned unchanged.
     */
    public SearchResult filterRemote(SearchResult result, String constraint) {
        try {
            List<SortModel> remoteList = result.getItems();
            if (ListUtils.isNotEmpty(remoteList)) {
                int count = remoteCount;
                // Server rows go at the end of the company block, after the rows placed there by
                // updateContacts.
                items.addAll(headCount + contactCount + count, remoteList);
                remoteCount = count + remoteList.size();
                int size = filteredItems.size();
                //远端结果插在通话记录之前
                int callCount = 0;
                // Call-log rows (type 2) sit at the tail of filteredItems, so counting them gives
                // the insert point; e.g. 6 results with 2 call groups put the server rows at index
                // 4.
                if (ListUtils.isNotEmpty(filteredItems)) {
                    for (SortModel item : filteredItems) {
                        if (item.getItemType() == 2) {
                            callCount++;
                        }
                    }
                }
                ArrayList<SortModel> matched = new ArrayList<>();
                // With fallback true, every server row is kept even when neither name nor number
                // matches, with its highlights cleared; ContactSearchHelper then removes
                // duplicates.
                for (SortModel item : remoteList) {
                    ((CombineFilter) createFilter()).filterItem(matched, constraint, item, true);
                }
                List<SortModel> sorted = ContactSearchHelper.getInstance().filterDuplicates(matched);
                filteredItems.addAll(size - callCount, sorted);
            }
            // markSections sets the first and last flags on the row objects themselves, which
            // filteredItems shares with this copy.
            ArrayList<SortModel> list = new ArrayList<>(filteredItems);
            ((CombineFilter) createFilter()).markSections(list);
            result.setOffset(0);
            result.setItems(list);
            return result;
        } catch (Exception e) {
            Logger.error(e, "CombineFilter filterRemote");
            return result;
        }
    }

    /**
     * Rebuilds the source list from scratch. Every count is reset, then it adds one type-1 row per
     * non-empty number of each cached contact, followed by one type-2 row per call-log group. The
     * extension and company blocks stay empty until the next pass's update steps. An exception is
     * reported, and whatever was built before it remains.
     */
    public void reloadData() {
        Logger.info("CombineAdapter updateDatas");
        try {
            ArrayList<CallLogModel> callLogModels = CallLogManager.getInstance().getCallLogList();
            List<MobileContactModel> contacts = MobileContactCache.getInstance().getContacts();

            items.clear();
            callGroups.clear();
            callLogCount = 0;
            headCount = 0;
            contactCount = 0;
            remoteCount = 0;

            if (ListUtils.isNotEmpty(callLogModels)) {
                callGroups = CallLogManager.getInstance().groupCallLogs(callLogModels, false);
                callLogCount = callGroups.size();
            }

            // A new list replaces the cleared one; callLogCount only sets its initial capacity.
            items = new ArrayList<>(callLogCount);

            if (ListUtils.isNotEmpty(contacts)) {
                for (MobileContactModel contact : contacts) {
                    Map<Integer, String> numberMap = contact.getNumberArray();
                    // A contact with no numbers adds no rows, and a contact with three numbers
                    // adds three rows that share the contact object. Each row keeps its own number
                    // and its number-type key.
                    if (!ListUtils.isMapNotEmpty(numberMap)) continue;

                    for (Map.Entry<Integer, String> entry : numberMap.entrySet()) {
                        String number = entry.getValue();
                        int type = entry.getKey();

                        if (!TextUtils.isEmpty(number)) {
                            SortModel sortModel = new SortModel();
                            sortModel.setName(contact.getName());
                            sortModel.setPinyinModel(contact.getPinyinModel());
                            sortModel.setSortLetters(contact.getSortLetters());
                            sortModel.setNumber(number);
                            sortModel.setType(type);
                            sortModel.setObject(contact);
                            sortModel.setItemType(1);
                            items.add(sortModel);
                            contactCount++;
                        }
                    }
                }
            }

            if (callLogCount > 0) {
                for (ArrayList<CallLogModel> list : callGroups) {
                    SortModel sortModel = new SortModel();
                    // Group rows take their display fields from the group's first record, so every
                    // group must be non-empty.
                    sortModel.setName(list.get(0).getName());
                    sortModel.setPinyinModel(list.get(0).getSortModel().getPinyinModel());
                    sortModel.setSortLetters(list.get(0).getSortModel().getSortLetters());
                    sortModel.setNumber(list.get(0).getNumber());
                    sortModel.setObject(list);
                    sortModel.setItemType(2);
                    items.add(sortModel);
                }
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "CombineAdapter updateDatas");
        } finally {
            Logger.info("CombineAdapter updateDatas end");
        }
    }

    /**
     * Type 1 enables the pinyin fallback in filterItem, and mode 2 is passed to the pinyin matcher
     * as true; createFilter always uses 1 and 2.
     */
    class CombineFilter extends ListFilter {
        private final int type;
        private final int mode;

        CombineFilter(int type, int mode) {
            this.type = type;
            this.mode = mode;
        }

        /**
         * Resets the flags so that each run of equal item types forms one section; e.g. types
         * [1,1,2,2,2] mark first on 0 and 2 and last on 1 and 4.
         */
        private void markSections(ArrayList<SortModel> list) {
            if (ListUtils.isNotEmpty(list)) {
                int size = list.size();
                int lastType = -1;
                for (int i = 0; i < size; i++) {
                    SortModel sortModel = list.get(i);
                    sortModel.setFirst(false);
                    sortModel.setLast(false);

                    if (lastType != sortModel.getItemType()) {
                        if (i > 0) {
                            list.get(i - 1).setLast(true);
                        }
                        sortModel.setFirst(true);
                        lastType = sortModel.getItemType();
                    }

                    if (i == size - 1) {
                        sortModel.setLast(true);
                    }
                }
            }
        }

        /**
         * Number match: highlights the constraint's span in the number, or sets both bounds to -1.
         * The item is added here only when the name pass did not add it, and an unmatched item is
         * added only with fallback.
         */
        void applyMatchRange(ArrayList<SortModel> filterResult, String constraint, SortModel item, boolean added, boolean fallback) {
            int length = constraint.length();
            int index = item.getNumber().indexOf(constraint);
            if (index != -1) {
                item.setHighlightedNumStart(index);
                item.setHighlightedNumEnd(index + length);
                if (!added) filterResult.add(item);
            } else {
                if (!added && fallback) filterResult.add(item);
                item.setHighlightedNumStart(-1);
                item.setHighlightedNumEnd(-1);
            }
        }

        void filterItem(ArrayList<SortModel> filterResult, String constraint, SortModel item, boolean fallback) {
            int start = 0;
            int length = constraint.length();
            boolean added;
            //按名称过滤
            int result = item.getName().toUpperCase().indexOf(constraint);
            // The name is upper-cased before the search, so the constraint matches only its
            // upper-case form. Failing that, for type 1 the pinyin matcher returns {start,
            // length}, and a start of -1 means no match.
            if (result == -1 && type == 1 && item.getPinyinModel() != null) {
                int[] range = item.getPinyinModel().match(constraint, mode == 2);
                start = range[0];
                length = range[1];
                result = start;
            }
            if (result != -1) {
                start = result;
                item.setHighlightedNameStart(start);
                // The highlight end is start plus the match length: the constraint length for a
                // direct hit, or the pinyin length otherwise; e.g. "AN" found at 3 highlights
                // 3..5.
                item.setHighlightedNameEnd(start + length);
                filterResult.add(item);
                added = true;
            } else {
                item.setHighlightedNameStart(-1);
                item.setHighlightedNameEnd(-1);
                added = false;
            }

            // The number is always checked as well, so a row can carry both highlights but is
            // added at most once.
            applyMatchRange(filterResult, constraint, item, added, fallback);
        }

        /**
         * Narrowing is allowed only when no update is flagged and the new keyword contains the
         * previous non-empty one, e.g. "ab" then "abc". The method also records the keyword and
         * clears the flag, so it must run exactly once per pass.
         */
        boolean canFilterOnLastResult(String constraintStr) {
            boolean flag = !isUpdateFlagSet() && !TextUtils.isEmpty(lastConstraint) && constraintStr.contains(lastConstraint);
            Logger.info("CombineAdapter canFilterOnLastResult isUpdateData=%b,lastConstraint=%s,constraintStr=%s", isUpdateFlagSet(), lastConstraint, constraintStr);
            lastConstraint = constraintStr;
            setUpdateFlag(false);
            return flag;
        }

        ArrayList<SortModel> buildFilterResult(String constraintStr) {
            ArrayList<SortModel> filterResult = new ArrayList<>();
            if (TextUtils.isEmpty(constraintStr)) {//搜索词为空，展示通话记录
                setUpdateFlag(false);
                lastConstraint = constraintStr;

                // An empty keyword shows only the call-log block, read from its offset after the
                // extension and phone-contact blocks.
                if (callLogCount > 0) {
                    int step = headCount + contactCount + callLogCount;
                    for (int i = headCount + contactCount; i < step; i++) {
                        filterResult.add(items.get(i));
                    }
                }
            } else {
                try {
                    if (canFilterOnLastResult(constraintStr)) {//过滤上一次结果
                        int size = filteredItems.size();
                        Logger.info("不用重新筛选 count=%d", size);
                        // Narrowing rechecks only the rows that matched last time, without
                        // fallback.
                        for (int i = 0; i < size; i++) {
                            filterItem(filterResult, constraintStr, filteredItems.get(i), false);
                        }
                    } else {//重新筛选
                        Logger.info("重新筛选");
                        // A full pass over all four blocks in list order, so results keep the
                        // order extension, phone, company, call log.
                        int step = headCount + contactCount + remoteCount + callLogCount;
                        for (int i = 0; i < step; i++) {
                            filterItem(filterResult, constraintStr, items.get(i), false);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e, "CombineAdapter filter exception");
                }

                markSections(filterResult);
            }
            return filterResult;
        }

        @Override
        protected FilterResults performFiltering(Object constraint) {
            long startTime = System.currentTimeMillis();
            Logger.info("CombineAdapter performFiltering isUpdateData=%b", isUpdateFlagSet());
            // A pending update rebuilds the source list under the lock before anything else reads
            // it.
            if (isUpdateFlagSet()) {
                dataLock.lock();
                try {
                    reloadData();
                } finally {
                    dataLock.unlock();
                }
            }
            SearchParams params = (SearchParams) constraint;
            String constraintStr = params.getKeyword();
            // The try count is decremented and written back, and the new value becomes the page
            // index; e.g. 2 becomes page 1.
            int page = params.getTryCount() - 1;
            params.setTryCount(page);
            //搜索本地联系人
            try {
                // Extension matches are refreshed first, because updateContacts places company
                // rows after headCount.
                updateLocalContacts(params);
                //搜索远程联系人
                updateContacts(params);
            } catch (Exception e) {
                Logger.error(e, "updateContacts");
            }

            FilterResults filterResults = new FilterResults();
            // Building the result clears the update flag that the two updates above may have set.
            ArrayList<SortModel> filterResult = buildFilterResult(constraintStr);
            filterResults.count = filterResult.size();
            filterResults.values = filterResult;
            // index carries the page; total is always 0 here.
            filterResults.index = page;
            filterResults.total = 0;
            //保存搜索结果
            filteredItems = new ArrayList<>(filterResult);
            Logger.debug("CombineAdapter performFiltering end costTime=%d", System.currentTimeMillis() - startTime);
            Logger.info("CombineAdapter performFiltering end count=%d", filterResult.size());
            return filterResults;
        }

        @Override
        protected void publishResults(Object constraint, FilterResults values) {
            Logger.info("CombineAdapter publishResults");
            // The lock keeps this copy from overlapping a reloadData in performFiltering.
            dataLock.lock();
            ArrayList<SortModel> contactResult = null;
            try {
                // If the copy throws a NullPointerException, it is logged and the listener then
                // receives null.
                contactResult = new ArrayList<>((ArrayList) ListUtils.copy(values.values));
            } catch (NullPointerException e) {
                Logger.info("CombineAdapter publishResults values:" + values);
                e.printStackTrace();
            } finally {
                Logger.info("CombineAdapter publishResults end count=%d", values.count);
                dataLock.unlock();
            }

            if (listener != null) {
                listener.onResult(contactResult, values.index, values.total);
            }
        }
    }

    /**
     * Each call returns a new filter that shares this adapter's lists and counts; filterRemote
     * creates such instances only to call their helper methods.
     */
    public ListFilter createFilter() {
        return new CombineFilter(1, 2);
    }

    /**
     * Makes the next filtering pass reload from the call log and contact cache and refilter in
     * full.
     */
    public void markUpdate() {
        setUpdateFlag(true);
    }
}
