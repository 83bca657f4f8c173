/*
 * Runs an extension search inside the message transfer screen. Each change in the search bar trims
 * the text, stores it in keyword and passes it to a DirectorySearchHelper with the argument 1. The
 * helper reports back through filterComplete, which swaps the adapter's list and picks the empty
 * or data view. A DurationHolder event on EventBus reruns the stored keyword. findView must call
 * initData before setupSearchBar, because the text watcher and the click wiring use the helper and
 * adapter that initData creates.
 */
package com.jaltalin.linkus.message.transfer.organization;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import search.DirectorySearchHelper;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.transfer.MessageTransferMainFragment;

import app.event.DurationHolder;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calls.SimpleTextWatcher;

public class MsgOrgExtSearchFragment extends BaseTabFragment implements FilterListener {
    /**
     * Stays null until the first text change, and refreshData passes it on unchanged.
     */
    private String keyword;
    private VerticalRecyclerView recyclerView;
    private MsgOrgExtSearchAdapter adapter;
    private final List<SortModel> results = new ArrayList<>();

    /**
     * Reaches the adapter only if it is set before findView runs setupSearchBar; setting it later
     * does not wire the adapter.
     */
    private OnItemClickListener itemClickListener = null;

    public MsgOrgExtSearchFragment() {
        super(R.layout.fragment_contact_search);
    }

    private DirectorySearchHelper searchController;

    private void setupSearchBar() {
        setSearchBar(R.string.contacts_search_default_hints, null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                keyword = s.toString().trim();
                // Results arrive asynchronously through filterComplete, registered in initData.
                searchController.doSearchOperation(keyword, 1);
            }
        });

        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    private void refreshData() {
        // The adapter is null until findView, so an event that arrives earlier starts no search.
        if (null != adapter) {
            Logger.info("ExtSearchFragment notifyData");
            searchController.doSearchOperation(keyword, 1);
        }
    }

    private void initData() {
        searchController = new DirectorySearchHelper();
        searchController.initData();
        searchController.setOnFilterCompleteListener(this::filterComplete);
        adapter = new MsgOrgExtSearchAdapter(results);
        recyclerView.setAdapter(adapter);
    }

    private void switchDiffStateView() {
        // The empty view needs both no results and a non-empty keyword. For example, keyword "ab"
        // with 0 hits shows the empty view, while an empty keyword with 0 items shows the data
        // view.
        if (adapter.getData().size() <= 0 && !TextUtils.isEmpty(keyword)) {
            showEmptyView();
        }  else {
            showDataView();
        }
    }

    @Override
    public void filterComplete(SearchResult data) {
        // This cast assumes getItems returns an ArrayList of SortModel.
        ArrayList<SortModel> dataList = (ArrayList<SortModel>) data.getItems();

        adapter.setList(dataList);

        adapter.notifyDataSetChanged();

        switchDiffStateView();
    }

    @Override
    public void findView(View view) {
        ((MessageTransferMainFragment) getParentFragment()).hideSearchBar();
        // The guard prevents a second registration when the view is created again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = view.findViewById(R.id.recycler_view);

        setStateViewResId(R.drawable.ic_state_no_search, R.string.contacts_no_results);

        initData();

        setupSearchBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(DurationHolder event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(activity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
