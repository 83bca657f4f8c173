/*
 * Hosts the conference contact search: it reads the search box and runs local or external searches
 * through a ContactSearchAdapter presenter. Each SearchResult is spread across one
 * CContactSearchResultFragment per configured tab. findView creates the presenter and reads the
 * conference argument, and initTabs builds one result tab per login menu id. onSearchTextChanged
 * and doSearch start searches, and filterComplete splits the items by row type into the matching
 * tabs. EventBus events on extension, mobile or remote-directory changes refresh data or search
 * again. The keyword is kept in App across a pause so that the next instance can restore it.
 */
package com.jaltalin.linkus.business.main.conference;

import app.calls.KeyboardResizer;
import app.contacts.ContactsManager;
import app.event.DirectoryEntry;
import app.event.DurationHolder;
import event.MobileChangeEvent;
import app.login.LoginManager;
import app.task.TaskPoolManager;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.business.main.directory.BaseFragmentStateAdapter;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseSearchFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ConferenceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class CContactSearchFragment extends BaseSearchFragment implements FilterListener {

    public CContactSearchFragment self = this;
    /**
     * Drives filtering and search, and also maps tab ids to item types and page indexes, so it
     * must exist before initTabs or filterComplete run.
     */
    private ContactSearchAdapter presenter;
    /**
     * Trimmed text of the search box, used by doSearch, by matching remote answers and by every
     * tab's result update.
     */
    private String searchKeyword;
    /**
     * Conference taken from the "data" argument; each result tab works out its remaining member
     * allowance from it.
     */
    private ConferenceModel conferenceModel;
    /**
     * Parallel to tabTypes: tabFragments.get(i) shows the results for tabTypes.get(i).
     */
    private List<BaseTabFragment> tabFragments;
    private List<Integer> tabTypes;
    /**
     * Decided once in initTabs; when false, filterComplete stops before it touches a favorite tab.
     */
    private boolean hasFavoriteTab;

    public CContactSearchFragment() {
        super(R.layout.fragment_contact_search);
    }

    @Override
    public int getSearchBarId() {
        return R.string.search_user_bar;
    }

    /**
     * 初始化 最近通话  通讯录 ... tab
     */
    @Override
    public void initTabs(MagicIndicator indicator, ViewPager2 viewPager2) {
        // The favorite tab follows whether contacts are enabled, and the tab ids come from the
        // login menu settings.
        hasFavoriteTab = ContactsManager.getInstance().isContactsEnabled();
        tabTypes = LoginManager.getInstance().getSettingMenuIds(false);

        int tabSize = tabTypes.size();
        tabFragments = new ArrayList<>();
        for (int i = 0; i < tabSize; i++) {
            int itemType = presenter.getItemType(tabTypes.get(i));
            tabFragments.add(new CContactSearchResultFragment().setupForConference(itemType, conferenceModel));
        }
        BaseFragmentStateAdapter baseFragmentStateAdapter = new BaseFragmentStateAdapter(this, tabFragments);
        // Keeping every page alive lets filterComplete push results into tabs that are not on
        // screen.
        viewPager2.setOffscreenPageLimit(tabSize);
        viewPager2.setAdapter(baseFragmentStateAdapter);
        MagicIndicatorHelper.bindGradientTabIndicatorPager2(activity, indicator, tabTypes, index -> viewPager2.setCurrentItem(index), viewPager2);
    }

    /**
     * 输入框监听
     */
    @Override
    public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes "  ab " and "ab" search the same, and every text change starts a new
        // search.
        searchKeyword = s.toString().trim();
        doSearch();
    }


    /**
     * 点击搜索 过滤结果
     */
    @Override
    public void filterComplete(SearchResult contacts) {
        // The presenter's item list must be an ArrayList for this cast. offset and total are
        // passed on to each tab as its local and remote counts.
        ArrayList<SortModel> items = (ArrayList<SortModel>) contacts.getItems();
        int offset = contacts.getOffset();
        int total = contacts.getTotal();
        boolean hasMore = contacts.isHasMore();

        // 显示更多结果（显示在第一个位置）
        CContactSearchResultFragment showMoreFragment = (CContactSearchResultFragment) tabFragments.get(0);
        // The first tab always takes the show-more view. The presenter builds it from all items
        // and the tab list, and the tab is set to list type 5 with hasMore forced true.
        ArrayList<SortModel> showMoreResults = presenter.getShowMoreFilterResult(items, tabTypes);
        showMoreFragment.setSearchResults(searchKeyword, showMoreResults, presenter, 5, offset, total, true);

        // 最近通讯录结果（显示在第几个位置由动态位置控制 不可写死）
        int recentTabIndex = presenter.getPageIndex(0, tabTypes);
        CContactSearchResultFragment recentFragment = (CContactSearchResultFragment) tabFragments.get(recentTabIndex);
        ArrayList<SortModel> recentResults = filterByType(items, 0);
        recentFragment.setSearchResults(searchKeyword, recentResults, presenter, 0, offset, total, hasMore);

        // 通讯录结果(显示在第几个位置由动态位置控制 不可写死)
        int contactsTabIndex = presenter.getPageIndex(1, tabTypes);
        CContactSearchResultFragment contactsFragment = (CContactSearchResultFragment) tabFragments.get(contactsTabIndex);
        ArrayList<SortModel> contactResults = filterByType(items, 1);
        contactsFragment.setSearchResults(searchKeyword, contactResults, presenter, 1, offset, total, hasMore);

        // Without a favorite tab, type 4 rows are dropped here and getPageIndex is never asked for
        // type 4.
        if (!hasFavoriteTab) return;
        // 收藏结果(显示在第几个位置由动态位置控制 不可写死)
        int favoriteTabIndex = presenter.getPageIndex(4, tabTypes);
        CContactSearchResultFragment favoriteFragment = (CContactSearchResultFragment) tabFragments.get(favoriteTabIndex);
        final ArrayList<SortModel> favoriteResults = filterByType(items, 4);
        favoriteFragment.setSearchResults(searchKeyword, favoriteResults, presenter, 4, offset, total, hasMore);
    }


    @Override
    public void findView(View view) {
        //搜索数据过滤监听
        presenter = new ContactSearchAdapter();
        // Registering as listener makes the presenter report each finished filter back through
        // filterComplete.
        presenter.initData();
        presenter.setOnFilterCompleteListener(this);
        if (activity instanceof CallContainerActivity) {//外拨键盘输入，重新适配高度
            // The keyboard resizer is attached only inside the call container activity.
            KeyboardResizer.attach(activity);
        }
        // The guard stops a second findView from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // initTabs hands conferenceModel to every result tab, and setupForConference reads its
        // member list, so it must be set before the tabs are built.
        if (getArguments() != null) {
            conferenceModel = IntentUtils.getParcelableArgument(getArguments(), "data", ConferenceModel.class);
        }

        // Casts the parent to ConferenceContactsMainFragment, so this fragment must be hosted by
        // one.
        refreshParentTabs();
        super.findView(view);

        // Restores a keyword saved by an earlier instance's onPause; an empty saved value leaves
        // the box blank.
        if (!TextUtils.isEmpty(App.getInstance().getSearchValue()))
            setSearchVal(App.getInstance().getSearchValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.log("会议搜索页面 handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        // Every change redraws the rows, and only code 4, logged as extStatus, also runs doSearch
        // again with the current keyword.
        presenter.notifyData();
        if (event.getDuration() == 4) doSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMobileChange(MobileChangeEvent event) {
        Logger.log("会议搜索页面 handleMobileChange");
        presenter.notifyData();
    }

    /**
     * 外部会议搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry event) {
        Logger.log("会议室搜索页面 handleRemoteSearchChange");
        final SearchResult result = event.getDirectory();
        // Answers for an older keyword are ignored. Only an answer for the current keyword whose
        // count is 0 is filtered further, on the filter pool, and its output goes through
        // filterComplete like a local result.
        if (Objects.equals(event.getName(), searchKeyword) && result.getCount() == 0) {
            //过滤耗时太长 异步进行
            new BackgroundTask<Void, Void, SearchResult>() {
                @Override
                protected SearchResult doInBackground(Void... aVoid) {
                    return presenter.filterContactRemote(result, searchKeyword);
                }

                @Override
                protected void onPostExecute(SearchResult contacts) {
                    super.onPostExecute(contacts);
                    filterComplete(contacts);
                }
            }.executeOnExecutor2(TaskPoolManager.getInstance().getFilterPool());
        }

    }

    public void refreshParentTabs() {
        // This fragment must sit inside a ConferenceContactsMainFragment; on it, the parent's
        // bottom bar is shown and its own search hidden.
        ConferenceContactsMainFragment parent = (ConferenceContactsMainFragment) getParentFragment();
        parent.showBottomBar();
        parent.hideSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 重置搜索界面重新界面将存储的搜索值
        App.getInstance().setSearchValue("");
        // Pairs with the registration in findView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on each pause so that findView can restore it when the search page is built again.
        App.getInstance().setSearchValue(searchKeyword);
    }

    private void doSearch() {
        // A keyword that is a valid email skips local filtering and goes straight to external
        // search, while an empty keyword always takes the local path.
        if (!TextUtils.isEmpty(searchKeyword) && EmailValidator.isValidEmail(searchKeyword)) {
            // 直接发起外部搜索
            Logger.log("会议室搜索联系人 外部!" + searchKeyword);
            presenter.startExternalSearch(searchKeyword);
            return;
        }

        // Other keywords run doSearchOperation with mode 2 when the contacts limit is reached and
        // mode 1 otherwise; retrySearch in the result tabs uses the same rule.
        Logger.log("会议室搜索联系人!" + searchKeyword);
        //搜索操作 根据有无号码上限 重新提交一次数据过滤
        if (ContactsManager.getInstance().isReachLimit()) {
            presenter.doSearchOperation(searchKeyword, 2);
        } else {
            presenter.doSearchOperation(searchKeyword, 1);
        }
    }

    /**
     * Keeps the items whose row type equals type, in their original order, in a new list; empty
     * input or no match gives an empty list.
     */
    private ArrayList<SortModel> filterByType(ArrayList<SortModel> items, int type) {
        ArrayList<SortModel> filtered = new ArrayList<>();
        for (SortModel model : items) {
            if (model.getItemType() == type) {
                filtered.add(model);
            }
        }
        return filtered;
    }
}
