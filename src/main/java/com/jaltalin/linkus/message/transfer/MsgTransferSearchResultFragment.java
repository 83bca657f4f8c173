/*
 * Shows search results for the transfer picker. findView wires a RecyclerView to a
 * MsgTransferSearchAdapter and a StateView, and showSearchResults pushes each new result list in
 * together with its keyword and total count. Tapping a row either switches the parent search
 * fragment's tab, when the row carries an Integer payload, or passes the SortModel to
 * selectListener. Touching the list or the empty view hides the keyboard without consuming the
 * touch.
 */
package com.jaltalin.linkus.message.transfer;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseSearchFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;

import listener.ItemClickListener2;

@SuppressLint("ClickableViewAccessibility")
public class MsgTransferSearchResultFragment extends BaseTabFragment {

    private MsgTransferSearchAdapter searchAdapter;
    /**
     * Holds the last keyword from showSearchResults; an empty keyword keeps the data view instead
     * of the empty state.
     */
    private String keyword;
    private final ItemClickListener2 selectListener;

    public MsgTransferSearchResultFragment(ItemClickListener2 selectListener) {
        super(R.layout.fragment_contact_search_result);
        this.selectListener = selectListener;
    }

    @Override
    public void findView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_search_result);
        searchAdapter = new MsgTransferSearchAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(searchAdapter);
        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.ic_empty_search, R.string.no_match_found);
        searchAdapter.setOnItemClickListener((adapter, v, idx) -> {
            SortModel sortModel = (SortModel) adapter.getItem(idx);
            // An Integer payload marks a "more" entry that switches to the matching tab
            if (sortModel.getObject() instanceof Integer) {
                int itemType = (int) sortModel.getObject();
                // The parent must be a BaseSearchFragment, and the Integer payload is passed to it
                // as the tab to select.
                if (getParentFragment() != null) {
                    ((BaseSearchFragment) getParentFragment()).selectTab(itemType);
                }
            } else {
                if (selectListener != null) {
                    selectListener.onSelected(sortModel);
                }
            }
        });

        recyclerView.setOnTouchListener((v, event) -> onListTouch(v, event));
    }

    public void showSearchResults(String keyword, ArrayList<SortModel> filterList, int totalCount) {
        this.keyword = keyword;
        // Results that arrive before findView has created the adapter are dropped, though the
        // keyword is still stored.
        if (searchAdapter != null) {
            searchAdapter.setData(filterList);
            searchAdapter.notifyDataSetChanged();
            updateStateView(totalCount);
        }
    }

    private void updateStateView(int count) {
        // The total count, not the size of the filtered list, decides which view is shown. For
        // example, a count of 0 with keyword "ab" shows the empty state, while a count of 0 with
        // an empty keyword keeps the data view.
        if (count > 0 || TextUtils.isEmpty(keyword)) {
            showDataView();
        } else {
            stateView.showEmpty().setOnTouchListener((v, event) -> onStateTouch(v, event));
        }
    }

    private boolean onStateTouch(View v, MotionEvent event) {
        closeKeyboard();
        return false;
    }

    /**
     * Returning false leaves the touch to the list, so scrolling and clicks still work after the
     * keyboard hides.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(activity);
        return false;
    }
}
