/*
 * Contacts list screen built on SortListFragment. bindAdapterListener picks load mode 1 or 2,
 * loadSortData queries the ContactsManager cache for the current group and builds the sorted list,
 * and onDataUpdated then sets the side bar and the data, loading, empty or retry state. The "from"
 * argument sets fromSearch, which is passed to the group, name, count and type lookups and makes
 * the fragment clear the shared cache both in findView and in onDestroy. EventBus is registered in
 * onResume and unregistered in onPause, so sync-finished events only reload the list while the
 * fragment is resumed.
 */
package com.jaltalin.linkus.business.main.contact;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.LoadMoreView;
import com.jaltalin.linkus.libs.AppHolder;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import log.Logger;
import com.jaltalin.linkus.manager.contacts.ContactGroup;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.manager.contacts.ContactsQueryResult;
import app.core.AppStorage;
import com.jaltalin.linkus.utils.FeatureFlags;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人界面
 */
public class ContactsFragment extends SortListFragment {

    /**
     * Set when the filter popup picks a different group. It stops loadSortData from reporting
     * local data and is reset after a P series result in handleLoadResult.
     */
    private boolean groupChanged = false;
    /**
     * Read from the "from" argument in findView; it stays false when no arguments are given.
     */
    private boolean fromSearch = false;

    private void showNoContactsState() {
        setSideBarVisibility(View.GONE);
        View emptyView = showEmptyState(false);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.no_contacts);
        TextView tvDesc = emptyView.findViewById(R.id.tv_desc);
        tvDesc.setText(R.string.lbContactNoContacts);
    }

    /**
     * 更新空数据提示
     */
    private void updateEmptyState() {
        // Any rows show the data view. Otherwise load state 0 means no contacts, and state 1, or
        // -1 while the network is unavailable, means the retry view. Any other state, such as -1
        // with a network, leaves the current view unchanged.
        int count = recyclerView.getData().size();
        int contactsState = ContactsManager.getInstance().getLoadState();
        if (count > 0) {
            toggleDataView(false);
            setSideBarVisibility(View.VISIBLE);
        } else if (contactsState == 0) {
            showNoContactsState();
        } else if (contactsState == 1
                || (contactsState == -1 && !NetworkUtils.isNetworkAvailable(App.getInstance().getContext()))) {
            showRetryState();
        }
    }

    private void showRetryState() {
        // The retry layout is read by child position: index 1 is the icon, 2 the message and 3 the
        // retry button, so reordering that layout breaks this code.
        ViewGroup viewGroup = (ViewGroup) showRetryView();
        ImageView iconView = (ImageView) viewGroup.getChildAt(1);
        TextView submitText = (TextView) viewGroup.getChildAt(2);
        TextView retryText = (TextView) viewGroup.getChildAt(3);
        iconView.setImageResource(R.drawable.ic_warning);
        submitText.setText(R.string.network_exception);
        retryText.setText(R.string.reload);
        retryText.setBackgroundResource(R.drawable.selector_btn_solid_nb100);
        retryText.setOnClickListener(v -> {
            showLoadingView();
            // After a 400 ms delay, the sync runs as a FutureTask on the app executor. Failures
            // are reported, and finishSync sits in finally so it runs whether or not the sync
            // threw.
            postDelayed(() -> {
                FutureTask<Object> futureTask = new FutureTask<>(() -> {
                    try {
                        ContactsManager.getInstance().syncContacts();
                    } catch (Exception e) {
                        AppStorage.reportCrash(e, "retry syncContacts");
                    }finally {
                        AppHolder.getInstance().finishSync();
                    }
                    return null;
                });
                AppHolder.getInstance().execute(futureTask);
            }, 400);
        });
    }

    /**
     * 更新联系人数据
     */
    public void bindAdapterListener() {
        // Mode 1 is used when remote contacts are unsupported, the group id is -1, or the cache
        // has no contacts. Mode 2 is used only for a selected group with cached contacts, for
        // example group 3 with a filled cache.
        if (!FeatureFlags.supportsRemoteContacts() || ContactsManager.getInstance().getGroupId(fromSearch) == -1 || ListUtils.isEmpty(ContactsManager.getInstance().getCache().getContacts())) {
            Logger.debug("updateContacts 1");
            loadData(1);
        } else {
            Logger.debug("updateContacts 2");
            loadData(2);
        }
    }

    @Override
    protected ContactsLoadResult loadSortData(int typeMode) {
        int groupId = ContactsManager.getInstance().getGroupId(fromSearch);
        if (FeatureFlags.supportsRemoteContacts()) {
            ContactsQueryResult result = ContactsManager.getInstance().getCache().query(groupId, typeMode, fromSearch);
            // The second argument to buildSortList is true for non-P series backends or group -1,
            // and false only for a P series group.
            List contacts = ContactsManager.getInstance().buildSortList(result.getContacts(),
                    !ContactsManager.getInstance().isPSeries() || groupId == -1);
            boolean hasLocalData = false;
            // Local data is claimed only for mode 2 with a non-empty list and no pending group
            // change, so the first load after switching groups never counts as local.
            if (typeMode == 2 && !ListUtils.isEmpty(contacts) && !groupChanged) {
                hasLocalData = true;
            }
            return new ContactsLoadResult(contacts, result.getQueryType(), result.getErrorCode(), hasLocalData);
        } else {
            // Without remote contacts, the result is always reported as query type 1 with error 0,
            // whatever the cache returned.
            ContactsQueryResult result = ContactsManager.getInstance().getCache().query(groupId, typeMode, fromSearch);
            List contacts = ContactsManager.getInstance().buildSortList(result.getContacts(), true);
            return new ContactsLoadResult(contacts, 1, 0);
        }
    }

    @Override
    protected SortAdapter createAdapter(int searchPurpose) {
        return new ContactsAdapter(searchPurpose);
    }

    /**
     * 创建过滤框
     */
    @Override
    protected BottomPopupView createFilterPopup() {
        if (!ContactsManager.getInstance().isGroupSupported()) {
            // With groups unsupported there is no filter popup.
            return null;
        }

        // The copied list is captured by the click callback, so the index it receives maps to the
        // same groups that built the items.
        List<ContactGroup> groups = new ArrayList<>(ContactsManager.getInstance().getGroups(fromSearch));
        List<GroupItem> groupItems = convertToGroups(groups);
        return new GroupPopupView(
                getContext(), groupItems, true, index -> {
            ContactGroup contactGroup = groups.get(index);
            // The cache is cleared only when the chosen group differs from the current one.
            // Reselecting the same group keeps the cached data but still reloads.
            if (ContactsManager.getInstance().getGroupId(fromSearch) != contactGroup.getId()) {
                ContactsManager.getInstance().getCache().clear();
                groupChanged = true;
            }
            ContactsManager.getInstance().setGroupId(contactGroup.getId());
            updateCurrentLetter();
            bindAdapterListener();
        });
    }

    @Override
    public void findView(View view) {
        super.findView(view);

        boolean canShowFilter = ContactsManager.getInstance().isGroupSupported();

        Bundle bundle = getArguments();
        // fromSearch must be known before the cache clear and updateCurrentLetter below, which
        // both depend on it.
        if (bundle != null) {
            fromSearch = bundle.getBoolean("from");
        }
        if (fromSearch) {
            ContactsManager.getInstance().getCache().clear();
        }

        setFilterVisible(canShowFilter);
        updateCurrentLetter();

        recyclerView.getLoadMoreModule().d(false);
        recyclerView.getLoadMoreModule().a(new LoadMoreView());

        setStateViewResId(R.drawable.no_contacts, R.string.lbContactNoContacts);
        showLoadingView();

        onTypeChanged(selectTypeMulti);
    }

    @Override
    protected String getTotalCountText() {
        return ContactsManager.getInstance().getContactsCount(fromSearch) + "";
    }

    /**
     * 接收事件，更新联系人列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleContactsChange(String event) {
        // Both sync-finished events reload the list; the phonebook event also refreshes the header
        // first.
        if ("contacts同步结束".equals(event)) {
            Logger.info("收到同步Contacts结束事件");

            bindAdapterListener();
        }

        if ("phonebook同步结束".equals(event)) {
            Logger.info("收到同步phonebook结束事件");

            this.updateHeader();
            bindAdapterListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fromSearch) {
            ContactsManager.getInstance().getCache().clear();
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so a paused fragment
        // receives no list-change events.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // While a sync runs, the reload is skipped and left to the sync-finished event handled in
        // handleContactsChange.
        if (!ContactsManager.getInstance().isSyncing()) {
            Logger.info("未在同步Contacts时更新数据");
            bindAdapterListener();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        super.setListener();

        if (itemChildClickListener != null) {
            recyclerView.setOnItemChildClickListener(itemChildClickListener);
        }

        // Load more removes any searching footer, marks the cache for reload and goes back through
        // bindAdapterListener.
        recyclerView.getLoadMoreModule().a(() -> {
            recyclerView.removeAllFooterView();

            ContactsManager.getInstance().getCache().setNeedReload(true);
            bindAdapterListener();
        });
    }

    @Override
    protected String getTitleText() {
        return ContactsManager.getInstance().getGroupName(fromSearch);
    }

    @Override
    protected int getSideBarVisibility() {
        boolean isListMode = ContactsManager.getInstance().getGroupId(fromSearch) == -1;
        // The side bar is hidden only for a P series backend with a group selected (group id not
        // -1).
        return ContactsManager.getInstance().isPSeries() && !isListMode ? View.GONE : View.VISIBLE;
    }

    /**
     * 根据当前分组更新加载更多状态
     */
    public void updateCurrentLetter() {
        // The load-more module gets true only for a P series backend with remote contacts and a
        // selected group; every other case passes false.
        boolean enabled = ContactsManager.getInstance().getGroupId(fromSearch) != -1 && FeatureFlags.supportsRemoteContacts();
        if (enabled && ContactsManager.getInstance().isPSeries()) {
            recyclerView.getLoadMoreModule().c(true);
            recyclerView.getLoadMoreModule().b(true);
        } else {
            recyclerView.getLoadMoreModule().c(false);
            recyclerView.getLoadMoreModule().b(false);
        }
    }

    @Override
    protected int getSelectedType() {
        return ContactsManager.getInstance().getSelectedType(fromSearch);
    }

    private void handleLoadResult(int queryType, int loadState) {
        recyclerView.setEmptyView(R.layout.layout_contacts_empty);

        int count = recyclerView.getData().size();

        // The side bar shows only when there are rows and either the backend is not P series or
        // the group id is -1.
        boolean isListMode = ContactsManager.getInstance().getGroupId(fromSearch) == -1;
        if (count != 0 && (!ContactsManager.getInstance().isPSeries() || isListMode)) {
            setSideBarVisibility(View.VISIBLE);
        } else {
            setSideBarVisibility(View.GONE);
        }

        if (ContactsManager.getInstance().isPSeries()) {
            recyclerView.removeAllFooterView();
            // Query type 1 means loading is still in progress. An empty list shows the loading
            // view, otherwise the rows show with a searching footer, and loadData(1) is requested
            // again.
            if (queryType == 1) {
                if (count == 0) {
                    showLoadingView();
                } else {
                    toggleDataView(false);
                    View footerView = inflater.inflate(R.layout.layout_contacts_searching, listView, false);
                    recyclerView.addFooterView(footerView);
                }
                loadData(queryType);
            } else {
                // For other query types, the row count and load state pick the view. No rows with
                // state 0 is empty, no rows with a non-zero state is retry, rows with a non-zero
                // state keep the list and show a load-failed toast, and rows with state 0 just
                // show the list.
                if (count == 0 && loadState == 0) { // 空数据
                    showNoContactsState();
                } else if (count == 0 && loadState != 0) {     // 获取数据失败
                    showRetryState();
                }else if( count != 0 && loadState != 0 ) {
                    toggleDataView(false);
                    recyclerView.getLoadMoreModule().j();
                    showToast(R.string.contacts_load_failed);

                }else {
                    toggleDataView(false);
                }
            }

            // Clearing groupChanged here lets later mode 2 loads report local data again.
            groupChanged = false;
        } else {
            updateEmptyState();
        }
    }

    private List<GroupItem> convertToGroups(List<ContactGroup> groups) {
        List<GroupItem> groupItems = new ArrayList<>();

        int groupId = ContactsManager.getInstance().getGroupId(fromSearch);
        for (ContactGroup group : groups) {
            // A group is marked selected when its id equals the current group id.
            GroupItem item = new GroupItem(group.getName(), group.getId(), group.getId() == groupId);
            item.setExtra(group.getInfo());
            // The extra starts as the group info and is replaced by the count when the count is 0
            // or more; a count of -1 keeps the info.
            if (group.getCount() > -1) {
                item.setExtra(group.getCount());
            }
            groupItems.add(item);
        }
        return groupItems;
    }

    @Override
    protected void onDataUpdated(int queryType, int loadState) {
        // Without remote contacts, only the count-based empty state in updateEmptyState is used.
        if (FeatureFlags.supportsRemoteContacts()) {
            handleLoadResult(queryType, loadState);
        } else {
            updateEmptyState();
        }
    }
}
