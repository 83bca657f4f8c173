/*
 * Shows the contacts of the selected group, paging results from the data source that
 * ContactsManager shares between screens. Choosing a group in the bottom popup stores the
 * selection, resets the data source if the group changed and reloads through refreshContacts,
 * which calls loadData with type 1 or 2; queryData then builds each SearchPage from that data
 * source. refreshListState and updateNoSyncState pick the loading, empty, network-error or content
 * state from the item counts. The top menu opens bulk delete or, after a confirm dialog, runs
 * SyncContactsTask. EventBus events are received only between onResume and onPause.
 */
package com.jaltalin.linkus.business.main.directory.contacts;

import app.contacts.ContactsManager;
import app.contacts.ContactsPage;
import app.contacts.KeyValue;
import app.core.AppStorage;
import event.MultiSelectChangeEvent;
import app.login.LoginManager;
import app.task.TaskPoolManager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.business.main.directory.SortListFragment;
import com.jaltalin.linkus.business.main.directory.contacts.bulkdel.BulkDeleteContactsActivity;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;
import com.jaltalin.linkus.widget.popup.menu.MenuItem;
import com.jaltalin.linkus.widget.popup.menu.MenuPopupView;

import log.Logger;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class ContactsFragment extends SortListFragment {
    /**
     * Set when the selected group changes and cleared by refreshListState once its reach-limit
     * branch has run; while it is set, a type-2 page is not marked mixed.
     */
    private boolean sortChanged = false;

    /**
     * Read from the "from" argument, which AddToContactsActivity sets to true; it selects which
     * selection and counts ContactsManager returns and makes this fragment reset the shared data
     * source on create and destroy.
     */
    private boolean fromCopyPage = false;
    private boolean enableBatchSelectContacts = false; // 批量删除联系人入口

    /**
     * Maps each KeyValue to a GroupItem in the same order, so a popup index also indexes the
     * KeyValue list. The item whose id matches the current selected group is marked selected,
     * negative counts leave the count unset, and id -3 gets badge -1.
     */
    private List<GroupItem> convertGroups(List<KeyValue> keyValues) {
        List<GroupItem> groupItems = new ArrayList<>();
        int groupSelectedId = ContactsManager.getInstance().getSelectedGroup(fromCopyPage);
        for (KeyValue keyValue : keyValues) {
            boolean selected = keyValue.getId() == groupSelectedId;
            GroupItem groupItem = new GroupItem(keyValue.getName(), keyValue.getId(), selected);
            groupItem.setExtra(keyValue.getValue());
            if (keyValue.getCount() > -1) {
                groupItem.setCount(keyValue.getCount());
            }
            if (keyValue.getId() == -3) {
                groupItem.setBadge(-1);
            }
            groupItems.add(groupItem);
        }

        return groupItems;
    }

    private void showEmptyState() {
        setSideBarVisibility(View.GONE);
        View view = showEmptyState(false);
        ImageView ivEmpty = view.findViewById(R.id.iv_state);
        ivEmpty.setImageResource(R.mipmap.noresult);
        TextView tvEmpty = view.findViewById(R.id.tv_message);
        tvEmpty.setText(R.string.empty_no_contacts);
        setSideBarVisibility(View.GONE);
    }

    private void onSyncConfirmed(DialogInterface dialog, int which) {
        new SyncContactsTask(this).executeOnExecutor2(TaskPoolManager.getInstance().getDataSyncPool());
    }

    /**
     * Index 0 is the bulk-delete item and index 1 the clear-all item built in getAttachPopup; any
     * index other than 0 asks for confirmation before SyncContactsTask runs.
     */
    private void onMenuItemSelected(int position) {
        if (position == 0) {
            // 批量删除联系人
            BulkDeleteContactsActivity.start(getContext());

        } else {
            DialogUtils.showDialog(getContext(),
                    0,
                    R.string.contact_clear_tip,
                    R.string.contact_update,
                    R.string.com_cancel,
                    (dialogInterface, i) -> onSyncConfirmed(dialogInterface, i),
                    null,
                    true);
        }
    }

    /**
     * Receives the KeyValue list from getBottomPopup, not the GroupItems; convertGroups keeps the
     * order, so one position fits both lists. Example: choosing id -1 with count 5 while batch
     * delete is enabled shows the sort view, and any other choice hides it.
     */
    private void onGroupSelected(List convertedGroups, int position) {
        KeyValue keyValue = (KeyValue) convertedGroups.get(position);
        if (enableBatchSelectContacts && keyValue.getId() == -1 && keyValue.getCount() > 0) {
            setSortVisible(true);
        } else {
            setSortVisible(false);
        }

        // Switching to a different group resets the shared data source so the new group starts
        // from its first page, and sortChanged keeps the next type-2 page from being marked mixed.
        if (ContactsManager.getInstance().getSelectedGroup(fromCopyPage) != keyValue.getId()) {
            ContactsManager.getInstance().getDataSource().reset();
            sortChanged = true;
        }

        ContactsManager.getInstance().setSelectContactsGroup(keyValue.getId());
        updateLoadMoreState();
        refreshContacts();
    }

    private void applyVisibility(boolean visible) {
        setSortVisible(visible);
    }

    private void onLoadMore() {
        // Footers are cleared and the data source is marked finished before refreshContacts picks
        // the load type from the current state.
        adapter.removeAllFooterView();
        ContactsManager.getInstance().getDataSource().setFinished(true);
        refreshContacts();
    }

    /**
     * Exceptions are reported and swallowed so the FutureTask completes normally, and the finally
     * block removes the first queued data-sync task whether the sync succeeds or fails. Returns
     * null to fit the Callable that FutureTask takes.
     */
    private static Void syncContacts() throws Exception {
        try {
            ContactsManager.getInstance().syncContacts();
        } catch (Exception e) {
            AppStorage.reportCrash(e, "retry syncContacts");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    private static void submitSyncTask() {
        FutureTask task = new FutureTask(() -> syncContacts());
        TaskPoolManager.getInstance().submitDataSyncTask(task);
    }

    private void onRetryClick(View v) {
        showLoadingView();
        // The sync task is submitted 400 ms after the loading view is shown.
        postDelayed(() -> ContactsFragment.submitSyncTask(), 400);
    }

    /**
     * onItemClick passes its two ints in as type and count. With the reach limit set, type 1
     * reloads; otherwise the state follows itemCount and count: 0 and 0 shows the empty state, 0
     * and 3 the network error, 12 and 3 content with a failed load-more and a lost-connection
     * toast, and 12 and 0 content with load-more complete. Without the limit it falls back to
     * updateNoSyncState.
     */
    private void refreshListState(int type, int count) {
        adapter.setEmptyView(R.layout.view_empty);
        int itemCount = ContactsManager.getInstance().getCountByVersion(fromCopyPage);
        boolean groupAll = ContactsManager.getInstance().getSelectedGroup(fromCopyPage) == -1;
        boolean groupRecent = ContactsManager.getInstance().getSelectedGroup(fromCopyPage) == -2;

        // Since && binds first, the side bar hides when there are no items, or when the reach
        // limit is set and group -1 is not selected.
        if (itemCount == 0 || ContactsManager.getInstance().isReachLimit() && !groupAll) {
            setSideBarVisibility(View.GONE);
        } else {
            setSideBarVisibility(View.VISIBLE);
        }

        if (ContactsManager.getInstance().isReachLimit()) {
            adapter.removeAllFooterView();
            if (type == 1) {
                // With group -2 selected and group -1 holding contacts, the content stays visible
                // with a loading footer; otherwise the full loading view covers it.
                if (groupRecent && ContactsManager.getInstance().getCountForGroup(-1, fromCopyPage) > 0) {
                    showContent(false);
                    View view = inflater.inflate(R.layout.view_loading_footer, recyclerView, false);
                    adapter.addFooterView(view);
                } else {
                    showLoadingView();
                }
                loadData(type);
            } else if (itemCount == 0 && count == 0) {
                showEmptyState();
            } else if (itemCount == 0 && count != 0) {
                showNetworkError();
            } else if (itemCount != 0 && count != 0) {
                showContent(false);
                adapter.getLoadMoreModule().loadMoreFail();
                showToast(R.string.lost_connection);

            } else {
                showContent(false);
                adapter.getLoadMoreModule().loadMoreComplete();
            }

            sortChanged = false;
        } else {
            updateNoSyncState();
        }
    }

    /**
     * Uses getSelectedGroupId rather than the per-page getSelectedGroup. With items, the content
     * and side bar show; with none, id 0 shows the empty state, id 1 the network error, id -1 the
     * network error only when the network is down, and any other id leaves the current view as it
     * is.
     */
    private void updateNoSyncState() {
        int count = ContactsManager.getInstance().getCountByVersion(fromCopyPage);
        int groupId = ContactsManager.getInstance().getSelectedGroupId();
        if (count > 0) {
            showContent(false);
            setSideBarVisibility(View.VISIBLE);
        } else {
            if (groupId == 0) {
                showEmptyState();
            } else if (groupId == 1 || groupId == -1 && !NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
                showNetworkError();
            }
        }
    }

    /**
     * 添加网络错误异常页面
     */
    private void showNetworkError() {
        // Relies on the retry view's child order, with an ImageView at index 1 and TextViews at 2
        // and 3; reordering that layout would break these casts.
        ViewGroup rootView = (ViewGroup) showRetryView();
        ImageView iconView = (ImageView) rootView.getChildAt(1);
        TextView textView = (TextView) rootView.getChildAt(2);
        TextView buttonView = (TextView) rootView.getChildAt(3);
        iconView.setImageResource(com.jaltalin.linkus.R.mipmap.network);
        textView.setText(R.string.empty_no_network);
        buttonView.setText(R.string.fax_retry);
        buttonView.setBackgroundResource(com.jaltalin.linkus.R.drawable.image_btn_orange_press);
        buttonView.setOnClickListener(v -> onRetryClick(v));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        super.initListeners();

        // A host's callback, such as the one AddToContactsActivity sets through setCallback,
        // receives item child clicks; without one, none is attached here.
        if (callback != null) {
            adapter.setOnItemChildClickListener(callback);
        }

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            onLoadMore();
        });
    }

    @Override
    protected void onItemClick(int position, int groupType) {
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            refreshListState(position, groupType);
        } else {
            updateNoSyncState();
        }
    }

    /**
     * Load-more and auto-loading are on only when a group other than -1 is selected, the server is
     * supported and the reach limit is set; every other case turns both off.
     */
    public void updateLoadMoreState() {
        if (ContactsManager.getInstance().getSelectedGroup(fromCopyPage) != -1 && LoginManager.getInstance().isCurrentServerSupported() && ContactsManager.getInstance().isReachLimit()) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            adapter.getLoadMoreModule().setAutoLoadMore(false);
        }
    }

    @Override
    public void findView(View view) {
        super.findView(view);

        boolean isEnabled = ContactsManager.getInstance().isContactsEnabled();
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            fromCopyPage = bundle.getBoolean("from");
            enableBatchSelectContacts= bundle.getBoolean("support_bulk_del");
        }

        // The copy page starts from a freshly reset shared data source, and onDestroy resets it
        // again on the way out.
        if (fromCopyPage) {
            ContactsManager.getInstance().getDataSource().reset();
        }

        setFilterVisible(isEnabled);

        updateLoadMoreState();
        // Load-more is not triggered when the loaded page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        SimpleLoadMoreView loadMoreView = new SimpleLoadMoreView();
        adapter.getLoadMoreModule().setLoadMoreView(loadMoreView);

        setStateViewResId(R.mipmap.noresult, R.string.empty_no_contacts);

        showLoadingView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleContactsChange(String event) {
        if ("contacts同步结束".equals(event)) {
            Logger.info("收到同步Contacts结束事件");
            refreshContacts();
        }

        if ("phonebook同步结束".equals(event)) {
            Logger.info("收到同步phonebook结束事件");
            updateHeader();
            refreshContacts();
        }

        if ("favorite同步结束".equals(event)) {
            Logger.info("收到同步Contacts Favorite事件");
            // Checks the non-copy selection (false) whatever this fragment's mode, so a favorite
            // sync reloads only when group -3 is selected there.
            if (ContactsManager.getInstance().getSelectedGroup(false) == -3) {
                updateHeader();
                refreshContacts();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent info) {
        Logger.info("handleMultiSelectChange");
        notifyAdapterChanged();
    }

    public void refreshContacts() {
        // Type 2 is used only when the server is supported, a group other than -1 is selected, the
        // reach limit is set and the data source already holds results; every other case loads
        // type 1.
        if (LoginManager.getInstance().isCurrentServerSupported() && ContactsManager.getInstance().getSelectedGroup(fromCopyPage) != -1 && ContactsManager.getInstance().isReachLimit() && !ListUtils.isEmpty(ContactsManager.getInstance().getDataSource().getResults())) {
            Logger.debug("updateContacts 2");
            loadData(2);
        } else {
            Logger.debug("updateContacts 1");
            loadData(1);
        }
    }

    /**
     * 获取顶部下拉菜单
     */
    @Override
    protected AttachPopupView getAttachPopup() {
        // The order of these items fixes the indexes onMenuItemSelected checks: 0 for bulk delete,
        // 1 for clear all.
        List<MenuItem> menus = new ArrayList<>();
        MenuItem menuTwoWay = new MenuItem();
        menuTwoWay.setTextRes(R.string.contacts_bulk_delete);
        menuTwoWay.setSelected(true);
        menuTwoWay.setMarked(false);
        menus.add(menuTwoWay);

        MenuItem menuClear = new MenuItem();
        menuClear.setTextRes(R.string.contacts_clear_all);
        menuClear.setSelected(false);
        menuClear.setMarked(true);
        menus.add(menuClear);

        return new MenuPopupView(getContext(), menus, index -> onMenuItemSelected(index));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fromCopyPage) {
            ContactsManager.getInstance().getDataSource().reset();
        }
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so events reach this fragment only while it is
        // resumed.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While ContactsManager is refreshing, the reload is skipped, and handleContactsChange
        // reloads when a sync-end event arrives.
        if (!ContactsManager.getInstance().isRefreshing()) {
            Logger.info("未在同步Contacts时更新数据");
            refreshContacts();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getItemCount() {
        return ContactsManager.getInstance().getPhoneBookType(fromCopyPage);
    }

    @Override
    protected BottomPopupView getBottomPopup() {
        if (!ContactsManager.getInstance().isContactsEnabled()) {
            return null;
        }

        // A copy of the KeyValue list is kept so the selection callback indexes the same groups
        // the popup shows.
        List allGroups = new ArrayList(ContactsManager.getInstance().buildGroupItems(fromCopyPage));
        List<GroupItem> convertedGroups = convertGroups(allGroups);
        return new GroupPopupView(getContext(), convertedGroups, true, index -> onGroupSelected(allGroups, index));
    }

    @Override
    protected String getCountText() {
        return ContactsManager.getInstance().getCountByVersion(fromCopyPage) + "";
    }

    @Override
    protected String getTitleText() {
        return ContactsManager.getInstance().getSelectedGroupName(fromCopyPage);
    }

    @Override
    protected int getFilterVisibility() {
        boolean groupAll = ContactsManager.getInstance().getSelectedGroup(fromCopyPage) == -1;
        // Hidden only when the reach limit is set and a group other than -1 is selected.
        return ContactsManager.getInstance().isReachLimit() && !groupAll ? View.GONE : View.VISIBLE;
    }

    @Override
    protected SearchPage queryData(int type) {
        boolean mixed = false;
        List sortedItems;
        int groupId = ContactsManager.getInstance().getSelectedGroup(fromCopyPage);

        if (LoginManager.getInstance().isCurrentServerSupported()) {
            ContactsPage contactsPage = ContactsManager.getInstance().getDataSource().searchPage(groupId, type, fromCopyPage);
            List<ContactsModel> contactsModels = contactsPage.getContacts();
            boolean shouldShowSortView = enableBatchSelectContacts && groupId == -1 && !ListUtils.isEmpty(contactsModels);
            // The sort-view change is posted to the main looper, so the view is updated on the UI
            // thread whichever thread runs queryData.
            new Handler(getContext().getMainLooper()).post(() -> applyVisibility(shouldShowSortView));
            // buildItems gets false only when the reach limit is set and the group is not -1;
            // every other case passes true.
            boolean ungroupedList = ContactsManager.getInstance().isReachLimit() && groupId != -1 ? false : true;
            sortedItems = ContactsManager.getInstance().buildItems(contactsModels, ungroupedList);
            // A type-2 page with items is marked mixed unless the group has just changed
            // (sortChanged).
            if (type == 2 && !ListUtils.isEmpty(sortedItems)) {
                if (!sortChanged) {
                    mixed = true;
                }
            }
            return new SearchPage(sortedItems, contactsPage.getPageSize(), contactsPage.getErrCode(), mixed);
        } else {
            // On an unsupported server every page is built with true for buildItems, page size 1
            // and error code 0.
            ContactsPage contactsPage = ContactsManager.getInstance().getDataSource().searchPage(groupId, type, fromCopyPage);
            sortedItems = ContactsManager.getInstance().buildItems(contactsPage.getContacts(), true);
            return new SearchPage(sortedItems, 1, 0);
        }
    }

    @Override
    protected SortAdapter createAdapter(int type) {
        return new ContactsAdapter(type);
    }


}
