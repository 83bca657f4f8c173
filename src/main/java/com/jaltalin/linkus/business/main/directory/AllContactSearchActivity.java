/*
 * Runs a directory search screen where one query fills several result tabs, one per menu id. Each
 * text change trims the keyword and asks the DirectorySearcher presenter to search. The presenter
 * reports back through filterComplete, which splits the results by item type and gives each subset
 * to the tab that getPageIndex maps that type to. Remote results arrive as DirectoryEntry events,
 * are filtered on a background pool, then take the same filterComplete path. The activity stays
 * registered on EventBus from findView until onDestroy, so data changes keep the presenter
 * current.
 */
package com.jaltalin.linkus.business.main.directory;

import app.contacts.ContactsManager;
import app.event.DirectoryEntry;
import app.event.DurationHolder;
import event.MobileChangeEvent;
import app.task.TaskPoolManager;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.libs.base.BaseSearchActivity;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import permission.PbxPermissionEvent;

public class AllContactSearchActivity extends BaseSearchActivity implements FilterListener {
    /**
     * Created in findView. bindIndicatorAndPager and every handler call into it, so it must exist
     * before the pager is bound.
     */
    private DirectorySearcher presenter;
    /**
     * Menu ids for the tabs, in page order; getPageIndex looks up types in this list.
     */
    private List<Integer> itemTypes;
    private List<BaseTabFragment> fragments;
    /**
     * Last trimmed query. Remote results are applied only when their name equals it.
     */
    private String keyword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AllContactSearchActivity.class));
    }

    @Override
    public void bindIndicatorAndPager(MagicIndicator magicIndicator, ViewPager2 viewPager) {
        itemTypes = LoginManager.getInstance().getSettingMenuIds(true);
        int size = itemTypes.size();
        fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int type = presenter.getItemType(itemTypes.get(i).intValue());
            fragments.add(new ContactSearchResultFragment(type));
        }
        BaseFragmentStateAdapter fragmentStateAdapter = new BaseFragmentStateAdapter((FragmentActivity) activity, fragments);
        viewPager.setOffscreenPageLimit(size);
        viewPager.setAdapter(fragmentStateAdapter);
        // Tapping a tab moves the pager to that position.
        MagicIndicatorHelper.bindGradientTabIndicatorPager2(activity, magicIndicator, itemTypes, position -> viewPager.setCurrentItem(position), viewPager);
    }

    @Override
    public void onSearchTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every text change starts a new search with the trimmed text, so adding only leading or
        // trailing spaces produces the same keyword.
        keyword = charSequence.toString().trim();
        doSearch();
    }

    /**
     * Updates the indicator directly as well as the pager.
     */
    public void selectTab(int pos) {
        getViewPager().setCurrentItem(pos);
        getMagicIndicator().onPageSelected(pos);
    }

    @Override
    public void filterComplete(SearchResult searchResult) {
        // Every tab gets the same offset and total; only the item list and the type differ from
        // tab to tab.
        ArrayList<SortModel> filterResult = (ArrayList<SortModel>) searchResult.getItems();
        int offset = searchResult.getOffset();
        int total = searchResult.getTotal();
        boolean hasMore = searchResult.isHasMore();

        Logger.debug("过滤后的数据大小为:" + filterResult.size());
        // Page 0 always gets the combined preview from getShowMoreFilterResult, with type 5 and
        // hasMore true, whatever menu id it holds.
        ContactSearchResultFragment contactSearchTab = (ContactSearchResultFragment) fragments.get(0);
        ArrayList<SortModel> showMoreResult = presenter.getShowMoreFilterResult(filterResult, itemTypes);
        contactSearchTab.refreshSearch(keyword, showMoreResult, presenter, offset, total, 5, true);

        // For each type code, getPageIndex returns -1 when no tab shows that type, and the block
        // is skipped. Example: if itemTypes has no tab for type 11, the chat subset is computed
        // but never shown.
        ArrayList<SortModel> allContact = presenter.getFilterResultByType(filterResult, 0);
        int contactPageIndex = presenter.getPageIndex(0, itemTypes);
        if (contactPageIndex > -1) {
            ContactSearchResultFragment allContactSearchTab = (ContactSearchResultFragment) fragments.get(contactPageIndex);
            allContactSearchTab.refreshSearch(keyword, allContact, presenter, offset, total, 0, hasMore);
        }

        ArrayList<SortModel> chatHistory = presenter.getFilterResultByType(filterResult, 11);
        int chatPageIndex = presenter.getPageIndex(11, itemTypes);
        if (chatPageIndex > -1) {
            ContactSearchResultFragment chatSearchTab = (ContactSearchResultFragment) fragments.get(chatPageIndex);
            chatSearchTab.refreshSearch(keyword, chatHistory, presenter, offset, total, 11, hasMore);
        }

        ArrayList<SortModel> callLog = presenter.getFilterResultByType(filterResult, 1);
        int callLogPageIndex = presenter.getPageIndex(1, itemTypes);
        if (callLogPageIndex > -1) {
            ContactSearchResultFragment callLogSearchTab = (ContactSearchResultFragment) fragments.get(callLogPageIndex);
            callLogSearchTab.refreshSearch(keyword, callLog, presenter, offset, total, 1, hasMore);
        }

        ArrayList<SortModel> meetingLog = presenter.getFilterResultByType(filterResult, 4);
        int meetingLogPageIndex = presenter.getPageIndex(4, itemTypes);
        if (meetingLogPageIndex > -1) {
            ContactSearchResultFragment conferenceSearchTab = (ContactSearchResultFragment) fragments.get(meetingLogPageIndex);
            conferenceSearchTab.refreshSearch(keyword, meetingLog, presenter, offset, total, 4, hasMore);
        }

        ArrayList<SortModel> extension = presenter.getFilterResultByType(filterResult, 9);
        int extensionPageIndex = presenter.getPageIndex(9, itemTypes);
        if (extensionPageIndex > -1) {
            ContactSearchResultFragment extensionSearchTab = (ContactSearchResultFragment) fragments.get(extensionPageIndex);
            extensionSearchTab.refreshSearch(keyword, extension, presenter, offset, total, 9, hasMore);
        }

        ArrayList<SortModel> extMeeting = presenter.getFilterResultByType(filterResult, 10);
        int extMeetingPageIndex = presenter.getPageIndex(10, itemTypes);
        if (extMeetingPageIndex > -1) {
            ContactSearchResultFragment extMeetingTab = (ContactSearchResultFragment) fragments.get(extMeetingPageIndex);
            extMeetingTab.refreshSearch(keyword, extMeeting, presenter, offset, total, 10, hasMore);
        }

        ArrayList<SortModel> mobileContact = presenter.getFilterResultByType(filterResult, 17);
        int mobileContactPageIndex = presenter.getPageIndex(17, itemTypes);
        if (mobileContactPageIndex > -1) {
            ContactSearchResultFragment mobileContactTab = (ContactSearchResultFragment) fragments.get(mobileContactPageIndex);
            mobileContactTab.refreshSearch(keyword, mobileContact, presenter, offset, total, 17, hasMore);
        }

        ArrayList<SortModel> call_history = presenter.getFilterResultByType(filterResult, 6);
        int modeCallHistoryPageIndex = presenter.getPageIndex(6, itemTypes);
        if(modeCallHistoryPageIndex > -1){
            ContactSearchResultFragment mobile_call_history = (ContactSearchResultFragment) fragments.get(modeCallHistoryPageIndex);
            mobile_call_history.refreshSearch(keyword, call_history, presenter, offset, total, 6, hasMore);
        }
    }

    @Override
    public void findView() {
        // presenter exists before super.findView runs, and bindIndicatorAndPager calls into it.
        // The listener is then attached before initData loads anything.
        presenter = new DirectorySearcher();
        super.findView();
        presenter.setOnFilterCompleteListener(this);
        presenter.initData();
        // The check avoids a second register if findView runs again, since EventBus throws on a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("普通联系人搜索页面 handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        presenter.notifyData();
        if (event.getDuration() == 4)
            doSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMobileChange(MobileChangeEvent event) {
        Logger.info("普通联系人搜索页面 handleMobileChange");
        presenter.notifyData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePbxPermissionEvent(PbxPermissionEvent event) {
        Logger.info("handlePbxPermissionEvent AllContactSearchActivity");
        if (event.getType() == 4) {
            return;
        }
        presenter.initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry search) {
        Logger.info("普通联系人搜索页面 handleRemoteSearchChange");
        SearchResult result = search.getDirectory();
        if (Objects.equals(search.getName(), keyword)) {
            new BackgroundTask<Void, Void, SearchResult>() {
                @Override
                protected SearchResult doInBackground(Void... voids) {
                    if (result.getCount() == 0) {
                        return presenter.filterContactRemote(result, keyword);
                    } else
                        return presenter.filterMessageRemote(result);
                }  // task执行完成后会把执行的结果传参给onPostExecute

                @Override
                protected void onPostExecute(SearchResult searchResult) { //当执行完异步任务后会把结果传给onPostExecute，然后在此方法内进行UI的更改
                    super.onPostExecute(searchResult);
                    filterComplete(searchResult);
                }
            }.executeOnExecutor2(TaskPoolManager.getInstance().getFilterPool(), new Void[0]);
        }
    }

    /**
     * Uses mode 2 when ContactsManager reports the limit reached, otherwise mode 1. keyword is
     * still null if a data event triggers a search before any text is typed.
     */
    private void doSearch() {
        if (ContactsManager.getInstance().isReachLimit()) {
            presenter.doSearchOperation(keyword, 2);
        } else {
            presenter.doSearchOperation(keyword, 1);
        }
    }

    /**
     * The only unregister, pairing with the register in findView, so events are received while
     * paused too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
