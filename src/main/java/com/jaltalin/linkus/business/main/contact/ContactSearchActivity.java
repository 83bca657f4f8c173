/*
 * Contact search screen. Each change in the search bar runs search(), which stores the trimmed
 * keyword and asks ContactSearchPresenter for mode 2 (P series with remote search enabled) or mode
 * 1. The presenter reports back through filterComplete, which swaps the adapter data and picks the
 * empty, data, searching-footer or retry state. While the activity lives, EventBus brings two more
 * inputs: DirectoryEntry results for the current keyword are filtered on the app executor and fed
 * into filterComplete, and the contact save or delete success actions close the screen. findView
 * must run first, because it builds the presenter and adapter that every other method uses.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.LoadMoreView;
import app.event.DirectoryEntry;
import com.jaltalin.linkus.libs.AppHolder;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import app.calls.SimpleTextWatcher;
import com.jaltalin.linkus.manager.contacts.ContactPhoneBookManager;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.utils.FeatureFlags;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加联系人搜索页面
 */
public class ContactSearchActivity extends ToolBarActivity implements ContactFilterListener {

    private ContactsSearchAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * Receives this activity as its filter listener, so its results arrive in filterComplete.
     */
    private ContactSearchPresenter presenter;

    public ContactSearchActivity() {
        super(R.layout.activity_contact_managemet);
    }

    /**
     * 初始化加载更多
     */
    private void setupLoadMore() {

        // The load-more settings depend only on whether the contacts backend is P series. The
        // load-more callback always forwards to presenter.loadMore, so the presenter must exist
        // before this runs.
        if (ContactsManager.getInstance().isPSeries()) {
            adapter.getLoadMoreModule().c(true);
            adapter.getLoadMoreModule().b(true);
        } else {
            adapter.getLoadMoreModule().c(false);
            adapter.getLoadMoreModule().b(false);
        }

        adapter.getLoadMoreModule().a(() -> presenter.loadMore());
        adapter.getLoadMoreModule().d(false);
    }

    private void setListener() {

        setSearchBar(null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace is trimmed before searching, so "ab " and "ab" send the same keyword.
                String keyword = s.toString().trim();
                search(keyword);
            }
        });

        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard is closed.
        recyclerView.setOnTouchListener((v, event) -> {
            closeKeypad();
            return false;
        });
    }

    /**
     * 打开联系人搜索界面
     */
    public static void start(Context context, String number) {
        Intent intent = new Intent(context, ContactSearchActivity.class);
        // The number extra is read back in findView and passed to the adapter.
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    @Override
    public void filterComplete(ContactFilterResult result) {
        // An unchecked raw cast turns the result list into AlphaListItem2 rows.
        ArrayList<AlphaListItem2> data = (ArrayList) result.getData();
        int searchType = result.getSearchType();
        int errorCode = result.getErrorCode();
        boolean loadMore = result.isLoadMore();

        // 更新搜索结果
        adapter.setData(data);
        adapter.notifyDataSetChanged();

        // The state is chosen from the adapter's new item count plus the result's type and error
        // code, so it must run after setData.
        updateStateView(searchType, errorCode, loadMore);
    }

    @Override
    public void findView() {

        // The presenter is built and initialised before the adapter, because the load-more
        // callback set in setupLoadMore calls into it.
        presenter = new ContactSearchPresenter();
        presenter.setOnFilterCompleteListener(this);
        presenter.initData();

        String number = getIntent().getStringExtra("number");

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ContactsSearchAdapter(number);
        adapter.getLoadMoreModule().a(new LoadMoreView());

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // 增加空布局
        stateView = StateView.inject(recyclerView);
        setEmptyStateViewResId(R.drawable.no_search_result, R.string.lbContactNoContactsFound);
        setListener();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupLoadMore();
    }

    /**
     * 接收通知，退出联系人搜索界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String action) {
        // Only the two contact save or delete success actions close the screen; every other String
        // event on the bus is ignored here.
        if ("保存Contacts成功".equals(action) || "删除Contacts成功".equals(action)) {
            Logger.info("接收到通知退出Contacts搜索页面:" + action);
            activity.finish();
        }
    }

    /**
     * P系列搜索联系人结果变更事件
     *
     * @param event 搜索结果更新的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry event) {
        Logger.info("添加联系人搜索页面 handleRemoteSearchChange");
        // Results for a keyword other than the one currently stored are dropped. Objects.equals
        // also counts two null values as a match.
        if (Objects.equals(event.getName(), keyword)) {
            ContactFilterResult result = event.getDirectory();
            // presenter.filterRemote runs on the shared app executor, and its result is handed to
            // filterComplete from onPostExecute.
            new BackgroundTask<Void, Void, ContactFilterResult>(){
                @Override
                protected void onPostExecute(ContactFilterResult contactFilterResult) {
                    super.onPostExecute(contactFilterResult);
                    filterComplete(contactFilterResult);
                }

                @Override
                protected ContactFilterResult doInBackground(Void... voids) {
                    return presenter.filterRemote(result, keyword);
                }
            }.executeOnExecutor2(AppHolder.getInstance().getExecutor());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findView; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 搜索联系人
     *
     * @param keyword 搜索关键字
     */
    private void search(String keyword) {
        this.keyword = keyword;

        Logger.info("Contacts搜索关键字 keyword = %s", this.keyword);

        // Mode 2 needs both P series and remote search enabled. For example, P series with remote
        // search off still searches with mode 1.
        if (ContactsManager.getInstance().isPSeries() && ContactsManager.getInstance().isRemoteSearchEnabled()) {
            presenter.doSearchOperation(keyword, 2);
        } else {
            presenter.doSearchOperation(keyword, 1);
        }
    }


    /**
     * 更新空数据页面
     */
    private void updateStateView(int searchType, int errorCode, boolean loadMore) {
        // 搜索结果数量
        int searchResultCount = adapter.getData().size();
        // Staged handling (searching, failed) applies only to P series with group support. Every
        // other setup just shows the empty or data view by count.
        if (ContactsManager.getInstance().isGroupSupported() && ContactsManager.getInstance().isPSeries()) {
            handleSearchResult(searchResultCount, searchType, errorCode, loadMore);
        } else {
            showStateForCount(searchResultCount);
        }
    }

    private void showStateForCount(int searchResultCount) {
        // The empty view appears only for a non-empty keyword with no results. A cleared search
        // box shows the data view even when the list is empty.
        if (searchResultCount <= 0 && !TextUtils.isEmpty(keyword)) {
            stateView.showEmpty().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeKeypad();
                    return false;

                }
            });
        } else {
            showDataView();
        }

    }

    private void handleSearchResult(int searchResultCount, int searchType, int errorCode, boolean loadMore) {
        // Footers are cleared first, so at most one searching footer exists after each result.
        adapter.removeAllFooterView();

        // errorCode 0 with searchType 0 is a finished, successful search; the loadMore flag picks
        // which load-more module call follows.
        if (errorCode == 0 && searchType == 0) {
            showStateForCount(searchResultCount);

            if (loadMore) {
                adapter.getLoadMoreModule().i();
            } else {
                adapter.getLoadMoreModule().c(true);
            }
            Logger.debug("switchPSeriesStateView 分次搜索成功");
        } else if (errorCode == 0 && searchType != 0) {
            Logger.debug("switchPSeriesStateView 分次搜索,第一次返回结果");
            showDataView();
            adapter.getLoadMoreModule().c(false);

            if (!adapter.getLoadMoreModule().g() && adapter.getFooterLayoutCount() == 0) {
                View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_contacts_searching, recyclerView, false);
                adapter.addFooterView(footerView);
            }
        } else if (errorCode != 0 && searchType == 0) {  // 在线搜索失败
            Logger.debug("switchPSeriesStateView 在线搜索失败");
            adapter.getLoadMoreModule().c(true);
            if (searchResultCount == 0) {
                // Retry reruns the stored keyword. It uses mode 2 when remote search is enabled
                // and either the phonebook feature is absent or the phonebook is enabled,
                // otherwise mode 1. For example, remote search on, feature present and phonebook
                // disabled gives mode 1.
                setReTryStateView(R.drawable.ic_warning, R.string.network_exception, R.string.reload, R.drawable.selector_btn_solid_nb100, v -> {
                    showLoadingView();
                    if (ContactsManager.getInstance().isRemoteSearchEnabled()) {
                        if (FeatureFlags.hasPhonebookFeature()) {
                            if (ContactPhoneBookManager.getInstance().isEnabled()) {
                                presenter.doSearchOperation(keyword, 2);
                            } else {
                                presenter.doSearchOperation(keyword, 1);
                            }
                        } else {
                            presenter.doSearchOperation(keyword, 2);
                        }
                    } else {
                        presenter.doSearchOperation(keyword, 1);
                    }

                });
            } else {
                adapter.getLoadMoreModule().j();
                showToast(R.string.network_exception);
            }

        } else {
            // A non-zero error with a non-zero searchType is only logged; the view stays as it
            // was, except that the footers have already been removed.
            Logger.debug("switchPSeriesStateView 暂时不存在这种情况");
        }
    }
}
