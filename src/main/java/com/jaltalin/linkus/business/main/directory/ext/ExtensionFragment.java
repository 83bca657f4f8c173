/*
 * Lists extensions for the selected group, reading them from ExtensionManager either as favorites
 * or as all extensions. The group chooser popup is built from ExtGroupManager's groups, plus a
 * synthetic pending-contacts entry. Choosing a group stores it in ExtGroupManager and reloads page
 * 1. onResume registers for EventBus and starts extension status observing, and onPause reverses
 * both. Extension change events reload the list, and multi-select events only redraw it. If the
 * server is unsupported and the list is empty, a retry view syncs extensions on the data-sync task
 * pool.
 */
package com.jaltalin.linkus.business.main.directory.ext;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.contacts2.ExtGroupManager;
import app.contacts2.ExtensionManager;
import app.contacts2.ExtensionStatusManager;
import app.core.AppStorage;
import app.event.DurationHolder;
import event.MultiSelectChangeEvent;
import app.login.ContactsNotifier;
import app.login.LoginManager;
import app.task.TaskPoolManager;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.business.main.directory.SortListFragment;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;
import com.jaltalin.linkus.widget.popup.group.GroupItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

public class ExtensionFragment extends SortListFragment {
    /**
     * Set again by buildGroupItems and queryData. It is read by the title and count text and by
     * showListOrEmpty.
     */
    private ExtGroupModel currentGroup;
    /**
     * Passed to every ExtGroupManager and ExtensionManager lookup, so the same fragment can list
     * either favorites or all extensions.
     */
    private boolean showFavorites;

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected BottomPopupView getBottomPopup() {
        // Copied into a new list, so the pending entry inserted below goes only into this popup's
        // list.
        List<ExtGroupModel> extGroups = new ArrayList<>(ExtGroupManager.getInstance().getExtGroups());
        // When contacts are pending, a synthetic group with id -1 goes first. For example, 3
        // pending contacts add a top entry whose count is 3.
        if (ContactsNotifier.getInstance().getExtCount() > 0) {
            String text = App.getInstance().getContext().getString(R.string.pending_contacts);
            ExtGroupModel g = new ExtGroupModel();
            g.setName(text);
            g.setId(-1);
            g.setCount(ContactsNotifier.getInstance().getExtCount());
            extGroups.add(0, g);
        }
        List<GroupItem> groupItems = buildGroupItems(extGroups);
        // The same extGroups list is passed to onGroupSelected, so the popup position indexes the
        // same entries, including the synthetic one at 0.
        return new GroupPopupView(getContext(), groupItems, true, (int position) -> onGroupSelected(extGroups, position));
    }

    @Override
    protected String getCountText() {
        // Returns an empty string until a group is resolved. Otherwise the count becomes a string,
        // for example 12 becomes "12".
        return null == currentGroup ? "" : currentGroup.getCount() + "";
    }

    @Override
    protected String getTitleText() {
        return null == currentGroup ? "" : currentGroup.getName();
    }

    @Override
    protected int getFilterVisibility() {
        return View.VISIBLE;
    }

    /**
     * 构造分组列表对象
     * 选择当前选项
     *
     * @param extGroups 分组列表
     * @return 分组列表对象
     */
    private List<GroupItem> buildGroupItems(List<ExtGroupModel> extGroups) {
        List<GroupItem> groupItems = new ArrayList<>();
        // Refreshes currentGroup so the check mark follows the stored selection. Items are matched
        // by id, so at most the entries sharing the current id are checked.
        currentGroup = ExtGroupManager.getInstance().getCurrentGroup(showFavorites, true);
        for (ExtGroupModel group : extGroups) {
            GroupItem groupItem = new GroupItem(group.getName(), group.getId(), group.getCount());
            if (null != currentGroup && group.getId() == currentGroup.getId()) {
                groupItem.setChecked(true);
            }
            groupItems.add(groupItem);
        }
        return groupItems;
    }

    /**
     * 选择特定分组
     * 刷新数据列表
     *
     * @param list     分组列表
     * @param position 选择的分组位置
     */
    private void onGroupSelected(List list, int position) {
        // The position indexes the same list the popup displayed. The id is stored together with
        // the favorites flag, and then page 1 is reloaded.
        currentGroup = (ExtGroupModel) list.get(position);
        ExtGroupManager.getInstance().setSelectedGroup(currentGroup.getId(), showFavorites);
        loadData(1);
    }

    @Override
    protected SearchPage queryData(int page) {
        // The page number only goes into SearchPage. The item list is the same for any page.
        List<SortModel> items = ExtensionManager.getInstance().getExtensionItemsByStrategy(showFavorites, true);
        currentGroup = ExtGroupManager.getInstance().getCurrentGroup(showFavorites, true);
        return new SearchPage(items, page);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        super.initListeners();
        // Without a callback, child clicks such as the remove button are not handled.
        if (null != callback) {
            adapter.setOnItemChildClickListener(callback);
        }
    }

    @Override
    protected void onItemClick(int position, int viewId) {
        // On a supported server, shows the list or the empty state. Otherwise it keeps the
        // existing rows or offers a retry.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            showListOrEmpty();
        } else {
            updateStateView();
        }
    }

    @Override
    protected SortAdapter createAdapter(int viewModel) {
        return new ExtensionAdapter(viewModel);
    }

    public void setShowFavorites(boolean showFavorites) {
        this.showFavorites = showFavorites;
    }

    /**
     * 重试加载分机
     */
    private void retryLoad(View view) {
        // 显示加载中界面
        showLoadingView();
        // The sync runs on the data-sync pool, and this method returns without waiting for it.
        FutureTask futureTask = new FutureTask(ExtensionFragment::fetchExtensionList);
        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    /**
     * Exceptions are reported, not rethrown. The finally block removes the first data-sync task
     * whether the sync succeeds or fails.
     */
    private static Void fetchExtensionList() throws Exception {
        try {
            ExtensionManager.getInstance().syncExtension();
        } catch (Exception e) {
            AppStorage.reportCrash(e, "retry getExtensionListFromServer");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }

        return null;
    }

    /**
     * 可筛选
     */
    private void setSelectable(boolean enable) {
        setFilterVisible(enable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filtering is offered only when the server is supported and at least one extension group
        // exists.
        setSelectable(LoginManager.getInstance().isCurrentServerSupported() && ExtGroupManager.getInstance().hasExtGroups());
        loadData(1);
        // onResume runs on every return to the fragment, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ExtensionStatusManager.getInstance().startStatusObserveService();
        setSortVisible(false);
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so events and status observing are active only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this);
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder eventHolder) {
        // 1:detail,2:photo,3:extgroup,4:extstatus,5:favorite
        Logger.info("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", eventHolder.getDuration());
        // Every change type reloads the whole list from page 1.
        loadData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event) {
        Logger.info("handleMultiSelectChange");
        // A multi-select change only redraws the rows and does not query again.
        notifyAdapterChanged();
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        // The default state view pairs the empty-group icon with the no-permission text. The
        // loading view is shown first.
        setStateViewResId(R.drawable.ic_empty_group, R.string.no_permission2);
        showLoadingView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selected group id is reset each time the fragment is created, before onResume's
        // first load.
        ExtGroupManager.getInstance().setSelectedGroupId(-2);
    }

    private void showListOrEmpty() {
        // Set here so a group with no extensions shows the search-empty layout.
        adapter.setEmptyView(R.layout.layout_search_empty);
        if (ExtGroupManager.getInstance().hasExtGroups()) {
            // 有分组显示列表，否则显示无分组的空界面
            showContent(true);
            showContent(false);
            // 可筛选
            setSelectable(true);
            // Relies on currentGroup already being set by queryData or buildGroupItems. The side
            // bar appears only when the group has members.
            if (currentGroup.getCount() > 0) {
                setSideBarVisibility(View.VISIBLE);
            } else {
                setSideBarVisibility(View.GONE);
            }
        } else {
            showEmptyState(true);
        }
    }

    private void updateStateView() {
        // With cached rows the list stays visible. Only an empty list gets the retry view, whose
        // button calls retryLoad.
        if (adapter.getData().size() > 0) {
            showContent(false);
        } else {
            setReTryStateView(R.drawable.ic_status_network, R.string.network_unavailable2, R.string.loading_and_retry, R.drawable.bg_btn_country_permission, this::retryLoad);
        }
    }
}
