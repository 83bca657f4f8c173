/*
 * Shows the online call history held by the CdrOnlineManager singleton and keeps it in step with
 * that manager's syncs. Data is requested in three ways: onResume syncs when the manager has no
 * rows, pull-to-refresh clears the cache and syncs, and load-more asks for the next page. Results
 * arrive as DialogInfoHolder events on the main thread, which redraw the list and pick the footer
 * or empty view from the sync state. The filter popup changes the manager's call type and
 * refreshes. The fragment is registered on EventBus only between onResume and onPause, so results
 * that arrive while it is paused are not drawn until the next resume.
 */
package com.jaltalin.linkus.business.calllog.online.history;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts2.ExtensionStatusManager;

import calllog.online.CdrOnlineManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.StatusBarUtil;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import app.event.DialogInfoHolder;
import event.HistoryTouchEvent;

import log.Logger;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InCallHistoryOnlineFragment extends BaseFragment {

    /**
     * Read from the "type" argument (0 when absent) and passed to the adapter's row provider.
     */
    private int type;
    private RecyclerView recyclerView;
    private InCallHistoryOnlineAdapter adapter;
    private LinearLayout filterLayout;
    private TextView titleView;
    private TrackRefreshLayout refreshLayout;

    public InCallHistoryOnlineFragment() {
        super(R.layout.fragment_incall_history);
    }

    private void setupFilterClick() {
        filterLayout.setOnClickListener(this::showGroupPopup);
    }

    private void setupLoadMore(){
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // The listener only asks the manager to fetch the next page; the new rows are drawn later
        // by handleCdrOnlineChange.
        adapter.getLoadMoreModule().setOnLoadMoreListener(InCallHistoryOnlineFragment::loadMoreData);
        // With this off, a list too short to fill the screen does not trigger load-more on its
        // own.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void setupRefresh(){
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                // The cache is cleared before the sync starts; the spinner keeps running until
                // switchStateView calls refreshComplete when the result event arrives.
                CdrOnlineManager.getInstance().clearCache();
                CdrOnlineManager.getInstance().syncCdr();
            }
        });

        // Touches tracked by the refresh layout are passed on to other listeners as a
        // HistoryTouchEvent.
        refreshLayout.setTrackTouch(InCallHistoryOnlineFragment::postCdrChangeEvent);
    }

    /**
     * The item's extra is unboxed as an Integer, so an extra that is null or not an Integer
     * throws. The local type shadows the field, so the adapter's provider keeps its original type.
     */
    private void onGroupSelected(List<GroupItem> list,int position){
        int title = list.get(position).getTitleRes();
        titleView.setText(title);

        int type = (Integer) list.get(position).getExtra();
        CdrOnlineManager.getInstance().setCdrType(type);

        refreshLayout.autoRefresh(false);
    }

    /**
     * The menu list is fetched once and captured by the callback, so the selected position always
     * indexes the same list that was shown.
     */
    private void showGroupPopup(View view){
        List<GroupItem> list = CdrOnlineManager.getInstance().getFilterMenuItems();
        new com.lxj.xpopup.XPopup.Builder(view.getContext())
                .hasShadowBg(Boolean.FALSE)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new GroupPopupView(view.getContext(),list, position -> onGroupSelected(list,position)))
                .show();
    }

    private static void loadMoreData(){
        CdrOnlineManager.getInstance().startLoadMoreData();
    }

    private static void postCdrChangeEvent(){
        EventBus.getDefault().post(new HistoryTouchEvent());
    }

    private void onBackClick(View view){
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Tapping the empty view posts the same HistoryTouchEvent as a tracked touch, leaving it to
     * other subscribers to respond.
     */
    private static void onEmptyLoginClick(View view){
        EventBus.getDefault().post(new HistoryTouchEvent());
    }

    /**
     * The retry view is removed first so the spinner shows over an empty list while the new sync
     * runs.
     */
    private void onEmptyViewRefresh(View view){
        adapter.removeEmptyView();
        refreshLayout.autoRefresh(false);
        CdrOnlineManager.getInstance().syncCdr();
        EventBus.getDefault().post(new HistoryTouchEvent());
    }

    /**
     * Hands the adapter a copy, so later changes to the manager's list do not alter rows it holds.
     * For example, 16 rows take the diff path through the DiffSortCallback set in findView, while
     * 15 or fewer replace the list outright.
     */
    private void refreshList(){
        List<SortModel> list = CdrOnlineManager.getInstance().getSortModelList();
        Logger.info("InCallHistoryOnlineFragment refresh list=="+list);
        // Larger lists are updated through the diff callback
        if(ListUtils.isNotEmpty(list) && list.size()>15){
            adapter.setDiffNewData((ArrayList<SortModel>) ListUtils.copyOf(list));
        }else{
            adapter.setList((ArrayList<SortModel>) ListUtils.copyOf(list));
        }
        switchStateView();
    }

    /**
     * A sync state of 0 counts as success. After a success, rows with no more pages hide the
     * load-more footer, and rows with more pages re-arm load-more; an empty list shows the empty
     * view. After a failure, rows show the load-more failure footer and an empty list shows the
     * retry view. The size is read after refreshList has replaced the data.
     */
    private void switchStateView(){
        int fetchCdrResult = CdrOnlineManager.getInstance().getSyncState();
        Logger.info("InCallHistoryOnlineFragment switchStateView fetchCdrResult=%d",fetchCdrResult);
        if(refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }

        // Footers are cleared on every pass so repeated results do not stack them.
        adapter.removeAllFooterView();

        View view;
        int size = adapter.getData().size();
        boolean isEnd = CdrOnlineManager.getInstance().isCdrTypeEnd();
        if(fetchCdrResult==0){
            if(size>0){
                if(isEnd){
                    // Passing true hides the "no more data" footer instead of showing it.
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                }else{
                    adapter.getLoadMoreModule().loadMoreComplete();
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
            }else{
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cdr_empty, recyclerView, false);
                adapter.setEmptyView(view);
                view.setOnClickListener(InCallHistoryOnlineFragment::onEmptyLoginClick);
            }
        }else {
            if(size>0){
                adapter.getLoadMoreModule().loadMoreFail();
            }else{
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cdr_retry, recyclerView, false);
                adapter.setEmptyView(view);
                view.setOnClickListener(this::onEmptyViewRefresh);
            }
        }
    }

    /**
     * The order matters: the type argument must be read before the adapter is built, and the
     * adapter and refresh layout must exist before the setup methods attach listeners to them.
     */
    @Override
    public void findView(View view) {
        BaseBundle bundle = getArguments();
        if(bundle!=null){
            type = bundle.getInt("type",0);
        }

        recyclerView = view.findViewById(R.id.rv_list);
        filterLayout = view.findViewById(R.id.ll_title);
        titleView = view.findViewById(R.id.tv_title);

        adapter = new InCallHistoryOnlineAdapter(activity,type);
        recyclerView.setAdapter(adapter);
        adapter.setDiffCallback(new DiffSortCallback());
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());

        refreshLayout = view.findViewById(R.id.refresh_layout);

        setupFilterClick();
        setupRefresh();
        setupLoadMore();
        setupActionBar();

        // Tablets get the toolbar colour with light status-bar icons, and phones get dark icons on
        // a light bar.
        if(ThemeUtils.isTablet(activity)){
            StatusBarUtil.setStatusBarColor2(activity, ContextCompat.getColor(activity, R.color.toolbar_background),
                    1);
            StatusBarUtil.clearStatusBarLightMode(activity);
        }else{
            StatusBarUtil.setStatusBarLightMode(activity);
        }
    }

    /**
     * The event's code is only logged, because the list and state view are rebuilt from the
     * manager's current data either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCdrOnlineChange(DialogInfoHolder result){
        Logger.infoFormat("cdrOnlineChangeEvent result=%d",result.getCode());
        titleView.setText(CdrOnlineManager.getInstance().getCdrTypeTitleRes());

        refreshList();
    }

    /**
     * Ending a running refresh here keeps the spinner from being left on while no result events
     * can arrive.
     */
    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        EventBus.getDefault().unregister(this);
        if(refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
    }

    /**
     * An empty manager list starts a sync with the spinner shown, and cached rows are drawn at
     * once. The isRegistered check is needed because EventBus throws if the same subscriber is
     * registered twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        titleView.setText(CdrOnlineManager.getInstance().getCdrTypeTitleRes());
        if(!ListUtils.isNotEmpty(CdrOnlineManager.getInstance().getSortModelList())){
            refreshLayout.autoRefresh(false);
            CdrOnlineManager.getInstance().syncCdr();
        }else{
            refreshList();
        }

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void setupActionBar() {
        setBack(R.drawable.ic_title_back,this::onBackClick);
        setActionBarTitle(R.string.in_call_history_title);
    }
}
