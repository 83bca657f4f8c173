/*
 * Feeds a combined search list from one flat items list that holds, in order, extension matches,
 * one row per device contact number, remote directory contacts and grouped call logs, with four
 * counters giving the block sizes. createFilter returns a CombineFilter. Its performFiltering may
 * first rebuild items through updateDatas, then refreshes the extension and cached remote blocks
 * for the request keyword and matches names, pinyin and numbers into sectioned rows that
 * publishResults hands to the ResultListener. updateContacts also starts a thread that posts
 * remote results as a DirectoryEntry, and filterRemote merges a SearchResult into items and
 * lastResults. updateFlag decides between a full rebuild and narrowing the previous results.
 */
package com.jaltalin.linkus.business.main.dial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import c6.MobileContactManager;
import c6.PSeriesSyncManager;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.jaltalin.linkus.business.main.directory.ContactSearchManager;
import com.jaltalin.linkus.business.main.directory.SearchRequest;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.ContactItem;
import com.jaltalin.linkus.libs.widget.filter.BaseFilter;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.MobileContactModel;

import org.greenrobot.eventbus.EventBus;

import d4.CallLogProvider;
import d4.ContactProvider;
import d4.MatchProvider;
import d4.SectionProvider;

import g6.SettingsManager;

import h6.ExtensionRepository;

import app.core.AppStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.event.DirectoryEntry;

import log.Logger;

/**
 * 类的描述：CombineAdapter
 */
public class CombineAdapter extends BaseProviderMultiAdapter<ContactItem> {
    /**
     * Receives each published result list; while it is null, results are dropped.
     */
    public ResultListener listener;
    /**
     * Rows of the most recent filter pass; a narrower keyword is filtered from here, and
     * filterRemote inserts remote rows into it.
     */
    private ArrayList<ContactItem> lastResults = new ArrayList<>();

    /**
     * 所有数据，包括 联系人 和 匹配联系人号码 历史呼叫
     */
    private ArrayList<ContactItem> items = new ArrayList<>();
    /**
     * 历史呼叫
     */
    private ArrayList<ArrayList<CallLogModel>> callLogs = new ArrayList<>();
    /**
     * 历史呼叫个数
     */
    private int mCallLogSize = 0;

    /**
     * 匹配Extension联系人个数
     */
    private int mLocalExtensionSize = 0;

    /**
     * 手机联系人个数
     */
    private int mDeviceCallLogSize = 0;
    /**
     * 远程联系人个数
     */
    private int mRemoteSize = 0;
    /**
     * Fair lock taken around the rebuild in performFiltering and around the copy in
     * publishResults.
     */
    private Lock lock = new ReentrantLock(true);
    private String lastConstraint = "";
    /**
     * True when items must be rebuilt or the previous results may not be reused. It is set by
     * markUpdateData and by the update steps, and cleared by every filterItems call.
     */
    private AtomicBoolean updateFlag = new AtomicBoolean(false);

    public CombineAdapter(Activity context) {
        // One provider per row kind; getItemType passes each row's own type through, so rows built
        // with type 1 or 2 pick their provider that way.
        SectionProvider sectionProvider = new SectionProvider(0);
        ContactProvider directiveNumberProvider = new ContactProvider(0);
        MatchProvider matchProvider = new MatchProvider(0);
        CallLogProvider callLogProvider = new CallLogProvider(context, false);
        addItemProvider(sectionProvider);
        addItemProvider(directiveNumberProvider);
        addItemProvider(matchProvider);
        addItemProvider(callLogProvider);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemType(@NonNull List<? extends ContactItem> data, int position) {
        return data.get(position).getType();
    }

    private boolean isUpdateData() {
        return updateFlag.get();
    }

    private void setUpdateData(boolean flag) {
        updateFlag.set(flag);
    }

    public void markUpdateData() {
        setUpdateData(true);
    }

    class CombineFilter extends BaseFilter {
        private int mode;
        private int matchType;

        CombineFilter(int mode, int matchType) {
            this.mode = mode;
            this.matchType = matchType;
        }

        @Override
        protected FilterResults performFiltering(Object constraint) {
            long start = java.lang.System.currentTimeMillis();
            Logger.info("CombineAdapter performFiltering isUpdateData=%b", isUpdateData());
            // filterItems clears the flag on every pass, so this full rebuild happens only when
            // markUpdateData set it after the previous pass.
            if (isUpdateData()) {
                //数据有更新时，重新更新一次数据
                lock.lock();
                try {
                    updateDatas();
                } finally {
                    lock.unlock();
                }
            }
            SearchRequest request = (SearchRequest) constraint;
            String constraintStr = request.getKeyword();
            // The page is lowered by one and written back, so updateContacts sees the lowered
            // value: a request arriving with page 2 becomes 1 and starts the remote search.
            int page = request.getPage() - 1;
            request.setPage(page);
            try {
                // Extensions go first because updateContacts finds the remote block using the new
                // mLocalExtensionSize; a failure in either step is logged and filtering goes on
                // over whatever items holds.
                updateLocalMatches(request);

                updateContacts(request);
            } catch (Exception e) {
                Logger.error(e, "updateContacts");
            }
            FilterResults results = new FilterResults();
            ArrayList<ContactItem> values = filterItems(constraintStr);
            results.count = values.size();
            results.values = values;
            results.page = page;
            // totalPages is always 0 for these local results.
            results.totalPages = 0;

            // Kept for canFilterOnLastResult and filterRemote.
            lastResults = new ArrayList<>(values);
            Logger.debug("CombineAdapter performFiltering end costTime=%d", System.currentTimeMillis() - start);
            Logger.info("CombineAdapter performFiltering end count=%d", values.size());
            return results;
        }

        @Override
        protected void publishResults(Object constraint, FilterResults results) {
            Logger.info("CombineAdapter publishResults");
            lock.lock();
            ArrayList<ContactItem> values = null;
            try {
                // The copy is made under the lock; if it throws NullPointerException, values stays
                // null and the listener receives null.
                values = new ArrayList<>((ArrayList<ContactItem>) ListUtils.deepCopy(results.values));
            } catch (NullPointerException e) {
                Logger.info("CombineAdapter publishResults values:" + results);
                e.printStackTrace();
            } finally {
                Logger.info("CombineAdapter publishResults end count=%d", results.count);
                lock.unlock();
            }
            if (listener != null) {
                listener.onResult(values, results.page, results.totalPages);
            }
        }

        /**
         * Clears old flags, then marks the first and last row of each run of equal type. For types
         * [1, 1, 2], index 0 is first, index 1 is last, and index 2 is both; an empty or null list
         * is left alone.
         */
        private void sortSections(ArrayList<ContactItem> tempArrayList) {
            if (ListUtils.isNotEmpty(tempArrayList)) {
                int lastType = -1;
                int size = tempArrayList.size();
                for (int i = 0; i < size; i++) {
                    ContactItem item = tempArrayList.get(i);
                    item.setFirst(false);
                    item.setLast(false);
                    if (lastType != item.getType()) {
                        if (i > 0) {
                            // 每组最后一条
                            tempArrayList.get(i - 1).setLast(true);
                        }
                        item.setFirst(true);
                        lastType = item.getType();
                    }
                    if (i == size - 1) {
                        item.setLast(true);
                    }
                }
            }
        }

        /**
         * Records where compare occurs in the number, e.g. "12" in "5123" gives 1 to 3. flag2
         * means the row was already added by name, so a number hit adds it only otherwise. Without
         * a number hit the row is still added when flag3 is true and flag2 false, and its range
         * becomes -1.
         */
        void markMatch(ArrayList<ContactItem> tempArrayList, String compare, ContactItem contact, boolean flag2, boolean flag3) {
            int length = compare.length();
            String filterStr = compare;// 匹配内容
            int firstStart = contact.getNumber().indexOf(filterStr);
            if (firstStart != -1) {
                contact.setNumberStart(firstStart);
                contact.setNumberEnd(firstStart + length);
                if (!flag2) {
                    tempArrayList.add(contact);
                }
            } else {
                if (!flag2 && flag3) {
                    tempArrayList.add(contact);
                }
                contact.setNumberStart(-1);
                contact.setNumberEnd(-1);
            }
        }

        void filterItem(ArrayList<ContactItem> tempArrayList, String compare, ContactItem contact, boolean isLast) {
            int length = compare.length();
            // Matches against the upper-cased name, with compare used as given.
            int firstStart = contact.getName().toUpperCase().indexOf(compare);
            // In mode 1, a failed plain match falls back to the pinyin model, whose array gives
            // start and length; matchType == 2 is passed as its boolean argument.
            if (firstStart == -1 && mode == 1) {
                if (contact.getPinyinModel() != null) {
                    int[] a = contact.getPinyinModel().match(compare, matchType == 2);
                    firstStart = a[0];
                    length = a[1];
                }
            }
            boolean flag;
            if (firstStart != -1) {
                //姓名匹配时记录匹配位置
                contact.setNameStart(firstStart);
                contact.setNameEnd(firstStart + length);
                tempArrayList.add(contact);
                flag = true;
            } else {
                contact.setNameStart(-1);
                contact.setNameEnd(-1);
                flag = false;
            }
            // Number matching runs for every row, so a row matched by name still gets its number
            // range set.
            markMatch(tempArrayList, compare, contact, flag, isLast);
        }

        /**
         * Reuse needs no pending update and a new keyword that contains the previous non-empty
         * one, e.g. "12" then "123". In either case the keyword is remembered and the flag
         * cleared.
         */
        boolean canFilterOnLastResult(String compare) {
            boolean canFilterOnLast = !isUpdateData()
                    && !TextUtils.isEmpty(lastConstraint)
                    && compare.contains(lastConstraint);
            Logger.info("CombineAdapter canFilterOnLastResult isUpdateData=%b,lastConstraint=%s,constraintStr=%s", isUpdateData(), lastConstraint, compare);
            lastConstraint = compare;
            setUpdateData(false);
            return canFilterOnLast;
        }

        ArrayList<ContactItem> filterItems(String compare) {
            ArrayList<ContactItem> tempArrayList = new ArrayList<>();

            // With an empty keyword only the call-log block is listed, without section marking.
            if (TextUtils.isEmpty(compare)) {
                setUpdateData(false);
                lastConstraint = compare;
                // No filter implemented we return all the list
                // 最近通话列表
                if (mCallLogSize > 0) {
                    int itemSize = mLocalExtensionSize + mDeviceCallLogSize + mCallLogSize;
                    // The block starts after extensions and device numbers; with 0 extensions, 5
                    // device numbers and 3 call groups, indices 5 to 7 are copied.
                    for (int i = mLocalExtensionSize + mDeviceCallLogSize; i < itemSize; i++) {
                        ContactItem item = items.get(i);
                        tempArrayList.add(item);
                    }
                }
            } else {
                try {
                    // updateContacts sets the flag whenever contact search is on, so reuse is
                    // possible only with contact search off and an unchanged extension match
                    // count.
                    if (canFilterOnLastResult(compare)) {//using the last filter results as the data
                        int temSize = lastResults.size();
                        Logger.info("不用重新筛选 count=%d", temSize);
                        for (int i = 0; i < temSize; i++) {
                            ContactItem item = lastResults.get(i);
                            filterItem(tempArrayList, compare, item, false);
                        }
                    } else {
                        Logger.info("重新筛选");
                        // The full scan covers all four blocks and keeps matches in items order
                        // before sections are marked.
                        int itemSize = mLocalExtensionSize + mDeviceCallLogSize + mRemoteSize + mCallLogSize;

                        for (int i = 0; i < itemSize; i++) {
                            ContactItem item = items.get(i);
                            filterItem(tempArrayList, compare, item, false);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e, "CombineAdapter filter exception");
                }
                sortSections(tempArrayList);
            }
            return tempArrayList;
        }
    }

    public BaseFilter createFilter() {
        return new CombineFilter(1, 2);
    }

    /**
     * Removes the previous extension block from the front of items and inserts the fresh keyword
     * matches there; an empty keyword leaves none. A changed count sets the flag so older results
     * are not reused.
     */
    private void updateLocalMatches(SearchRequest request) {
        if (mLocalExtensionSize > 0) {
            items.subList(0, mLocalExtensionSize).clear();
        }
        int oldExtensionSize = mLocalExtensionSize;
        mLocalExtensionSize = 0;
        String constraintStr = request.getKeyword();
        if (!TextUtils.isEmpty(constraintStr)) {
            List<ContactItem> items = ExtensionRepository.getInstance().search(constraintStr);
            mLocalExtensionSize = items.size();
            if (mLocalExtensionSize > 0) {
                this.items.addAll(0, items);
            }
        }
        if (oldExtensionSize != mLocalExtensionSize) {
            setUpdateData(true);
        }
    }

    private void updateContacts(SearchRequest request) {
        // With contact search off, the remote block and mRemoteSize are left unchanged.
        if (!SettingsManager.getInstance().isContactSearchEnabled()) {
            return;
        }
        List<ContactItem> items = new ArrayList<>();
        // remove last contacts
        if (mRemoteSize > 0) {
            // The remote block sits right after the extensions and device numbers.
            this.items.subList(mLocalExtensionSize + mDeviceCallLogSize, mLocalExtensionSize + mDeviceCallLogSize + mRemoteSize).clear();
        }
        mRemoteSize = 0;
        String constraint = request.getKeyword();
        List<ContactItem> remoteContacts = null;
        if (!TextUtils.isEmpty(constraint)) {
            // 获取远程联系人并刷新
            if (request.getPage() == 1 && SettingsManager.getInstance().isRemoteSearchEnabled()) {
                // Started only when the lowered page is 1 and remote search is on; its result
                // comes back later as an EventBus DirectoryEntry, not through this pass.
                new Thread(() -> fetchRemoteContacts(request)).start();
            }
            // Cached directory matches are inserted now, so this pass already lists them.
            remoteContacts = SettingsManager.getInstance().searchCachedContacts(constraint);
        }
        if (ListUtils.isNotEmpty(remoteContacts)) {
            items.addAll(remoteContacts);
            mRemoteSize = items.size();
            if (mRemoteSize > 0) {
                this.items.addAll(mLocalExtensionSize + mDeviceCallLogSize, items);
            }
        }
        Logger.info("updateContacts count=%d", mRemoteSize);
        // Set even when nothing changed, which stops filterItems from reusing the previous results
        // in this pass.
        setUpdateData(true);
    }

    /**
     * Rebuilds items from the current call logs and device contacts and resets all four counters,
     * so the extension and remote blocks stay empty until the next filtering pass adds them.
     * Device numbers come first, then one row per call-log group.
     */
    public void updateDatas() {
        Logger.info("CombineAdapter updateDatas");
        try {
            ArrayList<CallLogModel> callLogModels = PSeriesSyncManager.getInstance().getCallLogs();
            List<MobileContactModel> mobileContactModels = MobileContactManager.getInstance().getContacts();
            items.clear();
            callLogs.clear();
            mCallLogSize = 0;
            mLocalExtensionSize = 0;
            mDeviceCallLogSize = 0;
            mRemoteSize = 0;
            if (ListUtils.isNotEmpty(callLogModels)) {
                callLogs = PSeriesSyncManager.getInstance().groupCallLogs(callLogModels, false);
                mCallLogSize = callLogs.size();
            }
            items = new ArrayList<>(mCallLogSize);
            if (ListUtils.isNotEmpty(mobileContactModels)) {
                for (MobileContactModel contactModel : mobileContactModels) {
                    Map<Integer, String> numbers = contactModel.getNumberArray();
                    if (ListUtils.isMapNotEmpty(numbers)) {
                        // Each non-empty number of each contact becomes a type-1 row with the map
                        // key as its number type; mDeviceCallLogSize counts these rows, not
                        // contacts.
                        for (Map.Entry<Integer, String> entry : numbers.entrySet()) {
                            String str = entry.getValue();
                            int indexOf = entry.getKey();
                            if (TextUtils.isEmpty(str)) {
                                continue;
                            }
                            ContactItem item = new ContactItem();
                            item.setName(contactModel.getName());
                            item.setPinyinModel(contactModel.getPinyinModel());
                            item.setSortLetters(contactModel.getSortLetters());
                            item.setNumber(str);
                            item.setNumberType(indexOf);
                            item.setData(contactModel);
                            item.setType(1);
                            items.add(item);
                            mDeviceCallLogSize++;
                        }
                    }
                }
            }

            if (mCallLogSize > 0) {
                // Each group becomes one type-2 row built from its first record, with the whole
                // group as data.
                for (ArrayList<CallLogModel> items : callLogs) {
                    ContactItem item = new ContactItem();
                    item.setName(items.get(0).getName());
                    item.setPinyinModel(items.get(0).getSortModel().getPinyinModel());
                    item.setSortLetters(items.get(0).getSortModel().getSortLetters());
                    item.setNumber(items.get(0).getNumber());
                    item.setData(items);
                    item.setType(2);
                    this.items.add(item);
                }
            }
        } catch (Exception e) {
            // A failure is reported and not rethrown; items keeps the rows added so far.
            AppStorage.reportCrash(e, "CombineAdapter updateDatas");
        } finally {
            Logger.info("CombineAdapter updateDatas end");
        }

    }

    /**
     * Runs on the thread started by updateContacts: it searches remote contacts with a new
     * SearchRequest for the keyword and posts the result together with that keyword.
     */
    private static void fetchRemoteContacts(SearchRequest request) {
        SearchResult contactResult = SettingsManager.getInstance().searchRemoteContacts(new SearchRequest(0, 1, request.getKeyword()));
        EventBus.getDefault().post(new DirectoryEntry(contactResult, request.getKeyword()));
    }

    public interface ResultListener {

        void onResult(ArrayList<ContactItem> values, int page, int totalPages);
    }

    /**
     * Appends the remote rows after the current remote block and grows mRemoteSize. Each row is
     * filtered with the last flag true, so it is kept even without a match, then sorted by
     * ContactSearchManager and inserted into lastResults ahead of its type-2 rows.
     */
    public SearchResult filterRemote(SearchResult result, String compare) {
        try {
            List<ContactItem> list = result.getItems();
            if (ListUtils.isNotEmpty(list)) {
                items.addAll(mLocalExtensionSize + mDeviceCallLogSize + mRemoteSize, list);
                mRemoteSize += list.size();
                int lastResultsSize = lastResults.size();

                int resultSize = 0;// lastResults中通话记录数据
                if (ListUtils.isNotEmpty(lastResults)) {
                    for (ContactItem item : lastResults) {
                        if (item.getType() == 2) {
                            resultSize++;
                        }
                    }
                }
                ArrayList<ContactItem> temp_items = new ArrayList<>();
                for (ContactItem item : list) {
                    ((CombineFilter) createFilter()).filterItem(temp_items, compare, item, true);
                }
                List<ContactItem> localContacts = ContactSearchManager.getInstance().sortResults(temp_items);
                // With 10 rows in lastResults, 3 of them type 2, the insert index is 7, just
                // before the call-log rows when they sit at the end.
                lastResults.addAll(lastResultsSize - resultSize, localContacts);
            }
            ArrayList<ContactItem> contactItems = new ArrayList<>(lastResults);
            ((CombineFilter) createFilter()).sortSections(contactItems);
            // The page is reset to 0 and the items are replaced by a sectioned copy of
            // lastResults, even when no remote rows came.
            result.setPage(0);
            result.setItems(contactItems);
        } catch (Exception e) {
            // On an exception the result is returned as far as it was changed.
            Logger.error(e, "CombineFilter filterRemote");
        }
        return result;
    }


}
