/*
 * Search page for transfer targets, with one MsgTransferSearchResultFragment per tab type from
 * LoginManager's menu ids, shown in a ViewPager2. Typed text is trimmed and handed to
 * DirectorySearcher, which reports back through filterComplete. Results are split by item types 0
 * and 18 and pushed to the matching pages, and page 0 also gets the show-more summary when
 * messaging is enabled. The page hides the parent's search bar, listens on EventBus for extension
 * changes, and saves the keyword to App on pause so findView can restore it.
 */
package com.jaltalin.linkus.message.transfer;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.BaseFragmentStateAdapter;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseSearchFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.event.DurationHolder;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import listener.ItemClickListener2;
import com.jaltalin.linkus.business.main.directory.DirectorySearcher;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.LoginManager;
import app.login.ConversationManager;

import org.greenrobot.eventbus.EventBus;

public class MessageTransferSearchFragment extends BaseSearchFragment implements FilterListener {

    /**
     * The last trimmed search text, which stays null until the text first changes.
     */
    private String              keyword;
    private DirectorySearcher searchHelper;
    private List<BaseTabFragment> pageFragments;
    private List<Integer>   pageTypes;
    private final ItemClickListener2 listener;

    public MessageTransferSearchFragment(ItemClickListener2 listener) {
        super(R.layout.frag_message_transfer_contact_search2);
        this.listener = listener;
    }

    @Override
    public void onSearchTextChanged(CharSequence cs, int start, int before, int count) {
        keyword = cs.toString().trim();
        doSearch();
    }

    @Override
    public void filterComplete(SearchResult searchResult) {
        // The items are cast to ArrayList, so getItems must return one.
        ArrayList<SortModel> result      = (ArrayList<SortModel>) searchResult.getItems();
        if (ConversationManager.getInstance().isMessageEnabled()) {
            // With messaging enabled, page 0 gets the combined show-more result, and its total is
            // that list's size, or 0 when the list is null or empty.
            MsgTransferSearchResultFragment fragment = (MsgTransferSearchResultFragment) pageFragments.get(0);
                ArrayList<SortModel> listData = searchHelper.getShowMoreFilterResult(result, pageTypes);
            int pageTotal = ListUtils.isNotEmpty(listData) ? listData.size() : 0;
                fragment.showSearchResults(keyword, listData, pageTotal);

            // Looks up the page for type 0 in pageTypes. If that index is also 0, this call
            // replaces the summary just shown on page 0.
            int pageIndex = searchHelper.getPageIndex(0, pageTypes);
                ArrayList<SortModel> exData = searchHelper.getFilterResultByType(result, 0);
            fragment = (MsgTransferSearchResultFragment) pageFragments.get(pageIndex);
            pageTotal = ListUtils.isNotEmpty(exData) ? exData.size() : 0;
            fragment.showSearchResults(keyword, filterByType(exData, 0), pageTotal);

            // The same steps for item type 18, on the page that getPageIndex finds for 18.
            pageIndex = searchHelper.getPageIndex(18, pageTypes);
            ArrayList<SortModel> othData = searchHelper.getFilterResultByType(result, 18);
            fragment = (MsgTransferSearchResultFragment) pageFragments.get(pageIndex);
            pageTotal = ListUtils.isNotEmpty(othData) ? othData.size() : 0;
            fragment.showSearchResults(keyword, filterByType(othData, 18), pageTotal);
        } else {
            // Without messaging, only the page for type 0 is updated.
            int pageIndex = searchHelper.getPageIndex(0, pageTypes);
            ArrayList<SortModel> exData = searchHelper.getFilterResultByType(result, 0);
            MsgTransferSearchResultFragment fragment = (MsgTransferSearchResultFragment) pageFragments.get(pageIndex);
            int pageTotal = ListUtils.isNotEmpty(exData) ? exData.size() : 0;
            fragment.showSearchResults(keyword, filterByType(exData, 0), pageTotal);
        }
    }

    /**
     * Keeps, in order, the items whose getItemType equals type. For example, types [0, 18, 0]
     * filtered by 0 yield the first and third items.
     */
    private ArrayList<SortModel> filterByType(ArrayList<SortModel> list, int type) {
        ArrayList<SortModel> filtData = new ArrayList<>();
        for (SortModel model : list) {
            if (model.getItemType() == type) {
                filtData.add(model);
            }
        }
        return filtData;
    }

    @Override
    public void findView(View view) {

        searchHelper = new DirectorySearcher();
        searchHelper.initData();
        searchHelper.setOnFilterCompleteListener(this);
        // The guard prevents a duplicate register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The parent must be MessageTransferMainFragment, because hideParentSearchBar casts to it.
        hideParentSearchBar();

        super.findView(view);

        // Restores the text that onPause saved. MessageTransferMainFragment clears it before
        // opening a fresh search, so only a rebuilt view finds text here.
        if(!TextUtils.isEmpty(App.getInstance().getSearchValue())){
            setSearchVal(App.getInstance().getSearchValue());
        }

        // pageTypes must already be set by initTabs at this point. With a single tab, the tab
        // indicator is hidden.
        if (pageTypes.size() == 1) {
            view.findViewById(R.id.mag_ver_tabIndicator).setVisibility(View.GONE);
        }
    }

    @Override
    public int getSearchBarId() {
        return R.string.hint_search_extension_contact;
    }

    @Override
    public void initTabs(MagicIndicator magicIndicator, ViewPager2 viewPager2) {
        pageTypes = LoginManager.getInstance().getNoPbxMenuIds();
        int         fragmentCount    = pageTypes.size();
        pageFragments = new ArrayList<>();
        for (int i = 0; i < fragmentCount; i++) {
            pageFragments.add(new MsgTransferSearchResultFragment(listener));
        }
        BaseFragmentStateAdapter adapter  = new BaseFragmentStateAdapter(this, pageFragments);
        // An offscreen limit equal to the page count keeps every page alive, so filterComplete can
        // push results into pages that were never scrolled to.
        viewPager2.setOffscreenPageLimit(fragmentCount);
        viewPager2.setAdapter(adapter);

        MagicIndicatorHelper.bindGradientTabIndicatorPager2(activity, magicIndicator, pageTypes, viewPager2::setCurrentItem, viewPager2);
    }

    private void doSearch() {
        searchHelper.doSearchOperation(keyword, 1);
    }

    public void hideParentSearchBar() {
        MessageTransferMainFragment fragment = (MessageTransferMainFragment) getParentFragment();
        fragment.hideSearchBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause runs before onDestroy, so clearing here leaves no saved keyword after the page
        // is torn down.
        App.getInstance().setSearchValue("");

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder extensionRest) {
        Logger.info("Message转移搜索页面 handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", extensionRest.getDuration());
        searchHelper.notifyData();
        // According to the log text, 4 is an extension-status change. Only that change reruns the
        // current search, while every event refreshes the searcher's data.
        if (extensionRest.getDuration() == 4) {
            doSearch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        App.getInstance().setSearchValue(keyword);
    }
}
