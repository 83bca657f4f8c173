/*
 * Shows one tab of contact search results and turns taps into conference member selection or
 * outgoing calls. The parent configures it with setupForConference or setupForRoute and then
 * pushes each result set through setSearchResults. findView builds a CContactSearchAdapter from
 * those settings, and updateStateView chooses between local and remote search states, handling
 * empty views, load-more paging and a loading footer. Selections are held in the shared
 * RefreshManager, and selection changes post MultiSelectChangeEvent so that all tabs redraw. Route
 * and number picks come back as RouteSelectEvent and ActivityResultHolder events, and
 * updateSelection finishes the selection.
 */
package com.jaltalin.linkus.business.main.conference;

import app.calls.CallActions;
import app.lormerel.CallNumberMatcher;
import app.contacts.ContactsManager;
import app.contacts2.ExtensionStatusManager;
import app.event.ActivityResultHolder;
import event.MultiSelectChangeEvent;
import app.event.RouteSelectEvent;
import app.login.CallManager;
import app.login.RouteManager;
import app.selection.RefreshManager;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.business.dod.DodManager;
import com.jaltalin.linkus.business.main.directory.BaseContactSearchPresenter;
import com.jaltalin.linkus.jni.AppSdk3;
import com.jaltalin.linkus.libs.base.BaseSearchFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.RouteModel;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ClickableViewAccessibility")
public class CContactSearchResultFragment extends BaseTabFragment {
    private RecyclerView recyclerView;
    /**
     * Latest items from setSearchResults; refreshList redraws from this list.
     */
    private ArrayList<SortModel> contacts;
    private CContactSearchAdapter adapter;
    private int listType;
    /**
     * Seats still free in the conference, set by setupForConference; it stays 0 in route mode.
     */
    private int maxMemberCount;
    /**
     * Row last tapped or chosen for routing; onAgentEvent replaces it with the contact returned in
     * the result.
     */
    private SortModel selectedContact;
    private String keyword;
    private BaseContactSearchPresenter presenter;
    /**
     * remoteCount and localCount hold the total and the offset from the search result, and they
     * pick the branch in showRemoteSearchState.
     */
    private int remoteCount;
    private int localCount;
    private boolean hasMore;
    /**
     * The number being added, plus the transfer number and the combined number from a route pick;
     * clearSearchState resets all three after each selection attempt.
     */
    private String selectedNumber;
    private String transferNumber;
    private String newNumber;
    /**
     * Route mode from setupForRoute; whether it is 0 is passed on as the external-route flag when
     * dialing and choosing routes.
     */
    private int routeMode;
    /**
     * Cached by updateStateView so that showLocalSearchState knows whether a pending remote search
     * should get a loading footer.
     */
    private boolean remoteSearchOn;

    //Extension Group 两个页面 有不同需求
    private boolean isConferenceExtensionGroup = true;

    public CContactSearchResultFragment() {
        super(R.layout.fragment_contact_search_result);
    }

    @Override
    public void findView(View view) {
        // Registered once per instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Built from the values given by setupForConference or setupForRoute, so those must be
        // called before the view exists. Only type 5 gets the conference-intent flag.
        adapter = new CContactSearchAdapter(isConferenceExtensionGroup, listType, listType == 5);
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.ic_state_search_no_data, R.string.empty_no_results_information);

        adapter.setOnItemClickListener((adapter1, view1, i) -> {
            // Search-item rows carry an Integer tab type as their object, and tapping one switches
            // the parent search to that tab instead of selecting a contact.
            selectedContact = (SortModel) adapter1.getItem(i);
            //搜索项
            if (selectedContact.getObject() instanceof Integer) {
                int type = ((Integer) selectedContact.getObject());
                ((BaseSearchFragment) getParentFragment()).selectTab(type);
                return;
            }

            //非会议室
            if (!isConferenceExtensionGroup) {
                // Route mode dials the tapped number at once. It goes into the running multiparty
                // call if there is one; otherwise it is a normal call whose last argument is true
                // only for route mode 0.
                selectedNumber = selectedContact.getNumber();
                KeyboardUtils.hideKeyboard(activity);

                if (CallManager.getInstance().isMultiparty()) {
                    CallManager.getInstance().dialMultiparty(selectedNumber, "", "", activity);
                    return;
                }

                //外拨
                CallManager.getInstance().dialNumber(
                        activity,
                        selectedNumber,
                        "",
                        "",
                        routeMode == 0);

                return;
            }


            // 号码通知
            if (RefreshManager.getInstance().hasDuplicateNumber(selectedContact)) {
                // Conference mode checks in this order: a duplicate number is refused with a
                // toast, and a contact already in the conference is ignored. An already selected
                // contact is deselected, and any other contact is added if seats remain.
                showToast(R.string.conference_duplicate_mobile);
                return;
            } else if (RefreshManager.getInstance().containsExactConference(selectedContact)) {
                return;
            } else if (RefreshManager.getInstance().containsExact(selectedContact)) {
                // Tapping a selected contact again removes it, so taps toggle selection.
                RefreshManager.getInstance().removeByItem(selectedContact);
            } else {
                if (isMemberLimitReached()) {
                    // Example: a conference with 3 members leaves 6 seats, so once RefreshManager
                    // holds 6 selections a seventh tap is refused here.
                    Logger.log("达到会议室成员9人限制");
                    showToast(R.string.conference_max_participant_founded);
                    return;
                }
                selectedNumber = selectedContact.getNumber();
                // Coming from a tap, exact matches were handled above, so updateSelection either
                // adds the contact or reports the same contact under another number.
                updateSelection();
            }

            // Posted for removals too, so every result tab redraws, this one included through
            // handleMultiSelectChange.
            EventBus.getDefault().post(new MultiSelectChangeEvent());

            //刷新列表
            refreshList();
        });
        // Touching the list hides the keyboard; the handler returns false, so the touch still
        // scrolls and clicks.
        recyclerView.setOnTouchListener(this::onListTouchHideKeyboard);
        setupLoadMore();
    }

    private void setupLoadMore() {
        // Auto paging is on only for types 4 and 5 while the contacts limit is reached.
        if ((listType == 5 || listType == 4) && ContactsManager.getInstance().isReachLimit()) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            adapter.getLoadMoreModule().setAutoLoadMore(false);
        }

        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        // A first page that doesn't fill the screen won't start load more by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private boolean onListTouchHideKeyboard(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(activity);
        return false;
    }

    private void loadMore() {
        // presenter comes from setSearchResults, so paging works only after the first result set
        // has arrived.
        presenter.loadMoreContacts();
    }


    private void retrySearch(View view) {
        // Shows loading, then repeats the last keyword's search with the same mode choice as the
        // parent's doSearch.
        showLoadingView();
        if (ContactsManager.getInstance().isReachLimit()) {
            presenter.doSearchOperation(keyword, 2);
        } else {
            presenter.doSearchOperation(keyword, 1);
        }
    }

    /**
     * 触摸状态视图隐藏键盘
     */
    private boolean onStateViewTouchHideKeyboard(View v, MotionEvent event) {
        closeKeyboard();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event) {
        Logger.log("CContactSearchResultFragment handleMultiSelectChange");
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRouteSelectEvent(RouteSelectEvent event) {
        // Every tab receives this event. Only the tab whose listType matches acts, and position
        // indexes this tab's adapter.
        if (listType != event.getListType()) return;
        //显示路线选择器(电话)
        int position = event.getPosition();
        selectedContact = adapter.getItem(position);
        selectedNumber = selectedContact.getNumber();
        if (isConferenceExtensionGroup) {
            // Conference mode asks the ConferenceContactsMainFragment two levels up to show the
            // route dialog with the built route list.
            ConferenceContactsMainFragment parentFragment = (ConferenceContactsMainFragment) getParentFragment().getParentFragment();
            List<RouteModel> mouldRouteList = RouteManager.getInstance().buildRouteList(activity);
            parentFragment.showRouteDialog(selectedContact, mouldRouteList);
        } else {
            // Route mode shows the route dialog when DOD is disabled, or outside a multiparty call
            // on a non-external route; otherwise it shows the number options.
            boolean routeExternal = routeMode == 0;
            if (!DodManager.getInstance().isDodEnabled() || (!CallManager.getInstance().isMultiparty() && !routeExternal)) {
                CallActions.showRouteDialog(activity, selectedNumber, routeExternal);
                return;
            }

            CallActions.showNumberOptions(activity, selectedNumber, true);
        }
    }

    /**
     * 判断是否达到限制性
     */
    private boolean isMemberLimitReached() {
        // A count already at the limit blocks, and with maxMemberCount 0 (route mode or a 9-member
        // conference) every add is refused.
        return RefreshManager.getInstance().getSelectedCount() >= maxMemberCount;
    }

    /**
     * 更新选择成员
     */
    private void updateSelection() {
        // An exact match updates the stored numbers, and an equivalent but different entry is
        // refused. A new contact is added with its transfer and combined numbers, and each path
        // clears the pending numbers.
        if (RefreshManager.getInstance().containsEquivalent(selectedContact)) {
            if (RefreshManager.getInstance().containsExact(selectedContact)) {
                // 完全相同的 说明是 电话选择（更新前缀）
                RefreshManager.getInstance().updatePrefix(selectedContact, selectedNumber, transferNumber, newNumber);
                EventBus.getDefault().post(new MultiSelectChangeEvent());
                clearSearchState();
            } else {
                // 不同号码 说明电话不同 提示
                clearSearchState();
                showToast(R.string.conference_mobile_already);
            }
        } else {
            // 添加到选择列表中
            RefreshManager.getInstance().addSelected(selectedContact, selectedNumber, transferNumber, newNumber);
            EventBus.getDefault().post(new MultiSelectChangeEvent());
            clearSearchState();
        }
    }

    /**
     * 清除搜索状态
     */
    private void clearSearchState() {
        selectedNumber = null;
        transferNumber = null;
        newNumber = null;
    }

    /**
     * 更新搜索结果
     */
    public void setSearchResults(String keyword, ArrayList<SortModel> items, BaseContactSearchPresenter presenter, int listType, int localCount, int remoteCount, boolean hasMore) {
        // The values are kept even before the view exists, so that refreshList can show them
        // later. listType here replaces the one given at setup; the first tab becomes type 5 this
        // way, while its adapter keeps the setup type.
        this.keyword = keyword;
        this.contacts = items;
        this.presenter = presenter;
        this.listType = listType;
        this.localCount = localCount;
        this.remoteCount = remoteCount;
        this.hasMore = hasMore;

        // Example: offset 20 and total 0 arrive as localCount 20 and remoteCount 0. With remote
        // handling active, updateStateView then shows the rows with a loading footer.
        if (adapter != null) {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
            updateStateView(listType, localCount, remoteCount, hasMore);
        }
    }

    /**
     * 刷新列表
     */
    void refreshList() {
        if (adapter != null) {
            adapter.setData(contacts);
            adapter.notifyDataSetChanged();
            // 重新更新状态视图
            updateStateView(listType, localCount, remoteCount, hasMore);
        }
    }


    /**
     * 更新状态视图（数据不同 状态视图展示不同）
     */
    private void updateStateView(int listType, int localCount, int remoteCount, boolean hasMore) {
        final int localTotal;
        // localTotal is the number of rows now in the adapter, not the localCount that was passed
        // in.
        localTotal = (adapter.getData()).size();
        boolean remoteAllowed = ContactsManager.getInstance().isContactsEnabled();
        // Remote handling needs contacts enabled plus either the reached contacts limit or the
        // number matcher feature, and types 0 and 1 never use it.
        boolean remoteActive = remoteAllowed && (ContactsManager.getInstance().isReachLimit() || CallNumberMatcher.getInstance().isFeatureAvailable());
        //类型 0、1 不走远程搜索
        if (listType == 0 || listType == 1) {
            remoteActive = false;
        }

        // Stored for showLocalSearchState, which can also be reached from the remote branch.
        remoteSearchOn = remoteActive;
        //远程搜索
        if (remoteActive) {
            showRemoteSearchState(localTotal, localCount, remoteCount, hasMore);
        }
        //本地搜索
        else {
            showLocalSearchState(localTotal);
        }
    }

    /**
     * 远程搜索 状态监听
     *
     * @param localTotal  本地总值
     * @param localCount  本地结果
     * @param remoteCount 远程结果
     * @param hasMore     是否分页
     */
    private void showRemoteSearchState(int localTotal, int localCount, int remoteCount, boolean hasMore) {
        // Footers are cleared first, so each call leaves at most one loading footer.
        adapter.removeAllFooterView();
        // Both counts 0 ends or enables paging and falls back to the local state. Remote 0 with a
        // local offset shows the rows plus a loading footer. Remote non-zero with no offset is
        // logged as a failed online search, and both non-zero only logs.
        if (remoteCount == 0 && localCount == 0) {
            if (hasMore) {
                // With more pages reported, paging is ended, and the flag passed is true only for
                // type 5.
                adapter.getLoadMoreModule().loadMoreEnd(listType == 5);
            } else {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }

            showLocalSearchState(localTotal);
            Logger.info("switchPSeriesStateView 分次搜索成功");
        } else if (remoteCount == 0 && localCount != 0) {
            Logger.info("switchPSeriesStateView 分次搜索,第一次返回结果");
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            //显示空视图 + 加载更多disable
            showDataView();
            // The footer is added only when there is no load-more view and no footer yet, so
            // repeated refreshes don't stack loading views.
            if (!adapter.getLoadMoreModule().hasLoadMoreView() && adapter.getFooterLayoutCount() == 0) {
                View footerView = inflater.inflate(R.layout.view_empty_loading, recyclerView, false);
                adapter.addFooterView(footerView);
            }
        } else if (remoteCount != 0 && localCount == 0) {//在线搜索失败
            Logger.info("switchPSeriesStateView 在线搜索失败");
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            // With no rows at all, a full retry view calls retrySearch; with rows already shown,
            // only the load-more item fails and a toast appears.
            if (localTotal == 0) {
                setReTryStateView(R.drawable.ic_state_search_network_fail, R.string.empty_network_information,
                        R.string.retry, R.drawable.bg_item_search, this::retrySearch
                );
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
                showToast(R.string.empty_network_information);
            }
        } else {
            Logger.info("switchPSeriesStateView 暂时不存在这种情况");
        }
    }


    /**
     * 本地搜索监听
     *
     * @param localTotal 本地搜索结果
     */
    private void showLocalSearchState(int localTotal) {
        //展示空视图
        if (localTotal <= 0 && !TextUtils.isEmpty(keyword)) {
            // While a remote search for this keyword is pending, an empty result is shown as the
            // data view with a loading footer instead of the empty state.
            if (remoteSearchOn && CallNumberMatcher.getInstance().isPendingSearch(keyword)) {
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                //显示空视图
                showDataView();
                if (!adapter.getLoadMoreModule().hasLoadMoreView() && adapter.getFooterLayoutCount() == 0) {
                    View footerView = inflater.inflate(R.layout.view_empty_loading, recyclerView, false);
                    adapter.addFooterView(footerView);
                }
                return;
            }

            // Touching the empty view hides the keyboard as well.
            stateView.showEmpty().setOnTouchListener(this::onStateViewTouchHideKeyboard);
        } else {
            //显示数据
            showDataView();
            // Also reached when the keyword is empty, so a blank search box never shows the empty
            // state. Rows get a loading footer while a remote search for the keyword is pending.
            if (remoteSearchOn && CallNumberMatcher.getInstance().isPendingSearch(keyword)) {
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                if (!adapter.getLoadMoreModule().hasLoadMoreView() && adapter.getFooterLayoutCount() == 0) {
                    View footerView = inflater.inflate(R.layout.view_empty_loading, recyclerView, false);
                    adapter.addFooterView(footerView);
                }
            }
        }
    }

    /**
     * 处理返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgentEvent(ActivityResultHolder event) {
        int resultCode = event.getResultCode();
        int requestCode = event.getRequestCode();
        Intent data = event.getData();

        // Only a result carrying from_conference 5 and this tab's list type is handled, so one
        // result updates one tab; missing extras default to 0 and -1.
        if (requestCode == Activity.RESULT_OK && resultCode == 3) {
            int fromConferenceIntend = data.getIntExtra("from_conference", 0);
            int fromConferenceType = data.getIntExtra("from_conference_result", -1);

            if (fromConferenceIntend == 5 && fromConferenceType == listType) {
                transferNumber = data.getStringExtra("number");
                // The combined number comes from the number stored when the row was chosen and the
                // returned transfer number. updateSelection then updates the stored numbers if
                // that exact contact is already selected.
                newNumber = AppSdk3.getNewNumber(selectedNumber, transferNumber);
                selectedContact = IntentUtils.getExtra(data, "data", SortModel.class);
                updateSelection();
                refreshList();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Types 5 and 0 watch extension status only while resumed; onResume starts again what this
        // stops.
        if (listType == 5 || listType == 0) {
            ExtensionStatusManager.getInstance().stopStatusObserveService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listType == 5 || listType == 0) {
            ExtensionStatusManager.getInstance().startStatusObserveService();
        }
    }

    //设置会议室使用
    CContactSearchResultFragment setupForConference(int type, ConferenceModel model) {
        this.listType = type;
        // Example: a conference with 3 members gives maxMemberCount 6. The model must not be null,
        // and returning this lets the parent chain the call.
        int selectedSize = model.getMemberList().size();
        this.maxMemberCount = 9 - selectedSize;
        return this;
    }

    public CContactSearchResultFragment setupForRoute(int type, int index) {
        // Turns off conference selection so that taps dial and route picks use CallActions, and
        // index becomes routeMode.
        this.listType = type;
        this.isConferenceExtensionGroup = false;
        this.routeMode = index;
        return this;
    }
}
