/*
 * Shows the voicemail records in a pull-to-refresh, paged list with an optional all/read/unread
 * filter, and forwards playback, menu and transcription events to a VoiceRecordPlayer presenter.
 * findView builds the presenter and adapter that the other methods rely on. Background tasks fetch
 * records from the SDK: a refresh replaces the shared records list and a load-more appends to it.
 * Paging uses a page number when hasPApiVersion is true and the last record's date-time as a
 * cursor otherwise. onResume starts the timer service, registers for EventBus and may refresh;
 * onPause undoes this, cancels tasks and releases the player and cache.
 */
package com.jaltalin.linkus.business.media;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.media.sample.TimerService;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.refreshlayout.TrackRefreshLayout;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.VoiceRecordModel;
import com.jaltalin.linkus.widget.popup.group.GroupItem;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;

import org.greenrobot.eventbus.EventBus;

import app.calls.CallActions;

import app.event.CountHolder;
import app.event.DefaultTextHolder;
import app.event.IndexHolder;
import app.event.LimitHolder;
import app.event.NamedIdHolder;
import app.event.NumberNameHolder;
import app.event.OffsetHolder;
import event.ToggleDialPadEvent;

import app.login.LoginManager;
import app.login.SdkApiProvider;
import app.login.VoiceRecordManager;

import app.voicerecord.PlaybackState;
import app.voicerecord.VoiceRecordHelper;

import media.MediaItemProvider;
import media.MediaManager;
import media.ProxyCacheManager;
import media.SeekBarListener;
import media.VoiceRecordView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lxj.xpopup.XPopup;

import ai.VoicemailTranscriptionSettings;

/**
 * 语音信箱Fragment（主列表入口）
 * <p>
 * 本Fragment是语音信箱模块的核心入口，
 * 负责协调列表加载、下拉刷新、筛选器管理、
 * 播放生命周期控制、以及所有外部事件的响应调度。
 */
public class VoiceMailListFragment extends BaseTabFragment implements VoiceRecordView {

    // ========== UI组件 ==========

    private TrackRefreshLayout refreshLayout;
    private VerticalRecyclerView recyclerView;
    private VoiceMailListAdapter adapter;
    /**
     * Created in findView. It also receives the adapter and layout manager, and every click, seek
     * and handler message in this fragment is forwarded to it.
     */
    private VoiceRecordPlayer presenter;

    // ========== 数据集合 ==========

    /** 全量语音录制记录列表 */
    private final List<VoiceRecordModel> records = new ArrayList<>();
    /** 分页加载的临时缓冲区 */
    private final List<VoiceRecordModel> pageRecords = new ArrayList<>();

    // ========== 异步任务 ==========

    private BackgroundTask<Void, Void, ResultModel> refreshTask;
    /**
     * A non-null value in either task field means a request is in flight and blocks starting
     * another of the same kind. Each task clears its own field when it finishes or is cancelled.
     */
    private BackgroundTask<Void, Void, ResultModel> loadMoreTask;

    // ========== 筛选器相关 ==========

    /** 筛选器下拉框的显示名称 */
    private final String labelAll;
    private final String labelRead;
    private final String labelUnread;

    /** 分页页码，从1开始 */
    private int pageIndex = 1;

    /** 当前选中的筛选值（对应API参数） */
    private String filterValue;

    /** 筛选栏 */
    private LinearLayout filterLayout;

    /** 筛选器文本标签 */
    private TextView filterText;

    /** 筛选器选项的显示名称列表 */
    private final List<String> filterLabels;
    /** 筛选器选项的API值列表 */
    private final List<String> filterValues;

    // ========== 播放事件处理器 ==========

    /**
     * 播放事件处理器
     * <p>
     * 将播放引擎的各类事件路由到presenter的对应方法。
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        /**
         * 处理播放引擎发送的事件消息
         *
         * @param msg 消息对象，what字段标识事件类型
         */
        @Override
        public void handleMessage(Message msg) {
            // Each message recomputes the row index from the current adapter data and the tag held
            // in PlaybackState, so events follow the item after the list is refreshed or paged.
            // The index is passed unchanged to the presenter.
            List<VoiceRecordModel> itemList = adapter.getData();
            String msgId = PlaybackState.getInstance().getTag(); // 获取当前播放项的Tag
            int index = VoiceRecordHelper.getInstance().findPositionByTag(itemList, msgId, true);

            // The what codes 0 to 4 each select one presenter call, and any other code is ignored.
            // Codes 0, 2 and 3 use the index, and codes 2 and 3 also pass the tag. Code 1 is also
            // sent by this fragment itself when a pull-to-refresh starts.
            switch (msg.what) {
                case 0:
                    presenter.switchPlayingItem(index);
                    break;
                case 1:
                    presenter.resetPlayback();
                    break;
                case 2:
                    presenter.updatePlayProgress(index, msgId);
                    break;
                case 3:
                    presenter.onCacheProgress(index, msgId, msg);
                    break;
                case 4:
                    presenter.pauseAll();
                    break;
                default:
                    break;
            }
        }
    };

    // ========== 生命周期与构造 ==========

    /**
     * 创建列表Fragment实例
     */
    public VoiceMailListFragment() {
        // Passes fragment_list to BaseTabFragment as this fragment's layout; the views inside it
        // are looked up later in findView.
        super(R.layout.fragment_list);

        // The labels are read through the application context because a fragment has no context of
        // its own until it is attached, which happens after construction.
        labelAll = App.getInstance().getContext().getString(R.string.common_all);
        labelRead = App.getInstance().getContext().getString(R.string.common_read);
        labelUnread = App.getInstance().getContext().getString(R.string.common_unread);

        // Starts as the display label. initFilterBar overwrites it with "all", and in the
        // non-paged mode the requests pass "all" directly and never read this field.
        filterValue = labelAll;

        // filterLabels and filterValues are parallel: the entry at index i in one names the option
        // whose API value sits at index i in the other. buildFilterItems relies on both having
        // exactly three entries.
        this.filterLabels = Arrays.asList(
                labelAll,
                labelRead,
                labelUnread
        );

        this.filterValues = Arrays.asList(
                "all",
                "read",
                "unread"
        );
    }

    /**
     * Fragment销毁时，清除播放状态并释放播放器资源。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared playback state before releasing the player, the same pair of steps
        // onPause performs.
        PlaybackState.getInstance().clearState();
        MediaManager.getInstance().releasePlayer();
    }

    /**
     * Fragment不可见时，暂停所有任务并释放资源。
     * <p>
     * 包括：暂停播放引擎、注销EventBus、停止代理缓存、
     * 取消异步任务、重置正在转写的条目状态。
     * </p>
     */
    @Override
    public void onPause() {
        super.onPause();

        // Playback is paused and reset first, while the rows still point at the playing item, and
        // only then are the player and cache released further down.
        presenter.pausePlayback();
        presenter.resetPlayback();

        // Unregistering stops every subscriber method in this class from firing while the fragment
        // is hidden; onResume registers again.
        EventBus.getDefault().unregister(this);

        // These four event types are the ones delivered to sticky subscribers here. Removing them
        // keeps the registration in onResume from immediately replaying stale cache, player and
        // transcription-edit events.
        EventBus.getDefault().removeStickyEvent(IndexHolder.class);
        EventBus.getDefault().removeStickyEvent(CountHolder.class);
        EventBus.getDefault().removeStickyEvent(LimitHolder.class);
        EventBus.getDefault().removeStickyEvent(NumberNameHolder.class);

        PlaybackState.getInstance().clearState();
        ProxyCacheManager.getInstance().release();
        MediaManager.getInstance().releasePlayer();

        // Stops the TimerService started in onResume, so the service runs only while this fragment
        // is visible.
        activity.stopService(new Intent(activity, TimerService.class));

        // Cancelled and nulled so the guards in refreshRecords() and loadMore let fresh tasks start after
        // resume.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
            refreshTask = null;
        }

        if (loadMoreTask != null && !loadMoreTask.isCancelled()) {
            loadMoreTask.cancel(true);
            loadMoreTask = null;
        }

        // The expanded row is treated as the current item. If its transcription status is 1, it is
        // put back to 0, because this fragment no longer receives transcription results after
        // unregistering above.
        int currentPlayingPosition = adapter.getExpandedPosition();
        // An expanded position of -1 means no row is expanded, and the size check keeps getItem
        // within the data.
        if (currentPlayingPosition > -1 && adapter.getData().size() > currentPlayingPosition) {
            VoiceRecordModel record = adapter.getItem(currentPlayingPosition);

            if (record.getSttStatus() == 1) {
                record.setSttStatus(0);

                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPlayingPosition);
                // When the row is off screen, only the stored status changes and no icons are
                // redrawn.
                if (viewHolder == null) {
                    return;
                }

                // Wraps the existing item view in a BaseViewHolder only to reach its child views
                // by id; the adapter's own holder is left as it is.
                BaseViewHolder helper = new BaseViewHolder(viewHolder.itemView);
                adapter.updateSttStatusIcons(
                        record,
                        activity,
                        helper.getView(R.id.ivTxtStatus),
                        helper.getView(R.id.ivTxtBad)
                );
            }
        }
    }

    /**
     * Fragment可见时，启动服务、注册EventBus、按需刷新数据。
     * <p>
     * 当presenter.isEnabled()为true且有数据变更时刷新列表。
     * </p>
     */
    @Override
    public void onResume() {
        super.onResume();

        // Paired with the stopService call in onPause.
        activity.startService(new Intent(activity, TimerService.class));
        Logger.logFormat("VoiceMail refresh detail:%b, notify:%b", presenter.isEnabled(), VoiceRecordManager.getInstance().isLoaded());

        // Refreshes only when the presenter is enabled and the manager's loaded flag is set.
        // findView sets that flag and a successful refresh clears it. onItemChildClick disables
        // the presenter before opening the GV detail screen, so returning from that screen skips
        // the refresh.
        if (presenter.isEnabled() && VoiceRecordManager.getInstance().isLoaded()) {
            // With no rows, autoRefresh shows the refresh header and lets its refreshing listener
            // call refreshRecords. When rows are already shown, the list reloads without the pull
            // animation.
            if (adapter.getData().size() == 0) {
                refreshLayout.autoRefresh(false);
            } else {
                refreshRecords();
            }
        }

        // Re-enabled after the check, so disabling the presenter before opening a detail screen
        // suppresses exactly one resumed refresh.
        presenter.setEnabled(true);

        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // ========== UI初始化 ==========

    /**
     * 查找并初始化视图组件，配置刷新、播放器、筛选器。
     *
     * @param root 根视图
     */
    @Override
    public void findView(View root) {
        // The presenter is created first because checkBreakPointSupport, the adapter and the
        // listeners all call into it. The handler is passed in so that playback events come back
        // through handleMessage above.
        presenter = new VoiceRecordPlayer(this, activity, handler, false);

        // 检查是否支持断点续传
        checkBreakPointSupport();

        // 下拉刷新
        refreshLayout = root.findViewById(R.id.refreshLayout);
        setupRefresh();

        // 列表
        recyclerView = root.findViewById(R.id.rvList);
        filterLayout = root.findViewById(R.id.llFilter);
        filterText = root.findViewById(R.id.tvFilter);

        // Change animations are turned off so that repeated change notifications for a row redraw
        // it in place instead of cross-fading.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // The adapter is built over the same records list that refresh, load-more and
        // getRecordList use.
        adapter = new VoiceMailListAdapter(records, presenter);
        recyclerView.setAdapter(adapter);
        // Load-more is not triggered while the rows do not fill the screen, and MediaItemProvider
        // supplies the footer view that load-more shows.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setLoadMoreView(new MediaItemProvider());

        // 将适配器和布局管理器交给播放引擎
        presenter.setAdapter(adapter);
        presenter.setLayoutManager(recyclerView.getLayoutManager());

        setupListeners();

        // The filter bar stays hidden unless hasPApiVersion is true, because only that request
        // path sends filterValue.
        if (LoginManager.getInstance().hasPApiVersion()) {
            initFilterBar();
        }

        // Sets the loaded flag so the next onResume refreshes; a successful refresh clears the
        // flag again.
        VoiceRecordManager.getInstance().setLoaded(true);
    }

    // ========== 下拉刷新 ==========

    /**
     * 初始化下拉刷新组件
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                // Each pull reloads the list and sends code 1 to the handler, so the presenter
                // resets playback while the rows are being replaced.
                VoiceMailListFragment.this.refreshRecords();
                handler.sendEmptyMessage(1);
            }
        });

        // Touch tracking on the refresh layout posts a ToggleDialPadEvent for other subscribers.
        refreshLayout.setTrackTouch(() -> postRefreshEvent());
    }

    /**
     * 派发拖拽刷新事件
     */
    private static void postRefreshEvent() {
        EventBus.getDefault().post(new ToggleDialPadEvent());
    }

    // ========== 筛选栏 ==========

    /**
     * 初始化筛选栏
     */
    private void initFilterBar() {
        // Every setup starts on the unfiltered list at page 1, replacing the label stored by the
        // constructor with the API value "all".
        filterLayout.setVisibility(View.VISIBLE);
        filterText.setText(labelAll);
        filterValue = "all";
        pageIndex = 1;

        filterLayout.setOnClickListener(view ->
                showFilterPopup(view));
    }

    // ========== 列表刷新 ==========

    /**
     * 执行全量列表刷新
     */
    @Override
    public void refreshRecords() {
        // Only one refresh runs at a time, and further calls do nothing while refreshTask is set.
        // Callers that change the query, such as onFilterSelected, cancel the task and clear the
        // field first so this guard lets the new request through.
        if (refreshTask == null) {
            refreshTask = new BackgroundTask<Void, Void, ResultModel>() {

                /**
                 * 后台拉取列表数据
                 *
                 * @param voids 无参数
                 * @return 语音记录列表的通用结果封装
                 */
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    // Paged mode always restarts from page 1 with the current filter. "0" is
                    // passed as the first argument, the slot that load-more fills with its cursor.
                    if (LoginManager.getInstance().hasPApiVersion()) {
                        pageIndex = 1;
                        return SdkApiProvider.getInstance().getSdkApi()
                                .getVoiceMail("0", filterValue, pageIndex);
                    } else {
                        // This request sends no filter or page: "all" and -1 are passed, and later
                        // pages come from the date-time cursor in loadMore.
                        return SdkApiProvider.getInstance().getSdkApi()
                                .getVoiceMail("0", "all", -1);
                    }
                }

                /**
                 * 列表数据加载完成回调
                 *
                 * @param resultModel 拉取结果
                 */
                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    super.onPostExecute(resultModel);
                    // The refresh header is closed whether or not the request succeeded.
                    refreshLayout.refreshComplete();

                    // A null result or non-zero code keeps the current rows and installs an empty
                    // view that retries on click. A success replaces the rows and clears the
                    // manager's loaded flag, so onResume stops refreshing.
                    if (resultModel != null && resultModel.getCode() == 0) {
                        applyRecords(resultModel);
                        VoiceRecordManager.getInstance().setLoaded(false);
                    } else {
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_data, recyclerView, false);
                        adapter.setEmptyView(emptyView);
                        emptyView.setOnClickListener(view -> onRetryClick(view));
                    }

                    // Clearing the reference is what allows the next refreshRecords() call to start a new task.
                    refreshTask = null;
                }

                /**
                 * 任务取消回调
                 */
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // The cancel path also closes the header and clears the field so that a later
                    // refresh can start.
                    refreshLayout.refreshComplete();
                    refreshTask = null;
                }

                /**
                 * 刷新失败时重试加载
                 */
                private void onRetryClick(View view) {
                    // A retry reloads the list and also posts ToggleDialPadEvent, as the
                    // empty-view click in applyRecords does.
                    VoiceMailListFragment.this.refreshRecords();
                    EventBus.getDefault().post(new ToggleDialPadEvent());
                }
            };

            refreshTask.execute();
        }
    }

    // ========== 分页加载 ==========

    /**
     * 加载更多列表数据
     */
    private void loadMore() {
        // Uses the same single-flight guard as refreshRecords, with loadMoreTask as the field.
        if (loadMoreTask == null) {
            loadMoreTask = new BackgroundTask<Void, Void, ResultModel>() {

                /**
                 * 后台拉取下一页数据
                 *
                 * @param voids 无参数
                 * @return 下一页语音记录的通用结果封装
                 */
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    if (LoginManager.getInstance().hasPApiVersion()) {
                        // The page number is advanced before the request and stepped back in
                        // onPostExecute if the request fails. For example, if page 3 fails,
                        // pageIndex returns to 2 and the next attempt asks for page 3 again. Paged
                        // load-more sends an empty cursor.
                        pageIndex++;
                        return SdkApiProvider.getInstance().getSdkApi()
                                .getVoiceMail("", filterValue, pageIndex);
                    } else {
                        // 旧版本使用最后一条记录的时间戳作为游标
                        String lastItem = records.get(records.size() - 1).getDateTime();
                        return SdkApiProvider.getInstance().getSdkApi()
                                .getVoiceMail(lastItem, "all", -1);
                    }
                }

                /**
                 * 分页数据加载完成回调
                 *
                 * @param resultModel 分页拉取结果
                 */
                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    super.onPostExecute(resultModel);

                    if (resultModel != null && resultModel.getCode() == 0) {
                        // The result object is cast unchecked to a record list, and a null or
                        // empty list counts as no more data.
                        List<VoiceRecordModel> list = (List<VoiceRecordModel>) resultModel.getObject();

                        // pageRecords is a reused buffer that holds only this page, so the size
                        // check below counts new rows and not the whole list.
                        pageRecords.clear();

                        if (ListUtils.isNotEmpty(list)) {
                            pageRecords.addAll(list);
                        }

                        if (ListUtils.isNotEmpty(pageRecords)) {
                            // New rows are appended, markLastItem runs over the whole list, and
                            // the adapter is reset to it.
                            records.addAll(pageRecords);
                            presenter.markLastItem(records);
                            adapter.setList(records);
                            adapter.notifyDataSetChanged();

                            // The page size is 20. A full page of 20 leaves load-more open for
                            // another request, while a shorter page, say 7 rows, ends it.
                            if (pageRecords.size() < 20) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // Only the paged mode moved pageIndex, so only that mode rolls it back.
                        // loadMoreFail lets the same page be requested again.
                        if (LoginManager.getInstance().hasPApiVersion()) {
                            pageIndex--;
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }

                    // Cleared in every outcome so the next load-more can start a new task.
                    loadMoreTask = null;
                }

                /**
                 * 任务取消回调
                 */
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    loadMoreTask = null;
                }
            };

            loadMoreTask.execute();
        }
    }

    // ========== 列表数据应用 ==========

    /**
     * 将API返回的语音记录列表应用到UI
     *
     * @param resultModel 包含语音记录列表的结果模型
     */
    private void applyRecords(ResultModel resultModel) {
        // Replaces the shared list instead of appending to it, and clears the presenter's tag,
        // which named an item in the old list.
        List<VoiceRecordModel> recordList = (List<VoiceRecordModel>) resultModel.getObject();
        records.clear();
        presenter.setTag(null);
        if (ListUtils.isNotEmpty(recordList)) {
            records.addAll(recordList);
        }
        // markLastItem is called after each change to records, here and in loadMore.
        presenter.markLastItem(records);
        adapter.setList(records);
        adapter.notifyDataSetChanged();

        if (ListUtils.isNotEmpty(records)) {
            // Same page-size rule as loadMore: with fewer than 20 rows the first page is all there
            // is and load-more ends, while 20 or more keeps it open.
            if (records.size() < 20) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // An empty successful result gets the voicemail-specific empty view, which is
            // different from the error view used when the request fails.
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_voice_mail, recyclerView, false);
            adapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(view -> onEmptyViewClick(view));
        }
    }

    /**
     * 空视图点击回调，派发刷新事件。
     *
     * @param view 被点击的空视图
     */
    private static void onEmptyViewClick(View view) {
        // Posts the same ToggleDialPadEvent as the refresh layout's touch tracking; the view
        // argument is not used.
        EventBus.getDefault().post(new ToggleDialPadEvent());
    }

    // ========== 列表点击事件 ==========

    /**
     * 配置列表项的各种交互监听器。
     * <p>
     * 包括：播放进度拖拽、长按菜单、加载更多触发、
     * 子控件点击、子控件长按。
     * </p>
     */
    private void setupListeners() {
        // A single listener covers row selection, seek-bar dragging and drag start for every row.
        adapter.setPlaybackListener(new SeekBarListener() {
            @Override
            public void onPositionChanged(int result) {
                presenter.onItemClick(result);
            }

            @Override
            public void onProgressChanged(int adapterPosition, SeekBar v, int progress, boolean fromUser) {
                // The last adapter position and any position beyond it are ignored before getItem
                // is called.
                if (adapterPosition >= adapter.getItemCount() - 1) {
                    return;
                }

                VoiceRecordModel recordPlaying = adapter.getItem(adapterPosition);

                // Only drags made by the user rewrite the time label, formatting the seek-bar
                // progress with TimeFormatter.formatDuration.
                if (fromUser && null != recordPlaying) {
                    String playTimeFormat = TimeFormatter.formatDuration(progress);

                    // The time label is a view held on the record model itself, so no row holder
                    // lookup is needed.
                    recordPlaying.getTvPlayTime().setText(playTimeFormat);
                }
            }

            @Override
            public void onTrackingStarted(int adapterPosition, SeekBar seekBar) {
                // The start of a drag is forwarded to presenter.onSeekBarStop together with the
                // recycler view.
                presenter.onSeekBarStop(adapterPosition, seekBar, recyclerView);
            }
        });

        adapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> onItemLongClick(baseQuickAdapter, view, position));

        adapter.getLoadMoreModule().setOnLoadMoreListener(() ->
                loadMore());

        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) ->
                onItemChildClick(baseQuickAdapter, view, position));

        adapter.setOnItemChildLongClickListener((baseQuickAdapter, view, position) ->
                onItemChildLongClick(baseQuickAdapter, view, position));
    }

    /**
     * 列表项长按回调，显示操作菜单。
     *
     * @param baseQuickAdapter 列表适配器
     * @param view             被长按的视图
     * @param index        列表项位置
     * @return 始终返回false
     */
    private boolean onItemLongClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int index) {
        // Shows the menu and returns false, so the long click is not reported as consumed.
        showItemMenu(index);
        return false;
    }

    /**
     * 列表项子控件点击回调。
     * <p>
     * 处理两类子控件（cl_content 与 readCount），
     * 后者跳转至GV详情页面。
     * </p>
     *
     * @param baseQuickAdapter 列表适配器
     * @param view             被点击的子控件
     * @param index        列表项位置
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int index) {
        // The two ids are checked separately. For cl_content, playback is paused before
        // presenter.callBackNumber runs for the row.
        if (view.getId() == R.id.cl_content) {
            presenter.pausePlayback();
            presenter.callBackNumber(index);
        }

        if (view.getId() == R.id.readCount) {
            VoiceRecordModel record = records.get(index);
            String displayName = presenter.getDisplayName(record);
            // Disabling the presenter before leaving makes the next onResume skip its refresh, so
            // the list is unchanged when the detail screen closes.
            presenter.setEnabled(false);
            GVDetailActivity.start(activity, displayName, record.getGvReadStatusModelList());
        }
    }

    /**
     * 列表项子控件长按回调。
     *
     * @param baseQuickAdapter 列表适配器
     * @param view             被长按的子控件
     * @param index        列表项位置
     * @return 始终返回true
     */
    private boolean onItemChildLongClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int index) {
        if (view.getId() == R.id.cl_content) {
            presenter.dialNumber(index);
        }

        // Returning true consumes the long click, so the click does not fire too.
        return true;
    }

    // ========== 菜单与筛选 ==========

    /**
     * 显示列表项长按操作菜单。
     *
     * @param position 列表项位置
     */
    private void showItemMenu(int position) {
        VoiceRecordModel item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        // The item counts as unread only when getIsread returns "no"; any other value, null
        // included, counts as read.
        boolean isunread = TextUtils.equals(item.getIsread(), "no");
        // The four handlers are passed in this order, and each ignores its int argument and
        // forwards the position to one presenter call: onRemove to callBackNumber, onMarkRead to
        // dialNumber, onSave to markReadState and onMarkUnread to deleteRecord.
        CallActions.showTwoChoiceMenu(activity, isunread,
                v -> onRemove(position, v),
                v -> onMarkRead(position, v),
                v -> onSave(position, v),
                v -> onMarkUnread(position, v));
    }

    /**
     * 显示筛选下拉弹窗。
     *
     * @param view 锚点视图
     */
    private void showFilterPopup(View view) {
        // The item list is rebuilt each time the popup opens, so the entry for the current filter
        // is the one marked selected.
        List<GroupItem> itemList = buildFilterItems();

        // The popup has no dimmed background and closes on back press or a touch outside. A
        // selection calls onFilterSelected with this same list, so the index refers to it.
        new XPopup.Builder(view.getContext())
                .hasShadowBg(Boolean.FALSE)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new GroupPopupView(view.getContext(), itemList, index -> onFilterSelected(itemList, index)))
                .show();
    }

    /**
     * 构建筛选下拉框的数据项列表。
     *
     * @return 包含所有/已读/未读三个分组项的列表
     */
    private List<GroupItem> buildFilterItems() {
        List<GroupItem> groupItemList = new ArrayList<>();
        // Builds three entries, matching the sizes of the two parallel lists, and marks as
        // selected the entry whose API value equals filterValue.
        for (int i = 0; i < 3; i++) {
            if (Objects.equals(filterValues.get(i), filterValue)) {
                groupItemList.add(new GroupItem(filterLabels.get(i), filterValues.get(i), true));
            }
            else {
                groupItemList.add(new GroupItem(filterLabels.get(i), filterValues.get(i), false));
            }
        }
        return groupItemList;
    }

    /**
     * 筛选值变更回调。
     * <p>
     * 当用户选择不同的筛选条件时：
     * 1. 更新筛选值和文本
     * 2. 暂停播放引擎、停止代理缓存
     * 3. 取消正在执行的刷新和加载任务
     * 4. 重新加载列表数据
     * </p>
     *
     * @param labels  筛选器选项列表
     * @param index 选中项在列表中的位置
     */
    private void onFilterSelected(List<GroupItem> labels, int index) {
        // Picking the filter that is already active does nothing, so no reload or playback pause
        // happens.
        if (Objects.equals(filterValue, labels.get(index).getExtra().toString())) {
            return;
        }

        filterValue = labels.get(index).getExtra().toString();
        filterText.setText(labels.get(index).getLabel());

        // Playback and the proxy cache are stopped because the rows they refer to are about to be
        // replaced.
        presenter.pausePlayback();
        ProxyCacheManager.getInstance().release();

        // Both tasks are cancelled and their fields cleared, so refreshRecords is not blocked by a
        // request still running with the old filter.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
            refreshTask = null;
        }

        if (loadMoreTask != null && !loadMoreTask.isCancelled()) {
            loadMoreTask.cancel(true);
            loadMoreTask = null;
        }

        refreshRecords();
    }

    // ========== 菜单回调 ==========

    /**
     * 菜单回调。
     *
     * @param position 目标记录在列表中的索引
     * @param type     菜单回调参数
     */
    private void onRemove(int position, int type) {
        // The type argument is not used; the position goes to presenter.callBackNumber.
        presenter.callBackNumber(position);
    }

    /**
     * 菜单回调。
     *
     * @param position 目标记录在列表中的索引
     * @param type     菜单回调参数
     */
    private void onMarkRead(int position, int type) {
        // The type argument is not used; the position goes to presenter.dialNumber.
        presenter.dialNumber(position);
    }

    /**
     * 菜单回调，删除记录。
     *
     * @param position 目标记录在列表中的索引
     * @param type     菜单回调参数
     */
    private void onMarkUnread(int position, int type) {
        // The type argument is not used; the position goes to presenter.deleteRecord with false as
        // its second argument.
        presenter.deleteRecord(position, false);
    }

    /**
     * 菜单回调。
     *
     * @param position 目标记录在列表中的索引
     * @param type     菜单回调参数
     */
    private void onSave(int position, int type) {
        // The type argument is not used; the position goes to presenter.markReadState.
        presenter.markReadState(position);
    }

    // ========== 事件处理 ==========

    /**
     * 处理缓存错误事件。
     *
     * @param message 缓存错误事件对象
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCacheError(CountHolder message) {
        // Because this subscriber is sticky, a CountHolder posted while the fragment was not
        // registered is delivered as soon as onResume registers it; onPause removes the event
        // again.
        this.presenter.onCacheFailed(message);
    }

    /**
     * 处理缓存进度变更事件。
     *
     * @param result 缓存进度事件对象
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCacheProgress(IndexHolder result) {
        // Sticky in the same way as handleCacheError, with onPause removing IndexHolder.
        this.presenter.onCacheChanged(result);
    }

    /**
     * 处理媒体播放器事件。
     *
     * @param message 播放器事件对象
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleMediaPlayerEvent(LimitHolder message) {
        // Sticky in the same way as handleCacheError, with onPause removing LimitHolder.
        this.presenter.onMediaPlayerEvent(message);
    }

    /**
     * 处理代理URL事件。
     *
     * @param message 代理URL事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProxyUrl(DefaultTextHolder message) {
        // Not sticky, so a DefaultTextHolder posted while this fragment is unregistered is never
        // seen here.
        this.presenter.onProxyUrlEvent(message);
    }

    /**
     * STT（语音转文字）事件处理入口。
     *
     * @param message STT事件对象，id=0为开关事件，其他为转写结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSTT(NamedIdHolder message) {
        // Id 0 carries the enable/disable payload, and any other id carries a transcription
        // result.
        if (message.getId() == 0) {
            handleSttToggle(message);
        } else {
            handleSttResult(message);
        }
    }

    /**
     * 处理STT功能开关事件。
     * <p>
     * 更新所有列表项中STT状态图标的可见性。
     * </p>
     *
     * @param message 包含STT开关状态JSON的事件对象
     */
    private void handleSttToggle(NamedIdHolder message) {
        String payload = message.getName();
        // An empty payload leaves every row unchanged.
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        JSONObject json = JSON.parseObject(payload);
        // fastjson's getIntValue returns 0 when the key is absent, so a payload without it turns
        // the feature off.
        int enableVoiceMailValue = json.getIntValue("enb_voicemail_stt");

        boolean enabled = enableVoiceMailValue == 1;

        // 遍历所有列表项，更新每个条目的STT文本状态图标可见性和已展开的转写内容显示
        for (int i = 0, listSize = records.size(); i < listSize; i++) {
            VoiceRecordModel record = records.get(i);

            // Only rows with a bound holder can be redrawn now; rows off screen get only the flag
            // set below.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);

            if (viewHolder != null) {
                BaseViewHolder helper = new BaseViewHolder(viewHolder.itemView);
                helper.setGone(R.id.ivTxtStatus, !enabled);

                // An expanded row whose status is 2 is redrawn through refreshStt when the feature
                // is turned off.
                if (record.isExpanded() && record.getSttStatus() == 2 && !enabled) {
                    adapter.refreshStt(helper, record);
                }
            }

            // The flag is set on every record, whether or not its row is visible.
            record.setSTTEnable(enabled);
        }
    }

    /**
     * 处理语音转文字（STT）转写结果。
     * <p>
     * 根据转写结果更新记录的转写内容和状态，失败时提示对应错误。
     * </p>
     *
     * @param message STT结果事件对象，包含转写文本和状态信息
     */
    private void handleSttResult(NamedIdHolder message) {
        // Results are applied only while the presenter has a current tag, since everything below
        // is matched against it.
        if (TextUtils.isEmpty(presenter.getTag())) {
            Logger.log("STTEvent msgId is null, ignore!");
            return;
        }
        // The item may be missing from the list (-1) or off screen. In that case record or helper
        // stays null and the updates that need them are skipped.
        int index = findPositionByMsgId(presenter.getTag());
        VoiceRecordModel record = null;
        BaseViewHolder helper = null;

        // This local code is -1 when the error string is not recognised, and 0 to 3 for the four
        // strings in the switch below.
        int ERROR_MAX_CODE = -1;

        if (index > -1) {
            record = adapter.getItem(index);

            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder != null) {
                helper = new BaseViewHolder(viewHolder.itemView);
            }
        }

        String result = message.getName();

        if (TextUtils.isEmpty(result)) {
            return;
        }


        JSONObject jsonObject = JSON.parseObject(result);
        String type = jsonObject.getString("type");

        String response = jsonObject.getString("result");

        String msgId = jsonObject.getString("msg_id");

        String errorResponse = null;

        // A result for any message other than the current one is dropped, so a late result for an
        // earlier item does not overwrite this row.
        if (!Objects.equals(msgId, presenter.getTag())) {
            Logger.log("STTEvent msgId not equal, ignore!");
            return;
        }

        if ("success".equals(type)) {
            if (record != null) {
                // transcription_type is copied only when the payload has it and
                // getTranscriptionProvider returns a value above -1.
                if (jsonObject.containsKey("transcription_type") && VoicemailTranscriptionSettings.getInstance().getTranscriptionProvider() > -1) {
                    record.setTranscription_type(jsonObject.getString("transcription_type"));
                }

                // A non-empty transcript is stored on the record with status 2 and then drawn
                // through refreshStt.
                if (!TextUtils.isEmpty(response)) {
                    record.setSttContent(response);
                    record.setSttStatus(2);

                    adapter.refreshStt(helper, record);
                }
                else {
                    // An empty transcript resets the status to 0, marks the voicemail read if it
                    // was unread, redraws the icons when the row is visible, and shows a toast
                    // saying no text was produced.
                    record.setSttStatus(0);

                    if ("no".equals(record.getIsread())) {
                        presenter.markReadState(index);
                    }

                    if (helper != null) {
                        adapter.updateSttStatusIcons(record, activity, helper.getView(R.id.ivTxtStatus), helper.getView(R.id.ivTxtBad));
                    }

                    ToastUtils.show(R.string.record_played_closed_no_text_translation);
                }
            }
        } else {
            errorResponse = jsonObject.getString("error");
            String transcriptionType = jsonObject.getString("transcription_type");

            // A null error maps to the empty string because a switch on a null String throws;
            // unrecognised strings keep -1.
            switch (errorResponse != null ? errorResponse : "") {
                case "USAGE_EXHAUSTED":
                    ERROR_MAX_CODE = 0;
                    break;
                case "LANGUAGE_INVALID":
                    ERROR_MAX_CODE = 1;
                    break;
                case "LICENSE_INVALID":
                    ERROR_MAX_CODE = 2;
                    break;
                case "FEATURE_DISABLE":
                    ERROR_MAX_CODE = 3;
                    break;
                default:
                    break;
            }

            switch (ERROR_MAX_CODE) {
                case 0:
                    ToastUtils.show(R.string.record_usage_exhausted);
                    break;
                case 1:
                    ToastUtils.show(R.string.record_not_supported_no_text_translation);
                    break;
                case 2:
                    ToastUtils.show(R.string.record_subscription_expired_no_text_translation);
                    break;
                case 3:
                    ToastUtils.show(R.string.common_feature_disable);
                    break;
                default:
                    // For unmapped errors, the message depends on transcription_type: "ai_stt"
                    // gets the provider failure text, and anything else gets the generic
                    // conversion failure.
                    if (Objects.equals(transcriptionType, "ai_stt")) {
                        ToastUtils.show(R.string.record_provider_alert_record_fail);
                    } else {
                        ToastUtils.show(R.string.record_conversion_failed);
                    }
                    break;
            }

            // Every failure returns the row to status 0 and redraws its icons when the row is
            // visible.
            if (record != null) {
                record.setSttStatus(0);

                if (helper != null) {
                    adapter.updateSttStatusIcons(record, activity, helper.getView(R.id.ivTxtStatus), helper.getView(R.id.ivTxtBad));
                }
            }
        }
    }

    /**
     * 转写内容修改事件处理。
     * <p>
     * 直接更新列表项中的转写内容和状态，并展开该条目。
     * </p>
     *
     * @param message STT修改事件对象，包含消息ID和新的转写内容
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleSTTModify(NumberNameHolder message) {
        // The holder's number field carries the message id, and its name field carries the edited
        // transcript.
        int position = findPositionByMsgId(message.getNumber());

        if (position > -1) {
            // The edited item becomes the presenter's current tag, so handleSttResult accepts
            // later results for it.
            presenter.setTag(message.getNumber());

            VoiceRecordModel record = adapter.getItem(position);

            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            BaseViewHolder helper = null;
            if (viewHolder != null) {
                helper = new BaseViewHolder(viewHolder.itemView);
            }

            record.setSttContent(message.getName());
            record.setSttStatus(2);
            // The row is marked expanded and redrawn with the new text; helper is null when the
            // row is off screen.
            record.setExpanded(true);

            adapter.updateSttView(helper, record, true);
        }
    }

    /**
     * STT权限事件，不做处理。
     *
     * @param message STT权限事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSTTPermission(OffsetHolder message) {}

    /**
     * 处理系统铃声事件，交由presenter处理。
     *
     * @param message 事件内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSystemRing(String message) {
        // String events from EventBus are forwarded unchanged to presenter.onSystemNotify.
        presenter.onSystemNotify(message);
    }

    /**
     * 获取语音记录列表
     *
     * @return 当前显示的语音记录列表
     */
    @Override
    public List<VoiceRecordModel> getRecordList() {
        // Returns the live list, so callers see later refreshes and appends.
        return records;
    }

    /**
     * 根据消息ID在录音列表中查找对应位置。
     *
     * @param msgId 要查找的消息ID
     * @return 找到的列表索引，未找到返回-1
     */
    private int findPositionByMsgId(String msgId) {
        // Scans linearly and returns the first record whose msg id equals msgId. A null msgId
        // matches a record whose id is also null.
        if (ListUtils.isNotEmpty(records)) {
            for (int i = 0, size = records.size(); i < size; i++) {
                VoiceRecordModel record = records.get(i);

                if (Objects.equals(msgId, record.getMsgId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 检查是否支持断点续传功能，
     * 通过SDK查询支持状态。
     */
    private void checkBreakPointSupport() {
        // For an Lcs login, the SDK support query runs on a background thread; otherwise the
        // presenter is given false right away.
        if (LoginManager.getInstance().isLcsLogin()) {
            new BackgroundTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return AppSdk.isSupportBreakPointBlock();
                }

                @Override
                protected void onPostExecute(Boolean isSupport) {
                    super.onPostExecute(isSupport);
                    presenter.setResumeSupported(!isSupport);
                    Logger.log("是否支持断点续传功能：" + isSupport);
                }
            }.execute();
        } else {
            presenter.setResumeSupported(false);
        }
    }
}
