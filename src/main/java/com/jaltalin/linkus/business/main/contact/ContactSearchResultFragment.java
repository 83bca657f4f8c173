/*
 * Fragment that shows contact search results pushed to it. A ContactSearchBase controller calls
 * showSearchResult with the keyword, rows, status, error code, search type and load-more flag; the
 * fragment replaces the list and picks the empty, data, searching-footer or retry state. The
 * controller reference is stored only in showSearchResult, so the load-more callback and the retry
 * button act on the last controller that delivered a result. findView must run before
 * showSearchResult, since it creates the adapter.
 */
package com.jaltalin.linkus.business.main.contact;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.LoadMoreView;
import com.jaltalin.linkus.libs.base.BaseFragment;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.manager.contacts.ContactsManager;

import java.util.ArrayList;

/**
 * 联系人搜索界面
 */
@SuppressLint("ClickableViewAccessibility")
public class ContactSearchResultFragment extends BaseFragment {

    private ContactSearchAdapter adapter;
    private String keyword;
    private ContactSearchBase controller;
    private RecyclerView recyclerView;
    private int searchType = 5;

    public ContactSearchResultFragment() {
        super(R.layout.activity_contact_managemet);
    }

    /**
     * 更新空数据页面
     */
    private void updateStateView(int searchResultCount) {
        // The "no contacts found" view shows only when a keyword is set and there are no rows.
        // With an empty keyword the data view stays.
        if (searchResultCount <= 0 && !TextUtils.isEmpty(keyword)) {
            stateView.showEmpty().setOnTouchListener((v, event) -> {
                closeKeyboard();
                return false;
            });
        } else {
            showDataView();
        }
    }

    /**
     * 初始化加载更多
     */
    private void setupLoadMore() {
        if (ContactsManager.getInstance().isPSeries()) {
            adapter.getLoadMoreModule().c(true);
            adapter.getLoadMoreModule().b(true);
        } else {
            adapter.getLoadMoreModule().c(false);
            adapter.getLoadMoreModule().b(false);
        }

        // The controller field is read when load more fires, not when it is set up, so it follows
        // the latest showSearchResult call.
        adapter.getLoadMoreModule().a(() -> controller.loadMore());
        adapter.getLoadMoreModule().d(false);
    }

    @Override
    public void findView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Search purpose 1 is passed to every purpose-aware provider the adapter builds.
        adapter = new ContactSearchAdapter(1);
        adapter.getLoadMoreModule().a(new LoadMoreView());

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // 增加空布局
        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.no_search_result, R.string.lbContactNoContactsFound);
        recyclerView.setOnTouchListener((v, event) -> {
            closeKeyboard();
            return false;
        });

        setupLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout-change listener removes itself on its first callback, so each onResume adds
        // one listener that fires at most once.
        recyclerView.requestLayout();
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * 搜索结果
     */
    void showSearchResult(String searchKeywords, ArrayList<AlphaListItem2> AlphaListItemList, ContactSearchBase controller, int searchStatus, int errorCode, int searchType, boolean loadMore) {
        this.keyword = searchKeywords;
        this.controller = controller;

        // 结果页面展示
        adapter.setData(AlphaListItemList);

        adapter.notifyDataSetChanged();

        // searchType is stored before checkSearchResult, which reads it to choose between simple
        // and staged handling.
        this.searchType = searchType;

        checkSearchResult(searchStatus, errorCode, loadMore);
    }

    private void checkSearchResult(int searchStatus, int errorCode, boolean loadMore) {
        int size = adapter.getData().size();
        // Count-based state is used when groups are unsupported, the backend is not P series, or
        // searchType is 0 or 1. For example, a P series search with searchType 2 goes to
        // handleSearchResult.
        if (!ContactsManager.getInstance().isGroupSupported() || !ContactsManager.getInstance().isPSeries() || searchType == 0 || searchType == 1) {
            updateStateView(size);
            return;
        }

        handleSearchResult(size, searchStatus, errorCode, loadMore);
    }

    private void handleSearchResult(int size, int searchStatus, int errorCode, boolean loadMore) {
        // Removing all footers first keeps at most one searching footer after each result.
        adapter.removeAllFooterView();

        // searchStatus 0 with no error is a completed search; the loadMore flag decides which
        // load-more module call follows.
        if (errorCode == 0 && searchStatus == 0) {
            updateStateView(size);

            if (loadMore) {
                adapter.getLoadMoreModule().i();
            } else {
                adapter.getLoadMoreModule().c(true);
            }
            Logger.debug("switchPSeriesStateView 分次搜索成功");
        } else if (errorCode == 0 && searchStatus != 0) {
            Logger.debug("switchPSeriesStateView 分次搜索,第一次返回结果");
            showDataView();
            adapter.getLoadMoreModule().c(false);

            if (!adapter.getLoadMoreModule().g() && adapter.getFooterLayoutCount() == 0) {
                View footerView = inflater.inflate(R.layout.layout_contacts_searching, recyclerView, false);
                adapter.addFooterView(footerView);
            }
        } else if (errorCode != 0 && searchStatus == 0) {  // 在线搜索失败
            Logger.debug("switchPSeriesStateView 在线搜索失败");
            adapter.getLoadMoreModule().c(true);
            // With no rows, the retry view takes over the list. With rows already shown, the list
            // stays and only a toast reports the network error.
            if (size == 0) {
                setReTryStateView(R.drawable.ic_warning, R.string.network_exception, R.string.reload, R.drawable.selector_btn_solid_nb100, v -> {
                    showLoadingView();
                    // Retry picks mode 2 on P series unless the controller's current function type
                    // is already 2, in which case it uses 1. For example, a failed mode 2 search
                    // retries as mode 1.
                    if (ContactsManager.getInstance().isPSeries()
                            && ( controller.getSearchFunctionType() != 2 )) {
                        controller.doSearchOperation(keyword, 2);
                    } else {
                        controller.doSearchOperation(keyword, 1);
                    }
                });
            } else {
                adapter.getLoadMoreModule().j();
                showToast(R.string.network_exception);
            }
        } else {
            // A non-zero error with a non-zero searchStatus is only logged.
            Logger.debug("switchPSeriesStateView 暂时不存在这种情况");
        }
    }
}
