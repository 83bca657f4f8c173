/*
 * Searches either extensions or a list of other destinations passed in by the caller, and marks
 * the row matching the current number as selected. findView reads the "number", "from", "category"
 * and "data" arguments and picks a DirectorySearchHelper or a DestinationContactSearch. Each text
 * change runs a search whose results return through filterComplete. That method marks the
 * selection on a filter pool thread and then posts the list to the adapter. A row click goes to
 * the host's listener first, then number is updated and the selection redrawn.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import search.DirectorySearchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.KeyboardUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.ClearEditText;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.PersonalMenuOption;
import com.jaltalin.linkus.model.PresenceOtherData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.calls.SimpleTextWatcher;
import app.task.TaskPoolManager;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 搜索分机/常用号码
 */
public class DestinationSearchFragment extends BaseTabFragment implements FilterListener {

    private ClearEditText searchEdit;

    /**
     * Trimmed search text; the empty view is never shown while it is empty.
     */
    private String keyword;
    /**
     * Current selection key: an extension number, "extension-name" on the P-series path, or an
     * other entry's number or text.
     */
    private String number;

    private DirectorySearchHelper extensionSearcher;
    private DestinationContactSearch otherSearcher;

    private DestinationSearchAdapter adapter;
    private OnItemClickListener itemClickListener = null;
    /**
     * Cancel handler supplied by the host; when it is null the cancel text gets no listener.
     */
    private final DebouncedClickListener clickListener;

    /**
     * True when the "from" argument is "extension"; it picks the searcher and how rows are cast
     * and compared.
     */
    private boolean isExtension;
    /**
     * From the "category" argument, default false; it switches the selection key and the row
     * object types.
     */
    private boolean hasCategory;

    public DestinationSearchFragment() {
        this(null);
    }

    public DestinationSearchFragment(DebouncedClickListener clickListener) {
        super(R.layout.fragment_search);
        this.clickListener = clickListener;
    }

    /**
     * Marks the rows whose value equals number, in place, and returns the same list; null or empty
     * lists pass through. Extension rows also get item type 15. On the P-series path an extension
     * matches by "extension-name", e.g. extension 1001 named Front Desk matches only when number
     * is "1001-Front Desk". Other rows compare PersonalMenuOption text or PresenceOtherData
     * number.
     */
    @Nullable
    private List<SortModel> markSelected(List<SortModel> items) {
        if (ListUtils.isNotEmpty(items)) {
            if (isExtension) {
                for (SortModel model : items) {
                    model.setItemType(15);

                    ExtensionModel extension = (ExtensionModel) model.getObject();
                    if (hasCategory) {
                        model.setSelected(String.format("%s-%s", extension.getExtension(), extension.getName()).equals(number));
                    } else {
                        model.setSelected(Objects.equals(extension.getExtension(), number));
                    }
                }
            } else {
                for (SortModel model : items) {
                    if (hasCategory) {
                        PersonalMenuOption t_pm = (PersonalMenuOption) model.getObject();
                        model.setSelected(Objects.equals(number, t_pm.getText()));
                    } else {
                        PresenceOtherData t_pm = (PresenceOtherData) model.getObject();
                        model.setSelected(Objects.equals(t_pm.getNumber(), number));
                    }
                }
            }
        }

        return items;
    }

    @Override
    public void findView(View view) {
        searchEdit = view.findViewById(R.id.et_search);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_search_cancel);
        VerticalRecyclerView recyclerView = (VerticalRecyclerView) view.findViewById(R.id.recycler_view);

        Bundle arguments = getArguments();
        number = arguments.getString("number");
        String from = arguments.getString("from");
        hasCategory = arguments.getBoolean("category", false);

        adapter = new DestinationSearchAdapter();
        recyclerView.setAdapter(adapter);

        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.ic_empty, R.string.no_data);
        // Touching the list closes the keyboard; onListTouch returns false so the list still
        // receives the touch and scrolls.
        recyclerView.setOnTouchListener((v, event) -> onListTouch(v, event));

        isExtension = Objects.equals(from, "extension");
        if (isExtension) {
            extensionSearcher = new DirectorySearchHelper();
            extensionSearcher.initData();
            extensionSearcher.setOnFilterCompleteListener(this);
        } else {
            // The other entries arrive as an ArrayList argument, which is what
            // DestinationContactSearch.setData casts to.
            List<SortModel> items = IntentUtils.getArgument(arguments, "data", ArrayList.class);

            otherSearcher = new DestinationContactSearch();
            otherSearcher.initData();
            otherSearcher.setData(items);
            // Results of each search on either searcher come back to this fragment's
            // filterComplete.
            otherSearcher.setOnFilterCompleteListener(this);
        }

        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Every edit, including clearing the field, runs a new search with the trimmed
                // text.
                keyword = s.toString().trim();
                if (isExtension) {
                    extensionSearcher.doSearchOperation(keyword, 1);
                } else {
                    otherSearcher.doSearchOperation(keyword, 1);
                }
            }
        });

        if (clickListener != null) {
            cancelText.setOnClickListener(clickListener);
        }

        // Opens the keyboard 300 ms later rather than at once, so the request comes once the view
        // is in place.
        new Handler().postDelayed(() -> showKeyboard(), 300);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private boolean onListTouch(View v, MotionEvent event) {
        closeKeyboard();
        return false;
    }

    /**
     * Does nothing unless a listener is set. number is rebuilt from the clicked item in the same
     * format markSelected compares, so the redraw highlights exactly that row and clears the
     * previous one.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
            SortModel model = (SortModel) adapter.getItem(position);

            if (isExtension) {
                ExtensionModel extension = (ExtensionModel) model.getObject();

                if (hasCategory) {
                    number = String.format("%s-%s", extension.getExtension(), extension.getName());
                } else {
                    number = extension.getExtension();
                }
            } else {
                if (hasCategory) {
                    PersonalMenuOption t_pm = (PersonalMenuOption) model.getObject();
                    number = t_pm.getText();
                } else {
                    PresenceOtherData t_pm = (PresenceOtherData) model.getObject();
                    number = t_pm.getNumber();
                }
            }

            setRightTvEnable(true);

            List<SortModel> items = markSelected(this.adapter.getData());
            this.adapter.setList(items);
            this.adapter.notifyDataSetChanged();

            switchDiffStateView();
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(activity, searchEdit);
    }

    private void hideKeyboard(View v) {
        closeKeyboard();
    }

    /**
     * The empty view appears only when there are no rows and a keyword was typed, and tapping it
     * hides the keyboard. No rows with an empty keyword still shows the data view.
     */
    private void switchDiffStateView() {
        if (adapter.getData().size() <= 0 && !TextUtils.isEmpty(keyword)) {
            showEmptyView().setOnClickListener(v -> hideKeyboard(v));
        } else {
            showDataView();
        }
    }

    /**
     * Marking runs on the filter pool instead of the main thread; the adapter is updated only in
     * onPostExecute.
     */
    @Override
    public void filterComplete(SearchResult result) {
        new BackgroundTask<Void, Void, List<SortModel>>() {
            @Override
            protected List<SortModel> doInBackground(Void... voids) {
                List<SortModel> items = result.getItems();
                return markSelected(items);
            }

            @Override
            protected void onPostExecute(List<SortModel> sortModels) {
                adapter.setList(sortModels);
                adapter.notifyDataSetChanged();

                switchDiffStateView();
            }
        }.executeOnExecutor2(TaskPoolManager.getInstance().getFilterPool());
    }

}
