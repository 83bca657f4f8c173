/*
 * Runs one search across tabbed result pages. Typing updates keyword and calls doSearch, which
 * asks ContactSearchBase to search in mode 2 when ContactsManager enables remote search and in
 * mode 1 otherwise. The helper reports back through filterComplete, which sends the full result
 * and type-filtered subsets to each ContactSearchResultFragment. Remote directory results arrive
 * as DirectoryEntry events, are filtered again in the background and also end in filterComplete,
 * while extension and phone change events make the helper reload its data. contactsEnabled, set in
 * initViewPager, decides whether a contacts page exists and so shifts the index of the last page.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltalin.linkus.libs.AppHolder;
import com.jaltalin.linkus.libs.base.BaseSearchActivity;
import log.Logger;
import com.jaltalin.linkus.libs.utils.IndicatorBinder;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import app.event.DirectoryEntry;
import app.event.DurationHolder;
import event.MobileChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 普通联系人搜索页面
 */
public class AllContactSearchActivity extends BaseSearchActivity implements ContactFilterListener {
    /**
     * Created in initViewPager; filterComplete uses it to reach the page fragments by position.
     */
    private FragmentPagerAdapter pagerAdapter;

    private ContactSearchBase searchHelper;

    /**
     * Trimmed current search text, also used to drop remote results that belong to an older query.
     */
    private String keyword;

    /**
     * Set once in initViewPager, so the page count and the page indexes used in filterComplete
     * stay consistent for the life of the page.
     */
    private boolean contactsEnabled;

    private void doSearch() {
        // The helper decides what each mode does; this method only chooses between 2 and 1.
        if (ContactsManager.getInstance().useRemoteSearch()) {
            searchHelper.doSearchOperation(keyword, 2);
        } else {
            searchHelper.doSearchOperation(keyword, 1);
        }
    }

    @Override
    public void filterComplete(ContactFilterResult result) {
        ArrayList<AlphaListItem2> allResult = (ArrayList<AlphaListItem2>) result.getResults();
        int modeType = result.getModeType();
        int wrapType = result.getWrapType();
        boolean hasMore = result.hasMore();

        Logger.debug("过滤后的数据大小为:" + allResult.size());

        // instantiateItem returns the fragment already attached at that position, or creates it,
        // so the results land in the live page. Page 0 gets the unfiltered list with type 5.
        ContactSearchResultFragment fragment = ((ContactSearchResultFragment) pagerAdapter.instantiateItem(viewPager, 0));
        fragment.showResult(keyword, allResult, searchHelper, modeType, wrapType, 5, hasMore);

        // Each following page gets the subset for one type code: page 1 gets type 0, page 2 type
        // 1, and page 3 type 4 when contacts are enabled.
        ArrayList<AlphaListItem2> filterResult = searchHelper.getFilterResultByType(allResult, 0);
        fragment = ((ContactSearchResultFragment) pagerAdapter.instantiateItem(viewPager, 1));
        fragment.showResult(keyword, filterResult, searchHelper, modeType, wrapType, 0, hasMore);

        filterResult = searchHelper.getFilterResultByType(allResult, 1);
        fragment = ((ContactSearchResultFragment) pagerAdapter.instantiateItem(viewPager, 2));
        fragment.showResult(keyword, filterResult, searchHelper, modeType, wrapType, 1, hasMore);

        if (contactsEnabled) {
            filterResult = searchHelper.getFilterResultByType(allResult, 4);
            fragment = ((ContactSearchResultFragment) pagerAdapter.instantiateItem(viewPager, 3));
            fragment.showResult(keyword, filterResult, searchHelper, modeType, wrapType, 4, hasMore);
        }

        filterResult = searchHelper.getFilterResultByType(allResult, 6);
        // The last page gets the type 6 results: it is index 4 out of five pages when contacts are
        // enabled, and index 3 out of four otherwise.
        fragment = ((ContactSearchResultFragment) pagerAdapter.instantiateItem(viewPager, contactsEnabled ? 4 : 3));
        fragment.showResult(keyword, filterResult, searchHelper, modeType, wrapType, 1, hasMore);

    }

    @Override
    public void findView() {
        super.findView();
        searchHelper = new ContactSearchBase();
        searchHelper.setOnFilterCompleteListener(this);
        searchHelper.initData();

        // The guard prevents a second registration, which EventBus rejects, if findView runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("普通联系人搜索页面 ExtensionChangeEvent:%d(0,status change;1,detail change;2,photo change)", event.getDuration());
        searchHelper.notifyData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMobileChange(MobileChangeEvent event) {
        Logger.info("普通联系人搜索页面 handleMobileChange");
        searchHelper.notifyData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoteSearchChange(DirectoryEntry event) {
        Logger.info("普通联系人搜索页面 handleRemoteSearchChange");
        // Objects.equals treats two nulls as equal. Any other mismatch means the text has changed
        // since the request, so the result is dropped.
        if (!Objects.equals(event.getName(), keyword)) return;

        ContactFilterResult filterResult = event.getDirectory();

        // Filtering runs on the app thread pool, and onPostExecute then passes the result to
        // filterComplete.
        new BackgroundTask<Void, Void, ContactFilterResult>() {
            @Override
            protected void onPostExecute(ContactFilterResult result) {
                super.onPostExecute(result);
                filterComplete(result);
            }

            @Override
            protected ContactFilterResult doInBackground(Void... params) {
                return searchHelper.filterRemote(filterResult, keyword);
            }
        }.executeOnExecutor2(AppHolder.getInstance().getThreadPool());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AllContactSearchActivity.class));
    }

    @Override
    public void onSearchTextChanged(CharSequence value, int start, int before, int count) {
        // Leading and trailing spaces are stripped, so " 101 " is searched as "101". Every change,
        // including clearing the field, starts a search.
        keyword = value.toString().trim();
        doSearch();
    }


    @Override
    public void initViewPager(MagicIndicator indicator, ViewPager viewPager) {

        contactsEnabled = ContactsManager.getInstance().isSupportContacts();
        List<ContactSearchResultFragment> disList = new ArrayList<>();
        disList.add(new ContactSearchResultFragment());
        disList.add(new ContactSearchResultFragment());
        disList.add(new ContactSearchResultFragment());
        if (contactsEnabled) {
            disList.add(new ContactSearchResultFragment());
        }
        disList.add(new ContactSearchResultFragment());

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return disList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return disList.get(position);
            }
        };

        // The offscreen limit is the page count minus one, so every result page stays alive to
        // receive results: 4 for five pages with contacts, and 3 for four pages without.
        if (contactsEnabled) {
            viewPager.setOffscreenPageLimit(4);
        } else {
            viewPager.setOffscreenPageLimit(3);
        }
        viewPager.setAdapter(pagerAdapter);

        int[] titles = ContactsManager.getInstance().getSearchTabTitles(true);
        // Tapping a title moves the pager to that page through setCurrentItem.
        IndicatorBinder.initSearchIndicator(activity, indicator, titles, viewPager::setCurrentItem, viewPager);
    }
}
