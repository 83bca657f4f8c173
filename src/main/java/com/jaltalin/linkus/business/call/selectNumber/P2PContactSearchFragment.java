/*
 * Shows a contact search page with one result tab for each menu id in the login settings. Each
 * change to the search text runs a search through RemarkContactSearch, and its callback,
 * filterComplete, hands the results to the tabs. The first tab gets a combined list; the tabs for
 * types 0 and 1 get their own type, and the type 4 tab does too when contacts were enabled.
 * EventBus events refresh the searcher's data and can run the search again or apply remote
 * directory results. initTabs uses contactSearcher, which is only created in findView, so findView
 * must run first.
 */
package com.jaltalin.linkus.business.call.selectNumber;

import com.jaltalin.linkus.R;

import app.contacts.ContactsManager;

import android.os.BaseBundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.business.main.conference.CContactSearchResultFragment;
import com.jaltalin.linkus.business.main.directory.BaseFragmentStateAdapter;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.RemarkContactSearch;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseSearchFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import event.MobileChangeEvent;
import app.event.DirectoryEntry;
import app.event.DurationHolder;

import app.login.LoginManager;

import app.task.TaskPoolManager;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class P2PContactSearchFragment extends BaseSearchFragment implements FilterListener {
    private RemarkContactSearch contactSearcher;

    /**
     * The list order is the order of the pager pages, and getPageIndex looks up tab positions in
     * this list.
     */
    private List<Integer> tabTypes;

    private List<BaseTabFragment> tabFragments;
    /**
     * Read once in initTabs; after that it decides whether filterComplete updates the type 4 tab.
     */
    private boolean hasExtraTab;
    private String keyword;
    /**
     * Comes from the "type" argument and defaults to 0; it is passed unchanged to every result
     * fragment.
     */
    private int fragmentType;

    public P2PContactSearchFragment() {
        super(R.layout.fragment_ccontact_search_p2p);
    }

    @Override
    public int getSearchBarId() {
        return R.string.public_search;
    }

    @Override
    public void initTabs(MagicIndicator indicator, ViewPager2 pagerView) {
        hasExtraTab = ContactsManager.getInstance().isContactsEnabled();
        tabTypes = LoginManager.getInstance().getSettingMenuIds(false);
        int typeCount = tabTypes.size();
        tabFragments = new ArrayList<>();
        for (int i = 0; i < typeCount; i++) {
            // The searcher turns each menu id into the item type that its result fragment is set
            // up for.
            int subType = contactSearcher.getItemType(tabTypes.get(i));
            tabFragments.add(new CContactSearchResultFragment().setupForRoute(subType, fragmentType));
        }
        BaseFragmentStateAdapter adapter = new BaseFragmentStateAdapter(this, tabFragments);
        // With the limit equal to the tab count, every page is kept alive, so filterComplete can
        // push results into tabs that are not on screen. ViewPager2 rejects a limit of 0, so an
        // empty menu list would throw here.
        pagerView.setOffscreenPageLimit(typeCount);
        pagerView.setAdapter(adapter);
        MagicIndicatorHelper.bindGradientTabIndicatorPager2(activity, indicator, tabTypes, index -> pagerView.setCurrentItem(index), pagerView);
    }

    @Override
    public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
        // The keyword is kept because filterComplete and the remote handler read it later.
        keyword = s.toString();
        doSearch();
    }

    private void doSearch() {
        // Uses mode 2 when ContactsManager reports that its limit is reached, and mode 1
        // otherwise.
        if (ContactsManager.getInstance().isReachLimit()) {
            contactSearcher.doSearchOperation(keyword, 2);
        } else {
            contactSearcher.doSearchOperation(keyword, 1);
        }
    }

    /**
     * 将搜索到的数据绑定到各页签
     *
     * @param result SearchResult 结果
     */
    @Override
    public void filterComplete(SearchResult result) {
        ArrayList<SortModel> items = (ArrayList) result.getItems();
        // The result's offset is passed to every tab as the total page count.
        int totalPage = result.getOffset();
        int total = result.getTotal();
        boolean hasMore = result.isHasMore();

        CContactSearchResultFragment t0Fragment = (CContactSearchResultFragment) tabFragments.get(0);
        ArrayList<SortModel> filteredAllIMExtension = contactSearcher.getShowMoreFilterResult(items, tabTypes);
        // The first tab shows the combined list as type 5, and its has-more flag is always true,
        // whatever the result says.
        t0Fragment.setSearchResults(keyword, filteredAllIMExtension, contactSearcher, 5, totalPage, total, true);

        // getPageIndex finds the pager position for type 0 in tabTypes, so the tab order can
        // change without breaking this.
        int t1Index = contactSearcher.getPageIndex(0, tabTypes);
        CContactSearchResultFragment t1Fragment = (CContactSearchResultFragment) tabFragments.get(t1Index);
        ArrayList<SortModel> filteredExtension = filterByType(items, 0);
        t1Fragment.setSearchResults(keyword, filteredExtension, contactSearcher, 0, totalPage, total, hasMore);

        int t2Index = contactSearcher.getPageIndex(1, tabTypes);
        CContactSearchResultFragment t2Fragment = (CContactSearchResultFragment) tabFragments.get(t2Index);
        ArrayList<SortModel> filteredFax = filterByType(items, 1);
        t2Fragment.setSearchResults(keyword, filteredFax, contactSearcher, 1, totalPage, total, hasMore);

        // When contacts were disabled in initTabs, the searcher's type 4 results are dropped here.
        if (!hasExtraTab) return;

        int phoneIndex = contactSearcher.getPageIndex(4, tabTypes);
        CContactSearchResultFragment t3Fragment = (CContactSearchResultFragment) tabFragments.get(phoneIndex);
        ArrayList<SortModel> filteredPhoneContact = filterByType(items, 4);
        t3Fragment.setSearchResults(keyword, filteredPhoneContact, contactSearcher, 4, totalPage, total, hasMore);
    }

    /**
     * Builds a new list of the items of one type, in their original order; an empty input gives an
     * empty list.
     */
    private ArrayList<SortModel> filterByType(ArrayList<SortModel> models, int type) {
        ArrayList<SortModel> results = new ArrayList<>();
        for (SortModel item : models) {
            if (item.getType() == type) results.add(item);
        }
        return results;
    }

    @Override
    public void findView(View contentView) {
        contactSearcher = new RemarkContactSearch();
        contactSearcher.setOnFilterCompleteListener(this);
        contactSearcher.initData();

        // EventBus throws if the same subscriber registers twice, so this check makes a second
        // findView call harmless.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            fragmentType = arguments.getInt("type", 0);
        }
        super.findView(contentView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder holder) {
        Logger.log("来电转移和多方通话共用搜索界面 handleExtensionChange");
        contactSearcher.notifyData();
        // Every event refreshes the searcher's data, but only duration 4 runs the current
        // keyword's search again.
        if (holder.getDuration() == 4) {
            doSearch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMobileChange(MobileChangeEvent event) {
        Logger.log("来电转移和多方通话共用搜索界面 handleMobileChange");
        contactSearcher.notifyData();
    }

    /**
     * 远程搜索成功后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry entry) {
        Logger.log("来电转移和多方通话共用搜索界面 handleRemoteSearchChange");
        SearchResult result = entry.getDirectory();
        // Responses for an older keyword are ignored, e.g. a reply for "ab" after the text became
        // "abc". Only a reply with a count of 0 is filtered on the contacts search pool, and
        // onPostExecute passes the filtered result to filterComplete.
        if (Objects.equals(entry.getName(), keyword) && result.getCount() == 0) {
            new BackgroundTask<Void, Void, SearchResult>() {
                @Override
                protected SearchResult doInBackground(Void... voids) {
                    return contactSearcher.filterContactRemote(result, keyword);
                }

                @Override
                protected void onPostExecute(SearchResult filterResult) {
                    super.onPostExecute(filterResult);
                    filterComplete(filterResult);
                }
            }.executeOnExecutor2(TaskPoolManager.getInstance().getContactsSearchPool());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in findView, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.log("p2p搜索页签:hidden = " + hidden);
        super.onHiddenChanged(hidden);
        // The search bar is set up again each time the page is shown.
        if (!hidden) initSearchBar();
    }
}
