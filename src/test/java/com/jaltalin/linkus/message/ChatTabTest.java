package com.jaltalin.linkus.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.calllog.online.CallHistoryTest;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.session.activity.ImChatTest;
import com.jaltalin.linkus.message.forward.ForwardListFragment;
import com.jaltalin.linkus.message.info.MessageInfoActivity;
import com.jaltalin.linkus.message.forward.MessageForwardActivity;
import com.jaltalin.linkus.message.transfer.MessageTransferActivity;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.message.vo.UserVo;
import com.jaltalin.linkus.pbx.MessageApiServer;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.login.AccountManager;
import app.login.ConversationManager;

/** The chat tab on a PBX whose messaging (customer conversations) is not licensed. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    @Test
    public void anUnlicensedPbxShowsTheImListAloneAndOffersNoNewConversation() {
        MainActivity main = Steps.openMain();
        ImChatTest.tapChatTab(main);

        assertEquals(main.getString(R.string.label_message), ((TextView) main.findViewById(R.id.tv_main_toolbar)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.magic_indicator).getVisibility());
        assertTrue(main.findViewById(R.id.recycler_view).isShown());
        assertFalse(ConversationManager.getInstance().isMessageEnabled());

        main.findViewById(R.id.civ_main_right_toolbar).performClick();
        assertEquals(ImContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The login by serial number left the PBX's address and port in the account: the message API's refusal (70001) arrives, and
     *  the new conversation screen answers a refused list of numbers to send from as it answers any failed one. */
    @Test
    public void aNewConversationStartedFromANumberIsRefusedByThePbx() {
        MainActivity main = Steps.openMain();
        assertEquals(Pbx.data().getJSONObject("server").getString("host"), AccountManager.getInstance().getCurrentAccount().getLocalIP());
        assertEquals(String.valueOf(MessageApiServer.port()), AccountManager.getInstance().getCurrentAccount().getLocalPort());
        MessageCreateActivity.startWithNumber(main, "5552001");
        MessageCreateActivity create = Steps.next(main, MessageCreateActivity.class);
        Steps.idle(1500);

        ArrayList<View> found = new ArrayList<>();
        create.getWindow().getDecorView().findViewsWithText(found, create.getString(R.string.err_network), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals("", ((TextView) create.findViewById(R.id.tv_send_from)).getText().toString());
    }

    /** A conversation opened as the message list opens one (MessageActivity.start): its list shows the typing header
     *  while the PBX is asked and drops it at the answer; the unlicensed PBX's refusal keeps the input off. Transferring
     *  it (as its info does) to an extension of the list asks first, and the PBX refuses that too. */
    @Test
    public void aConversationOpensItsListWithTheTypingHeaderAndThePbxRefusesIt() {
        MainActivity main = Steps.openMain();
        UserVo client = new UserVo();
        client.setName("Dana Client");
        client.setUser_no("5552001");
        ConversationVo conversation = new ConversationVo();
        conversation.setId(7);
        conversation.setTo_user(client);
        MessageActivity.start(main, conversation);
        MessageActivity chat = Steps.next(main, MessageActivity.class);
        Steps.idle(1500);

        RecyclerView list = chat.findViewById(R.id.recycler_message);
        assertTrue(list.isShown());
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
        assertEquals(chat.getString(R.string.cnv_pbx_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(chat.findViewById(R.id.editTextMessage).isEnabled());

        MessageTransferActivity.start(chat, conversation.getId());
        MessageTransferActivity transfer = Steps.next(chat, MessageTransferActivity.class);
        Steps.idle(300);
        Steps.row(transfer.findViewById(R.id.recyclerView), 1).findViewById(R.id.btn_transfer).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(transfer.getString(R.string.Conversation_transfer_msg), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1500);
        assertEquals(transfer.getString(R.string.cnv_pbx_unavailable), ShadowToast.getTextOfLatestToast());
    }

    /** The customer's read receipt for another conversation leaves the open one's read mark; its own sets it. */
    @Test
    public void aReadReceiptMarksOnlyItsOwnConversation() {
        MainActivity main = Steps.openMain();
        ConversationVo conversation = new ConversationVo();
        conversation.setId(7);
        conversation.setTo_user(new UserVo());
        MessageActivity.start(main, conversation);
        Steps.next(main, MessageActivity.class);
        Steps.idle(1500);
        UserVo peer = ConversationManager.getInstance().getCnvCache().getConversationVo().getTo_user();

        ConversationManager.getInstance().handleMessageReceipt("{\"cnv_id\": 8, \"read_msg_id\": 40}");
        assertEquals(0, peer.getRead_msg_id());
        ConversationManager.getInstance().handleMessageReceipt("{\"cnv_id\": 7, \"read_msg_id\": 40}");
        assertEquals(40, peer.getRead_msg_id());
    }

    /** A live chat begun from a number has no conversation at the PBX yet: its info lists the session type and the
     *  number it is sent from. */
    @Test
    public void theInfoOfALiveChatBegunFromANumberListsItsDetails() {
        MainActivity main = Steps.openMain();
        MessageActivity.startByNumber(main, "5551000", "5552001", "Website", "livechat");
        MessageActivity chat = Steps.next(main, MessageActivity.class);
        chat.findViewById(R.id.civ_normal_right_toolbar).performClick(); // Info
        MessageInfoActivity info = Steps.next(chat, MessageInfoActivity.class);

        RecyclerView details = info.findViewById(R.id.rv_session_detail);
        assertEquals(2, details.getAdapter().getItemCount());
        assertEquals("5551000", ((TextView) Steps.row(details, 1).findViewById(R.id.user_status_description)).getText().toString());
    }

    /** With the PBX's organization on, the transfer screen lists the tree; a unit opens its page, a unit inside it opens
     *  its own page alone and back returns to the first; the page's search lists the extension typed and offers him for
     *  the transfer, and back returns to the tree. */
    @Test
    public void aUnitOfTheTreeOpensItsPageWhoseSearchListsAnExtension() {
        Pbx.data().getJSONObject("server").put("organization", true);
        Pbx.data().getJSONArray("organizations").add(com.alibaba.fastjson.JSON.parseObject("{\"id\": 4, \"parent_id\": 2, \"name\": \"Inside Sales\", \"pos\": 1}"));
        Pbx.data().getJSONArray("organizationMembers").add(com.alibaba.fastjson.JSON.parseObject("{\"org_id\": 4, \"ext_id\": 3}"));
        MainActivity main = Steps.openMain();
        MessageTransferActivity.start(main, 7);
        MessageTransferActivity transfer = Steps.next(main, MessageTransferActivity.class);
        TextView title = transfer.findViewById(R.id.tv_normal_center_toolbar);
        CallHistoryTest.tapText(transfer.findViewById(R.id.recycler_view), "Sales");
        Steps.idle(500);
        assertEquals("Sales", title.getText().toString());
        RecyclerView members = transfer.findViewById(R.id.recycler_view);
        assertTrue(members.isShown() && members.getHeight() > 0);
        assertEquals("Alice Archer", ((TextView) Steps.row(members, 1).findViewById(R.id.tv_name)).getText().toString());

        CallHistoryTest.tapText(members, "Inside Sales");
        Steps.idle(500);
        assertEquals("Inside Sales", title.getText().toString());
        assertEquals("Carol Cole", ((TextView) Steps.row(transfer.findViewById(R.id.recycler_view), 0).findViewById(R.id.tv_name)).getText().toString());
        ArrayList<View> sales = new ArrayList<>();
        transfer.getWindow().getDecorView().findViewsWithText(sales, "Alice Archer", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(sales.stream().noneMatch(View::isShown));
        transfer.onBackPressed();
        Steps.idle(500);
        assertEquals("Sales", title.getText().toString());

        transfer.findViewById(R.id.ll_search_container).performClick();
        Steps.idle(500);
        ((TextView) transfer.findViewById(R.id.cet_search_toolbar)).setText("b");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Steps.idle(1000);
        View bob = Steps.row(transfer.findViewById(R.id.recycler_view), 0);
        assertEquals("Bob Baker", ((TextView) bob.findViewById(R.id.tv_name)).getText().toString());
        bob.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(transfer.getString(R.string.Conversation_transfer_msg), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        transfer.onBackPressed();
        transfer.onBackPressed();
        Steps.idle(500);
        assertEquals(transfer.getString(R.string.message_transfer_title), title.getText().toString());
    }

    /** Forwarding a message (the message list's long-press menu starts MessageForwardActivity) shows the list of
     *  conversations to pick in the screen's container. */
    @Test
    public void forwardingAMessageShowsTheConversationsToPick() {
        MainActivity main = Steps.openMain();
        MsgsVo message = new MsgsVo();
        message.setMsg_body("hello");
        MessageForwardActivity.start(main, message);
        MessageForwardActivity forward = Steps.next(main, MessageForwardActivity.class);

        assertTrue(forward.getSupportFragmentManager().findFragmentById(R.id.container_layout) instanceof ForwardListFragment);
        assertTrue(forward.findViewById(R.id.rv).isShown());
    }
}
