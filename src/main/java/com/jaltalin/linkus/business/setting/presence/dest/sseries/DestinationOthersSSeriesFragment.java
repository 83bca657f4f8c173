/*
 * Shows the "other" presence destinations of one type as a selectable list, with one marked as the
 * current choice, and hands the whole list to a confirm callback. findView reads the current
 * number and the type filter from the arguments, wires the adapter and confirm button, and starts
 * a background load. The load fetches a JSON block from AppSdk, parses it into otherDataList and
 * turns it into list rows through buildItems. Later selections, by tapping a row or through
 * setSelectedNumber, rerun buildItems on the cached otherDataList rather than reloading, and
 * replace both the adapter data and selectedItems.
 */
package com.jaltalin.linkus.business.setting.presence.dest.sseries;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.business.setting.presence.dest.DestinationOthersAdapter;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.PresenceOtherData;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import log.Logger;

public class DestinationOthersSSeriesFragment extends BaseTabFragment {

    private VerticalRecyclerView recyclerView;

    private DestinationOthersAdapter adapter;

    /**
     * Holds every built row, not only the chosen one; the chosen row is the one whose cache flag
     * is true.
     */
    private List<SortModel> selectedItems = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private String selectedNumber;
    private String sourceType;
    private BackgroundTask<Void, Void, List<SortModel>> loadTask;
    /**
     * Set to true when buildItems meets the selected number; nothing in this class sets it back to
     * false.
     */
    private boolean hasSelection;
    /**
     * Last parsed server data, kept so that selection changes can rebuild the rows without another
     * SDK call.
     */
    private List<PresenceOtherData> otherDataList;
    private LinearLayout confirmButton;
    private ConfirmCallback confirmCallback;

    public DestinationOthersSSeriesFragment() {
        super(R.layout.fragment_dest_others);
    }

    public DestinationOthersSSeriesFragment(ConfirmCallback confirmCallback) {
        super(R.layout.fragment_dest_others);
        this.confirmCallback = confirmCallback;
    }

    private void initData() {
        // A non-null task means a load is already running, so repeated calls start no second load;
        // onPostExecute and onCancelled clear it.
        if (loadTask != null) return;
        loadTask = new BackgroundTask<Void, Void, List<SortModel>>() {
            @Override
            protected List<SortModel> doInBackground(Void... voids) {
                return loadOtherData();
            }

            // Reached from the failed-load state view; loadTask is already null by then, so
            // initData starts a fresh load.
            private void retry(View view) {
                showLoadingView();
                initData();
            }

            @Override
            protected void onPostExecute(List<SortModel> list) {
                super.onPostExecute(list);
                // A null list means the SDK call failed and offers a reload, while an empty list
                // means the call worked but no entry matched the type.
                if (list == null) {
                    setReTryStateView(R.drawable.ic_empty_load_failed, R.string.load_failed, R.string.public_reload, R.drawable.ye_shape_btn_transparent_selector, view1 -> retry(view1));
                    } else if (list.size() == 0) showEmptyView();
                        else {
                                    showDataView();
                        adapter.setDiffNewData(list);
                        // A separate copy, so later changes to selectedItems do not touch the list
                        // passed to the adapter.
                        selectedItems = new ArrayList<>(list);
                    }
                loadTask = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                loadTask = null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
            }
        };
        loadTask.executeParallel();
    }

    /**
     * Keeps only entries whose type equals sourceType and marks the one whose number equals
     * selectedNumber. For example, number "6001" and name "Sales" give the label "6001-Sales". A
     * null or empty otherDataList yields an empty list.
     */
    private List<SortModel> buildItems() {
        List<SortModel> data = new ArrayList<>();
        if (ListUtils.isNotEmpty(otherDataList))
            for (PresenceOtherData customData : otherDataList) {
            if (!Objects.equals(customData.getType(), sourceType)) continue;
                SortModel model = new SortModel();
                model.setItemType(16);
                model.setName(customData.getNumber() + "-" + customData.getName());
                if (Objects.equals(selectedNumber, customData.getNumber())) {
                    model.setCache(true);
                    hasSelection = true;
                    } else model.setCache(false);
                model.setObject(customData);
                data.add(model);
            }
        if (ListUtils.isNotEmpty(data)) {
            // Flags the ends of the list; with a single row, that row is both first and last.
            data.get(0).setFirst(true);
            data.get(data.size() - 1).setLast(true);
        }
        setRightTvEnable(hasSelection);
        return data;
    }

    /**
     * Returns null when the SDK gives no result or a non-zero code. With code 0 but no payload,
     * otherDataList keeps its earlier value, which may be null, and an empty result follows.
     */
    private List<SortModel> loadOtherData() {

                            List<SortModel> res = null;
        ResultModel ret = AppSdk.getPresenceOtherDataBlock();
        if (ret == null)
            return res;
        if (ret.getCode() == 0) {
            if (ret.getObject() != null) {
                String presenceOtherDataList = ret.getObject().toString();
                Logger.log("getPresenceOtherDataList:" + presenceOtherDataList);
                if (!TextUtils.isEmpty(presenceOtherDataList)) {
                    otherDataList = JSON.parseArray(presenceOtherDataList, PresenceOtherData.class);
                }
            }
            res = buildItems();
        }
        return res;
    }

    @Override
    public void findView(View view) {

        confirmButton = view.findViewById(R.id.ll_confirm);
        recyclerView = view.findViewById(R.id.recycler_view);
        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.ic_empty_search, R.string.no_data_found);
        // The fragment must be created with arguments, or the next line throws; "number" and
        // "from" may be absent and then stay null.
        Bundle bundle = getArguments();
        selectedNumber = bundle.getString("number");
        sourceType = bundle.getString("from");
        adapter = new DestinationOthersAdapter();
        adapter.setDiffCallback(new DiffSortCallback());
        recyclerView.setAdapter(adapter);

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (confirmCallback != null) {
                    // The callback gets a deep copy of all rows, or null when there are none, so
                    // it cannot change this fragment's rows.
                    List<SortModel> cacheList = ListUtils.isNotEmpty(selectedItems) ? ListUtils.deepCopy(selectedItems) : null;
                    confirmCallback.onConfirm(cacheList);
                }
            }
        });

        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Selection changes only when an outside listener has been set; without one, taps
            // leave the list unchanged.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, view1, position);

                SortModel sortModel = (SortModel) adapter.getItem(position);
                PresenceOtherData mCustomData = (PresenceOtherData) sortModel.getObject();
                selectedNumber = mCustomData.getNumber();
                final List<SortModel> newData = buildItems();
                this.adapter.setDiffNewData(newData);
                selectedItems = new ArrayList<>(newData);
            }
        });

        initData();
    }

    /**
     * An empty or null number is ignored, so this cannot clear the current selection.
     */
    public void setSelectedNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            selectedNumber = number;
            final List<SortModel> newData = buildItems();
            adapter.setDiffNewData(newData);
            selectedItems = newData;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Stops a load still running when the fragment is destroyed, so its result is not
            // applied afterwards.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface ConfirmCallback {
        void onConfirm(List<SortModel> items);
    }
}
