/*
 * Lists extensions alphabetically with a letter side bar, floating letter headers and a single
 * chosen entry. loadExtensions fetches items on a background task and flags the item whose key
 * equals selectedNumber. It then enables the right-side button if a match was found and passes the
 * page to the adapter. The adapter's update listener calls refreshState, which picks the data,
 * empty or retry view. findView builds the adapter and its listeners, so it must run before any
 * load. Loads are triggered on resume, on DurationHolder events (received between onResume and
 * onPause) and after an item tap.
 */
package com.jaltalin.linkus.business.setting.presence.dest;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downtail.plus.decorations.FloaterItemDecoration;
import com.downtail.plus.decorations.FloaterView;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.QuickSideBarTipsView;
import com.jaltalin.linkus.libs.widget.alphalistview.SideBar;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

import app.contacts2.ExtensionManager;
import app.core.AppStorage;
import app.event.DurationHolder;
import app.task.TaskPoolManager;

import log.Logger;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DestinationExtFragment extends BaseTabFragment {
    public VerticalRecyclerView recyclerView = null;
    private SideBar sideBar = null;
    private QuickSideBarTipsView sideBarTips = null;
    protected DestinationExtAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    public OnItemChildClickListener itemChildClickListener = null;
    /**
     * Key of the chosen entry: the extension alone, or "extension-name" in category mode. The same
     * format is used when building it on tap and when comparing items during a load.
     */
    private String selectedNumber;
    /**
     * Set true by a load when any item matches; this class never sets it back to false.
     */
    private boolean hasSelection;
    private boolean isCategoryMode;
    /**
     * refreshState ignores offset and total and decides only from adapter data and the manager's
     * extension count.
     */
    private DestinationExtAdapter.UpdateListener updateListenerRef = (offset, total) -> refreshState(offset, total);
    private LinearLayout stateViewLayout;
    private LinearLayout contentContainer;
    private DebouncedClickListener clickListener;

    /**
     * Called when scrolling stops; highlights the side-bar letter of the first visible row. The
     * early return keeps an empty list from being indexed.
     */
    private void updateSideBarLetter() {
        if (adapter.getData().size() == 0) {
            return;
        }
        int position = layoutManager.findFirstVisibleItemPosition();

        SortModel model = adapter.getItem(position);
        String letter = model.getSortLetters();
        sideBar.setCurrentLetter(letter);
    }

    /**
     * With no click listener, initListeners leaves the content container without a click handler.
     */
    public DestinationExtFragment() {
        this(null);
    }

    public DestinationExtFragment(DebouncedClickListener clickListener) {
        super(R.layout.fragment_destination_ext);
        this.clickListener = clickListener;
    }

    /**
     * Floater type 1 matches the adapter's getFloaterType. The decoration holds the adapter, so
     * this must run after the adapter is created.
     */
    private RecyclerView.ItemDecoration createFloaterDecoration() {
        FloaterView floaterView = FloaterView.init(recyclerView)
                .addTypeView(1, R.layout.item_dest_floater)
                .setOnBindViewListener((floaterListView, itemViewPosition) -> bindFloaterHeader(floaterListView, itemViewPosition));

        return new FloaterItemDecoration(adapter, floaterView);
    }

    /**
     * Shows the letter of the row at position in tv_index and disables the header view.
     */
    private void bindFloaterView(View floaterView, int position) {
        SortModel model = adapter.getItem(position);
        TextView tvIndex = floaterView.findViewById(R.id.tv_index);
        tvIndex.setText(model.getSortLetters());
        floaterView.setEnabled(false);
    }

    /**
     * If the first visible row starts a group, the header shows that row's letter. Otherwise it
     * shows the letter at currentPosition only when the first visible row lies past it; for
     * example, first visible 5 and currentPosition 3 show row 3's letter. In any other case the
     * view is left unchanged.
     */
    private void bindFloaterHeader(View floaterView, int currentPosition) {
        int position = layoutManager.findFirstVisibleItemPosition();
        if (adapter.getItem(position).isFirst()) {
            bindFloaterView(floaterView, position);
        } else if (position > currentPosition) {
            bindFloaterView(floaterView, currentPosition);
        }
    }

    /**
     * Returns Void so it fits a FutureTask callable. A sync failure is reported instead of thrown.
     * The finally block removes the first data-sync task whether or not the sync succeeded.
     */
    private static Void syncExtensions() throws Exception {
        try {
            ExtensionManager.getInstance().syncExtension();
        } catch (Exception e) {
            AppStorage.reportCrash(e, "retry syncExtension");
        } finally {
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }


    /**
     * Shows the loading view, then queues a sync task on the data-sync pool; the clicked view is
     * not used.
     */
    private void retrySync(View v) {
        showLoadingView();
        FutureTask<Void> task = new FutureTask<>(() -> syncExtensions());
        TaskPoolManager.getInstance().submitDataSyncTask(task);
    }

    /**
     * With rows present, the data view and side bar are shown. With no rows but extensions known
     * to the manager, the empty view is shown and the side bar hidden. With no extensions at all,
     * a retry view appears whose button runs retrySync, and the side bar's visibility is left as
     * it was.
     */
    private void refreshState(int offset, int total) {
        if (adapter.getData().size() > 0) {
            showDataView();
            setSideBarVisibility(View.VISIBLE);
        } else {
            if (ExtensionManager.getInstance().getExtensionCount() > 0) {
                showEmptyView();
                setSideBarVisibility(View.GONE);
            } else {
                setReTryStateView(R.drawable.icon_no_data_load_failed, R.string.error_loading_data_failed, R.string.retry, R.drawable.bg_btn_red_frame, v -> retrySync(v));
            }
        }
    }


    /**
     * Does nothing unless an outside listener is set. It forwards the click first, then stores the
     * tapped item's key, for example "1001-Front Desk" in category mode or "1001" otherwise. It
     * then reloads from offset 1 so the flags move to the new choice, unless a load is already
     * running.
     */
    private void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
        if (itemChildClickListener != null) {
            itemChildClickListener.onItemChildClick(adp, view, position);
            SortModel item = (SortModel) adp.getItem(position);
            ExtensionModel obj = (ExtensionModel) item.getObject();
            if (isCategoryMode) {
                selectedNumber = String.format("%s-%s",
                        obj.getExtension(),
                        obj.getName());
            } else {
                selectedNumber = obj.getExtension();
            }
            loadExtensions(1);
        }
    }

    private void dispatchUpdate(SearchPage page) {
        if (adapter != null) {
            adapter.updateData(page);
        }
    }

    private void bindUpdateListener() {
        if (adapter != null) {
            adapter.setUpdateListener(updateListenerRef);
        }
    }

    public void setItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    /**
     * Null or empty input is ignored, so the current choice stays. findView overwrites
     * selectedNumber from the arguments, so a value set earlier is replaced there.
     */
    public void setNumber(String selectNum) {
        if (!TextUtils.isEmpty(selectNum)) {
            this.selectedNumber = selectNum;
        }
    }

    protected void setSideBarVisibility(int visibility) {
        sideBar.setVisibility(visibility);
    }

    /**
     * Non-null while a load runs; loadExtensions returns early until onPostExecute or onCancelled
     * clears it. A request made during a load is dropped, not queued.
     */
    private BackgroundTask<Void, Void, SearchPage> loadTask;

    public void loadExtensions(int offset) {
        if (loadTask != null) return;

        loadTask = new BackgroundTask<Void, Void, SearchPage>() {
            @Override
            protected SearchPage doInBackground(Void... voids) {
                Logger.log("updateData");
                List<SortModel> contacts = ExtensionManager.getInstance().getExtensionItems(false);

                // When nothing is chosen or the list is empty, no item's cache flag is touched.
                if (!TextUtils.isEmpty(selectedNumber) && ListUtils.isNotEmpty(contacts)) {
                    for (SortModel item : contacts) {
                        ExtensionModel obj = (ExtensionModel) item.getObject();
                        // Each item's cache flag is set true only on an exact key match and false
                        // otherwise, so at most the matching entries stay flagged.
                        if (isCategoryMode) {
                            String num = String.format("%s-%s",
                                    obj.getExtension(),
                                    obj.getName());
                            if (num.equals(selectedNumber)) {
                                item.setCache(true);
                                hasSelection = true;
                            } else {
                                item.setCache(false);
                            }
                        } else {
                            if (Objects.equals(obj.getExtension(), selectedNumber)) {
                                item.setCache(true);
                                hasSelection = true;
                            } else {
                                item.setCache(false);
                            }
                        }
                    }
                }
                return new SearchPage(contacts, offset);
            }

            @Override
            protected void onPostExecute(SearchPage page) {
                super.onPostExecute(page);
                loadTask = null;
                // The right-side button follows hasSelection after every completed load, before
                // the page reaches the adapter.
                setRightTvEnable(hasSelection);
                dispatchUpdate(page);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                loadTask = null;
            }
        };
        loadTask.executeParallel();
    }


    /**
     * getArguments is used without a null check, so the fragment must be created with arguments.
     * The adapter gets its diff callback before any data arrives, because updateData replaces rows
     * with setDiffNewData. The loading view stays until the first refreshState.
     */
    @Override
    public void findView(View root) {
        BaseBundle bundle = getArguments();
        selectedNumber = bundle.getString("number");
        isCategoryMode = bundle.getBoolean("category", false);
        sideBar = root.findViewById(R.id.sideBar);
        sideBarTips = root.findViewById(R.id.tipsView);
        recyclerView = root.findViewById(R.id.recyclerView);
        stateViewLayout = (LinearLayout) root.findViewById(R.id.ll_state_view);
        stateView = StateView.inject(stateViewLayout);
        contentContainer = root.findViewById(R.id.container_content);
        adapter = new DestinationExtAdapter();
        adapter.setDiffCallback(new DiffSortCallback());
        layoutManager = recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(createFloaterDecoration());
        recyclerView.setAdapter(adapter);
        setStateViewResId(R.drawable.icon_empty_no_contact, R.string.loading);
        showLoadingView();
        initListeners();
    }

    /**
     * Any DurationHolder event reloads from offset 1, whatever the duration value. Events arrive
     * only while the fragment is registered, between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.log("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        loadExtensions(1);
    }

    /**
     * Cancelling keeps a finished load from reaching this destroyed fragment; onCancelled then
     * clears loadTask.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The isRegistered check matters because EventBus throws when an object is registered twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadExtensions(1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Wires the container click, the letter refresh when scrolling stops, the side-bar tips and
     * letter jumps, then the adapter's update and child-click listeners. It depends on the views
     * and adapter from findView.
     */
    protected void initListeners() {
        if (clickListener != null) {
            contentContainer.setOnClickListener(clickListener);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSideBarLetter();
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingChanged(boolean touching) {
                sideBarTips.setVisibility(touching ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLetterSelected(String s, float y) {
                sideBarTips.showTip(s, y);
                List<SortModel> data = adapter.getData();
                if (!ListUtils.isNotEmpty(data)) {
                    return;
                }
                SortModel sortModel = null;
                // Finds the first row whose sort letter equals the touched letter's first
                // character, ignoring case; touching "b" matches a row sorted under "B". Scrolling
                // with offset 0 puts that row at the top.
                for (SortModel datum : data) {
                    String firstChar = datum.getSortLetters();
                    if (String.valueOf(s.charAt(0)).equalsIgnoreCase(firstChar)) {
                        sortModel = datum;
                        break;
                    }
                }
                if (sortModel == null) {
                    return;
                }
                int position = adapter.getItemPosition(sortModel);
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // Without this binding, adapter updates would never reach refreshState, and the loading
        // view would stay.
        bindUpdateListener();
        adapter.setOnItemChildClickListener((adp, view, position) -> onItemChildClick(adp, view, position));
    }
}
