/*
 * Shows the recent-conversation list with pull-to-refresh, cursor paging, an all/chats/archived
 * filter popup and long-press archive or delete. The conversation list lives in the
 * ConversationManager singleton. Background tasks on the SDK pool fetch pages into it and sort it;
 * then, on the main thread, the fragment passes the list through ListUtils.copy to the adapter's
 * setDiffNewData, which diffs it with the callback built in initAdapter. EventBus subscriptions,
 * registered in onResume and dropped in onPause, push the same list again when messages, archive
 * state or connectivity change. A 60-second ticker, restarted after each reload or load-more and
 * disposed in onPause, recomputes display times.
 */
package com.jaltalin.linkus.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig;
import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.FragmentRecentMessageBinding;
import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.message.msgType.MsgTypeItem;
import com.jaltalin.linkus.message.msgType.MsgTypePopupView;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.ResultModel;

import app.event.MessageConversationHolder;
import app.event.OperatorHolder;
import app.event.SelectionHolder;

import app.calls.CallActions;
import app.login.ConversationManager;
import app.login.LoginManager;
import app.task.TaskPoolManager;
import media.MediaItemProvider;
import log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RecentMessageFragment extends BaseTabBindingFragment<FragmentRecentMessageBinding> {
    /**
     * 消息类型筛选ID列表
     */
    private final List<Integer> msgTypeIds = Arrays.asList(R.string.message_tab_all,
            R.string.message_tab_chats,
            R.string.message_tab_archived);
    /**
     * Non-null only while a full reload runs. loadConversations uses it as a guard, so a reload
     * requested during another is dropped; onPostExecute and onCancelled both reset it.
     */
    private BackgroundTask<Void, Void, ResultModel> refreshTask;
    // 当前消息类型筛选
    private int selectedMsgTypeId = R.string.message_tab_chats;
    /**
     * Set when a page load is built and cleared again in onPostExecute or onCancelled, so the next
     * load-more builds a fresh task.
     */
    private BackgroundTask<Void, Void, ResultModel> loadMoreTask;
    private RecentMessageListAdapter adapter;
    /**
     * Subscription of the 60-second ticker. restartUpdateTimer disposes the old one before
     * subscribing again, and onPause disposes it.
     */
    private Disposable updateTimer;


    /**
     * 点击存档/取消存档后的处理逻辑
     */
    private void onArchiveClick(ConversationVo item, int position) {
        toggleArchive(item);
    }

    /**
     * 点击删除后的处理逻辑
     */
    private void onDeleteClick(ConversationVo item, int position) {
        // 删除会话
        deleteConversation(item);
    }

    @Override
    public void findView(View view) {
        // initAdapter must run before the listener setters below because they dereference adapter.
        // initSwitchMsgType already calls updateUnreadTip, which reads the binding and the
        // manager's current archive filter.
        initSwitchMsgType();
        initSwipeRefresh();
        initAdapter();
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnItemClickListener(this::onItemClick);
        // The adapter's load-more module fires this when the user reaches the end of the list;
        // initAdapter stops it from firing while the first page does not fill the screen.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreConversations);
    }

    @Override
    public FragmentRecentMessageBinding onCreateViewBinding() {
        return FragmentRecentMessageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter means nothing has been shown yet, so a full pull-to-refresh is started.
        // Otherwise the loaded list is redrawn at once, display times are recomputed in the
        // background, and the ticker is restarted.
        if (adapter.getData().size() == 0) {
            getBinding().swipe.autoRefresh(false);
        } else {
            refreshLocalList();
            adapter.setDiffNewData(ListUtils.copy(ConversationManager.getInstance().getConversations()));
            restartUpdateTimer();
        }

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; onPause undoes it.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while paused are missed. The sticky SelectionHolder is the exception,
        // since EventBus redelivers the last sticky event when the fragment registers again.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // 停止定时更新任务
        if (updateTimer != null && !updateTimer.isDisposed()) {
            updateTimer.dispose();
        }
    }

    /**
     * 会话操作事件处理
     *
     * @param event 操作事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatUnreadCountEvent(OperatorHolder event) {
        // Only OperatorHolder events with id 2 concern this list; all others return here.
        if (event.getId() != 2) {
            return;
        }

        // A selected event reloads the first page from the server. Otherwise the manager's current
        // list is pushed to the adapter as it is, and the unread dot is recomputed only for
        // archive operations or events with no operator.
        if (event.isSelected()) {
            updateUnreadTip();
            loadConversations(false);
        } else {
            if (event.getOperator() != null) {
                // 收到存档通知，更新存档与未存档按钮的 未读tip
                if (Objects.equals(event.getOperator().getOperat(), "archived")) {
                    updateUnreadTip();
                }
                adapter.setDiffNewData(ListUtils.copy(ConversationManager.getInstance().getConversations()));
                // Empty and data states are chosen from the manager's list, not from the adapter,
                // whose diff is applied asynchronously.
                if (!ListUtils.isNotEmpty(ConversationManager.getInstance().getConversations())) {
                    showEmptyView();
                } else {
                    showDataView();
                }
            } else {
                updateUnreadTip();
            }

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleConnectionChange(SelectionHolder event) {
        // SelectionHolder events with id 3 are ignored. Because the subscription is sticky, the
        // last posted event is also handled right after registration in onResume.
        if (event.getId() == 3) return;

        // Passing true makes the reload wait for the service connection before it fetches.
        if (NetworkUtils.isConnected()) {
            loadConversations(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageStatusEvent(MessageConversationHolder event) {
        // A null event or one with id -20140 is dropped before its message is read.
        if (event == null || event.getId() == -20140) {
            return;
        }

        MsgsVo msgsVo = event.getMsgsVo();
        if (msgsVo == null) {
            return;
        }

        // The list is redrawn for every message event except one with id 20140 whose message has
        // isSend and isUnPickup both true. An empty manager list leaves the view unchanged.
        if (!(msgsVo.isSend() && event.getId() == 20140 && msgsVo.isUnPickup())) {
            if (ListUtils.isNotEmpty(ConversationManager.getInstance().getConversations())) {
                showDataView();
                adapter.setDiffNewData(ListUtils.copy(ConversationManager.getInstance().getConversations()));
                scheduleScrollToTop();
            }

        }
    }

    /**
     * 加载更多会话数据
     * 采用游标分页机制，基于最后一条消息ID加载更早的会话
     */
    private void loadMoreConversations() {
        // A task is built only when the field is null; its callbacks clear the field again.
        if (loadMoreTask == null) {
            loadMoreTask = new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    // 获取当前会话列表的最后一条消息ID作为游标
                    int cursor = 0; // 0表示从最新的开始加载
                    // With nothing loaded there is no cursor, so the background step returns null,
                    // and onPostExecute marks the load failed without a toast.
                    if (ConversationManager.getInstance().getConversations().size() > 0) {
                        int lastDataIndex = ConversationManager.getInstance().getConversations().size() - 1;    // 最后一条数据(最早的会话)
                        ConversationVo lastConversation = ConversationManager.getInstance().getConversations().get(lastDataIndex);
                        // The list is sorted after every load, so its last entry supplies the
                        // cursor sent with the request.
                        cursor = lastConversation.getLast_msg_id();    // 使用最后一条消息ID作为游标
                    } else {
                        return null;
                    }
                    // 游标分页查询：加载比游标更早的会话
                    final ResultModel resultModel = ConversationManager.getInstance().listPickableConversations(20,
                            ConversationManager.getInstance().getArchiveFilter(),
                            2,
                            cursor    // 基于最后消息ID加载更多
                    );
                    // The page is merged and sorted on the worker thread, so the shared list is
                    // already in order when onPostExecute reads it. A success with a null object
                    // adds an empty list.
                    if (resultModel != null && resultModel.isSuccess()) {
                        List<ConversationVo> data = new ArrayList<>();
                        if (resultModel.getObject() != null) {
                            data = (List<ConversationVo>) resultModel.getObject();
                        }
                        // 将新加载的数据添加到会话列表
                        ConversationManager.getInstance().addConversations(data);
                        ConversationManager.getInstance().sortConversations();

                    }

                    return resultModel;
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    loadMoreTask = null;
                    if (resultModel != null && resultModel.isSuccess()) {
                        List<ConversationVo> data = new ArrayList<>();
                        if (resultModel.getObject() != null) {
                            data = (List<ConversationVo>) resultModel.getObject();
                        }
                        adapter.setDiffNewData(ListUtils.copy(ConversationManager.getInstance().getConversations()));
                        // Page size is 20. A page of, say, 13 items means the server has no more,
                        // so the module shows its end footer; a full page of 20 keeps loading
                        // enabled.
                        if (data.size() < 20) { // 已经加载完所有数据
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        if (resultModel != null) {
                            // A failed result maps its code to a string resource for the toast. A
                            // null result, such as the empty-list case above, only marks the load
                            // as failed.
                            int errMsgId = ConversationManager.getInstance().getErrorMessageRes(resultModel.getCode());
                            showToast(errMsgId);
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    // The ticker restarts after success and failure alike.
                    restartUpdateTimer();
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    loadMoreTask = null;
                }
            };
        }
        // Runs on the SDK pool, the same executor the adapter's differ uses.
        loadMoreTask.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static RecentMessageFragment newInstance() {
        RecentMessageFragment recentMessageFragment = new RecentMessageFragment();
        recentMessageFragment.setArguments(new Bundle());
        return recentMessageFragment;
    }

    /**
     * Reloads the first page for the current archive filter and replaces the shared list. A call
     * made while a reload is running does nothing. With isConnectEvent true, the worker first
     * waits for the service.
     */
    private void loadConversations(boolean isConnectEvent) {
        if (null == refreshTask) {
            refreshTask = new BackgroundTask<Void, Void, ResultModel>() {

                // Callback of the retry button in the error state view; it reloads without the
                // connection wait.
                private void retry(View view) {
                    loadConversations(false);
                }

                @Override
                protected ResultModel doInBackground(Void... params) {
                    // 如果是连接事件，等待服务连接完成
                    if (isConnectEvent) {
                        // Polls once a second for at most 30 tries, so the wait is about 30
                        // seconds at most. The fetch then proceeds whether or not the service came
                        // up. An interrupt is printed and the loop keeps counting.
                        int i = 0;
                        while (!NetworkUtils.isServiceConnected(getContext()) && i < 30) {
                            Logger.info("wait for service connected...%d s", ++i);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 使用游标为0加载最新的20条会话，替换现有列表
                    final ResultModel resultModel = ConversationManager.getInstance().listPickableConversations(20,
                            ConversationManager.getInstance().getArchiveFilter(),
                            2,
                            0   // 从最新开始加载
                    );
                    // The list is cleared only after a successful response, so a failed reload
                    // keeps the old conversations in the manager.
                    if (resultModel != null && resultModel.isSuccess()) {
                        // 清空现有会话列表，准备填充新数据
                        ConversationManager.getInstance().clearConversations();
                        if (resultModel.getObject() != null) {
                            List<ConversationVo> data = (List<ConversationVo>) resultModel.getObject();
                            // 添加新加载的会话数据
                            ConversationManager.getInstance().addConversations(data);
                        }
                        ConversationManager.getInstance().sortConversations();
                    }
                    return resultModel;
                }

                @Override
                protected void onPostExecute(ResultModel resultModel) {
                    refreshTask = null;
                    // The refresh indicator is stopped on every outcome, and onCancelled below
                    // stops it as well.
                    getBinding().swipe.refreshComplete();
                    if (resultModel != null && resultModel.isSuccess()) {
                        List<ConversationVo> conversationVos = ConversationManager.getInstance().getConversations();

                        adapter.setDiffNewData(ListUtils.copy(conversationVos));
                        if (ListUtils.isNotEmpty(ConversationManager.getInstance().getConversations())) {
                            showDataView();
                            scheduleScrollToTop();
                            // Same 20-item rule as load-more: 13 conversations means all are
                            // loaded, while 20 or more leaves paging on.
                            if (ConversationManager.getInstance().getConversations().size() < 20) { // 已经加载完所有数据
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            showEmptyView();
                        }

                        // 刷新完成后重启定时更新任务
                        restartUpdateTimer();
                    } else {
                        // A failed reload shows a retry state over the list, and its button calls
                        // retry.
                        setReTryStateView(R.drawable.image_load_error, R.string.feedback_load_failed,
                                R.string.book_appointment_go_back,
                                R.drawable.tab_selector,
                                this::retry);
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    getBinding().swipe.refreshComplete();
                    refreshTask = null;
                }
            };
            refreshTask.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
        }
    }

    private void refreshLocalList() {
        // Recomputes display times of the shared list on the SDK pool, then pushes the list to the
        // adapter on the main thread. An empty list is left alone on both threads.
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (ListUtils.isNotEmpty(ConversationManager.getInstance().getConversations())) {
                    ConversationManager.getInstance().refreshDisplayTimes();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                if (ListUtils.isNotEmpty(ConversationManager.getInstance().getConversations())) {
                    adapter.setDiffNewData(ListUtils.copy(ConversationManager.getInstance().getConversations()));
                    // Resets the load-more footer with the same 20-item rule used after a reload.
                    if (ListUtils.isNotEmpty(ConversationManager.getInstance().getConversations())) {
                        if (ConversationManager.getInstance().getConversations().size() < 20) { // 已经加载完所有数据
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        showEmptyView();
                    }
                }
            }
        }.executeOnExecutor2(TaskPoolManager.getInstance().getSdkPool());
    }

    /**
     * 安排滚动到顶部
     * 延迟执行以确保界面更新完成后再滚动
     */
    private void scheduleScrollToTop() {
        // The 500 ms delay gives the background diff time to apply. It is a delay, not a
        // completion callback, so a slow diff can still land after the scroll.
        getBinding().recyclerView.postDelayed(() -> scrollToTop(), 500);
    }

    private void showItemMenu(int position) {
        // The item is read when the menu opens, and both callbacks act on that object. The flag
        // passed tells the dialog whether the conversation is currently archived.
        ConversationVo item = adapter.getItem(position);
        CallActions.showConfirm(activity, item.getIs_archived() == 1,
                p -> {
                    onArchiveClick(item, p);
                },
                p -> {
                    onDeleteClick(item, p);
                });
    }


    /**
     * 启动定时更新任务
     * 每60秒更新一次时间显示
     */
    private void restartUpdateTimer() {
        // 首先停止已存在的定时任务（如果有的话）
        if (updateTimer != null && !updateTimer.isDisposed()) {
            updateTimer.dispose();
            updateTimer = null;
        }

        // 启动新的定时任务：每60秒执行一次
        updateTimer = Observable.interval(60L, TimeUnit.SECONDS,
                        Schedulers.computation())
                .doOnDispose(RecentMessageFragment::onTimerDisposed)
                .subscribe(this::onTimerTick);
    }

    /**
     * 传给定时任务的空操作
     */
    private static void onTimerDisposed() throws Exception {

    }

    /**
     * 定时器触发时的回调
     */
    private void onTimerTick(Long aLong) throws Exception {
        // Runs on the computation scheduler, not the main thread; refreshLocalList only starts a
        // background task from here. The first tick arrives 60 seconds after subscription.
        refreshLocalList();
    }

    /**
     * 更新未读消息提示
     * 根据当前筛选条件判断是否显示未读提示点
     */
    private void updateUnreadTip() {
        // The dot marks unread conversations in the other bucket. Filter 0 (chats) checks type 1,
        // filter 1 (archived) checks type 0, and filter 2 (all) leaves the flag false, which hides
        // the dot.
        boolean isUnRead = false;
        if (ConversationManager.getInstance().getArchiveFilter() == 0) { // 检查另一类会话是否有未读
            isUnRead = ConversationManager.getInstance().hasUnreadOfType(1);
        } else if (ConversationManager.getInstance().getArchiveFilter() == 1) { // 检查另一类会话是否有未读
            isUnRead = ConversationManager.getInstance().hasUnreadOfType(0);
        }
        getBinding().bvUnreadTip.showDotView(isUnRead);
    }

    /**
     * 切换存档状态
     * 将会话在存档和未存档状态间切换
     */
    private void toggleArchive(final ConversationVo vo) {
        // Both guards stop before any request is sent. A disconnected service gets the connecting
        // toast, and an auto-provisioned login gets the full-feature toast.
        if (!ConversationManager.getInstance().isConnected()) {
            showToast(R.string.toast_service_connecting);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.show(R.string.fullFeature_Toast_putarchive);
            return;
        }
        // Uses plain execute() rather than the SDK pool. An is_archived of 0 requests archiving
        // and any other value requests unarchiving. On success nothing is redrawn here; only
        // failures are reported.
        new BackgroundTask<Void, Void, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... params) {
                // 调用会话管理器切换存档状态
                return ConversationManager.getInstance().setArchived(vo.getId(), vo.getIs_archived() == 0);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog shown here is closed in onPostExecute whatever the result.
                showProgressDialog(-1);
            }

            @Override
            protected void onPostExecute(ResultModel resultModel) {
                super.onPostExecute(resultModel);
                closeProgressDialog();
                // 处理存档操作结果
                if (resultModel != null && !resultModel.isSuccess()) {
                    // A null result closes the dialog without a toast.
                    int errMsgId = ConversationManager.getInstance().getErrorMessageRes(resultModel.getCode());
                    showToast(errMsgId);
                }
            }
        }.execute();
    }

    /**
     * 删除会话
     * 删除指定会话
     */
    private void deleteConversation(final ConversationVo vo) {
        // Same connection and auto-provisioning guards as toggleArchive, including the same
        // full-feature toast.
        if (!ConversationManager.getInstance().isConnected()) {
            showToast(R.string.toast_service_connecting);
            return;
        }
        if (LoginManager.getInstance().isAutoProvisioned()) {
            ToastUtils.show(R.string.fullFeature_Toast_putarchive);
            return;
        }
        // As with archiving, success leaves the list untouched here, and only a failed result
        // produces a toast.
        new BackgroundTask<Void, Void, ResultModel>() {

            @Override
            protected ResultModel doInBackground(Void... params) {
                // 调用会话管理器删除会话
                return ConversationManager.getInstance().deleteConversation(vo.getId());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(-1);
            }

            @Override
            protected void onPostExecute(ResultModel resultModel) {
                super.onPostExecute(resultModel);
                closeProgressDialog();
                // 处理删除操作结果
                if (resultModel != null && !resultModel.isSuccess()) {
                    int errMsgId = ConversationManager.getInstance().getErrorMessageRes(resultModel.getCode());
                    showToast(errMsgId);
                }
            }
        }.execute();
    }

    /**
     * Builds popup entries in msgTypeIds order and marks the one equal to selectedMsgTypeId. Each
     * title carries the archive-filter value that onMsgTypeSelected hands to ConversationManager:
     * chats 0, archived 1, all 2.
     */
    private List<MsgTypeItem> buildMsgTypeItems() {
        List<MsgTypeItem> items = new ArrayList();
        for (Integer msgId : msgTypeIds) {
            MsgTypeItem msgTypeItem = new MsgTypeItem(msgId, msgId == selectedMsgTypeId ? true : false);
            switch (msgId) {
                case R.string.message_tab_chats:
                    msgTypeItem.setType(0);
                    break;
                case R.string.message_tab_all:
                    msgTypeItem.setType(2);
                    break;

                case R.string.message_tab_archived:
                    msgTypeItem.setType(1);
                    break;
            }

            items.add(msgTypeItem);
        }
        return items;
    }

    private void initSwitchMsgType() {
        // The header starts at chats to match the initial selectedMsgTypeId; the manager's filter
        // itself is not set here.
        getBinding().llSwitchMsgType.setOnClickListener(v -> showMsgTypePopup(v));
        getBinding().tvSelectHeader.setText(R.string.message_tab_chats);

        updateUnreadTip();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new RecentMessageListAdapter();
        getBinding().recyclerView.setAdapter(adapter);
        // Load-more is not offered until the loaded rows fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setLoadMoreView(new MediaItemProvider());

        DiffUtil.ItemCallback<ConversationVo> diffCallback = new DiffUtil.ItemCallback<ConversationVo>() {
            /**
             * Called to check whether two objects represent the same item.
             * For example, if your items have unique ids, this method should check their id equality.
             *
             * @param oldItem The item in the old list.
             * @param newItem The item in the new list.
             * @return True if the two items represent the same object or false if they are different.
             */
            @Override
            public boolean areItemsTheSame(@NonNull ConversationVo oldItem,
                                           @NonNull ConversationVo newItem) {
                // Rows are matched by conversation id, so an id seen in both lists is updated in
                // place rather than removed and inserted.
                return oldItem.getId() == newItem.getId();
            }

            /**
             * <p>
             * Note that this method is called only if {@link #areItemsTheSame(Object, Object)}
             * returns {@code true} for these items.
             * <p>
             * Called to check whether two items have the same data.
             * This information is used to detect if the contents of an item have changed.
             *
             * @param oldItem The item in the old list.
             * @param newItem The item in the new list used to replace the old one.
             * @return True if the contents of the items are the same or false if they are different.
             */
            @Override
            public boolean areContentsTheSame(@NonNull ConversationVo oldItem,
                                              @NonNull ConversationVo newItem) {
                // Compares the fields shown in the row (time, preview, type, delivery state,
                // avatar, name, mute and archive flags, unread count and divider flag), so a
                // change in any of them rebinds the row. getTo_user() must be non-null on both
                // items.
                return Objects.equals(oldItem.getDisplayTime(), newItem.getDisplayTime())
                        && Objects.equals(oldItem.getMsg_body(), newItem.getMsg_body())
                        && Integer.valueOf(oldItem.getMsg_type()).equals(newItem.getMsg_type())
                        && Integer.valueOf(oldItem.getDelivery_status()).equals(newItem.getDelivery_status())
                        && Objects.equals(oldItem.getTo_user().getPhotoPath(), newItem.getTo_user().getPhotoPath())
                        && Objects.equals(oldItem.getTo_user().getAvatar(), newItem.getTo_user().getAvatar())
                        && Objects.equals(oldItem.getTo_user().getName(), newItem.getTo_user().getName())
                        && Integer.valueOf(oldItem.getIs_muted()).equals(newItem.getIs_muted())
                        && Integer.valueOf(oldItem.getIs_archived()).equals(newItem.getIs_archived())
                        && oldItem.getUnReadCount() == newItem.getUnReadCount()
                        && Boolean.valueOf(oldItem.isLast()).equals(newItem.isLast());
            }
        };
        // Diffing runs on the SDK pool instead of the main thread.
        BrvahAsyncDifferConfig<ConversationVo> config = new BrvahAsyncDifferConfig.Builder<>(diffCallback)
                .setBackgroundThreadExecutor(TaskPoolManager.getInstance().getSdkPool())
                .build();
        adapter.setDiffConfig(config);
    }

    /**
     * 初始化下拉刷新组件
     */
    private void initSwipeRefresh() {
        getBinding().swipe.setOnRefreshListener(new me.dkzwm.widget.srl.RefreshingListenerAdapter() {

            @Override
            public void onRefreshing() {
                // A manual pull waits for the service connection, just as a reconnect event does.
                loadConversations(true);
            }

        });
    }

    /**
     * 长按任意会话条目的处理逻辑，弹出菜单选择
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showItemMenu(position);
        // Returning true consumes the long press after the menu is shown.
        return true;
    }

    /**
     * 点击会话项目后的处理逻辑
     * 跳转到对应的聊天详情页面
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's data, which is what is on screen, rather than from the
        // manager's list.
        ConversationVo item = (ConversationVo) adapter.getData().get(position);
        MessageActivity.start(getActivity(), item);
    }

    private void onMsgTypeSelected(List<MsgTypeItem> items, int position) {
        // The new filter is stored in the manager before the reload because loadConversations
        // reads getArchiveFilter on its worker thread. If a reload is already running, this call
        // adds none.
        selectedMsgTypeId = items.get(position).getTitleRes();
        ConversationManager.getInstance().setArchiveFilter(items.get(position).getType());
        getBinding().tvSelectHeader.setText(selectedMsgTypeId);
        updateUnreadTip();
        // 加载会话列表
        loadConversations(false);
        scheduleScrollToTop();
    }

    private void showMsgTypePopup(View view) {
        List<MsgTypeItem> items = buildMsgTypeItems();
        // A fresh item list is built for each popup, so the marked entry always follows the
        // current selection.
        new com.lxj.xpopup.XPopup.Builder(view.getContext())
                .hasShadowBg(Boolean.FALSE)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new MsgTypePopupView(view.getContext(), items, position -> onMsgTypeSelected(items, position)))
                .show();
    }

    /**
     * 回到列表顶部
     */
    private void scrollToTop() {
        getBinding().recyclerView.scrollToPosition(0);
    }

    @Override
    public View showEmptyView() {
        // Injects a state view over the refresh layout into the inherited stateView field, then
        // fills the empty layout's text with two strings separated by a blank line and sets its
        // image.
        stateView = StateView.inject(getBinding().swipe);
        View view = stateView.showEmpty();
        TextView emptyText = view.findViewById(R.id.tv_msg);
        ImageView emptyImage = view.findViewById(R.id.empty_image);
        emptyText.setText(getString(R.string.recent_conversations_empty_tip) + "\n\n" + getString(R.string.recent_conversations_empty_from_mobile));
        emptyImage.setImageResource(R.drawable.ic_empty_message_list);
        return view;
    }

}
