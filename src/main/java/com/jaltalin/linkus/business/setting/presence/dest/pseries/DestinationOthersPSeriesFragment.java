/*
 * Loads the personal-menu options for one non-extension destination kind, named by the "from"
 * argument, and lists them with the option whose text equals the current number marked. `initData`
 * runs `loadOptions` on a background task, which fetches JSON through `AppSdk`, parses the array
 * for that kind into `options` and builds rows with `buildItems`. The result then shows rows, an
 * empty view or a retry view. Row clicks are forwarded to the host, after which the rows are
 * rebuilt around the clicked text. The host can also push a new number through `updateNumber`, and
 * tapping the confirm layout hands a copy of the current rows to `ResultCallback`.
 */
package com.jaltalin.linkus.business.setting.presence.dest.pseries;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.jaltalin.linkus.model.PersonalMenuOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.contacts2.ExtensionManager;
import log.Logger;

public class DestinationOthersPSeriesFragment extends BaseTabFragment {
    private LinearLayout confirmLayout;
    private VerticalRecyclerView recyclerView;
    private DestinationOthersAdapter adapter;

    private String number;
    private String from;
    private OnItemClickListener itemClickListener;
    private ResultCallback resultCallback;
    private BackgroundTask<Void, Void, Integer> loadTask;
    /**
     * This holds the rows currently shown; `loadOptions` fills it on the worker thread, and it is
     * later replaced whenever rows are rebuilt on the main thread.
     */
    private List<SortModel> items = new ArrayList<>();
    private List<PersonalMenuOption> options = null;
    /**
     * Set to true by `buildItems` when any row matches `number` and never set back to false, so
     * once a match is seen the right button stays enabled.
     */
    private boolean hasSelected;

    /**
     * Built without a callback, for example when the framework recreates the fragment, so taps on
     * the confirm layout do nothing.
     */
    public DestinationOthersPSeriesFragment() {
        this(null);
    }

    public DestinationOthersPSeriesFragment(ResultCallback callback) {
        super(R.layout.ye_fragment_destination_others_pseries);
        resultCallback = callback;
    }

    @Override
    public void findView(View view) {
        confirmLayout = view.findViewById(R.id.layout_confirm);
        recyclerView = view.findViewById(R.id.recyclerView);
        stateView = StateView.inject(recyclerView);
        setStateViewResId(R.drawable.ye_ic_empty_no_data, R.string.ye_no_data_message);
        // This requires arguments to have been set, as the host does before adding the fragment;
        // without them `getArguments()` is null and the reads below throw.
        BaseBundle bundle = getArguments();
        number = bundle.getString("number");
        from = bundle.getString("from");
        adapter = new DestinationOthersAdapter();
        // The diff callback lets `setDiffNewData` update only the rows whose mark changed rather
        // than redrawing the whole list.
        adapter.setDiffCallback(new DiffSortCallback());
        recyclerView.setAdapter(adapter);
        confirmLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (resultCallback != null) {
                    List<SortModel> selected = null;
                    // The callback receives a copy of all current rows, or null when there are
                    // none.
                    if (ListUtils.isNotEmpty(items)) {
                        selected = ListUtils.copy(items);
                    }
                    resultCallback.onResult(selected);
                }
            }
        });
        // The host listener runs first, so the host has already updated its model when the rows
        // are rebuilt here. For example, with options "A" and "B" and number "A", clicking "B"
        // marks "B" and unmarks "A". Nothing happens when no host listener is set.
        adapter.setOnItemClickListener((adapter, view1, i) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, view1, i);

                number = ((PersonalMenuOption) ((SortModel) adapter.getItem(i)).getObject()).getText();
                List<SortModel> newItems = buildItems();
                setRightTvEnable(hasSelected);
                this.adapter.setDiffNewData(newItems);
                items = newItems;
            }
        });
        initData();
    }

    public void updateNumber(String number) {
        // A null or empty number is ignored, so the existing mark stays.
        if (!TextUtils.isEmpty(number)) {
            this.number = number;
            List<SortModel> newItems = buildItems();
            setRightTvEnable(hasSelected);
            this.adapter.setDiffNewData(newItems);
            items = newItems;
        }
    }

    private void initData() {
        // At most one load runs at a time; `loadTask` is cleared in `onPostExecute`, `onCancelled`
        // and `onDestroy`, which allows a retry to start a new load.
        if (loadTask != null) return;
        loadTask = new BackgroundTask<Void, Void, Integer>() {

            // Used by the retry view; it runs after `onPostExecute` has already cleared
            // `loadTask`, so `initData` can start again.
            private void retry(View view) {
                showLoadingView();
                initData();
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

            @Override
            protected Integer doInBackground(Void... voids) {
                return loadOptions();
            }

            @Override
            protected void onPostExecute(Integer result) {
                setRightTvEnable(hasSelected);
                // Rows built by a successful load are shown first; a successful load that produced
                // no rows shows the empty view, and a result of -1 shows the retry view.
                if (ListUtils.isNotEmpty(items)) {
                    showDataView();
                    adapter.setDiffNewData(items);
                } else if (result == 0) {
                    showEmptyView();
                } else {
                    setReTryStateView(R.drawable.ic_empty_load_failed, R.string.load_failed, R.string.ye_retry, R.drawable.ye_shape_btn_transparent_selector, this::retry);
                }
                loadTask = null;
            }
        };
        loadTask.executeParallel();
    }

    private int loadOptions() {
        Map<String, Object> param = new HashMap<>();
        param.put("id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        param.put("extension", ExtensionManager.getInstance().getLoginUserName());
        // greeting options are requested through the voicemail greeting menu
        param.put("menu", "play_greeting".equals(from) ? "vm_greeting" : from);

        // A null response and a missing or nonzero "errcode" both return -1, which leads to the
        // retry view.
        String response = AppSdk.getPSeriesPersonalMenuOption(JSON.toJSONString(param));
        if (response == null) {
            Logger.info("获取下拉框数据 为空");
            return -1;
        }
        Logger.debug("获取下拉框数据 = %s", response);

        JSONObject json = JSON.parseObject(response);
        if (!json.containsKey("errcode") || json.getIntValue("errcode") != 0) return -1;
        // Only the array matching `from` is read. For an unrecognised `from`, or when its key is
        // absent, `options` keeps its previous value (null at first), so the load succeeds with no
        // rows.
        if ("ring_group".equals(from) && json.containsKey("ring_group_options")) {
            options = JSON.parseArray(json.getString("ring_group_options"), PersonalMenuOption.class);
        } else if ("queue".equals(from) && json.containsKey("queue_options")) {
            options = JSON.parseArray(json.getString("queue_options"), PersonalMenuOption.class);
        } else if ("ivr".equals(from) && json.containsKey("ivr_options")) {
            options = JSON.parseArray(json.getString("ivr_options"), PersonalMenuOption.class);
        } else if ("play_greeting".equals(from) && json.containsKey("vm_greeting_options")) {
            options = JSON.parseArray(json.getString("vm_greeting_options"), PersonalMenuOption.class);
        } else if ("group_vm".equals(from) && json.containsKey("group_vm_options")) {
            options = JSON.parseArray(json.getString("group_vm_options"), PersonalMenuOption.class);
        }
        items = buildItems();
        return 0;
    }

    /**
     * Builds one row of item type 16 per option. The row name is the option text, or "text2-text"
     * when text2 is set; for example text2 "6001" and text "Sales" give "6001-Sales". A row is
     * marked as cached when its plain text equals `number`, so every option with that text is
     * marked. The first and last rows are flagged, and a null or empty `options` yields an empty
     * list.
     */
    private List<SortModel> buildItems() {
        List<SortModel> newItems = new ArrayList<>();
        if (ListUtils.isNotEmpty(options)) {
            for (PersonalMenuOption option : options) {
                SortModel model = new SortModel();
                model.setItemType(16);
                if (TextUtils.isEmpty(option.getText2())) {
                    model.setName(option.getText());
                } else {
                    model.setName(option.getText2() + "-" + option.getText());
                }
                if (Objects.equals(number, option.getText())) {
                    model.setCache(true);
                    hasSelected = true;
                } else {
                    model.setCache(false);
                }
                model.setObject(option);
                newItems.add(model);
            }
        }

        if (ListUtils.isNotEmpty(newItems)) {
            newItems.get(0).setFirst(true);
            newItems.get(newItems.size() - 1).setLast(true);
        }
        return newItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending load keeps `onPostExecute` from touching views after the fragment
        // is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the current rows, copied, or null when the list is empty.
     */
    public interface ResultCallback {
        void onResult(List<SortModel> result);
    }
}
