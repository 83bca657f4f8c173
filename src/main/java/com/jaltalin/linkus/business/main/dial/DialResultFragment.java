/*
 * Shows the dial pad's search results in a RecyclerView backed by CombineAdapter. A StateView over
 * the list shows the empty, loading and retry states. setKeyword stores the keyword and calls
 * postSearch, which cancels the pending SearchTask and schedules a new one on the handler 500 ms
 * later. That task runs the adapter's filter, and the adapter hands results back through the
 * listener set in findView to applySearchResult, which swaps the list and then picks a footer or
 * state view. EventBus subscriptions, registered in onResume and dropped in onPause, refresh the
 * data on call-log or extension changes and merge remote results that match the current keyword.
 */
package com.jaltalin.linkus.business.main.dial;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchRequest;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.ContactItem;

import settings.SettingsManager;

import java.util.ArrayList;
import java.util.Objects;

import app.event.PriorityHolder;
import event.DismissKeyboardEvent;
import app.event.DurationHolder;
import app.event.DirectoryEntry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pseries.PSeriesSyncManager;
import org.greenrobot.eventbus.EventBus;
import extension.ExtensionStatusManager;
import executor.ThreadPoolManager;
import log.Logger;

public class DialResultFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CombineAdapter adapter;
    private SearchTask searchTask;

    /**
     * Shared by every search: postSearch clears all pending callbacks and messages on this handler
     * before posting the next SearchTask.
     */
    private Handler handler = new Handler();
    /**
     * Last keyword given to setKeyword; retries reuse it, remote results are matched against it,
     * and the empty state picks its text by whether it is empty.
     */
    private String keyword;

    public DialResultFragment() {
        super(R.layout.fragment_dial_contact);
    }

    /**
     * The keyword is stored before searching so that remote results for this search pass the name
     * check in handleRemoteSearchChange.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        search(keyword);
    }

    /**
     * The first SearchRequest argument is 2 only when remote search is enabled and the keyword is
     * non-empty; an empty or null keyword always builds the request with 1.
     */
    private void search(String keyword) {
        if (SettingsManager.getInstance().isRemoteSearchEnabled() && !TextUtils.isEmpty(keyword)) {
            postSearch(new SearchRequest(2, 1, keyword));
        } else {
            postSearch(new SearchRequest(1, 1, keyword));
        }
    }

    private void fillCombineData() {
        if (adapter != null) {
            Logger.info("DialResultFragment fillCombineData");
            adapter.markUpdateData();
        }
    }

    /**
     * Called both by the adapter listener and after remote filtering; it replaces the whole list,
     * refreshes every row, then updates the footer or state view from remoteStatus and
     * remoteCount.
     */
    private void applySearchResult(ArrayList<ContactItem> contactList, int remoteStatus, int remoteCount) {
        adapter.setList(contactList);
        adapter.notifyDataSetChanged();
        updateFooter(remoteStatus, remoteCount);
    }

    private void onRetryClick(View v) {
        showLoadingView();
        search(keyword);
    }

    /**
     * Returns false so the touch is not consumed; the only effect is the keyboard-dismiss event.
     */
    private static boolean onEmptyTouch(View v, MotionEvent event) {
        EventBus.getDefault().post(new DismissKeyboardEvent());
        return false;
    }

    private void onFooterClick(View v) {
        search(keyword);
    }

    private static void triggerSync() {
        PSeriesSyncManager.getInstance().syncContact();
    }

    /**
     * Unlike onRetryClick this runs no search; it shows loading and asks the sync manager to sync
     * contacts after 400 ms.
     */
    private void onLoadRetryClick(View v) {
        showLoadingView();
        postDelayed(() -> triggerSync(), 400L);
    }

    private static boolean onStateViewTouch(View v, MotionEvent event) {
        EventBus.getDefault().post(new DismissKeyboardEvent());
        return false;
    }

    @Override
    public void findView(View layout) {
        recyclerView = layout.findViewById(R.id.recyclerView);
        // Later methods use the adapter created here, and several of them call it without a null
        // check.
        adapter = new CombineAdapter(activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // The state view sits over the list and starts in loading until the first result or event
        // updates it.
        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.icon_call_log_empty, R.string.Uc_NoCallLog);
        showLoadingView();

        adapter.setListener(this::applySearchResult);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including settling to idle, posts a keyboard-dismiss
                // event.
                EventBus.getDefault().post(new DismissKeyboardEvent());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 接收通话记录变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallLogChange(PriorityHolder event) {
        // Data is always refreshed, but the state view is redrawn only when the event's priority
        // is non-zero.
        updateData();

        int result = event.getPriority();
        Logger.info("DialResultFragment CallLogChangeEvent result=%d", result);
        if (result != 0) {
            updateStateView();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("DialResultFragment ExtensionChangeEvent:%d(1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        // Value 4 runs a full updateData, which also re-searches when a keyword is set; value 1
        // only marks the adapter data; any other value is ignored.
        if (event.getDuration() == 4) {
            updateData();
        } else if (event.getDuration() == 1) {
            adapter.markUpdateData();
        }
    }

    /**
     * 拨号盘搜索页面 接收搜索结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry event) {
        Logger.info("拨号盘搜索页面 handleRemoteSearchChange");
        final SearchResult result = event.getDirectory();
        // Drops results for an older keyword or with a non-zero code, e.g. a late response named
        // "12" is ignored once the keyword is "123"; Objects.equals also matches two nulls.
        if (!Objects.equals(event.getName(), keyword) || result.getCode() != 0) {
            return;
        }
        // filterRemote runs in doInBackground on the thread pool's executor, and its output is
        // applied in onPostExecute.
        new BackgroundTask<Void, Void, SearchResult>() {
            @Override
            protected SearchResult doInBackground(Void... params) {
                return adapter.filterRemote(result, keyword);
            }

            @Override
            protected void onPostExecute(SearchResult result) {
                super.onPostExecute(result);
                applySearchResult((ArrayList) result.getList(), result.getRemoteStatus(), result.getRemoteCount());
            }
        }.executeOnExecutor2(ThreadPoolManager.getInstance().getExecutor());
    }

    /**
     * The cancelled flag is checked only when run starts, so a task already filtering is not
     * stopped by cancel.
     */
    private class SearchTask implements Runnable {

        private boolean cancelled = false;
        SearchRequest request;

        SearchTask(SearchRequest request) {
            this.request = request;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // A new filter is created for each run and given the whole request.
            adapter.createFilter().filter(request);
        }
    }

    /**
     * Debounces typing: keystrokes at 0, 200 and 400 ms leave only the last task, which runs at
     * about 900 ms. The first call has nothing to cancel.
     */
    private void postSearch(SearchRequest request) {
        if (searchTask != null) {
            searchTask.cancel();
            handler.removeCallbacksAndMessages(null);
        }
        searchTask = new SearchTask(request);
        handler.postDelayed(searchTask, 500L);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateFooter(int remoteStatus, int remoteCount) {
        // p 系列才显示更多内容
        if (SettingsManager.getInstance().isPSeries() && SettingsManager.getInstance().isRemoteSearchEnabled()) {
            showSearchFooter(remoteStatus, remoteCount);
        } else {
            // 正常更新StateView
            updateStateView();
        }
    }

    /**
     * Removes every footer first so they don't pile up across results, then branches on whether
     * remoteCount and remoteStatus are zero.
     */
    private void showSearchFooter(int remoteStatus, int remoteCount) {
        adapter.removeAllFooterView();
        // Both zero: the state view is refreshed and the plain search footer is set at position 0.
        if (remoteCount == 0 && remoteStatus == 0) {
            updateStateView();
            View footerView = getLayoutInflater().inflate(R.layout.layout_search_footer, recyclerView, false);
            adapter.setFooterView(footerView, 0);
            Logger.debug("switchPSeriesStateView 分次搜索成功");
        } else if (remoteCount == 0 && remoteStatus != 0) {
            Logger.debug("switchPSeriesStateView 分次搜索,第一次返回结果");
            showDataView();
            View footerView = getLayoutInflater().inflate(2131558527, recyclerView, false);
            adapter.addFooterView(footerView);
        } else if (remoteCount != 0 && remoteStatus == 0) {
            Logger.debug("switchPSeriesStateView 在线搜索失败");
            if (adapter.getData().size() == 0) {
                setReTryStateView(R.drawable.icon_empty_network, R.string.info_network_time_out, R.string.button_retry, R.drawable.poly_shape_background_white, this::onRetryClick).setOnTouchListener(DialResultFragment::onEmptyTouch);
            } else {
                View footerView = getLayoutInflater().inflate(R.layout.pseries_list_retry_msg_layout, recyclerView, false);
                adapter.addFooterView(footerView);
                footerView.setOnClickListener(this::onFooterClick);
                showToast(R.string.info_network_time_out);
            }
        } else {
            // Both non-zero: only logged, so the list stays without footers.
            Logger.debug("switchPSeriesStateView 暂时不存在这种情况");
        }
    }

    /**
     * With data, shows the list plus footer. With no data, the sync manager's status picks the
     * view: 0 gives empty, 1 gives retry, and -1 gives retry when offline or loading when online.
     * Any other value, e.g. 2, gives loading.
     */
    private void updateStateView() {
        int searchStatusType = PSeriesSyncManager.getInstance().getSearchStatus();
        // 有数据显示数据
        if (adapter.getData().size() > 0) {
            showDataView();
            View footerView = getLayoutInflater().inflate(R.layout.layout_search_footer, recyclerView, false);
            adapter.setFooterView(footerView, 0);
        } else {
            View stateView;
            if (searchStatusType == 0) {
                stateView = super.stateView.showEmpty();
                ViewGroup viewGroup = (ViewGroup) stateView;
                // The child indices assume the empty layout keeps the image at 1 and the text at
                // 2; a layout change breaks these casts.
                ImageView imageView = (ImageView) viewGroup.getChildAt(1);//获取元素
                TextView textView = (TextView) viewGroup.getChildAt(2);//获取元素
                if (TextUtils.isEmpty(keyword)) {
                    imageView.setImageResource(R.drawable.icon_call_log_empty);
                    textView.setText(R.string.Uc_NoCallLog);
                } else {
                    imageView.setImageResource(R.drawable.icon_search_none);
                    textView.setText(R.string.dp_no_results_found);
                }
            } else if (searchStatusType != 1 &&
                    (searchStatusType != -1 || NetworkUtils.isNetworkAvailable(App.getInstance().getContext()))) {
                stateView = super.stateView.showLoading();
            } else {
                stateView = super.stateView.showRetry();

                ViewGroup viewGroup = (ViewGroup) stateView;
                ImageView imageView = (ImageView) viewGroup.getChildAt(1);//获取元素
                TextView textView = (TextView) viewGroup.getChildAt(2);//获取元素
                // The retry layout is assumed to hold the button as child 3.
                TextView button = (TextView) viewGroup.getChildAt(3);
                imageView.setImageResource(R.drawable.icon_empty_network);
                textView.setText(R.string.info_network_time_out);
                button.setText(R.string.button_retry);
                button.setBackgroundResource(R.drawable.poly_shape_background_white);
                button.setOnClickListener(this::onLoadRetryClick);
            }
            // Touching any non-data state view dismisses the keyboard.
            stateView.setOnTouchListener(DialResultFragment::onStateViewTouch);
        }
    }

    @Override
    public void onPause() {
        // While paused the fragment receives no events; onResume calls updateData to catch up on
        // what it missed.
        super.onPause();
        ExtensionStatusManager.getInstance().pause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().resume();
        updateData();

        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void updateData() {
        Logger.info("DialResultFragment updateData");
        // The adapter data is always marked for update; a search follows only when a keyword is
        // set.
        fillCombineData();

        if (!TextUtils.isEmpty(keyword)) {
            notifyCombineData();
        }
    }

    private void notifyCombineData() {
        if (adapter != null) {
            Logger.info("DialResultFragment notifyCombineData");
            // The keyword passes through filterByRegex with a pattern of digits, plus, star and
            // hash before searching; the stored keyword itself is left unchanged.
            search(StringUtils.filterByRegex(keyword, "[0-9+*#]*"));
        }
    }
}
