/*
 * Provides a searchable extension list that opens the extension's detail page when a row is
 * tapped. Each trimmed keyword typed in the search bar goes to a DirectorySearchHelper, which
 * reports back through filterComplete. filterComplete replaces the adapter rows and switches
 * between the data view and the empty view. While the fragment is visible, DurationHolder events
 * rerun the last keyword. Presence observation runs only between onResume and onPause.
 */
package com.jaltalin.linkus.business.main.directory.ext.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import search.DirectorySearchHelper;

import app.contacts2.ExtensionStatusManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import app.event.DurationHolder;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calls.SimpleTextWatcher;

public class ExtSearchFragment extends BaseTabFragment implements FilterListener {

    private VerticalRecyclerView recyclerView;
    private ExtSearchAdapter adapter;
    private DirectorySearchHelper searchHelper;
    private String keyword;
    private List<SortModel> results = new ArrayList<>();
    private OnItemClickListener itemClickListener = null;

    public ExtSearchFragment() {
        super(R.layout.layout_recyclerview);
    }

    @Override
    public void findView(View view) {
        // The guard matters because EventBus throws if the same subscriber registers twice, and
        // findView can run again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        setStateViewResId(R.drawable.no_content, R.string.no_contacts);
        // initData must run first, because initSearchBar uses both searchHelper and adapter, and
        // initData creates them.
        initData();
        initSearchBar();
    }

    private void initSearchBar() {
        setSearchBar(R.string.search_hint, null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The trimmed keyword is kept so that refreshSearch can repeat it and
                // switchDiffStateView can tell an empty query from one with no matches.
                keyword = editable.toString().trim();
                searchHelper.doSearchOperation(keyword, 1);
            }
        });
        // A listener injected through setOnItemClickListener replaces the default behaviour, which
        // opens the extension detail page.
        if (null == itemClickListener) {
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        } else {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, InfoContainerActivity.class);
        // InfoContainerActivity receives the value 15 in its "type" extra.
        intent.putExtra("type", 15);
        context.startActivity(intent);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position is looked up in results, the list passed to the adapter when it was
        // built. Rows whose object is null are ignored.
        ExtensionModel extension = (ExtensionModel) results.get(position).getObject();
        if (null != extension) {
            KeyboardUtils.hideKeyboard(activity);
            ExtensionDetailFragment.startDetail(activity, extension);
        }
    }

    /**
     * Any DurationHolder event reruns the current search, but only while the fragment is not
     * hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(DurationHolder data) {
        if (!isHidden()) {
            refreshSearch();
        }
    }

    private void refreshSearch() {
        // adapter is null until findView has run, so events that arrive earlier are ignored.
        if (null != adapter) {
            Logger.info("ExtSearchFragment notifyData");
            searchHelper.doSearchOperation(keyword, 1);
        }
    }

    private void initData() {
        searchHelper = new DirectorySearchHelper();
        searchHelper.initData();
        // Each search result comes back through filterComplete.
        searchHelper.setOnFilterCompleteListener(this::filterComplete);
        adapter = new ExtSearchAdapter(results);
        recyclerView.setAdapter(adapter);
    }

    private void switchDiffStateView() {
        // An empty keyword always shows the data view. The empty view appears only when a
        // non-empty keyword has no matches.
        if (0 < adapter.getData().size() || TextUtils.isEmpty(keyword)) {
            showDataView();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregistration pairs with the registration in findView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void filterComplete(SearchResult result) {
        // The cast assumes getItems() returns an ArrayList.
        ArrayList<SortModel> resultList = (ArrayList<SortModel>) result.getItems();
        adapter.setList(resultList);
        adapter.notifyDataSetChanged();
        switchDiffStateView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Presence observation stops while paused, and onResume starts it again.
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        KeyboardUtils.hideKeyboard(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
    }

    /**
     * Call this before findView. initSearchBar reads the listener only once, when it wires up the
     * adapter.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
