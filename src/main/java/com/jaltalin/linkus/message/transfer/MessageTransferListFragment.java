/*
 * A tab fragment lists extensions alphabetically for a message transfer, with a sticky letter
 * header, a letter side bar and empty, loading and retry states. Each load runs on a background
 * task that reads the extension items, wraps them in ExtensionListData and hands them to
 * TransferListAdapter, which diff-updates its rows and calls back into refreshStateView. Loads
 * start on resume, on extension-change events while resumed, and after each forwarded row click.
 * The host must call setClickListener before the view is set up, because setupListeners reads that
 * listener only once.
 */
package com.jaltalin.linkus.message.transfer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downtail.plus.decorations.FloaterItemDecoration;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.business.main.directory.ExtensionListData;
import com.jaltalin.linkus.databinding.FragmentMessageTransferListBinding;
import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SideBar;
import app.task.TaskPoolManager;
import app.core.AppStorage;
import log.Logger;
import app.contacts2.ExtensionManager;
import app.event.DurationHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.downtail.plus.decorations.FloaterView;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageTransferListFragment extends BaseTabBindingFragment<FragmentMessageTransferListBinding> {

    /**
     * Non-null only while a load is running; loadData starts a new load only when this is null,
     * and both completion paths set it back to null.
     */
    private BackgroundTask<Void, Void, ExtensionListData> dataTask;

    public OnItemChildClickListener itemClickListener;
    private TransferListAdapter adapter;
    private DebouncedClickListener clickListener;
    private TransferListAdapter.UpdateCallback adapterUpdateCallback;
    private LinearLayoutManager layoutManager;

    public MessageTransferListFragment() {
        // The callback is built here, but it reaches the adapter only when setupListeners calls
        // bindAdapterCallback.
        adapterUpdateCallback = this::refreshStateView;
    }

    /**
     * Runs when scrolling goes idle; it marks on the side bar the sort letter of the first visible
     * row, and does nothing when the list is empty.
     */
    private void updateSideBarLetter() {
        if (adapter.getData().size() == 0) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        String letter = adapter.getItem(first).getSortLetters();

        getBinding().alphaSb.setCurrentLetter(letter);
    }

    /**
     * Type 1 matches the type that TransferListAdapter.getFloaterType returns, so every header
     * position uses the item_im_content_search layout.
     */
    private RecyclerView.ItemDecoration createFloaterDecoration() {
        FloaterView builder = FloaterView
                .init(getBinding().rv)
                .addTypeView(1, R.layout.item_im_content_search)
                .setOnBindViewListener(this::updateFloaterHeader);
        return new FloaterItemDecoration(adapter, builder);
    }

    private void bindFloaterHeader(View view, int position) {
        SortModel item = adapter.getItem(position);
        TextView tv = view.findViewById(R.id.tv_letter);
        tv.setText(item.getSortLetters());
        // The header view is disabled after binding.
        view.setEnabled(false);
    }

    /**
     * If the first visible row starts a letter group, the header takes that row's letter;
     * otherwise the header is rebound from the given position only when that position lies above
     * the first visible row. Example: first visible row 7 is not a group start and position is 5,
     * so 7 > 5 and row 5's letter is shown.
     */
    private void updateFloaterHeader(View view, int position) {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (adapter.getItem(first).isFirst()) {
            bindFloaterHeader(view, first);
        } else if (first > position) {
            bindFloaterHeader(view, position);
        }
    }

    /**
     * Runs the extension sync on the data-sync pool instead of the UI thread; a failure is
     * reported through AppStorage rather than thrown.
     */
    private void retryLoad(View view) {
        showLoadingView();
        Callable<Void> callable = () -> {
            try {
                ExtensionManager.getInstance().syncExtension();
            } catch (Exception e) {
                AppStorage.reportCrash(e, "retry syncExtension");
            } finally {
                // Runs in finally, so the pool's first data-sync entry is removed whether or not
                // the sync succeeded.
                TaskPoolManager.getInstance().removeFirstDataSyncTask();
            }
            return null;
        };

        FutureTask<Void> syncTask = new FutureTask<>(callable);
        TaskPoolManager.getInstance().submitDataSyncTask(syncTask);
    }

    /**
     * Both arguments are ignored; the state depends only on the adapter's row count and the
     * manager's extension count. Rows present: data and side bar. No rows but extensions exist:
     * empty view without side bar. No extensions at all: the retry view that runs retryLoad.
     */
    private void refreshStateView(int pos, int state) {
        if (adapter.getData().size() > 0) {
            showDataView();
            setSideBarVisibility(View.VISIBLE);
        } else {
            int count = ExtensionManager.getInstance().getExtensionCount();
            if (count > 0) {
                showEmptyView();
                setSideBarVisibility(View.GONE);
            } else {
                setReTryStateView(R.drawable.ic_empty_offline, R.string.switch_call_failed, R.string.retry, R.drawable.bg_btn_blue, this::retryLoad);
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (null != itemClickListener) {
            itemClickListener.onItemChildClick(adapter, view, position);
            // A reload runs only when a listener is set and has been called.
            loadData(1);
        }
    }

    public static MessageTransferListFragment newInstance() {
        return new MessageTransferListFragment();
    }

    private void applyData(ExtensionListData data) {
        if (null != adapter) {
            adapter.updateData(data);
        }
    }

    private void bindAdapterCallback() {
        if (null != adapter) {
            adapter.setCallback(adapterUpdateCallback);
        }
    }

    /**
     * The adapter is created before createFloaterDecoration runs, because the decoration is built
     * from it. The layout manager is read after setAdapter and cast to LinearLayoutManager, which
     * the scroll and header code depends on.
     */
    @Override
    public void findView(View viewRoot) {
        stateView = StateView.inject(getBinding().llContent);
        adapter = new TransferListAdapter();
        adapter.setDiffCallback(new DiffSortCallback());

        getBinding().rv.addItemDecoration(createFloaterDecoration());
        getBinding().rv.setAdapter(adapter);

        layoutManager = (LinearLayoutManager) getBinding().rv.getLayoutManager();

        setStateViewResId(R.drawable.ic_empty_network, R.string.switch_call_no_answer);
        showLoadingView();
        setupListeners();
    }

    /**
     * Delivered on the main thread and only between onResume and onPause, when the fragment is
     * registered. Every event code leads to the same full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.log("handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)",
                event.getDuration());

        loadData(1);
    }

    protected void setupListeners() {
        if (null != clickListener) {
            getBinding().llSearchToolbar.setOnClickListener(clickListener);
        }

        // Updating the side bar only on SCROLL_STATE_IDLE avoids recomputing the letter on every
        // scroll frame.
        getBinding().rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSideBarLetter();
                }
            }
        });

        getBinding().alphaSb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingChanged(boolean currentTouching) {
                getBinding().alphaSideTip.setVisibility(currentTouching ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLetterSelected(String s, float offsetPercentage) {
                getBinding().alphaSideTip.showTip(s, offsetPercentage);
                List<SortModel> l = adapter.getData();
                if (!ListUtils.isNotEmpty(l)) {
                    return;
                }
                SortModel letterItem = null;
                for (SortModel letter : l) {
                    String ss = letter.getSortLetters();
                    if (String.valueOf(s.charAt(0)).equalsIgnoreCase(ss)) {
                        letterItem = letter;
                        break;
                    }
                }

                if (letterItem == null) {
                    return;
                }

                int position = adapter.getItemPosition(letterItem);

                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }

            }
        });

        // This is where the callback from the constructor reaches the adapter, so refreshStateView
        // runs after each data update.
        bindAdapterCallback();
        adapter.setOnItemChildClickListener(this::onItemChildClick);

    }

    public void setItemClickListener(OnItemChildClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setClickListener(DebouncedClickListener listener) {
        clickListener = listener;
    }

    @Override
    public FragmentMessageTransferListBinding onCreateViewBinding() {
        return FragmentMessageTransferListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes onCancelled run, which clears dataTask, instead of onPostExecute, so no
        // data is applied after destroy.
        if (null != dataTask && !dataTask.isCancelled()) {
            dataTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops extension events from triggering reloads while the fragment is
        // not in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is reloaded every time the fragment resumes.
        loadData(1);

        // The isRegistered check prevents registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void setSideBarVisibility(int visibility) {
        getBinding().alphaSb.setVisibility(visibility);
    }

    /**
     * A call made while a load is running is dropped, not queued, so its position is lost; the
     * running load's result is applied instead. The position travels in ExtensionListData to the
     * adapter and on to the update callback.
     */
    public void loadData(final int position) {

        if (null == dataTask) {
            (dataTask = new BackgroundTask<Void, Void, ExtensionListData>() {
                @Override
                protected ExtensionListData doInBackground(Void... voids) {

                    Logger.log("updateData");
                    List<SortModel> l = ExtensionManager.getInstance().getExtensionItems(false);
                    return new ExtensionListData(l, position);
                }

                @Override
                protected void onPostExecute(ExtensionListData data) {
                    super.onPostExecute(data);
                    // The field is cleared before the data is applied, so a loadData call during
                    // the adapter update can start a new task.
                    dataTask = null;
                    applyData(data);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    dataTask = null;
                }

            }).executeParallel();
        }


    }


}
