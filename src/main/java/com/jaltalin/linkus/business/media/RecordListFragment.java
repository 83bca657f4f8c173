/*
 * Shows a paged list of voice recordings from VoiceRecordManager, with pull-to-refresh, load-more
 * paging and inline playback handed off to VoiceRecordPlayer. A refresh fetches page 0 on a
 * background task and passes it to bindFirstPage; load-more fetches the next page and appends it;
 * both paths sort newest-first through sortRecords before handing the list to the adapter. Player
 * progress, cache and system events arrive through messageHandler and EventBus subscriptions and
 * are forwarded to the presenter, with the PlaybackState singleton naming the item that is
 * playing. findView must run before onResume, because onResume uses the adapter and layout;
 * onPause undoes onResume's service start and EventBus registration and releases the player.
 */
package com.jaltalin.linkus.business.media;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.media.sample.TimerService;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.VoiceRecordModel;

import app.event.CountHolder;
import app.event.DefaultTextHolder;
import app.event.IndexHolder;
import app.event.LimitHolder;
import event.ToggleDialPadEvent;

import media.MediaItemProvider;
import media.MediaManager;
import media.ProxyCacheManager;
import media.SeekBarListener;
import media.VoiceRecordView;

import app.voicerecord.PlaybackState;
import app.voicerecord.VoiceRecordHelper;

import app.login.LoginManager;
import app.login.VoiceRecordManager;

import org.greenrobot.eventbus.EventBus;

import app.calls.CallActions;

import log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: Display a list of voice recordings fetched from the server.
 */
public class RecordListFragment extends BaseTabFragment implements VoiceRecordView {

    /**
     * Pull-to-refresh container; its listener starts refreshRecords and resets the playback UI.
     */
    private TrackRefreshLayout refreshLayout;
    private VerticalRecyclerView recyclerView;
    /**
     * Non-null only while a first-page request is in flight, which keeps refreshRecords from
     * starting a second request.
     */
    private BackgroundTask<Void, Void, ResultModel> refreshTask;
    private RecordListAdapter adapter;
    /**
     * Built in findView with messageHandler, so every player callback reaches this fragment's
     * handler.
     */
    private VoiceRecordPlayer presenter;
    /**
     * Holds the list the adapter shows; bindFirstPage replaces it with the server list and
     * load-more appends to it.
     */
    private List<VoiceRecordModel> records = new ArrayList<>();
    /**
     * Zero-based page number; a refresh resets it to 0 and each load-more increments it before
     * fetching.
     */
    private int pageIndex = 0;

    /**
     * true when break point functions are not supported (default value is also true).
     * false when break point functions are supported or the login is not an LCS login.
     */
    private boolean breakPointUnsupported = true;

    public RecordListFragment() {
        super(R.layout.recordingmanager_recording_list_fragment);
    }

    @Override
    public void refreshRecords() {
        // A call made while a refresh is still running is dropped rather than queued.
        if (refreshTask == null) {
            refreshTask = new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    // The page is reset on the background thread just before fetching, so a later
                    // load-more continues from page 1.
                    pageIndex = 0;
                    return VoiceRecordManager.getInstance().getRecordList(pageIndex, "");
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    super.onPostExecute(resultModel);
                    // Clearing the task reference first lets the retry click below start a new
                    // refresh.
                    refreshTask = null;
                    refreshLayout.refreshComplete();
                    // A null result or any non-zero code counts as failure, and an error view
                    // replaces the list content.
                    if (resultModel == null || resultModel.getCode() != 0) {
                        // response error
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.recordingmanager_recording_list_error, recyclerView, false);
                        adapter.setEmptyView(emptyView);
                        emptyView.setOnClickListener(this::onRetryClick);
                    } else {
                        // response success
                        bindFirstPage(resultModel);
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    refreshLayout.refreshComplete();
                    refreshTask = null;
                }

                private void onRetryClick(View view) {
                    refreshRecords();
                    EventBus.getDefault().post(new ToggleDialPadEvent());
                }
            }.execute();
        }
    }

    @Override
    public List<VoiceRecordModel> getRecordList() {
        return null;
    }

    @Override
    public void findView(View view) {
        // The presenter is created before checkBreakPointSupport, because that method calls
        // presenter.setResumeSupported.
        presenter = new VoiceRecordPlayer(this, activity, this.messageHandler, true);
        // check break point support
        checkBreakPointSupport();
        refreshLayout = view.findViewById(R.id.trl_record);
        initRefreshLayout();
        recyclerView = view.findViewById(R.id.rv_record);
        adapter = new RecordListAdapter(records);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // Load-more is not triggered while the rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setLoadMoreView(new MediaItemProvider());
        // The presenter gets the adapter and layout manager so it can locate and update rows by
        // position.
        presenter.setAdapter(adapter);
        presenter.setLayoutManager(recyclerView.getLayoutManager());
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause record playback
        presenter.pausePlayback();
        // unregister to avoid receiving event message
        EventBus.getDefault().unregister(this);
        // Sticky events are removed after unregistering, so the sticky subscribers below do not
        // receive stale player events when onResume registers again.
        EventBus.getDefault().removeStickyEvent(IndexHolder.class);
        EventBus.getDefault().removeStickyEvent(CountHolder.class);
        EventBus.getDefault().removeStickyEvent(LimitHolder.class);
        // stop and release resource
        MediaManager.getInstance().releasePlayer();
        PlaybackState.getInstance().clearState();
        ProxyCacheManager.getInstance().release();
        // kill asyncTask
        if (loadMoreTask != null && !loadMoreTask.isCancelled()) {
            loadMoreTask.cancel(true);
            loadMoreTask = null;
        }
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
        activity.stopService(new Intent(activity, TimerService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.startService(new Intent(activity, TimerService.class));
        // With no rows, autoRefresh shows the refresh animation and fires the refresh listener,
        // which calls refreshRecords and resets playback; with rows present, the list is refreshed
        // quietly.
        if (adapter.getData().size() == 0) {
            refreshLayout.autoRefresh(false);
        } else {
            refreshRecords();
        }
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    // Message handler
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message first finds the adapter position of the item whose tag matches
            // PlaybackState's current tag; codes 1 and 4 ignore it.
            List<VoiceRecordModel> dataSet = adapter.getData();
            String currentTAG = PlaybackState.getInstance().getTag();
            int index = VoiceRecordHelper.getInstance().findPositionByTag(dataSet, currentTAG, false);
            // Codes 0 to 4 map to switch item, reset, progress, cache progress and pause all; any
            // other code is ignored.
            switch (msg.what) {
                case 0:
                    presenter.switchPlayingItem(index);
                    break;
                case 1:
                    // reset ui
                    presenter.resetPlayback();
                    break;
                case 2:
                    presenter.updatePlayProgress(index, currentTAG);
                    break;
                case 3:
                    // The whole message goes to the presenter, so the cache data it carries is
                    // read there.
                    presenter.onCacheProgress(index, currentTAG, msg);
                    break;
                case 4:
                    // suspend media player
                    presenter.pauseAll();
                    break;
            }
        }
    };

    // ================================  player  =========================================

    /**
     * Subscribe: Listening for cache failures.
     * @param holder the error event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCacheError(CountHolder holder) {
        // Sticky subscription: on registration this also receives the last posted CountHolder
        // unless onPause removed it.
        presenter.onCacheFailed(holder);
    }

    /**
     * Subscribe: Media player cache progress.
     * @param holder the progress event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCacheProgress(IndexHolder holder) {
        presenter.onCacheChanged(holder);
    }

    /**
     * Subscribe: Media player related events.
     * @param holder the player event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleMediaPlayerEvent(LimitHolder holder) {
        presenter.onMediaPlayerEvent(holder);
    }

    /**
     * Subscribe: Proxy url for a voice record file.
     * @param holder the url event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProxyUrl(DefaultTextHolder holder) {
        // Not sticky, so only URLs posted while the fragment is registered are delivered.
        presenter.onProxyUrlEvent(holder);
    }

    /**
     * Subscribe: System ring event.
     * @param name the event name.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleSystemRing(String name) {
        // Priority 1 puts this ahead of default-priority subscribers for String events on the same
        // thread mode.
        presenter.onSystemNotify(name);
    }

    /**
     * Checks whether the server supports "break point continuous".
     */
    private void checkBreakPointSupport() {
        // Only LCS logins query the SDK, and that call runs on a background thread.
        if (LoginManager.getInstance().isLcsLogin()) {
            // LCS server
            new BackgroundTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return AppSdk.isSupportBreakPointBlock();
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // The field and the presenter both get the inverse of the SDK answer: the
                    // player's flag means resume is not supported (its setter logs the inverse).
                    breakPointUnsupported = !aBoolean;
                    presenter.setResumeSupported(!aBoolean);
                    // Logs the raw SDK answer, not the inverted flag.
                    Logger.log("\u662f\u5426\u652f\u6301\u65ad\u70b9\u7eed\u4f20\u529f\u80fd\uff1a" + aBoolean);
                }

            }.execute();
        } else {
            // Non-LCS logins skip the SDK query and set both flags to false synchronously.
            breakPointUnsupported = false;
            presenter.setResumeSupported(false);
        }
    }

    /**
     * Non-null only while a next-page request is in flight; cleared on completion or cancel.
     */
    private BackgroundTask<Void, Void, ResultModel> loadMoreTask = null;
    /**
     * Holds the most recent page returned by load-more, before it is merged into records.
     */
    private List<VoiceRecordModel> loadedRecords;

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.RefreshingListenerAdapter() {

            @Override
            public void onRefreshing() {
                // refresh the first page
                refreshRecords();
                messageHandler.sendEmptyMessage(1);
            }

        });
        // Touch tracking on the refresh layout posts the same dial-pad toggle event that the empty
        // and error views post.
        refreshLayout.setTrackTouch(RecordListFragment::postUpdateEvent);
    }

    private static void postUpdateEvent() {
        EventBus.getDefault().post(new ToggleDialPadEvent());
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // Only taps on the item's root layout act; playback is paused before the call back starts.
        if (viewId == R.id.cl_record_item) {
            presenter.pausePlayback();
            presenter.callBackNumber(position);
        }
    }

    private boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.cl_record_item) {
            presenter.dialNumber(position);
        }
        // Returning true consumes the long click.
        return true;
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showItemMenu(position);
        // Returning false leaves the long click unconsumed while the menu is shown.
        return false;
    }

    private static void onEmptyViewClick(View view) {
        EventBus.getDefault().post(new ToggleDialPadEvent());
    }

    /**
     * The menu's item argument is ignored; the row comes from the captured position.
     */
    private void handleOptionFirst(int position, int item) {
        presenter.callBackNumber(position);
    }

    private void handleOptionSecond(int position, int item) {
        presenter.dialNumber(position);
    }

    private void handleOptionThird(int position, int item) {
        // The second argument asks the presenter to delete the record at that position.
        presenter.deleteRecord(position, true);
    }

    private void loadMoreRecords() {
        if (loadMoreTask == null) {
            loadMoreTask = new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    // The page number is incremented before the fetch; the failure branch below
                    // decrements it again.
                    pageIndex++;
                    return VoiceRecordManager.getInstance().getRecordList(pageIndex, "");
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    loadMoreTask = null;
                    if (resultModel != null && resultModel.getCode() == 0) {
                        loadedRecords = (List<VoiceRecordModel>) resultModel.getObject();
                        if (ListUtils.isNotEmpty(loadedRecords)) {
                            String playingItemTAG = PlaybackState.getInstance().getTag();
                            // New rows for the item that is currently playing get their playing
                            // flag, play progress (PlaybackState total) and cache progress
                            // (PlaybackState count) restored, so the row shows the live state.
                            for (VoiceRecordModel item : loadedRecords) {
                                if (Objects.equals(playingItemTAG, item.getTag(false))) {
                                    item.setPlaying(true);
                                    item.setPlayProgress(PlaybackState.getInstance().getTotal());
                                    item.setCacheProgress(PlaybackState.getInstance().getCount());
                                }
                            }
                            if (records == null) records = new ArrayList<>();
                            records.addAll(loadedRecords);
                            // The whole combined list is sorted again, so new rows can land
                            // between existing ones.
                            sortRecords();
                            adapter.setList(records);
                            // A full page of 20 or more means more may follow; for example, 20
                            // rows keeps paging open, while 13 rows ends it.
                            if (loadedRecords.size() >= 20) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                // noMore data
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            // noMore data
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // A missing result or non-zero result code reports a load-more failure to the module instead
                        // of ending paging; the page number goes back so a retry asks for the same page.
                        pageIndex--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    super.onPostExecute(resultModel);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    loadMoreTask = null;
                }
            };
        }
        // The task is executed here, outside the null check.
        loadMoreTask.execute();
    }

    private void setupListeners() {
        adapter.setPlayListener(new SeekBarListener() {
            @Override
            public void onPositionChanged(int position) {
                presenter.onItemClick(position);
            }

            @Override
            public void onProgressChanged(int position, SeekBar seekBar, int i, boolean b) {
                // Only user drags (b true) are handled, and the last adapter position is skipped.
                if (!b || position >= adapter.getItemCount() - 1) return;
                VoiceRecordModel item = adapter.getItem(position);
                if (item == null) {
                    Logger.log("\u624b\u52a8\u62d6\u52a8\u8fdb\u5ea6\u6761\u540e\u5931\u8d25...");
                    return;
                }
                // The dragged value i is formatted and written into the row's play-time text while
                // dragging; seeking is left to the presenter.
                String time = TimeFormatter.formatTime(i);
                item.getTvPlayTime().setText(time);
            }

            @Override
            public void onTrackingStarted(int position, SeekBar seekBar) {
                // When tracking starts, the presenter receives the position, the bar and the
                // RecyclerView so it can find the row.
                presenter.onSeekBarStop(position, seekBar, recyclerView);
            }
        });
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemChildLongClickListener(this::onItemChildLongClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreRecords);
    }

    // Bind the data for the first page.
    private void bindFirstPage(ResultModel resultModel) {
        // The server list replaces records outright, so any rows from earlier load-more calls are
        // dropped.
        records = (List<VoiceRecordModel>) resultModel.getObject();
        adapter.setList(records);
        if (ListUtils.isNotEmpty(records)) {
            // setList copies the list, so the sorted records are handed to the adapter again.
            sortRecords();
            adapter.setList(records);
            // Same page-size rule as load-more: 20 or more rows leaves paging open, fewer ends it.
            if (records.size() >= 20) {
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {
            // empty view
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.recordingmanager_recording_list_empty, recyclerView, false);
            adapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(RecordListFragment::onEmptyViewClick);
        }
    }

    // Menu
    private void showItemMenu(int position) {
        VoiceRecordModel item = adapter.getItem(position);
        // Positions with no item, such as a stale position, open no menu.
        if (item == null) return;
        // The three callbacks map in order to call back, dial and delete for the captured
        // position.
        CallActions.showMenuWithExtra(activity, item1 -> handleOptionFirst(position, item1), item1 -> handleOptionSecond(position, item1), item1 -> handleOptionThird(position, item1));
    }

    private synchronized void sortRecords() {
        // Sorting ascending by VoiceRecordModel's natural order and then reversing gives
        // descending order; for example, keys 1, 3, 2 become 1, 2, 3 and then 3, 2, 1.
        Collections.sort(records);
        Collections.reverse(records);
        // The last item is marked after the order is final, so the mark falls on the true last
        // row.
        presenter.markLastItem(records);
    }
}
