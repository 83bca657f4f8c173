/*
 * Shows a searchable extension list inside the conference contact picker. On view creation it
 * hides the parent's search, registers for EventBus, builds a DirectorySearchHelper and adapter,
 * and wires the search bar. Each edit trims the text into keyword and starts a search, and the
 * helper reports back through filterComplete, which replaces the adapter's list and switches
 * between the empty and data views. Selection-change and extension-change events rerun the same
 * search with the last keyword, so the select icons redraw.
 */
package com.jaltalin.linkus.business.conference.organization;

import com.jaltalin.linkus.R;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.contacts2.ExtensionStatusManager;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaltalin.linkus.business.conference.ConferenceContactsMainFragment;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import event.MultiSelectChangeEvent;
import app.event.DurationHolder;

import java.util.ArrayList;
import java.util.List;

import search.DirectorySearchHelper;

import log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calls.SimpleTextWatcher;

public class CExtSearchFragment extends BaseTabFragment implements FilterListener {

    private CExtSearchAdapter adapter;
    private String keyword;
    private VerticalRecyclerView recyclerView;
    private DirectorySearchHelper presenter;
    private final List<SortModel> items = new ArrayList<>();

    public CExtSearchFragment() {
        super(R.layout.fragment_vertical_rv);
    }

    /**
     * Both listeners are read only once, during findView, so they must be set before the view is
     * created to take effect.
     */
    private OnItemClickListener onItemClickListener = null;
    private OnItemChildClickListener onItemChildClickListener = null;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void findView(View view) {
        ((ConferenceContactsMainFragment) getParentFragment()).hideSearch();
        // EventBus throws if the same subscriber registers twice, hence the check in case findView
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        setStateViewResId(R.drawable.ic_empty_search, R.string.no_match_found);
        initData();

        setupListeners();
    }

    private void setupListeners() {
        // Setup search listener
        setSearchBar(R.string.public_search, null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Leading and trailing spaces are dropped, so "  101 " searches for "101".
                keyword = editable.toString().trim();
                // Results arrive asynchronously through filterComplete, because this fragment is
                // the helper's filter-complete listener.
                presenter.doSearchOperation(keyword, 1);
            }
        });

        // Setup item click listeners
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }

        if (onItemChildClickListener != null) {
            adapter.setOnItemChildClickListener(onItemChildClickListener);
        }
    }

    /**
     * Reruns the search with the last keyword. Before the view exists, adapter is null and nothing
     * happens.
     */
    private void refreshSearch() {
        if (adapter != null) {
            Logger.log("ExtSearchFragment notifyData");
            presenter.doSearchOperation(keyword, 1);
        }
    }

    private void initData() {

        presenter = new DirectorySearchHelper();
        presenter.initData();
        presenter.setOnFilterCompleteListener(this);
        // The adapter starts on the initially empty items list; filterComplete later replaces its
        // data with each search result.
        adapter = new CExtSearchAdapter(items);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void filterComplete(SearchResult result) {
        // Assumes the result holds an ArrayList of SortModel.
        List<SortModel> dataList = (ArrayList<SortModel>) result.getItems();
        adapter.setList(dataList);
        adapter.notifyDataSetChanged();
        switchDiffStateView();
    }

    /**
     * Reruns the search when the multi-selection changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent holder) {
        Logger.log("CExtSearchFragment handleMultiSelectChange");
        refreshSearch();
    }


    /**
     * Reruns the search when extensions change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(DurationHolder event) {
        refreshSearch();
    }

    private void switchDiffStateView() {
        // The "no match" view appears only when a non-empty keyword found nothing. With an empty
        // keyword an empty list shows the plain data view.
        if (adapter.getData().size() <= 0 && !TextUtils.isEmpty(keyword)) {
            showEmptyView();
        } else {
            showDataView();
        }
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
        // The status observer runs only while the fragment is resumed, started again in onResume.
        ExtensionStatusManager.getInstance().stopStatusObserveService();
    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
    }


}
