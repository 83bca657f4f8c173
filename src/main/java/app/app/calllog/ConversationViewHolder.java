/*
 * Shows one phone number of a contact as a row with badges, a label subtitle, a divider and an
 * optional message button. handleData stores the bound item in a field, while setViews attaches
 * the click, long-click and action listeners once. Those listeners read the field when they fire,
 * so they always act on the most recently bound item. A tap places a call through CallManager. A
 * long press dials through CallActions unless the label is the conversation string. The action
 * button opens the message composer for the number.
 */
package app.calllog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.MessageCreateActivity;

import kale.adapter.item.AdapterItem;

import java.util.Objects;

import app.login.CallManager;

import app.calls.CallActions;

public class ConversationViewHolder implements AdapterItem<ContactItem2> {
    private final Activity activity;
    private final String currentName;
    private final int itemCount;

    /**
     * This is shared between handleData and the listeners from setViews, and it is null until the
     * first bind.
     */
    private ContactItem2 item;

    // UI 引用
    private TextView nameText;
    private TextView primaryBadge;
    private TextView secondaryBadge;
    private View itemRoot;
    private View divider;
    private TextView subtitleText;
    private View actionView;

    public ConversationViewHolder(Activity activity, String currentName, int itemCount) {
        this.activity = activity;
        this.currentName = currentName;
        this.itemCount = itemCount;
    }

    // 事件处理
    private void onItemClick(View view) {
        CallManager.getInstance().callNumber(activity, item.getNumber(), item.getName());
    }

    private boolean onItemLongClick(View view) {
        // Rows labelled as a conversation skip the dial action on long press.
        if (item.getLabelResId() != R.string.conversation) {
            CallActions.dial(activity, item.getNumber(), item.getName());
        }
        // Returning false leaves the long press unconsumed, so the framework may still deliver the
        // regular click when the finger lifts.
        return false;
    }

    private void onActionClick(View view) {
        MessageCreateActivity.startWithNumber(activity, item.getNumber());
    }

    @Override
    public void bindViews(@NonNull View itemView) {
        nameText = itemView.findViewById(R.id.call_log_name);
        primaryBadge = itemView.findViewById(R.id.call_log_primary_badge);
        secondaryBadge = itemView.findViewById(R.id.call_log_secondary_badge);
        itemRoot = itemView.findViewById(R.id.call_log_item);
        divider = itemView.findViewById(R.id.call_log_item_divider);
        subtitleText = itemView.findViewById(R.id.call_log_subtitle);
        actionView = itemView.findViewById(R.id.call_log_action_button);

    }

    @Override
    public void handleData(ContactItem2 item, int position) {
        this.item = item;
        // The number is placed in the name view, not the contact's name.
        nameText.setText(item.getNumber());

        // 处理徽章显示
        if (Objects.equals(this.item.getNumber(), currentName)) {
            primaryBadge.setVisibility(View.VISIBLE);
            secondaryBadge.setVisibility(View.VISIBLE);
        } else {
            primaryBadge.setVisibility(View.GONE);
            secondaryBadge.setVisibility(View.GONE);
        }

        // The int is read as a string resource id.
        subtitleText.setText(this.item.getLabelResId());

        // 处理分割线显示
        if (position == itemCount - 1) {
            // GONE, unlike INVISIBLE, removes the space the divider takes on the last row.
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // 处理操作按钮显示
        actionView.setVisibility(item.canSendMessage() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.call_log_conversation_item;
    }

    @Override
    public void setViews() {
        // These are attached once and rely on the item field, not on the item passed at bind time.
        itemRoot.setOnClickListener(this::onItemClick);
        itemRoot.setOnLongClickListener(this::onItemLongClick);
        actionView.setOnClickListener(this::onActionClick);
    }
}
