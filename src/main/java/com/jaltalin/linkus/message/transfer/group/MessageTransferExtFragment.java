/*
 * Lists extensions for the transfer picker on top of SortListFragment, with a group filter popup.
 * onResume reloads the data, enables the filter when the server is supported and groups exist, and
 * registers for EventBus events, which onPause unregisters. Each DurationHolder event triggers
 * another reload. queryData reads the extension items and refreshes selectedGroup, which feeds the
 * title, the count and the sidebar decision. Picking a group stores it in ExtGroupManager and
 * reloads, while the retry path submits a data-sync task that re-syncs extensions.
 */
package com.jaltalin.linkus.message.transfer.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import app.contacts2.ExtGroupManager;
import app.contacts2.ExtensionManager;
import app.core.AppStorage;
import app.event.DurationHolder;
import log.Logger;
import app.login.LoginManager;
import app.task.TaskPoolManager;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.business.main.directory.SortListFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageTransferExtFragment extends SortListFragment {

    /**
     * Refreshed from ExtGroupManager in queryData and buildGroupItems, and set directly by
     * onGroupSelected; when it is null the title and count texts are empty.
     */
    private ExtGroupModel selectedGroup;

    /**
     * Builds the popup rows from groups and checks the row whose id equals the current group's id;
     * with no current group, no row is checked.
     */
    private List<GroupItem> buildGroupItems(List<ExtGroupModel> groups) {
        List<GroupItem> items = new ArrayList<>();
        selectedGroup = ExtGroupManager.getInstance().getCurrentGroup(false, false);
        for (ExtGroupModel g : groups) {
            GroupItem item = new GroupItem(g.getName(), g.getId(), g.getCount());
            if (selectedGroup != null && g.getId() == selectedGroup.getId()) {
                item.setChecked(true);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * groups is the same copied list the popup rows were built from, so index points at the tapped
     * group.
     */
    private void onGroupSelected(List groups, int index) {
        selectedGroup = (ExtGroupModel) groups.get(index);
        // The choice is stored in the manager before loadData(1), whose queryData re-reads the
        // current group from the manager.
        ExtGroupManager.getInstance().setSelectedGroup(selectedGroup.getId(), false);
        loadData(1);
    }

    /**
     * Runs in the data-sync pool. A sync failure is reported rather than thrown, and the finally
     * block removes the first data-sync task whether or not the sync succeeded.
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
     * Shows only the loading view and queues the sync; the list itself is not refreshed here.
     */
    private void onRetryLoad(View view) {
        showLoadingView();
        FutureTask<Void> task = new FutureTask<>(() -> fetchExtensionList());
        TaskPoolManager.getInstance().submitDataSyncTask(task);
    }

    private void setSwipeRefresh(boolean enabled) {
        setFilterVisible(enabled);
    }

    /**
     * Installs the empty layout first. With groups, it shows the content and the filter, and shows
     * the sidebar only when the selected group's count is above 0, so a count of 0 hides it.
     * Without groups, the empty state is shown.
     */
    private void showExtensionState() {
        adapter.setEmptyView(R.layout.fragment_extension_empty);
        if (ExtGroupManager.getInstance().hasExtGroups()) {
            showContent(true);
            showContent(false);
            setSwipeRefresh(true);
            if (selectedGroup.getCount() > 0) {
                setSideBarVisibility(View.VISIBLE);
            } else {
                setSideBarVisibility(View.GONE);
            }
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Rows already in the adapter stay visible; only an empty list is replaced by the reload view,
     * whose button calls onRetryLoad.
     */
    private void showRetryState() {
        List<SortModel> list = adapter.getData();
        boolean hasData = list.size() > 0;
        if (hasData) {
            showContent(false);
        } else {
            setReTryStateView(R.drawable.ic_empty_load_failed, R.string.load_failed, R.string.public_reload,
                    R.drawable.ye_shape_btn_transparent_selector, this::onRetryLoad);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        super.initListeners();
        // callback comes from outside through setCallback; when it is absent, btn_transfer child
        // clicks get no listener.
        if (callback != null) {
            adapter.setOnItemChildClickListener(callback);
        }
    }

    @Override
    protected void onItemClick(int position, int itemType) {
        // Shows the extension state when the current server is supported, and the retry state
        // otherwise.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            showExtensionState();
        } else {
            showRetryState();
        }
    }

    @Override
    public void findView(View view) {
        super.findView(view);

        setStateViewResId(R.drawable.ic_empty_group, R.string.no_data);
        showLoadingView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder extension) {
        Logger.info("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)",
                extension.getDuration());
        loadData(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the selected group id to -2 on every creation, so a new instance does not start
        // from an earlier choice.
        ExtGroupManager.getInstance().setSelectedGroupId(-2);
    }

    @Override
    public void onPause() {
        // Unregistering on pause, paired with the isRegistered guard in onResume, limits event
        // delivery to the resumed period and avoids registering twice.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter is visible only when the server is supported and at least one group exists.
        setSwipeRefresh(LoginManager.getInstance().isCurrentServerSupported()
                && ExtGroupManager.getInstance().hasExtGroups());
        loadData(1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getItemCount() {
        return 0;
    }

    @Override
    protected SortAdapter createAdapter(int itemCount) {
        return new MessageTransferExtAdapter();
    }

    @Override
    protected SearchPage queryData(int itemCount) {
        // The list and selectedGroup are both re-read on every load, so the title, count and
        // sidebar follow the manager's current group.
        List<SortModel> list = ExtensionManager.getInstance()
                .getExtensionItemsByStrategy(false, false);
        selectedGroup = ExtGroupManager.getInstance().getCurrentGroup(false, false);
        return new SearchPage(list, itemCount);
    }

    @Override
    protected BottomPopupView getBottomPopup() {
        // Copies the groups so the list captured by the popup callback stays the one its rows were
        // built from.
        List<ExtGroupModel> groups = new ArrayList<>(ExtGroupManager.getInstance().getExtGroups());
        List<GroupItem> items = buildGroupItems(groups);
        return new GroupPopupView(getContext(), items, true,
                position -> onGroupSelected(groups, position));
    }

    @Override
    protected String getTitleText() {
        if (selectedGroup != null) {
            return selectedGroup.getName();
        }
        return "";
    }

    @Override
    protected String getCountText() {
        if (selectedGroup != null) {
            return "" + selectedGroup.getCount();
        }
        return "";
    }

    @Override
    protected int getFilterVisibility() {
        return View.VISIBLE;
    }
}
