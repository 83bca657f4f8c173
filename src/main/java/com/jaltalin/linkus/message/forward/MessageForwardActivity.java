/*
 * Lets the user pick a conversation to forward one message into. A list fragment is shown first,
 * and its search entry replaces it with a search fragment; stackDepth counts the search screens
 * above the list so that back presses pop them before finishing. Choosing a row from either
 * fragment opens a confirm dialog, and confirming forwards the message, remembers what came back
 * and shows progress. The activity then waits on EventBus for a status event in that conversation
 * with a matching request id, finishing on success or closing progress with a toast on failure. It
 * registers in findView and unregisters in onDestroy.
 */
package com.jaltalin.linkus.message.forward;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityMessageForwardBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.ForwardResultVo;
import com.jaltalin.linkus.message.vo.MsgsVo;

import app.event.MessageConversationHolder;
import app.login.ConversationManager;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class MessageForwardActivity extends ToolBarBindingActivity<ActivityMessageForwardBinding> {
    /**
     * Holds the dialog built by showForwardConfirm; both dialog buttons reset it to null.
     */
    private AlertDialog alertDialog;
    private MsgsVo msgVo;
    /**
     * Counts search fragments pushed over the list; 0 means the list is on top and back closes the
     * activity.
     */
    private int stackDepth = 0;
    /**
     * After a successful forward, exactly one of pendingMsgList and pendingMsg is set, and
     * handleMessageStatusEvent picks its branch by which one is non-null.
     */
    private List<MsgsVo> pendingMsgList;
    private MsgsVo pendingMsg;
    /**
     * Conversation of the last confirmed forward; status events for any other conversation are
     * ignored.
     */
    private ConversationVo conversation;

    /**
     * The message goes in as a Serializable extra under "msg_vo", which findView reads back.
     */
    public static void start(Context context, MsgsVo msgVo) {
        Intent intent = new Intent(context, MessageForwardActivity.class);
        intent.putExtra("msg_vo", msgVo);
        context.startActivity(intent);
    }

    @Override
    public ActivityMessageForwardBinding createBinding() {
        return ActivityMessageForwardBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.message_forward);
        setLeftTv(R.string.public_cancel, this::onBackClick);
        setDividerLineVisibility(false);
        // The list fragment is added with addToBackStack, so one back-stack entry exists even at
        // depth 0; onBackPressed finishes at depth 0 instead of popping it.
        showForwardListFragment();
        msgVo = IntentUtils.getSerializable(getIntent(), "msg_vo", MsgsVo.class);
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showForwardListFragment() {
        ForwardListFragment fragment = ForwardListFragment.newInstance();
        fragment.setClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Incremented so that onBackPressed or the search fragment's own listener pops
                // this entry instead of finishing.
                ++stackDepth;
                showForwardSearchFragment();
            }
        });
        fragment.setOnItemClickListener(this::onListItemClick);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showForwardSearchFragment() {
        ForwardSearchFragment fragment = ForwardSearchFragment.newInstance();
        fragment.setClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Does the same as onBackPressed at depth 1: decrement, then pop back to the list.
                --stackDepth;
                getSupportFragmentManager().popBackStack();
            }
        });
        fragment.setOnItemClickListener(this::onSearchItemClick);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the list fragment from the container, and popping this entry restores
        // it.
        transaction.replace(R.id.container_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCancelForward(DialogInterface dialog, int which) {
        alertDialog = null;
    }

    /**
     * Records cnv as the target even if forwarding fails. For result types 50 and 60 the result
     * object is cast to a list of messages, and for other types to a single message; the other
     * pending field is cleared. A failed result shows its tips and clears both, and a null result
     * leaves them unchanged.
     */
    private void onConfirmForward(ConversationVo cnv, DialogInterface dialog, int which) {
        conversation = cnv;
        ForwardResultVo result = ConversationManager.getInstance().forwardMessage(cnv, msgVo);
        if (result != null) {
            if (result.isSuccess()) {
                int type = result.getType();
                if (type != 50 && type != 60) {
                    pendingMsg = (MsgsVo) result.getObject();
                    pendingMsgList = null;
                } else {
                    pendingMsg = null;
                    pendingMsgList = (List<MsgsVo>) result.getObject();
                }

                // The progress dialog stays until a matching status event closes it or the
                // activity finishes.
                showProgressDialog();
            } else {
                ToastUtils.showToast(result.getTips());
                pendingMsg = null;
                pendingMsgList = null;
            }
        }

        alertDialog = null;
    }

    /**
     * A new dialog is built when none is held or the held one is showing; when one is held but not
     * showing, nothing happens. The message embeds the recipient's name.
     */
    private void showForwardConfirm(ConversationVo cnv) {
        String tips = getString(R.string.msg_forward_confirm, cnv.getTo_user().getName());
        if (alertDialog == null || alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(StringUtils.getColoredString(activity, R.string.public_tip, R.color.colorPrimary))
                    .setMessage(tips)
                    .setCancelable(false)
                    .setNegativeButton(R.string.global_cancel, this::onCancelForward)
                    .setPositiveButton(R.string.global_confirm, (dialog, which) -> onConfirmForward(cnv, dialog, which))
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Rows in the list fragment hold a ConversationVo directly.
     */
    private void onListItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ConversationVo cnv = (ConversationVo) adapter.getData().get(position);
        showForwardConfirm(cnv);
    }

    /**
     * Rows in the search fragment wrap the ConversationVo inside SortModel.getObject().
     */
    private void onSearchItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SortModel sortModel = (SortModel)adapter.getData().get(position);
        ConversationVo cnv = (ConversationVo) sortModel.getObject();
        showForwardConfirm(cnv);
    }

    /**
     * Example: open search (depth 1), then press back once to pop to the list at depth 0, and
     * press back again to finish.
     */
    @Override
    public void onBackPressed() {
        if (stackDepth == 0) {
            finish();
        } else {
            --stackDepth;
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs on the main thread. It returns early for events from other conversations, or whose
     * request id differs from that of the pending message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageStatusEvent(MessageConversationHolder messageConv) {
        if (conversation != null && messageConv.getMsgsVo().getCnv_id() == conversation.getId()) {
            MsgsVo msg = messageConv.getMsgsVo();
            MsgsVo pending = null;
            String requestId = null;
            // List case: status 1 finishes with a success toast, and any other status closes
            // progress and shows the generic failure toast, leaving pendingMsgList set.
            if (pendingMsgList != null && pendingMsg == null) {
                // match against the second entry when the first one holds no files
                pending = (MsgsVo) pendingMsgList.get(0);
                if (!ListUtils.isNotEmpty(pending.getFilesVoList())) {
                    pending = (MsgsVo) pendingMsgList.get(1);
                }

                requestId = pending.getRequest_id();
                if (!Objects.equals(requestId, msg.getRequest_id())) {
                    return;
                }

                if (msg.getDelivery_status() == 1) {
                    ToastUtils.showToast(R.string.forward_success);
                    finish();
                } else {
                    closeProgressDialog();
                    ToastUtils.showToast(R.string.messages_snackbar_sending_fail);
                }
            } else if (pendingMsgList == null && pendingMsg != null) {
                requestId = pendingMsg.getRequest_id();
                if (!Objects.equals(requestId, msg.getRequest_id())) {
                    return;
                }

                if (msg.getDelivery_status() == 1) {
                    ToastUtils.showToast(R.string.forward_success);
                    finish();
                } else if (msg.getDelivery_status() == 2) {
                    closeProgressDialog();
                    // The error text is built by ConversationManager from the failed message, with
                    // the generic failure string passed in.
                    String errText = ConversationManager.getInstance().getSendErrorText(msg, getResources(), R.string.messages_snackbar_sending_fail);
                    ToastUtils.showToast(errText);
                    pendingMsg = null;
                } else if (msg.getDelivery_status() == 3) {
                    closeProgressDialog();
                    // Toasts whatever messageConv.getIndex() returns.
                    ToastUtils.showToast(messageConv.getIndex());
                    pendingMsg = null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so a progress dialog still open while waiting is dismissed;
        // unregistering then stops event delivery to the destroyed activity.
        closeProgressDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
