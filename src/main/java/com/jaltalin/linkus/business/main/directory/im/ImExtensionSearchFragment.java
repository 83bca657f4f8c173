/*
 * Searches extensions inside ImContactsActivity, showing results in a ListView whose rows are
 * SearchItemProvider items built with the select_type argument. Typed keywords go to a
 * DirectorySearchHelper, which reports through filterComplete. filterComplete swaps the adapter
 * data and chooses between the data view and the empty view. Multi-select changes rerun the last
 * keyword while the fragment is registered with EventBus, which happens between onResume and
 * onPause.
 */
package com.jaltalin.linkus.business.main.directory.im;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import search.DirectorySearchHelper;
import search.SearchItemProvider;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import event.MultiSelectChangeEvent;

import java.util.ArrayList;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calls.SimpleTextWatcher;

public class ImExtensionSearchFragment extends BaseFragment implements FilterListener {

    private CommonAdapter<SortModel> adapter;
    private DirectorySearchHelper searchHelper;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    private String keyword;
    private int selectType;

    public ImExtensionSearchFragment() {
        super(R.layout.fragment_im_extension_search);
    }

    @Override
    public void findView(View view) {
        listView = view.findViewById(R.id.listView);
        setStateViewResId(R.drawable.no_content, R.string.no_contacts);
        initData();
        initSearchBar();
    }

    /**
     * While searching, the activity's group, favorite, search and top-list rows are hidden. The
     * activity must be an ImContactsActivity.
     */
    private void initSearchBar() {
        ((ImContactsActivity) activity).setClExtGroupVisible(false);
        ((ImContactsActivity) activity).setClFavoriteVisible(false);
        ((ImContactsActivity)activity).setTvSearchVisible(false);
        ((ImContactsActivity) activity).setTopRvVisible(false);

        setSearchBar(R.string.search_hint, null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                keyword = editable.toString().trim();
                searchHelper.doSearchOperation(keyword, 1);
            }
        });
        // A row click listener applies only if setItemClickListener was called before findView.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    private void initData() {
        // The arguments must be present, because getArguments() is dereferenced directly. When
        // select_type is missing, it defaults to 0.
        selectType = getArguments().getInt("select_type", 0);
        searchHelper = new DirectorySearchHelper();
        searchHelper.initData();
        searchHelper.setOnFilterCompleteListener(this::filterComplete);
        // The adapter starts with no data and one item type, and every row gets a new
        // SearchItemProvider built with selectType.
        adapter = new CommonAdapter<SortModel>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new SearchItemProvider(selectType);
            }
        };
        listView.setAdapter(adapter);
    }

    private void switchDiffStateView() {
        // An empty keyword always shows the data view. The empty view appears only when a
        // non-empty keyword has no matches.
        if (0 < adapter.getCount() || TextUtils.isEmpty(keyword)) {
            showDataView();
        } else {
            showEmptyView();
        }
    }

    public Object getItem(int position) {
        // Before initData runs there is no adapter, so null is returned.
        if (adapter == null) {
            return null;
        }
        return adapter.getItem(position);
    }

    @Override
    public void filterComplete(SearchResult result) {
        // The cast assumes getItems() returns an ArrayList.
        ArrayList<SortModel> resultList = (ArrayList<SortModel>) result.getItems();
        adapter.setData(resultList);
        adapter.notifyDataSetChanged();
        switchDiffStateView();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent data) {
        Logger.info("ImExtensionSearchFragment handleMultiSelectChange");
        refreshSearch();
    }

    public void refreshSearch() {
        // Before initData creates the adapter this does nothing, and the search helper has not
        // been created yet either.
        if (null != adapter) {
            Logger.info("ImExtensionSearchFragment notifyData");
            searchHelper.doSearchOperation(keyword, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is registered only while resumed, so multi-select events that arrive while
        // paused are not handled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
