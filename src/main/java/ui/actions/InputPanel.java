/*
 * Binds a conversation's input views once from the root. Send turns the field's text into an
 * outgoing text message, the more button toggles the actions panel, and each action gets the
 * current host and a slot index. The slot later routes activity results back to its action, and
 * setChatHost rebinds every action when the host changes.
 */
package ui.actions;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.message.vo.MsgsVo;

import java.util.List;
import java.util.UUID;

import app.login.ConversationManager;
import app.message.action.ChatAction;
import chat.ChatHost;

/**
 * The input of a conversation screen: a text field with its send button (blank text is not sent)
 * and the actions (pictures, files, call) behind the "more" button. Activity results go back to
 * the action whose request code they carry.
 */
public class InputPanel {
    private ChatHost chatHost;
    private final View inputLayout;
    private final EditText editText;
    private final View sendButton;
    private final View moreButton;
    private final ViewGroup actionsLayout;
    private List<ChatAction> actions;

    public InputPanel(ChatHost chatHost, View root, List<ChatAction> actions, String text) {
        this.chatHost = chatHost;
        inputLayout = root.findViewById(R.id.textMessageLayout);
        editText = root.findViewById(R.id.editTextMessage);
        sendButton = root.findViewById(R.id.buttonSendMessage);
        moreButton = root.findViewById(R.id.buttonMoreFuntionInText);
        actionsLayout = root.findViewById(R.id.actionsLayout);
        editText.setText(text);
        sendButton.setOnClickListener(v -> onSend());
        moreButton.setOnClickListener(v -> {
            // Toggles: a visible panel closes and any other state opens it; the sender is told
            // only on opening.
            boolean expand = actionsLayout.getVisibility() != View.VISIBLE;
            actionsLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
            if (expand) this.chatHost.messageSender.onInputPanelExpand();
        });
        setActions(actions);
    }

    private void onSend() {
        String text = editText.getText().toString();
        // A whitespace-only draft is ignored, but a sent draft keeps its spaces because the
        // untrimmed text is used.
        if (TextUtils.isEmpty(text.trim())) return;
        MsgsVo msg = new MsgsVo();
        msg.setMsg_type(0);
        msg.setMsg_body(text);
        msg.setRequest_id(UUID.randomUUID().toString());
        msg.setSend_time(System.currentTimeMillis() / 1000);
        msg.setTag(ConversationManager.getInstance().getTag());
        msg.setSend(true);
        // The field is cleared only when sendMessage reports success, so a refused message stays
        // in the draft.
        if (chatHost.messageSender.sendMessage(msg)) editText.setText("");
    }

    public void setChatHost(ChatHost chatHost) {
        this.chatHost = chatHost;
        setActions(actions);
    }

    public void setActions(List<ChatAction> actions) {
        this.actions = actions;
        // Slot i is the action's place in the list, and onActivityResult depends on it, so
        // reordering the list changes which results reach which action. The list must not be null.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setHost(chatHost);
            actions.get(i).setRequestSlot(i);
        }
        ActionPagerBinder.setupActionPager(actionsLayout, actions);
    }

    public void setInputEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        sendButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);
        if (!enabled) collapse(false);
    }

    public void setInputVisible(boolean visible) {
        inputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) collapse(false);
    }

    /** The actions open as high as the soft keyboard was. */
    public void setKeyboardHeight(int height) {
        // Zero or negative heights are ignored, keeping the last height set.
        if (height > 0) actionsLayout.getLayoutParams().height = height;
    }

    /** Hides the actions. */
    public void collapse(boolean immediately) {
        actionsLayout.setVisibility(View.GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code carries (slot + 1) * 256 plus the action's own code. Example: 773 gives
        // slot (773 >> 8) - 1 = 2 and own code 773 & 0xff = 5. Codes below 256 give slot -1 and
        // are dropped.
        int slot = (requestCode >> 8) - 1;
        if (actions != null && slot >= 0 && slot < actions.size()) {
            actions.get(slot).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
