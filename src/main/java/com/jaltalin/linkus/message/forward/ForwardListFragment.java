/*
 * Lists conversations page by page. Pull-to-refresh reloads from the start, and the adapter's
 * load-more fetches the next 20. Both paths call ConversationManager.listConversations on a
 * BackgroundTask, merge the result into the conversations field, re-sort it with sortConversations
 * and push it to ForwardMessageListAdapter as a diff. They share the cursor lastMsgId: refresh
 * resets it to 0, and load-more sets it from the last loaded item.
 */
package com.jaltalin.linkus.message.forward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewbinding.ViewBinding;

import app.login.ConversationManager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.FragmentForwaedListBinding;
import com.jaltalin.linkus.libs.base.BaseTabBindingFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import media.MediaItemProvider;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ForwardListFragment extends BaseTabBindingFragment<FragmentForwaedListBinding> {
    private ForwardMessageListAdapter adapter;
    private DebouncedClickListener clickListener;
    private List<ConversationVo> pendingPage;
    /**
     * Master list that both tasks fill and sortConversations reorders; the adapter is given
     * ListUtils.copyOf of it, not the field itself.
     */
    private final List<ConversationVo> conversations = new ArrayList<>();
    /**
     * Cursor passed to listConversations: refresh sets it to 0 to start over, and load-more sets
     * it to the last_msg_id of the final loaded item.
     */
    private int lastMsgId = 0;
    private OnItemClickListener itemClickListener = null;
    /**
     * Non-null while a task of that kind is stored; each task clears its own field when it
     * completes or is cancelled.
     */
    private BackgroundTask<Void, Void, ResultModel> refreshTask;
    private BackgroundTask<Void, Void, ResultModel> loadMoreTask;

    private void refresh() {
        // Skips the request while a refresh is already running, so repeated pulls do not stack up
        // requests.
        if (refreshTask == null) {
            refreshTask = new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    lastMsgId = 0;
                    return ConversationManager.getInstance().listConversations(20, 2, 0, lastMsgId);

                }

                @Override
                protected void onPostExecute(ResultModel result) {
                    super.onPostExecute(result);
                    refreshTask = null;
                    // The swipe indicator is stopped before the null check, so it also stops when
                    // the task returns no result.
                    getBinding().swipe.refreshComplete();
                    if (result == null) return;
                    if (result.isSuccess()) {
                        conversations.clear();
                        if (result.getObject() != null) {
                            conversations.addAll((List<ConversationVo>) result.getObject());
                        }
                        sortConversations();
                        adapter.setDiffNewData(ListUtils.copyOf(conversations));
                        if (ListUtils.isNotEmpty(conversations)) {
                            // Fewer than 20 results means the first page was also the last: 12
                            // rows ends load-more, while exactly 20 leaves it open for another
                            // page.
                            if (conversations.size() < 20) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            showEmptyView();
                        }
                    } else {
                        // On failure the result code is mapped to a string resource and shown as a
                        // toast, and the current list is left as it was.
                        int errorRes = ConversationManager.getInstance().getErrorMessageRes(result.getCode());
                        showToast(errorRes);
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // Cancellation also stops the indicator and clears the field, so a later pull
                    // can start a new refresh.
                    getBinding().swipe.refreshComplete();
                    refreshTask = null;
                }
            };
            refreshTask.execute();
        }
    }

    private void setupRefresh() {
        getBinding().swipe.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshing(){
                refresh();
            }
        });
    }

    private void setupAdapter() {
        adapter = new ForwardMessageListAdapter();
        getBinding().rv.setAdapter(adapter);
        // Lets load-more trigger even when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        adapter.getLoadMoreModule().setLoadMoreView(new MediaItemProvider());
        adapter.setDiffCallback(new DiffUtil.ItemCallback<ConversationVo>() {
            @Override
            public boolean areItemsTheSame(@NonNull ConversationVo oldItem, @NonNull ConversationVo newItem) {
                // Rows match by conversation id; for matched rows, the content check decides
                // whether the row is rebound.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull ConversationVo oldItem, @NonNull ConversationVo newItem) {
                // Only the peer's avatar, name and number and the last flag are compared, so other
                // changes to a conversation do not rebind its row. The last flag is what makes a
                // formerly final row show its conversation_last view again.
                return Objects.equals(oldItem.getTo_user().getAvatar(), newItem.getTo_user().getAvatar())
                        && Objects.equals(oldItem.getTo_user().getName(), newItem.getTo_user().getName())
                        && Objects.equals(oldItem.getTo_user().getUser_no(), newItem.getTo_user().getUser_no())
                        && Objects.equals(oldItem.isLast(), newItem.isLast())
                        ;
            }
        });
    }

    private void scrollToTop() {
        getBinding().rv.scrollToPosition(0);
    }

    private void loadMore() {
        if (loadMoreTask == null) {
            loadMoreTask = new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... voids) {
                    // Takes the cursor from the final item of the sorted list; with an empty list
                    // it keeps its previous value.
                    int count = conversations.size();
                    if (count > 0) {
                        lastMsgId = conversations.get(count - 1).getLast_msg_id();
                    }
                    return ConversationManager.getInstance().listConversations(20, 2, 0, lastMsgId);
                }

                @Override
                protected void onPostExecute(ResultModel result) {
                    loadMoreTask = null;
                    // Success is checked here as code 0; a null result or any other code marks
                    // load-more as failed.
                    if (result != null && result.getCode() == 0) {
                        pendingPage = new ArrayList<>();
                        if (result.getObject() != null) {
                            pendingPage = (List<ConversationVo>) result.getObject();
                        }
                        if (ListUtils.isNotEmpty(pendingPage)) {
                            // New rows are appended and the whole list is re-sorted, so the last
                            // flag moves to the new final item.
                            conversations.addAll(pendingPage);
                            sortConversations();
                            adapter.setDiffNewData(ListUtils.copyOf(conversations));
                            // As in refresh, a short page such as 7 rows ends load-more, while a
                            // full page of 20 allows another.
                            if (pendingPage.size() < 20) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    super.onPostExecute(result);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    loadMoreTask = null;
                }
            };
        }
        loadMoreTask.execute();
    }


    public static ForwardListFragment newInstance() {
        return new ForwardListFragment();
    }

    private void scrollToTopDelayed() {
        getBinding().rv.postDelayed(this::scrollToTop, 500);
    }

    // Sorts newest first and marks only the final item as last
    private synchronized void sortConversations() {
        // Orders the list by ConversationVo's own comparison and then reverses it, so it ends up
        // in descending order of that comparison.
        Collections.sort(this.conversations);
        Collections.reverse(this.conversations);
        int count = conversations.size();
        if (count > 0) {
            // Every earlier flag is cleared before the final one is set, because an item that was
            // last before a merge may now sit mid-list.
            for (int i = 0; i < count - 1; i++) {
                ConversationVo conversation = conversations.get(i);
                conversation.setLast(false);
            }
            ConversationVo conversation = conversations.get(count - 1);
            conversation.setLast(true);
        }
    }

    @Override
    public void findView(View rootView) {
        // clickListener is read only when findView runs, so it must be set before then; a later
        // setClickListener call does not reach the toolbar.
        getBinding().llSearchToolbar.setOnClickListener(clickListener);
        setupRefresh();
        setupAdapter();
        // The wrapper looks up itemClickListener at click time, so setOnItemClickListener takes
        // effect whenever it is called.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(baseQuickAdapter, view, i);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
    }

    @Override
    public FragmentForwaedListBinding onCreateViewBinding() {
        return FragmentForwaedListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing shown yet, the swipe layout starts its own refresh; otherwise the list is
        // refreshed in place and scrolled to the top 500 ms later.
        if (adapter.getData().size() == 0) {
            getBinding().swipe.autoRefresh(false);
        } else {
            refresh();
            scrollToTopDelayed();
        }
    }

    public void setClickListener(DebouncedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View showEmptyView() {
        View rootView = stateView.showEmpty();
        TextView hintTextView = rootView.findViewById(R.id.hint_text);
        ImageView imageView = rootView.findViewById(R.id.image);
        hintTextView.setText(getString(R.string.msg_no_message_available) + "\n\n" + getString(R.string.msg_you_can_forward_message_from_moreoption));
        imageView.setImageResource(R.drawable.empty_number);
        return rootView;
    }


}
