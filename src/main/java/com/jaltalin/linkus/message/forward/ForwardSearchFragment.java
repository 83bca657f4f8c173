/*
 * Shows a search box and a result list for picking a forward target. Every edit passes the trimmed
 * text to a ForwardSearch helper, whose results come back through filterComplete. Each result item
 * is tagged on the filter pool, and the list is then loaded into the adapter, which switches
 * between the empty state and the list. Item taps are passed to a listener the host sets, and the
 * empty text view gets the host's click listener if that was set before findView runs. The
 * keyboard opens shortly after the view is built and closes when the list is touched.
 */
package com.jaltalin.linkus.message.forward;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.databinding.FragmentForwardSearchBinding;
import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.ClearEditText;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import app.calls.SimpleTextWatcher;
import app.task.TaskPoolManager;
import forwardsearch.ForwardSearch;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class ForwardSearchFragment extends BaseTabBindingFragment<FragmentForwardSearchBinding> implements FilterListener {

    private VerticalRecyclerView recyclerView;
    private ClearEditText searchEditText;
    /**
     * Last trimmed search text; switchDiffStateView shows the empty view only when this is
     * non-empty, so a cleared box with no rows shows the data view instead.
     */
    private String keyword;
    private TextView emptyTextView;
    private ForwardMessageSearchAdapter adapter;
    private ForwardSearch searchHelper;

    /**
     * Set by the host before items are tapped; while it is null, taps on result rows are dropped
     * by dispatchItemClick.
     */
    private OnItemClickListener itemClickListener = null;
    /**
     * Must be set before findView runs, because findView reads it only once to attach it to the
     * empty text view.
     */
    private DebouncedClickListener clickListener;

    public static ForwardSearchFragment newInstance() {
        return new ForwardSearchFragment();
    }

    @Nullable
    private List<SortModel> prepareItems(List<SortModel> itemList) {
        if (ListUtils.isNotEmpty(itemList)) {
            for (SortModel sortModel : itemList) {
                sortModel.setItemType(1);
            }
        }
        return itemList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void dispatchItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and handles
     * item taps after the keyboard is closed.
     */
    private boolean hideKeyboardOnTouch(View view, MotionEvent event) {
        closeKeyboard();
        return false;
    }

    /**
     * Example: with no rows and keyword "ab" the empty view is shown, and tapping it only closes
     * the keyboard; with no rows and keyword "" the data view is shown.
     */
    private void switchDiffStateView() {
        if (adapter.getData().size() <= 0 && !TextUtils.isEmpty(keyword)) {
            showEmptyView().setOnClickListener(this::onEmptyClick);
        }else {
            showDataView();
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(activity, searchEditText);
    }

    private void onEmptyClick(View v) {
        closeKeyboard();
    }

    /**
     * Called by searchHelper with each result; prepareItems runs in doInBackground on the filter
     * pool, and the adapter update and state switch happen in onPostExecute.
     */
    @Override
    public void filterComplete(SearchResult result) {
        new BackgroundTask<Void, Void, List<SortModel>>() {
            @Override
            protected List<SortModel> doInBackground(Void... voids) {
                List<SortModel> sortModels = result.getItems();
                return prepareItems(sortModels);
            }

            @Override
            protected void onPostExecute(List<SortModel> sortModels) {
                // setList replaces the adapter's data with the tagged list; the notify that
                // follows forces a full redraw.
                adapter.setList(sortModels);
                adapter.notifyDataSetChanged();
                switchDiffStateView();
            }
        }.executeOnExecutor2(TaskPoolManager.getInstance().getFilterPool());
    }

    @Override
    public void findView(View view) {
        searchEditText = view.findViewById(R.id.et_search);
        emptyTextView = view.findViewById(R.id.tv_empty);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new ForwardMessageSearchAdapter();
        recyclerView.setAdapter(adapter);
        // stateView is an inherited field; the drawable and string set next configure the image
        // and message used for the empty state.
        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.empty, R.string.guide_no_user_found);
        recyclerView.setOnTouchListener(this::hideKeyboardOnTouch);
        searchHelper = new ForwardSearch();
        searchHelper.setListener(this::filterComplete);
        adapter.setOnItemClickListener(this::dispatchItemClick);

        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Trimmed so that whitespace-only input counts as empty; each edit starts a new
                // search, with no delay or debounce here.
                keyword = editable.toString().trim();
                searchHelper.search(keyword);
            }
        });

        if (clickListener != null) {
            emptyTextView.setOnClickListener(clickListener);
        }

        // Posted with a 300 ms delay on the calling thread's looper, so the keyboard request runs
        // after findView has returned.
        Handler handler = new Handler();
        handler.postDelayed(this::showKeyboard, 300);
    }

    public void setClickListener(DebouncedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public FragmentForwardSearchBinding onCreateViewBinding() {
        return FragmentForwardSearchBinding.inflate(getLayoutInflater());
    }
}
