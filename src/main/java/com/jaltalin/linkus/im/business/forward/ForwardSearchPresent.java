package com.jaltalin.linkus.im.business.forward;

import android.os.Handler;
import android.text.TextUtils;

import app.contacts2.ExtensionManager;
import com.netease.nimlib.sdk.team.model.Team;
import com.jaltalin.linkus.business.main.directory.ContactSearchHelper;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.im.impl.cache.TeamDataCache;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.filter.ListFilter;
import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Search presenter for the forward picker: team entries are built once in initData, and extension
 * matches for the current keyword are kept as a prefix of allSortModels, extensionCount entries
 * long.
 */
public class ForwardSearchPresent {

    public FilterListener listener;
    protected ArrayList<SortModel> allSortModels = new ArrayList<>();
    protected ArrayList<SortModel> lastFilterList = new ArrayList<>();
    private String lastConstraint = "";
    private final AtomicBoolean isUpdateData = new AtomicBoolean(false);
    protected int extensionCount;
    protected int groupCount;
    protected Lock lock = new ReentrantLock(true);
    protected String keyword = "";
    private final Handler handler = new Handler();
    private DelayQueryRunnable delayQueryTask;

    public void doSearchOperation(String keyword) {
        this.keyword = keyword;
        queryWithHandler(keyword);
    }

    /**
     * Debounce: each new keyword cancels the pending query and clears every queued callback on
     * this handler, so only the last keyword typed within the delay is filtered.
     */
    protected void queryWithHandler(final String keyword) {
        if (delayQueryTask != null) {
            delayQueryTask.cancel();
            handler.removeCallbacksAndMessages(null);
        }
        delayQueryTask = new DelayQueryRunnable(keyword);
        // 500 ms debounce delay.
        int delay = 5 * 100;
        handler.postDelayed(delayQueryTask, delay);
    }

    private class DelayQueryRunnable implements Runnable {
        String searchValue;
        private boolean canceled = false;

        public DelayQueryRunnable(String searchValue) {
            this.searchValue = searchValue;
        }

        public void cancel() {
            this.canceled = true;
        }

        @Override
        public void run() {
            // A task already handed to the looper can still run after a newer keyword arrives, so
            // the cancel flag is checked as well.
            if (canceled) return;
            getFilter().filter(searchValue);
        }
    }


    public ListFilter getFilter() {
        return new ForwardSearchFilter();
    }

    /**
     * Replaces the leading extension block with fresh results for this keyword. Order matters: the
     * old block is removed using the old extensionCount before the new count is stored, so group
     * entries after the block are never cut.
     */
    private void updateExtensions(String keyword) {
        if (extensionCount > 0) {
            allSortModels.subList(0, extensionCount).clear();
        }
        int lastCount = extensionCount;
        extensionCount = 0;
        if (!TextUtils.isEmpty(keyword)) {
            List<SortModel> contactList = ExtensionManager.getInstance().searchContacts(keyword, false, true);
            extensionCount = contactList.size();
            if (extensionCount > 0) allSortModels.addAll(0, contactList);
        }
        // A change in how many extensions matched marks data as changed, so canFilterOnLastResult
        // will not narrow the previous result set, which was built from a different extension
        // list.
        if (lastCount != extensionCount) {
            setUpdateData(true);
        }
    }

    class ForwardSearchFilter extends ListFilter {
        @Override
        protected FilterResults performFiltering(Object constraint) {
            Logger.debug("ForwardSearchFilter performFiltering");
            // Team entries are rebuilt only when flagged. This runs under the same lock as
            // publishResults, so a delivery in progress does not see allSortModels half built.
            if (isUpdateData()) {
                lock.lock();
                try {
                    initData();
                } finally {
                    lock.unlock();
                }
            }
            String constraintStr = ((String) constraint);//原搜索字符串
            Logger.debug("ForwardSearchFilter performFiltering constraintStr=%s", constraintStr);
            // Upper-casing uses the device locale, so the same input can match differently under a
            // Turkish locale, for example.
            constraintStr = constraintStr.toUpperCase(Locale.getDefault());//转大写
            FilterResults filterResults = new FilterResults();
            List<SortModel> filterList = new ArrayList<>();
            if (!TextUtils.isEmpty(constraint.toString())) {
                try {
                    updateExtensions((String) constraint);
                    //基于上次搜索结果 进行过滤逻辑
                    if (canFilterOnLastResult(constraintStr)) {
                        Logger.debug("不用重新筛选");
                        int size = lastFilterList.size();
                        for (int i = 0; i < size; i++) {
                            SortModel sortModel = lastFilterList.get(i);
                            ContactSearchHelper.getInstance().search(filterList, constraintStr, sortModel, false, false);
                        }
                    } else {//基于全部联系人 进行过滤逻辑
                        Logger.debug("重新筛选");
                        int size = allSortModels.size();
                        for (int i = 0; i < size; i++) {
                            SortModel sortModel = allSortModels.get(i);
                            ContactSearchHelper.getInstance().search(filterList, constraintStr, sortModel, false, false);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e, "ForwardSearchFilter filter exception");
                }
                // The copy is kept before duplicates are removed and group boundaries marked, so
                // the next narrowing works on the raw match list.
                lastFilterList = new ArrayList<>(filterList);
                ContactSearchHelper.getInstance().removeDuplicates(filterList);
                ContactSearchHelper.getInstance().markGroupBounds(filterList);
            } else {
                setUpdateData(false);
                // An empty query clears lastConstraint, so the next non-empty query always scans
                // the full list.
                lastConstraint = constraintStr;//当为空字符串时，需要重置。
            }
            filterResults.count = filterList.size();
            filterResults.values = filterList;
            filterResults.total = 0;
            filterResults.index = 0;
            // Paging fields are fixed: all results arrive in one batch with no offset.
            filterResults.finished = false;
            Logger.debug("ForwardSearchFilter performFiltering end");
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(Object constraint, FilterResults filterResults) {
            Logger.debug("ForwardSearchFilter publishResults");
            lock.lock();
            try {
                ArrayList<SortModel> filterList = (ArrayList<SortModel>) filterResults.values;
                SearchResult searchResult = new SearchResult(filterList, filterResults.index, filterResults.total, !filterResults.finished);
                Logger.info("ForwardSearchFilter publishResults filterList size:%d", filterList.size());
                if (listener != null) listener.filterComplete(searchResult);
            } catch (Exception e) {
                Logger.error(e, "ForwardSearchFilter publishResults");
            } finally {
                lock.unlock();
                Logger.debug("ForwardSearchFilter publishResults end");
            }
        }

        boolean canFilterOnLastResult(String constraintStr) {
            boolean canFilter = false;
            // Any pending data change, or no previous query, forces a full scan.
            boolean needToQuery = isUpdateData() || TextUtils.isEmpty(lastConstraint);
            if (!needToQuery) {
                if (constraintStr.contains(lastConstraint)) {
                    canFilter = true;
                }
            }
            Logger.debug("ForwardSearchFilter canFilterOnLastResult lastConstraint=%s,constraintStr=%s", lastConstraint, constraintStr);
            // Side effect: records this query and clears the update flag, so it must be called
            // exactly once per non-empty filter pass.
            lastConstraint = constraintStr;
            setUpdateData(false);
            return canFilter;
        }

    }

    /**
     * Rebuilds only the team entries, which are item type 1. Extension entries are not reloaded
     * here; the next updateExtensions call adds them back at index 0.
     */
    public void initData() {
        extensionCount = 0;
        groupCount = 0;
        //先清空
        allSortModels = new ArrayList<>();
        if (ListUtils.isNotEmpty(TeamDataCache.getInstance().getAllTeams())) {
            for (Team team : TeamDataCache.getInstance().getAllTeams()) {
                SortModel sortModel = new SortModel();//群组
                sortModel.setName(team.getName());
                PinyinModel pinyinModel = CharacterParser.getInstance().parse(team.getName());
                sortModel.setPinyinModel(pinyinModel);
                sortModel.setSortLetters(pinyinModel.getFirstLetter());
                sortModel.setItemType(1);
                sortModel.setObject(team);
                allSortModels.add(sortModel);
                groupCount++;
            }
        }
    }

    public void setUpdateData(boolean updateData) {
        isUpdateData.set(updateData);
    }

    public void setOnFilterCompleteListener(FilterListener listener) {
        this.listener = listener;
    }

    public boolean isUpdateData() {
        return isUpdateData.get();
    }

    public void notifyData() {
        setUpdateData(true);
    }
}
