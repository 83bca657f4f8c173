/*
 * Runs a contact search screen where each change in the search bar trims the text and hands it to
 * a ContactsSearcher, which reports back through filterComplete. filterComplete replaces the
 * adapter's rows, then picks the empty, retry, footer or load-more state from the result's offset,
 * total and hasMore. The current keyword is kept in a field, so remote results that arrive later
 * on the event bus are applied only when they belong to the latest query. The screen registers on
 * the default EventBus in findView, unregisters in onDestroy, and closes itself when a string
 * event reports that a contact was saved or deleted.
 */
package com.jaltalin.linkus.business.main.directory.contacts;

import app.contacts.ContactsManager;
import app.contacts.PhoneBookSync;
import app.calls.SimpleTextWatcher;
import app.lormerel.CallNumberMatcher;
import app.event.DirectoryEntry;
import app.login.LoginManager;
import app.task.TaskPoolManager;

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
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.Objects;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

/**联系人搜索界面
 * 主要用来添加联系人用
 */
public class ContactsSearchActivity extends ToolBarActivity
        implements FilterListener {

    /**
     * Created and bound to this activity as its filter listener in findView before any text can be
     * typed; every search, retry and load-more call goes through it.
     */
    private ContactsSearcher searcher;
    private RecyclerView recyclerView;
    private ContactsSearchAdapter adapter;
    /**
     * Last trimmed text passed to doSearch; it is matched against incoming DirectoryEntry names to
     * drop stale remote results, and it is reused by retrySearch and the empty-view checks.
     */
    private String keyword;

    /**
     * The number travels under the "number" extra, which findView reads back and passes to the
     * adapter constructor.
     */
    public static void start(Context context, String number) {
        Intent intent = new Intent(context, ContactsSearchActivity.class);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    public ContactsSearchActivity() {
        super(R.layout.activity_contacts_search);
    }

    @Override
    public void findView() {
        // The searcher gets its listener and initData (an empty model list) before setListener
        // installs the text watcher, so the first keystroke finds it ready.
        searcher = new ContactsSearcher();
        searcher.setOnFilterCompleteListener(this);
        searcher.initData();//准备数据
        String number = getIntent().getStringExtra("number");
        recyclerView = findViewById(R.id.rv);
        adapter = new ContactsSearchAdapter(number);
        adapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());//加载跟多
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // stateView is assigned here, before setListener and setupLoadMore, because
        // showResultOrEmpty and the retry path draw on it.
        stateView = StateView.inject(recyclerView);
        setEmptyStateViewResId(R.drawable.search_16, R.string.contacts_no_search);
        setListener();//添加监听
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // findView on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupLoadMore();
    }

    @Override
    public void filterComplete(SearchResult result) {
        // The cast expects the result's items to be an ArrayList, as setData requires; any other
        // List type throws ClassCastException here. This method also runs from the remote task's
        // onPostExecute, so it always runs on the main thread.
        ArrayList<SortModel> models = (ArrayList<SortModel>) result.getItems();
        int offset = result.getOffset();//记录第一次查询的位置
        int total = result.getTotal();//第一次查询的结果
        boolean hasMore = result.isHasMore();
        // setData replaces the whole list, so dataCount in updateStateView reflects only this
        // result.
        adapter.setData(models);
        adapter.notifyDataSetChanged();
        updateStateView(offset, total, hasMore);
    }


    /**
     * 开始搜索,
     *
     * @param keyword 关键词
     */
    private void doSearch(String keyword) {
        // The keyword is stored before the search starts, so a remote event for this query already
        // matches when it arrives.
        this.keyword = keyword;
        Logger.info("Contacts搜索关键字 keyword = %s", keyword);
        // Example: limit reached and company manager both true gives mode 2; if either is false,
        // mode 1 is used.
        if (ContactsManager.getInstance().isReachLimit() && ContactsManager.getInstance().isCompanyManager()) {//处理过滤
            searcher.doSearchOperation(keyword, 2);
        } else {
            //否则不走服务器
            searcher.doSearchOperation(keyword, 1);
        }
    }


    private void setListener() {

        setSearchBar(null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes "  abc " and "abc" the same query; input of only spaces becomes
                // empty, which showResultOrEmpty treats as having no keyword.
                String content = s.toString().trim();
                doSearch(content);
            }
        });
        // The handler returns false, so the list still receives the touch and keeps scrolling.
        recyclerView.setOnTouchListener(this::hideKeypadOnTouch);//点击隐藏键盘
    }
    /**
     * Receives every String posted on the default bus; only the two exact action strings finish
     * the screen, and all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String action) {
        if ("保存Contacts成功".equals(action) || "删除Contacts成功".equals(action)) {
            Logger.info("接收到通知退出Contacts搜索页面:" + action);
            activity.finish();
        }
    }


    /**
     * Objects.equals lets a null keyword match only a null entry name. Only results whose count is
     * 0 are passed on: filterContactRemote runs on the filter pool, and its output reaches
     * filterComplete through onPostExecute. A nonzero count causes no update here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry entry) {
        Logger.info("添加联系人搜索页面 handleRemoteSearchChange");
        //只处理当前这个关键字触发的就行,用户改变关键字,其他不处理
        SearchResult result = entry.getDirectory();
        if (Objects.equals(entry.getName(), keyword)) {//当前搜索触发的
            if (result.getCount() == 0) {
                new BackgroundTask<Void, Void, SearchResult>() {
                    @Override
                    protected SearchResult doInBackground(Void... voids) {
                        // The keyword field is read when the task runs, not when the event
                        // arrived, so it uses whatever the user has typed by then.
                        return searcher.filterContactRemote(result, keyword);
                    }

                    @Override
                    protected void onPostExecute(SearchResult result) {
                        super.onPostExecute(result);
                        filterComplete(result);
                    }
                }.executeOnExecutor2(TaskPoolManager.getInstance().getFilterPool());
            }
        }
    }


    /**
     * 隐藏键盘
     */
    private boolean hideKeypadOnTouch(View view, MotionEvent event) {
        // Returning false lets the touch continue to the list after the keypad closes.
        closeKeypad();
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When contacts are disabled, or the limit is not reached, only the row count matters. offset,
     * total and hasMore are used only when contacts are enabled and the limit is reached.
     */
    private void updateStateView(int offset, int total, boolean hasMore) {
        int dataCount = adapter.getData().size();
        if (!ContactsManager.getInstance().isContactsEnabled()) {
            showResultOrEmpty(dataCount);
            return;
        }
        if (ContactsManager.getInstance().isReachLimit()) {
            handleSearchResult(dataCount, offset, total, hasMore);
        } else {
            showResultOrEmpty(dataCount);
        }
    }

    /**
     * 显示搜索结果或空视图
     * @param dataCount 数据数量
     */
    private void showResultOrEmpty(int dataCount) {
        // Zero rows with a non-empty keyword: a pending number search keeps the list visible, with
        // load-more off and one empty footer; otherwise the empty page is shown. An empty keyword,
        // or any rows, goes to the else branch.
        if (dataCount <= 0&&!TextUtils.isEmpty(keyword)) {
            if (CallNumberMatcher.getInstance().isPendingSearch(keyword)) {
                showDataView();
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                if (!adapter.getLoadMoreModule().isLoading()) {//本地搜索没有跟多数据
                    // The footer-count check keeps repeated results from stacking several empty
                    // footers.
                    if (adapter.getFooterLayoutCount() == 0) {
                        View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_empty, recyclerView, false);
                        adapter.addFooterView(footerView);
                    }
                }
            }else {
                //搜索空页面
                stateView
                        .showEmpty()
                        .setOnTouchListener(this::hideKeypadOnTouchState);//点击隐藏键盘
            }
        } else {
            // This branch also covers an empty keyword with zero rows, so clearing the search
            // shows the empty list instead of the empty page.
            showDataView();
            if (CallNumberMatcher.getInstance().isPendingSearch(keyword)) {
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                if (!adapter.getLoadMoreModule().isLoading()) {//本地搜索没有跟多数据
                    if (adapter.getFooterLayoutCount() == 0) {
                        View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_empty, recyclerView, false);
                        adapter.addFooterView(footerView);
                    }
                }
            }
        }
    }

    /**
     * 处理搜索结果
     *
     * 总的来说就是两条规则
     * 首先有数据页面就显示数据
     * 没有数据页面就显示空页面
     * @param dataCount 当前数据数量
     * @param offset        第一次查询的偏移量
     * @param total         第一次查询的结果
     * @param hasMore       是否还有更多数据
     */
    private void handleSearchResult(int dataCount, int offset, int total, boolean hasMore) {
        // Footers are cleared first, so each result starts without one. Examples: offset 0 and
        // total 0 defers to showResultOrEmpty; offset 5 and total 0 shows the data with a footer;
        // offset 0 and total 3 shows retry or a toast; both nonzero is only logged.
        adapter.removeAllFooterView();//先移除所有空页面View
        if (offset == 0 && total == 0) {
            if (hasMore) {//并且还有跟多数据,就去加载更多
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {//没有后置数据
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // The row count decides the final view here, as on the path where the limit is not
            // reached.
            showResultOrEmpty(dataCount);
            Logger.debug("switchPSeriesStateView 分次搜索成功");
        } else if (total == 0 && offset != 0) {
            Logger.debug("switchPSeriesStateView 分次搜索,第一次返回结果");
            showDataView();
            // Load-more is turned off, so the footer is the list's last element for this result.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            if (!adapter.getLoadMoreModule().isLoading()) {//本地搜索也没有跟多数据
                if (adapter.getFooterLayoutCount() == 0) {
                    View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_empty, recyclerView, false);
                    adapter.addFooterView(footerView);
                }
            }
        } else if (total != 0 && offset == 0) {
            Logger.debug("switchPSeriesStateView 在线搜索失败");
            // Load-more is re-enabled, so the user can try again by scrolling once rows exist.
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            //如果数据数量为0,就显示重试页面
            if (dataCount == 0) {

                // With no rows, the whole list is replaced by the retry view, and its button calls
                // retrySearch with the stored keyword.
                setReTryStateView(R.drawable.disconnected, R.string.error_please_check_server, R.string.re_try, R.drawable.connect_svg, this::retrySearch);
            } else {//有数据的情况保持原样,toast提示错误
                // With rows, the rows stay in place, the load-more footer shows as failed, and a
                // toast reports the server error.
                adapter.getLoadMoreModule().loadMoreFail();
                showToast(R.string.error_please_check_server);
            }
        } else {
            // Both values nonzero: footers have already been removed and the view is otherwise
            // left as it was.
            Logger.debug("switchPSeriesStateView 暂时不存在这种情况");
        }
    }

    /**
     * 重试搜索
     */
    private void retrySearch(View view) {
        // Example modes: company manager with phone book enabled uses 2 if phone books exist, else
        // 1; company manager without phone book uses 2; others use 1. Unlike doSearch, the limit
        // flag is not checked here.
        showLoadingView();
        if (ContactsManager.getInstance().isCompanyManager()) {
            //有电话簿权限走电话簿,否则走服务器
            if (LoginManager.getInstance().isPhoneBookEnabled()) {
                if (PhoneBookSync.getInstance().hasPhoneBooks()) {
                    searcher.doSearchOperation(keyword, 2);
                } else {
                    searcher.doSearchOperation(keyword, 1);
                }
            } else {
                searcher.doSearchOperation(keyword, 2);
            }
        } else { //否则不走服务器
            searcher.doSearchOperation(keyword, 1);
        }
    }

    /**
     * 搜索空页面点击隐藏键盘
     */
    private boolean hideKeypadOnTouchState(View view, MotionEvent event) {
        // Returning false keeps the empty view's own touch handling after the keypad closes.
        closeKeypad();
        return false;
    }



    /**
     * Load-more and auto-load are switched on only if the limit is already reached when the screen
     * opens; handleSearchResult may switch load-more later. The listener is always installed.
     */
    private void setupLoadMore() {
        if (ContactsManager.getInstance().isReachLimit()) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            adapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            adapter.getLoadMoreModule().setAutoLoadMore(false);
        }
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreContacts);//设置加载更多联系人
        // With this off, load-more does not fire on a list too short to fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);//设置是否显示加载更多完成
    }
    /**
     * 加载更多联系人
     */
    private void loadMoreContacts() {
        // The searcher fetches the next page for the current query, and the rows come back through
        // filterComplete.
        searcher.loadMoreContacts();

    }
}
