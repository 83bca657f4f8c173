/*
 * Shows the extension contact list as an alphabet-sorted list built from ExtensionDataManager
 * items, with a group filter popup that is shown only when a feature flag and group mode are both
 * on. Each resume decides whether the filter is visible, reloads the data and registers for
 * EventBus events. Pause unregisters, so DurationHolder events trigger reloads only while the
 * fragment is resumed. After each load, onDataUpdated picks one of two refresh paths by
 * FeatureFlags: a group-mode path that sets the data view and side bar, or a plain path that shows
 * the data or a retry view that reloads extensions from the server.
 */
package com.jaltalin.linkus.business.main.contact;

import android.annotation.SuppressLint;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.data.ExtensionDataManager;
import com.jaltalin.linkus.data.group.ExtGroupDataManager;
import app.event.DurationHolder;
import app.core.AppStorage;
import com.jaltalin.linkus.helper.FeatureFlags;
import com.jaltalin.linkus.libs.AppHolder;
import com.jaltalin.linkus.libs.utils.ListUtils;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtensionFragment extends SortListFragment {

    // 非分组模式下刷新列表状态，无数据时显示重试
    private void bindAdapterListener() {
        // Only an empty adapter gets the retry state; when items exist, the list is shown and no
        // retry handler is installed.
        if (adapter.getData().size() > 0) {
            toggleDataView(false);
        } else {
            //通讯录为空
            setReTryStateView(R.drawable.icon_no_data, R.string.no_data,
                    R.string.retry, R.drawable.shape_corner_drawable_blue,
                    view -> {
                        //重新请求分机列表
                        showLoadingView();
                        // The server load is wrapped in a FutureTask and handed to
                        // AppHolder.submit instead of running inside the click handler; the
                        // callable returns null because nothing reads its result.
                        FutureTask futureTask = new FutureTask<Object>(() -> {
                            try {
                                ExtensionDataManager.getInstance().loadFromServer();
                            } catch (Exception e) {
                                // A failed load is reported through AppStorage.reportCrash rather
                                // than rethrown, so an Exception from loadFromServer never escapes
                                // the task.
                                AppStorage.reportCrash(e, "retry getExtensionListFromServer");
                            } finally {
                                // Being in finally, release() runs whether the load succeeded or
                                // threw.
                                AppHolder.getInstance().release();
                            }
                            return null;
                        });
                        AppHolder.getInstance().submit(futureTask);
                    });
        }
    }

    // 分组模式下刷新列表状态
    private void createFloaterDecoration() {
        //有分组
        adapter.setEmptyView(R.layout.loading_empty_view);
        // Group mode on: the filter is shown and the side bar follows the item count. Group mode
        // off falls back to showEmptyState(true) without touching the side bar.
        if (ExtGroupDataManager.getInstance().isGroupEnabled()) {
            applyOnlineState(true);
            // toggleDataView is called with true and then false back to back, so the state left
            // afterwards is the one from false.
            toggleDataView(true);
            toggleDataView(false);

            if (adapter.getData().size() > 0) {
                setSideBarVisibility(View.VISIBLE);
            } else {
                setSideBarVisibility(View.GONE);
            }

        } else {
            showEmptyState(true);
        }
    }

    @Override
    protected ContactsLoadResult loadSortData(int selectedType) {
        List<AlphaListItem> alphaListItems = ExtensionDataManager.getInstance().getExtensionItems();
        return new ContactsLoadResult(alphaListItems, selectedType);
    }

    @Override
    protected SortAdapter createAdapter(int selectedType) {
        return new ExtensionAdapter(selectedType);
    }

    @Override
    protected int getSelectedType() {
        return 0;
    }

    /**
     * The groups are copied into a new list so that a popup position always indexes the same list
     * the items were built from; picking position n stores group n's name as the selected group
     * and reloads with loadData(1).
     */
    @Override
    protected BottomPopupView createFilterPopup() {
        List<ExtGroupModel> extGroups = new ArrayList<>(ExtGroupDataManager.getInstance().getGroups());
        List<GroupItem> groupItems = buildGroupItems(extGroups);
        return new GroupPopupView(getContext(), groupItems, true,
                position -> {
                    ExtGroupModel extGroup = extGroups.get(position);
                    ExtGroupDataManager.getInstance().setSelectedGroup(extGroup.getName());
                    loadData(1);
                });
    }

    /**
     * Starts in the loading state with selectTypeAll; the actual data load comes from onResume.
     */
    @Override
    public void findView(View view) {
        super.findView(view);
        setStateViewResId(R.drawable.icon_no_contact, R.string.no_contact);
        showLoadingView();
        onTypeChanged(selectTypeAll);
    }

    @Override
    protected String getTotalCountText() {
        // Appending an empty string turns the count into text, e.g. 42 becomes "42".
        return ExtGroupDataManager.getInstance().getTotalCount() + "";
    }

    /**
     * Every DurationHolder event causes a full reload whatever its duration value; the value is
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus)", event.getDuration());

        loadData(1);
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The filter is visible only when both the feature flag and group mode are on; either one
        // off hides it.
        applyOnlineState(FeatureFlags.isEnabled() && ExtGroupDataManager.getInstance().isGroupEnabled());

        loadData(1);

        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        super.setListener();
        // 列表项事件监听
        if (itemChildClickListener != null) {
            adapter.setOnItemChildClickListener(itemChildClickListener);
        }
    }

    @Override
    protected String getTitleText() {
        return ExtGroupDataManager.getInstance().getGroupName();
    }


    private void applyOnlineState(boolean isOnline) {
        setFilterVisible(isOnline);
    }

    /**
     * Count per group: a group whose member select type is ALL counts every extension, otherwise
     * the size of its member id list, or 0 when ListUtils reports that list empty. E.g. ALL with
     * 120 extensions gives 120, a group with ids [a, b, c] gives 3.
     */
    private List<GroupItem> buildGroupItems(List<ExtGroupModel> extGroups) {
        List<GroupItem> groupItems = new ArrayList<>();
        for (ExtGroupModel group : extGroups) {
            GroupItem item = new GroupItem(group.getName(), group.isExpanded());
            if (ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(group.getMember_select())) {
                item.setCount(ExtensionDataManager.getInstance().getAllExtensions().size());
            } else {
                if (ListUtils.isNotEmpty(group.getMember_ext_id_list())) {
                    item.setCount(group.getMember_ext_id_list().size());
                } else {
                    item.setCount(0);
                }
            }
            groupItems.add(item);
        }
        return groupItems;
    }

    @Override
    protected int getSideBarVisibility() {
        return View.VISIBLE;
    }

    /**
     * Runs after each load: FeatureFlags on uses the group-mode refresh, otherwise the plain
     * refresh with its retry option.
     */
    @Override
    protected void onDataUpdated(int selectedType, int selectedCategory) {
        if (FeatureFlags.isEnabled()) {
            createFloaterDecoration();
        } else {
            bindAdapterListener();
        }
    }
}
