/*
 * Shows contact search results in a list whose rows, keyword and searcher are all supplied by
 * refreshSearch, so findView must run first to create the adapter, and refreshSearch must run
 * before a retry or load-more can use the stored searcher. Each refresh replaces the rows and then
 * chooses a view state. Searches that count as remote get the success, failure and retry handling.
 * Other searches only choose between an empty page and the list. For search types 5 and 0,
 * extension status observing runs between onResume and onPause.
 */
package com.jaltalin.linkus.business.main.directory;

import app.lormerel.CallNumberMatcher;
import app.contacts.ContactsManager;
import app.contacts2.ExtensionStatusManager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import log.Logger;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;

/**
 * Both touch listeners only close the keyboard and return false, so the touch still reaches the
 * list; the lint check about performClick is suppressed for them.
 */
@SuppressLint("ClickableViewAccessibility")
public class ContactSearchResultFragment extends BaseTabFragment {

    private RecyclerView recyclerView;
    private ContactSearchAdapter adapter;
    private String keyword;

    private DirectorySearcher handler;


    /**
     * Set by the constructor and replaced by every refreshSearch; it decides load-more, remote
     * handling and status observing.
     */
    private int searchType;
    /**
     * Recomputed on each refresh in updateViewState and read later by updateEmptyState.
     */
    private boolean remoteSearch;

    public ContactSearchResultFragment(int type) {
        super(R.layout.fragment_contact_search_result);
        this.searchType = type;
    }

    /**
     * Load-more with auto-loading is on only when ContactsManager reports its limit reached and
     * the type is 5 or 4. The listener is attached in every case, and a list shorter than one
     * screen never triggers loading.
     */
    private void setupLoadMore() {
        if (ContactsManager.getInstance().isReachLimit()
                && (searchType == 5 || searchType == 4)) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            adapter.getLoadMoreModule().setAutoLoadMore(false);
        }
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Returning false leaves the event unconsumed, so scrolling still works.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        closeKeyboard();
        return false;
    }

    private boolean onStateViewTouch(View v, MotionEvent event) {
        closeKeyboard();
        return false;
    }

    /**
     * Mode 2 is requested when the contact limit is reached, mode 1 otherwise, with the keyword
     * from the last refresh.
     */
    private void retrySearch(View v) {
        showLoadingView();
        if (ContactsManager.getInstance().isReachLimit()) {
            handler.doSearchOperation(keyword, 2);
        } else {
            handler.doSearchOperation(keyword, 1);
        }
    }

    private void loadMore() {
        handler.loadMoreContacts();
    }

    @Override
    public void findView(View view) {
        recyclerView = view.findViewById(R.id.rv_search_result);

        // The hosting activity must be an AllContactSearchActivity, or this cast throws
        // ClassCastException.
        adapter = new ContactSearchAdapter((AllContactSearchActivity) activity, 1, searchType);
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.img_search_nothing, R.string.contacts_no_result_for_search);
        recyclerView.setOnTouchListener(this::onRecyclerTouch);

        setupLoadMore();
    }

    void refreshSearch(String keyword, ArrayList<SortModel> data, DirectorySearcher handler, int total, int errorCode, int searchType, boolean isServer) {
        this.keyword = keyword;
        this.handler = handler;
        adapter.setList(data);
        adapter.notifyDataSetChanged();

        // searchType is updated before updateViewState because the remote decision reads it.
        this.searchType = searchType;
        updateViewState(total, errorCode, isServer);
    }

    private void updateViewState(int total, int errorCode, boolean isServer) {
        int size = adapter.getData().size();
        // search types whose results are fetched from the server in pages
        remoteSearch = (ContactsManager.getInstance().isReachLimit()
                || CallNumberMatcher.getInstance().isFeatureAvailable())
                && (searchType == 5 || searchType == 4)
                || searchType == 17;

        // For example, type 17 is always remote, type 4 is remote only when the limit is reached
        // or the matcher feature is available, and type 0 never is.
        if (remoteSearch) {
            handleSearchResult(size, total, errorCode, isServer);
        } else {
            updateEmptyState(size);
        }

    }

    private void handleSearchResult(int localSize, int remoteCount, int errorCode, boolean isServer) {
        adapter.removeAllFooterView();
        // Success with no remote count: a server reply ends load-more, passing true only for type
        // 5, while a local reply re-enables load-more.
        if (errorCode == 0 && remoteCount == 0) {
            if (isServer) {
                adapter.getLoadMoreModule().loadMoreEnd(searchType == 5);
            } else {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            updateEmptyState(localSize);
            Logger.info("switchPSeriesStateView 分次搜索成功");
        } else if (errorCode == 0 && remoteCount != 0) {
            Logger.info("switchPSeriesStateView 分次搜索,第一次返回结果");
            showDataView();
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            // The footer count check keeps the separator footer from being added twice across
            // refreshes.
            if (!adapter.getLoadMoreModule().isLoading()
                    && adapter.getFooterLayoutCount() == 0) {
                View footerView = inflater.inflate(R.layout.view_fragment_line, recyclerView, false);
                adapter.addFooterView(footerView);
            }
        } else if (errorCode != 0 && remoteCount == 0) {
            Logger.info("switchPSeriesStateView 在线搜索失败");
            adapter.getLoadMoreModule().setEnableLoadMore(true);

            if (localSize == 0) {
                setReTryStateView(R.drawable.img_network_not_supported, R.string.operation_failed, R.string.retry, R.drawable.shape_btn, (View v) -> retrySearch(v));
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
                showToast(R.string.operation_failed);
            }
        } else {
            Logger.info("switchPSeriesStateView 暂时不存在这种情况");
        }
    }

    private void updateEmptyState(int localSize) {
        // An empty keyword with zero rows shows the list view, not the empty page.
        if (localSize <= 0 && !TextUtils.isEmpty(keyword)) {
            // While CallNumberMatcher still has this keyword pending, the empty page is held back
            // and a separator footer is shown instead.
            if (remoteSearch && CallNumberMatcher.getInstance().isPendingSearch(keyword)) {
                showDataView();
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                if (!adapter.getLoadMoreModule().isLoading()
                        && adapter.getFooterLayoutCount() == 0) {
                    View footerView = inflater.inflate(R.layout.view_fragment_line, recyclerView, false);
                    adapter.addFooterView(footerView);
                }
            } else {
                stateView.showEmpty().setOnTouchListener(this::onStateViewTouch);
            }
        } else {
            showDataView();
            if (remoteSearch && CallNumberMatcher.getInstance().isPendingSearch(keyword)) {
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                if (!adapter.getLoadMoreModule().isLoading()
                        && adapter.getFooterLayoutCount() == 0) {
                    View footerView = inflater.inflate(R.layout.view_fragment_line, recyclerView, false);
                    adapter.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and stop are paired in onResume and onPause for the same two types.
        if (this.searchType == 5 || this.searchType == 0) {
            ExtensionStatusManager.getInstance().startStatusObserveService();
        }
        recyclerView.requestLayout();
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself on its first layout change, so it fires at most once
                // per resume.
                recyclerView.removeOnLayoutChangeListener(this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.searchType == 5 || this.searchType == 0) {
            ExtensionStatusManager.getInstance().stopStatusObserveService();
        }
    }
}
