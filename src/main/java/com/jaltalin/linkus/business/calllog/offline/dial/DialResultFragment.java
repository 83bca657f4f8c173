/*
 * Shows dial-pad search results for the current keyword in a RecyclerView, switching between
 * result rows, footers and full-screen state views. setKeyword and event-driven refreshes go
 * through startSearch and scheduleSearch, which hold the work for 500 ms in a SearchTask. The task
 * runs the adapter's filter, and results return through the adapter listener to showCombineData,
 * which then picks a footer or state view in switchSearchState. EventBus events are received only
 * between onResume and onPause, and findView must run first because it creates adapter and
 * stateView.
 */
package com.jaltalin.linkus.business.calllog.offline.dial;

import app.contacts.ContactsManager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts2.ExtensionStatusManager;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchParams;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.calllog.CallLogManager;

import app.event.DirectoryEntry;
import app.event.DurationHolder;
import app.event.PlaceholderEight;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.PriorityHolder;
import app.task.TaskPoolManager;
import log.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 拨号盘搜索结果
 */
public class DialResultFragment extends BaseFragment {

    /**
     * Created in findView; methods that use it without a null check assume the view already
     * exists.
     */
    private RecyclerView recyclerView;
    private CombineAdapter adapter;
    private String keyword;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * search tasks run there.
     */
    private final Handler handler = new Handler();
    /**
     * The most recently scheduled task, kept so the next schedule can cancel it.
     */
    private SearchTask searchTask;

    public DialResultFragment() {
        super(R.layout.fragment_dial_result);
    }

    /**
     * markUpdate runs on every refresh, but the search is repeated only when a keyword is present,
     * so an empty dial pad is not searched again here.
     */
    private void updateData() {
        Logger.log("DialResultFragment updateData");
        fillCombineData();
        if (!TextUtils.isEmpty(keyword)) {
            refreshCombinedSearch();
        }
    }

    /**
     * 开始搜索，根据是否使用联系人搜索, 选择不同枚举类型
     */
    private void startSearch(String keyword) {
        // The first SearchParams argument is 2 only when contacts are enabled and the keyword is
        // non-empty: "123" with contacts enabled gives (2, 1, "123"), while "" gives (1, 1, "")
        // either way.
        if (ContactsManager.getInstance().isContactsEnabled() && !TextUtils.isEmpty(keyword)) {
            scheduleSearch(new SearchParams(2, 1, keyword));
        } else {
            scheduleSearch(new SearchParams(1, 1, keyword));
        }
    }

    /**
     * 刷新数据
     */
    private void fillCombineData() {
        // Before findView creates the adapter this does nothing, so early events are dropped.
        if (adapter != null) {
            Logger.log("DialResultFragment fillCombineData");
            adapter.markUpdate();
        }
    }

    /**UI显示*/
    private void showCombineData(ArrayList<SortModel> list, int current, int total) {
        // Adapter listener callback; current and total come from the search and decide the footer
        // or state view chosen next.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        switchSearchState(current, total);
    }

    /**根据拨号键盘按键刷新*/
    private void refreshCombinedSearch() {
        if (adapter != null) {
            Logger.log("DialResultFragment notifyCombineData");
            // The stored keyword goes through EmailValidator.filterByRegex with a pattern of
            // digits, +, * and #, and the result is what is searched.
            startSearch(EmailValidator.filterByRegex(keyword, "[0-9+*#]*"));
        }
    }

    /**
     * 安排搜索任务
     */
    private void scheduleSearch(SearchParams request) {
        // Debounces input: typing "1", "12", "123" less than 500 ms apart removes each pending
        // post, so only the "123" task runs. The cancel flag also stops a task whose run is
        // reached anyway.
        if (searchTask != null) {
            searchTask.cancel();
            handler.removeCallbacksAndMessages(null);
        }
        searchTask = new SearchTask(request);
        handler.postDelayed(searchTask, 500);
    }

    /**
     * 切换状态
     */
    @SuppressLint("ClickableViewAccessibility")
    private void switchSearchState(int current, int total) {
        // Footers are used only when both isReachLimit and isContactsEnabled are true; otherwise
        // the state view alone shows the outcome.
        if (ContactsManager.getInstance().isReachLimit() && ContactsManager.getInstance().isContactsEnabled()) {
            updateFooterState(current, total);
        } else {
            updateStateView();
        }
    }

    /**
     * 更新footer状态
     */
    private void updateFooterState(int current, int total) {
        // Existing footers are cleared first so each branch leaves just the footer it adds.
        adapter.removeAllFooterView();
        // Cases by (total, current): (0, 0) is a final empty footer, (0, n) is a load-more footer,
        // (n, 0) is a failure, and (n, n) only logs.
        if ((total == 0) && (current == 0)) {
            //最终搜索结果为0
            updateStateView();
            // Inflating needs the activity; if the fragment is detached, the method stops after
            // the state update.
            if (getActivity() == null) return;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty, recyclerView, false);
            adapter.setFooterView(view, 0);
            Logger.print("switchPSeriesStateView 分次搜索成功");
        } else if ((total == 0) && (current != 0)) {
            Logger.print("switchPSeriesStateView 分次搜索,第一次返回结果");
            showDataView();
            if (getActivity() == null) return;
            View mCurrentView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_view_load_more, recyclerView, false);
            adapter.addFooterView(mCurrentView);
        }else if ((total != 0) && (current == 0)) {
            //搜索失败重试
            Logger.print("switchPSeriesStateView 在线搜索失败");
            // A failure with no rows on screen takes over the whole area with a retry state; with
            // rows already shown they stay and a tappable failure footer plus a toast appear
            // instead.
            if (adapter.getData().size() == 0) {
                //变为网络错误状态
                setReTryStateView(R.drawable.ic_empty_load_failed, R.string.load_failed, R.string.public_reload, R.drawable.ye_shape_btn_transparent_selector, this::retrySearch)
                        .setOnTouchListener((v, event) -> {
                            //在StateView区域通话悬浮窗
                            EventBus.getDefault().post(new PlaceholderEight());
                            // Returning false leaves the touch unconsumed, so the retry button
                            // still gets its click.
                            return false;
                        });
            } else {
                if (getActivity() == null) return;
                View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_fail, recyclerView, false);
                adapter.addFooterView(currentView);
                currentView.setOnClickListener(this::onFooterRetryClick);
                showToast(R.string.load_failed);
            }
        } else {
            Logger.print("switchPSeriesStateView 暂时不存在这种情况");
        }
    }

    /**
     * 更新状态界面
     */
    private void updateStateView() {
        View resourceView = null;
        // Used only when the list is empty: 0 shows the empty view, 1 shows retry, -1 shows
        // loading when a network is connected and retry when not, and any other value shows
        // loading.
        int state = CallLogManager.getInstance().getSyncStatus();

        // Rows present means the list stays visible with an empty item as footer at index 0.
        if (adapter.getData().size() > 0) {
            showDataView();

            if (getActivity() == null) return;
            View mCurrentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty, recyclerView, false);
            adapter.setFooterView(mCurrentView, 0);
        } else {
            if (state == 0) {
                resourceView = stateView.showEmpty();
                // Children are taken by position (1 icon, 2 text, 3 button), so reordering the
                // state layouts breaks these casts.
                ImageView ivNoDataIcon = (ImageView) ((ViewGroup) resourceView).getChildAt(1);
                TextView tvNoDataHint = (TextView) ((ViewGroup) resourceView).getChildAt(2);

                // With no keyword the no-result icon and text appear; with a keyword, the no-match
                // variants.
                if (TextUtils.isEmpty(keyword)) {
                    ivNoDataIcon.setImageResource(R.drawable.ic_empty_no_result);
                    tvNoDataHint.setText(R.string.no_search_result);
                } else {
                    ivNoDataIcon.setImageResource(R.drawable.ic_empty_search);
                    tvNoDataHint.setText(R.string.no_match_found);
                }

            } else if (state != 1 && (state != -1 || NetworkUtils.isNetworkConnected(App.getInstance().getContext()))) {
                //正在加载中
                resourceView = stateView.showLoading();
            } else {
                //网络错误
                resourceView = stateView.showRetry();
                ImageView ivNoDataIcon = (ImageView) ((ViewGroup) resourceView).getChildAt(1);
                TextView tvNoDataHint = (TextView) ((ViewGroup) resourceView).getChildAt(2);
                TextView btnNetReconnect = (TextView) ((ViewGroup) resourceView).getChildAt(3);
                ivNoDataIcon.setImageResource(R.drawable.ic_empty_load_failed);
                tvNoDataHint.setText(R.string.load_failed);
                btnNetReconnect.setText(R.string.public_reload);
                btnNetReconnect.setBackgroundResource(R.drawable.ye_shape_btn_transparent_selector);

                btnNetReconnect.setOnClickListener(this::onStateRetryClick);
            }
            // Every touch on the state view posts PlaceholderEight; returning false keeps normal
            // click handling.
            resourceView.setOnTouchListener((v, event) -> {
                //在StateView区域通话悬浮窗
                EventBus.getDefault().post(new PlaceholderEight());
                return false;
            });
        }

    }

    /**
     * 状态页点击重试
     */
    private void onStateRetryClick(View view) {
        // Shows loading at once and asks CallLogManager to sync 400 ms later.
        showLoadingView();
        Runnable retry = this::requestSync;
        postDelayed(retry, 400);
    }

    /**
     * 点击重试
     */
    private void retrySearch(View view) {
        // Re-runs the search with the stored keyword, behind a loading view.
        showLoadingView();
        String keyword = this.keyword;
        startSearch(keyword);
    }

    /**
     * footer 点击重试
     */
    private void onFooterRetryClick(View view) {
        // Unlike retrySearch, no loading view is shown, so rows already listed stay visible while
        // searching again.
        String key = this.keyword;
        startSearch(key);
    }

    private void requestSync() {
        CallLogManager.getInstance().syncCdrFromServer();
    }

    @Override
    public void findView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        // The adapter is created before the StateView is injected on the RecyclerView and before
        // the listener is set, and loading shows until the first result arrives.
        adapter = new CombineAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.ic_empty_no_result, R.string.no_search_result);

        showLoadingView();

        adapter.setListener(this::showCombineData);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change posts PlaceholderEight, the same event as a touch on
                // the state view.
                EventBus.getDefault().post(new PlaceholderEight());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 通话记录发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder event) {
        // The list always refreshes; a non-zero priority also redraws the state view, so priority
        // 0 only refreshes while 2 refreshes and redraws.
        updateData();
        int result = event.getPriority();
        Logger.log("DialResultFragment CallLogChangeEvent result=%d", result);
        if (result != 0) {
            updateStateView();
        }
    }

    /**
     * 扩展信息发生改变
     * 1: detail 2: photo 3: extGroup 4:extStatus 5:favorite
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.log("DialResultFragment ExtensionChangeEvent:%d(1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        // Code 4 refreshes and repeats the search; code 1 only marks the adapter; every other code
        // is ignored.
        if (event.getDuration() == 4) {
            updateData();
        } else if (event.getDuration() == 1) {
            fillCombineData();
        }
    }

    /**
     * 远程搜索结果回显,直接使用上次的输入关键字回显
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry entry) {
        Logger.log("拨号盘搜索页面 handleRemoteSearchChange");
        SearchResult result = entry.getDirectory();
        // Only results whose name equals the current keyword and whose count is 0 are used, so
        // replies to older keywords are dropped; Objects.equals also matches a null keyword with a
        // null name.
        if (Objects.equals(entry.getName(), keyword) && result.getCount() == 0) {
            //过滤远程搜索数据
            new BackgroundTask<Void, Void, SearchResult>() {
                @Override
                protected SearchResult doInBackground(Void... voids) {
                    // Filtering runs on the filter pool, off the main thread, and only
                    // onPostExecute touches views.
                    return adapter.filterRemote(result, keyword);
                }

                @Override
                protected void onPostExecute(SearchResult result) {
                    super.onPostExecute(result);
                    // The items are cast to ArrayList<SortModel>, and offset and total become the
                    // current and total that pick the footer.
                    showCombineData((ArrayList<SortModel>) result.getItems(), result.getOffset(), result.getTotal());
                }
            }.executeOnExecutor2(TaskPoolManager.getInstance().getFilterPool());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The raw keyword is searched here, while later refreshes search its filtered form.
        startSearch(keyword);
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        // Events sent while paused are not received; onResume calls updateData to catch up.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        updateData();
        // EventBus throws if an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    //搜索任务
    private class SearchTask implements Runnable {
        SearchParams request;
        /**
         * Set by cancel and read when the task runs.
         */
        private boolean mCancelled = false;

        SearchTask(SearchParams request) {
            this.request = request;
        }

        public void cancel() {
            mCancelled = true;
        }

        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            //进行查询
            if (adapter != null && adapter.createFilter() != null) {
                adapter.createFilter().filter(request);
            }
        }
    }

}
