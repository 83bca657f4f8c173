/*
 * Shows the search results for the current keyword in a RecyclerView backed by a
 * CombineOnlineAdapter. setKeyword stores the keyword and calls search, which picks SearchParams
 * and hands them to scheduleSearch; that runs the adapter's filter only after a 500 ms quiet
 * period. When the adapter reports results, or a matching DirectoryEntry result has been filtered
 * on the filter pool, onDataLoaded puts the list into the adapter and updateStateView picks the
 * empty, retry or footer view from offset, total and row count. EventBus subscriptions are active
 * only between onResume and onPause, and onResume also starts the extension status service and
 * calls updateData.
 */
package com.jaltalin.linkus.business.calllog.online.dial;

import app.lormerel.CallNumberMatcher;
import app.contacts.ContactsManager;
import app.contacts2.ExtensionStatusManager;
import app.event.DirectoryEntry;
import app.event.DurationHolder;
import app.event.PlaceholderEight;
import app.task.TaskPoolManager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchParams;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.Objects;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class DialResultOnlineFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CombineOnlineAdapter adapter;
    /**
     * Last value given to setKeyword, and null until then; retries, DirectoryEntry matching and
     * the pending-search checks all read it.
     */
    private String keyword;

    public DialResultOnlineFragment() {
        super(R.layout.fragment_result_online);
    }

    @Override
    public void findView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter must exist before StateView is injected and the listener is set below, since
        // both rely on it.
        adapter = new CombineOnlineAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.bg_none_status, R.string.no_contact_data);
        // The loading view stays up until the first result reaches onDataLoaded.
        showLoadingView();

        // The adapter calls back with the filtered list plus an offset and total, which decide the
        // state view.
        adapter.setListener((list, offset, total) -> onDataLoaded(list, offset, total));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including the start of a drag, posts a
                // PlaceholderEight event.
                EventBus.getDefault().post(new PlaceholderEight());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The list is set first because updateStateView reads adapter.getData().size() to count rows.
     */
    private void onDataLoaded(ArrayList<SortModel> list, int offset, int total) {
        adapter.setList(list);
        updateStateView(offset, total);
    }

    private void retrySearch(View view) {
        showLoadingView();
        search(keyword);
    }

    /**
     * Uses SearchParams(3, 1, number) only when the contact limit is reached and the number is
     * non-empty; otherwise it uses (2, 1, number). For example, an empty keyword at the limit
     * still takes the (2, 1, "") branch.
     */
    private void search(String phoneNumber) {
        if(ContactsManager.getInstance().isReachLimit() && !TextUtils.isEmpty(phoneNumber)){
            scheduleSearch(new SearchParams(3, 1, phoneNumber));
        }else{
            scheduleSearch(new SearchParams(2, 1, phoneNumber));
        }
    }

    /**
     * Only marks the adapter's data dirty; no new search starts here.
     */
    private void fillCombineData() {
        if (null != adapter) {
            Logger.info("DialResultOnlineFragment fillCombineData");
            adapter.markDataDirty();
        }
    }

    /**
     * A duration of 4 marks the data dirty and searches again if there is a keyword; 1 only marks
     * it dirty; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("DialResultOnlineFragment ExtensionChangeEvent:%d(1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());

        if (event.getDuration() == 4) {
            updateData();
        } else if (event.getDuration() == 1) {
            fillCombineData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry event) {

        Logger.info("拨号盘搜索页面 handleRemoteSearchChange");
        SearchResult result = event.getDirectory();

        // Results for an older keyword are dropped, and so are results whose count is 2 or more.
        // Objects.equals also matches when both name and keyword are null.
        if (Objects.equals(event.getName(), keyword) && result.getCount() < 2) {
            new BackgroundTask<Void, Void, SearchResult>() {
                @Override
                protected SearchResult doInBackground(Void... voids) {
                    // Runs on the filter pool, so the adapter's list is only replaced later, in
                    // onPostExecute on the UI thread.
                    return adapter.filterRemote(result, keyword);
                }

                @Override
                protected void onPostExecute(SearchResult searchResult) {
                    super.onPostExecute(searchResult);
                    onDataLoaded((ArrayList<SortModel>) searchResult.getItems(), searchResult.getOffset(), searchResult.getTotal());
                }
            }.executeOnExecutor2(TaskPoolManager.getInstance().getFilterPool(), new Void[0]);
        }
    }

    /**
     * Returns false so the retry view still gets the touch; the event is only posted on the side.
     */
    private static boolean onRetryTouch(View v, MotionEvent event) {
        EventBus.getDefault().post(new PlaceholderEight());
        return false;
    }

    /**
     * Same as onRetryTouch, used for the empty-result view; returning false leaves the touch
     * unconsumed.
     */
    private static boolean onTouchNotify(View v, MotionEvent event) {
        EventBus.getDefault().post(new PlaceholderEight());
        return false;
    }

    private void notifyCombineData() {
        if (null != adapter) {
            Logger.info("DialResultOnlineFragment notifyCombineData");
            // The search uses the keyword filtered by the dialpad character pattern; the keyword
            // field itself is not changed.
            String phoneNumber = EmailValidator.filterByRegex(keyword, "[0-9+*#]*");
            search(phoneNumber);
        }

    }

    /**
     * Every branch below adds at most one footer, because all existing footers are removed first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateStateView(int offset, int total) {

        adapter.removeAllFooterView();

        int resultCount = adapter.getData().size();
        // Zero total with zero offset: show the rows with a searching or sync-complete footer, or
        // with no rows show a searching footer or the empty view. A non-zero offset with zero
        // total shows the rows plus a searching footer. A non-zero total gives the load-failed UI:
        // a full retry view with no rows, or a footer plus a toast.
        if (total == 0) {
            if (offset == 0) {
                if (resultCount > 0) { // 本地有数据，才加入尾部布局

                    // 但是本地数据没有加载完成，还在查号码的话，加入正在搜索更多
                    showDataView();
                    // Once the fragment is detached there is no context to inflate a footer, so
                    // the data view is shown without one.
                    if (getActivity() == null) {
                        return;
                    }

                    if(CallNumberMatcher.getInstance().isPendingSearch(keyword)){
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cmp_searching_footer, recyclerView, false);
                        adapter.addFooterView(view);
                    }else{
                        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_sync_complete, recyclerView, false);
                        adapter.setFooterView(footer, 0);
                    }

                } else {
                    if(CallNumberMatcher.getInstance().isPendingSearch(keyword)){
                        if (getActivity() == null) {
                            return;
                        }
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cmp_searching_footer, recyclerView, false);
                        adapter.addFooterView(view);
                    }else{
                        View stateView = this.stateView.showEmpty();
                        // Child indices 1 and 2 are read as the empty layout's icon and text; the
                        // casts depend on that layout's order.
                        ImageView icon = (ImageView) ((ViewGroup) stateView).getChildAt(1);
                        TextView infoView = (TextView) ((ViewGroup) stateView).getChildAt(2);
                        icon.setImageResource(R.drawable.bg_none_search);
                        infoView.setText(R.string.no_contact_result);
                        stateView.setOnTouchListener((v, event) -> onTouchNotify(v, event));
                    }
                }
            } else {
                showDataView();
                if (getActivity() == null) {
                    return;
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.cmp_searching_footer, recyclerView, false);
                adapter.addFooterView(view);
            }
        } else if (resultCount == 0) {
            // The retry button shows loading again and repeats the search with the stored keyword.
            setReTryStateView(R.drawable.ic_empty_load_failed, R.string.load_failed, R.string.public_reload, R.drawable.ye_shape_btn_transparent_selector, v -> retrySearch(v))
                    .setOnTouchListener((v, event) -> onRetryTouch(v, event));
        } else {
            if (getActivity() == null) {
                return;
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_fail, recyclerView, false);
            adapter.addFooterView(view);
            // Tapping the failure footer searches again without showing the loading view.
            view.setOnClickListener(v -> onFooterRetry(v));
            showToast(R.string.load_failed);
        }


    }

    private void onFooterRetry(View v) {
        search(keyword);
    }

    /**
     * Debounces searches: any pending task is cancelled and every callback on this handler is
     * removed before the new one is posted. Three calls within 500 ms lead to one filter call,
     * with the last params.
     */
    private void scheduleSearch(SearchParams filter) {

        if (pendingSearch != null) {
            pendingSearch.cancel();
            handler.removeCallbacksAndMessages(null);
        }
        pendingSearch = new SearchTask(filter);
        handler.postDelayed(pendingSearch, 500);
    }

    private SearchTask pendingSearch;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, and
     * SearchTask runs on that thread.
     */
    private final Handler handler = new Handler();

    private class SearchTask implements Runnable {

        SearchParams filter;
        /**
         * Set by cancel(); run() checks it, so a cancelled task does nothing even if it still
         * runs.
         */
        private boolean cancelled = false;

        SearchTask(SearchParams filter) {
            this.filter = filter;
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }

            // Without an adapter or a filter the search is skipped silently.
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(filter);
            }
        }
    }

    /**
     * Always marks the data dirty, but searches again only when the keyword is non-empty.
     */
    private void updateData() {
        Logger.info("DialResultOnlineFragment updateData");

        fillCombineData();

        if (!TextUtils.isEmpty(keyword)) {
            notifyCombineData();
        }

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A null or empty keyword still schedules a search with the (2, 1, ...) params.
        search(this.keyword);
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        // Subscriptions end on pause, so extension and remote search events are not handled while
        // the fragment is in the background.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        updateData();
        // The isRegistered guard is needed because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
