/*
 * Drives IM chat scenarios from the main screen's chat tab under Robolectric, against LocalIm, an
 * in-process store behind the NIMSDK services. LocalIm.account is the signed-in account.
 * receiveFrom briefly switches it to the sender so that a message arrives for this user. The
 * history helpers read a given account's own copy of a session, which lets a test check what the
 * other side received. Most tests are built from openChatWithBob, type, settle and last, and
 * clearSessions runs after each test because the store outlives it. The scenarios cover unread
 * badges, muting, deleting, empty sends, picked pictures and files, forwarding, teams, the unit
 * picker and calls.
 */
package com.jaltalin.linkus.im.business.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import com.jaltalin.linkus.im.business.forward.ForwardImActivity;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.business.team.activity.NormalTeamInfoActivity;
import com.jaltalin.linkus.im.business.team.memberinfo.TeamMemberListActivity;
import com.jaltalin.linkus.im.session.activity.MessageInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.login.CallManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import picker.PickedItem;
import picker.PickerResults;

/** IM chat from the main screen's chat tab, with extension 1002 (im1002) on the other side. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    /** The IM store lives in the process: each test leaves no sessions behind. */
    @After
    public void clearSessions() {
        // History is cleared through the message service for each recent contact before the
        // per-account session maps are emptied.
        for (RecentContact recent : LocalIm.recentContacts()) {
            NIMSDK.getMsgService().clearChattingHistory(recent.getContactId(), recent.getSessionType());
        }
        // Only the two peer accounts these tests use have their session maps emptied directly.
        LocalIm.sessions("im1002").clear();
        LocalIm.sessions("im1003").clear();
    }

    /** Runs the looper and its frames for a while. */
    public static void settle() {
        Steps.idle(300);
        // Advances main-looper time so that work posted up to 400 ms ahead gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The other extension sends a text to this user's account. */
    public static void receiveFrom(String other, String text) {
        String me = LocalIm.account;
        // Sending while the account is switched makes the store record the message as coming from
        // the other side, addressed to this user.
        LocalIm.account = other;
        NIMSDK.getMsgService().sendMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, text), false);
        // The account is restored before settling, so the UI refresh runs as this user.
        LocalIm.account = me;
        settle();
    }

    /** Taps the chat tab of the main screen (a touch the tab's gesture detector confirms as a tap). */
    public static void tapChatTab(MainActivity main) {
        View tab = main.findViewById(R.id.layout_message);
        // Both events sit at point (1,1) with no movement, and the 50 ms gap between down and up
        // keeps them a single short touch.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    static String text(View row, int id) {
        // Throws if the id is missing from the row or the view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Bob writes to Alice; on her chat tab she opens the session from the recent list. */
    static P2PImActivity openChatWithBob() {
        MainActivity main = Steps.openMain();
        receiveFrom("im1002", "Hi Alice");
        tapChatTab(main);
        // Row 0 of the recent list is the session just received, the only one left after
        // clearSessions.
        Steps.row(main.findViewById(R.id.recycler_view), 0).performClick();
        return Steps.next(main, P2PImActivity.class);
    }

    static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();
    }

    static IMMessage last(List<IMMessage> session) {
        // Throws IndexOutOfBoundsException on an empty session.
        return session.get(session.size() - 1);
    }

    static List<IMMessage> bobsSessionWithAlice() {
        // Reads the session as im1002 stores it, keyed by im1001 and P2P, so it shows what the
        // other side received.
        return LocalIm.history("im1002", LocalIm.key("im1001", SessionTypeEnum.P2P));
    }

    @Test
    public void aReceivedMessageShowsUnreadOnTheChatTabAndTheReplyReachesTheOtherSide() {
        MainActivity main = Steps.openMain();
        receiveFrom("im1002", "Hi Alice");
        tapChatTab(main);
        // The tab badge counts the one unread message.
        assertEquals("1", ((TextView) main.findViewById(R.id.view_tab_message)).getText().toString());
        View row = Steps.row(main.findViewById(R.id.recycler_view), 0);
        assertEquals("Hi Alice", text(row, R.id.tv_msg));
        assertEquals("1", text(row, R.id.bv_unread_count));

        row.performClick();
        P2PImActivity chat = Steps.next(main, P2PImActivity.class);
        // Opening the session brings the total unread count down to zero.
        assertEquals(0, NIMSDK.getMsgService().getTotalUnreadCount());
        type(chat, "Hello Bob");

        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // Row 0 holds the received message, so the reply is row 1.
        assertEquals("Hello Bob", text(Steps.row(messages, 1), R.id.tv_content));
        // The input box is emptied after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        assertEquals("Hello Bob", last(bobsSessionWithAlice()).getContent());
        // The recent list now previews the reply as the latest message.
        assertEquals("Hello Bob", text(Steps.row(main.findViewById(R.id.recycler_view), 0), R.id.tv_msg));

        chat.findViewById(R.id.civ_normal_right_toolbar).performClick();
        // Peek leaves the intent queued for Steps.next and keeps a copy for rebuilding the info
        // screen later.
        Intent openInfo = shadowOf(chat).peekNextStartedActivity();
        Steps.next(chat, MessageInfoActivity.class).findViewById(R.id.cb_msg_remind).performClick();
        // Unchecking the remind box turns off notifications for the peer.
        assertFalse(NIMSDK.getFriendService().isNeedMessageNotify("im1002"));
        // opened again as the network drops, the chat info still shows Bob muted
        shadowOf(chat.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        MessageInfoActivity info = org.robolectric.Robolectric.buildActivity(MessageInfoActivity.class, openInfo).setup().get();
        assertTrue(((android.widget.CheckBox) info.findViewById(R.id.cb_msg_remind)).isChecked());
    }

    @Test
    public void deleteMessageInTheChatInfoEmptiesTheChat() {
        P2PImActivity chat = openChatWithBob();
        chat.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.next(chat, MessageInfoActivity.class).findViewById(R.id.llDeleteMsg).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compared with the literal English message text.
        assertEquals("Delete all messages of this chat?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // This user's own copy of the session with im1002 must be empty; the peer's copy is not
        // checked here.
        assertEquals(List.of(), LocalIm.history("im1001", LocalIm.key("im1002", SessionTypeEnum.P2P)));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        P2PImActivity chat = openChatWithBob();
        // Store size and list size are taken before sending blanks, so the test checks that
        // nothing changed, not absolute sizes.
        int sent = bobsSessionWithAlice().size();
        int shown = ((RecyclerView) chat.findViewById(R.id.messageListView)).getAdapter().getItemCount();
        type(chat, "   ");

        assertEquals(sent, bobsSessionWithAlice().size());
        assertEquals(shown, ((RecyclerView) chat.findViewById(R.id.messageListView)).getAdapter().getItemCount());
    }

    @Test
    public void aPicturePickedInTheAlbumIsSentAsAnImageMessage() {
        P2PImActivity chat = openChatWithBob();
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(0).performClick();
        // Child 0 of the actions row opens the album; its intent is taken and answered directly.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        ArrayList<PickedItem> picked = new ArrayList<>();
        picked.add(new PickedItem("/tmp/photo.jpg", null));
        // PickerResults.toIntent packs the picked items into the result intent the chat reads.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, PickerResults.toIntent(picked));
        settle();

        IMMessage sent = last(bobsSessionWithAlice());
        assertEquals(MsgTypeEnum.image, sent.getMsgType());
        // The picked path must arrive unchanged in the image attachment.
        assertEquals("/tmp/photo.jpg", ((FileAttachment) sent.getAttachment()).getPath());
    }

    @Test
    public void aFilePickerLeftWithoutAFileSendsNothing() {
        P2PImActivity chat = openChatWithBob();
        int sent = bobsSessionWithAlice().size();
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        // A cancelled result with no data must leave the store unchanged.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        settle();

        assertEquals(sent, bobsSessionWithAlice().size());
    }

    /** A documents provider that names each document by its last path segment. */
    public static class Documents extends android.content.ContentProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever projection is asked for, the cursor has only DISPLAY_NAME and exactly one
            // row.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aFileWhoseReadingBreaksOffIsNotSentCutShort() {
        org.robolectric.Robolectric.setupContentProvider(Documents.class, "docs");
        Uri uri = Uri.parse("content://docs/notes.txt");
        // Every read on this stream throws.
        InputStream broken = new InputStream() {
            @Override public int read() throws IOException { throw new IOException("connection lost"); }
        };
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new SequenceInputStream(new ByteArrayInputStream("first half".getBytes()), broken));
        // SequenceInputStream serves the ten bytes of "first half" and then reaches the throwing
        // stream, so reading breaks off partway through.
        P2PImActivity chat = openChatWithBob();
        int sent = bobsSessionWithAlice().size();
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
        // Child 1 of the actions row opened the file picker, and the broken URI is returned as its
        // data.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        settle();

        // A file read only in part must not produce a message.
        assertEquals(sent, bobsSessionWithAlice().size());
    }

    @Test
    public void aLongPressedMessageIsForwardedToThePickedSession() {
        P2PImActivity chat = openChatWithBob();
        // Creates a second recent session, which the forward picker can then list.
        receiveFrom("im1003", "Hi from Carol");
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // The last row of this chat is long-pressed; the check below expects its text to be the
        // first greeting.
        Steps.row(messages, messages.getAdapter().getItemCount() - 1).performLongClick();
        // The forward picker's intent is kept so its result can be handed back to the chat by
        // hand.
        Intent pick = shadowOf(chat).peekNextStartedActivity();
        ForwardImActivity forward = Steps.next(chat, ForwardImActivity.class);
        // Row 0 is taken as the session with im1003, which is where the forwarded message is then
        // found.
        Steps.row(forward.findViewById(R.id.rv), 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        // The picker's result is delivered to the chat explicitly, together with the saved request
        // intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(forward).getResultIntent());
        settle();

        IMMessage forwarded = last(LocalIm.history("im1003", LocalIm.key("im1001", SessionTypeEnum.P2P)));
        assertEquals("Hi Alice", forwarded.getContent());
        // The forwarded copy is sent from this account, not from the message's original sender.
        assertEquals("im1001", forwarded.getFromAccount());
    }

    @Test
    public void aTeamMadeFromTheChatTabSharesMessagesWithEveryMemberAndListsThem() {
        P2PImActivity chat = openChatWithBob();
        chat.findViewById(R.id.civ_normal_right_toolbar).performClick();
        MessageInfoActivity chatInfo = Steps.next(chat, MessageInfoActivity.class);
        chatInfo.findViewById(R.id.llMemberLayout).performClick();
        ImContactsActivity picker = Steps.next(chatInfo, ImContactsActivity.class);
        RecyclerView extensions = picker.findViewById(R.id.recyclerView);
        // Ticks the row at position 2; together with this user and the chat peer, that makes three
        // members.
        Steps.row(extensions, 2).findViewById(R.id.cbox_item).performClick();
        settle();
        ImageView tick = Steps.row(extensions, 2).findViewById(R.id.iv_select);
        // The tick's drawable resource shows the row as selected.
        assertEquals(R.mipmap.icon_select_checked, shadowOf(tick.getDrawable()).getCreatedFromResId());
        picker.findViewById(R.id.btn_ok).performClick();
        settle();
        TeamImActivity team = Steps.next(picker, TeamImActivity.class);
        // The toolbar count shows three members.
        assertEquals("(3)", ((TextView) team.findViewById(R.id.tv_normal_center_num_toolbar)).getText().toString());
        RecyclerView teamMessages = team.findViewById(R.id.messageListView);
        // The list must be laid out with a height, not merely present in the layout.
        assertTrue(teamMessages.isShown() && teamMessages.getHeight() > 0);

        type(team, "Hello team");
        // The new team is the most recent contact, so its id is taken from entry 0.
        String teamId = LocalIm.recentContacts().get(0).getContactId();
        // Each invited member's own copy of the team session must end with the message.
        for (String member : new String[]{"im1002", "im1003"}) {
            assertEquals("Hello team", last(LocalIm.history(member, LocalIm.key(teamId, SessionTypeEnum.Team))).getContent());
        }

        team.findViewById(R.id.civ_normal_right_toolbar).performClick();
        NormalTeamInfoActivity info = Steps.next(team, NormalTeamInfoActivity.class);
        // The default team name joins the members' names with the ideographic comma.
        assertEquals("Alice Archer、Bob Baker、Carol Cole", ((TextView) info.findViewById(R.id.team_name)).getText().toString());
        info.findViewById(R.id.team_members).performClick();
        settle();
        TeamMemberListActivity members = Steps.next(info, TeamMemberListActivity.class);
        // One entry for each of the three members.
        assertEquals(3, ((RecyclerView) members.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** With the PBX's organization on, Add on the chat tab opens the picker on the units: a unit's mark picks its members,
     *  those of a unit inside it too (OK counts them), an empty unit's mark does nothing, and a second tap unpicks them. */
    @Test
    public void aUnitsMarkInThePickerPicksItsMembersAndASecondTapUnpicksThem() {
        // Pbx.data() is changed before the main screen opens, so the app loads these units and
        // memberships.
        com.alibaba.fastjson.JSONObject pbx = com.jaltalin.linkus.shadows.Pbx.data();
        pbx.getJSONObject("server").put("organization", true);
        // Unit 4 goes under unit 1 and gets no members; unit 5 goes under unit 3 and gets
        // extension 3 in the line after next.
        pbx.getJSONArray("organizations").add(new com.alibaba.fastjson.JSONObject().fluentPut("id", 4).fluentPut("parent_id", 1).fluentPut("name", "Legal").fluentPut("pos", 3));
        pbx.getJSONArray("organizations").add(new com.alibaba.fastjson.JSONObject().fluentPut("id", 5).fluentPut("parent_id", 3).fluentPut("name", "Helpdesk").fluentPut("pos", 1));
        pbx.getJSONArray("organizationMembers").add(new com.alibaba.fastjson.JSONObject().fluentPut("org_id", 5).fluentPut("ext_id", 3));
        MainActivity main = Steps.openMain();
        tapChatTab(main);
        main.findViewById(R.id.civ_main_right_toolbar).performClick();
        ImContactsActivity picker = Steps.next(main, ImContactsActivity.class);
        RecyclerView units = picker.findViewById(R.id.rv_organization_list);
        TextView ok = picker.findViewById(R.id.btn_ok);

        // The unit's mark picks its members along with those of units inside it, and OK shows 2
        // against 199.
        Steps.tapRow(units, "Support", R.id.iv_team_enable);
        assertEquals(R.drawable.no_members_cancel, mark(units, 2));
        assertEquals(picker.getString(R.string.commit) + " (2/199)", ok.getText().toString());
        assertTrue(ok.isEnabled());
        Steps.tapRow(units, "Legal", R.id.iv_team_enable);
        // An empty unit's mark shows disabled, and the count stays at 2.
        assertEquals(R.drawable.no_members_disable, mark(units, 3));
        assertEquals(picker.getString(R.string.commit) + " (2/199)", ok.getText().toString());
        // A second tap on the same unit drops its members, back to 0, which disables OK.
        Steps.tapRow(units, "Support", R.id.iv_team_enable);
        assertEquals(R.drawable.no_members, mark(units, 2));
        assertEquals(picker.getString(R.string.commit) + " (0/199)", ok.getText().toString());
        assertFalse(ok.isEnabled());
    }

    static int mark(RecyclerView units, int position) {
        ImageView mark = Steps.row(units, position).findViewById(R.id.iv_team_enable);
        // Returns the resource id the mark's drawable was created from, to compare with drawable
        // constants.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    /** With video calls on, the toolbar's Call offers a voice and a video call, and each calls Bob's extension. */
    @Test
    public void theToolbarCallOffersAVoiceAndAVideoCallToThePeersExtension() {
        P2PImActivity chat = openChatWithBob();
        // The row index doubles as the expected video status: 0 for the voice row, 1 for the video
        // row.
        int[][] types = {{R.string.voice_call, R.mipmap.ic_im_voice_call}, {R.string.video_call, R.mipmap.ic_im_video_call}};
        for (int type = 0; type < 2; type++) {
            // Each round opens the sheet again and reads the latest dialog.
            chat.findViewById(R.id.civ_normal_right_toolbar2).performClick();
            settle();
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(chat.getString(R.string.im_call_type_title), text(sheet, R.id.tv_call_type_title));
            View row = Steps.row(sheet.findViewById(R.id.rv_call_types), type);
            assertEquals(chat.getString(types[type][0]), text(row, R.id.tv_call_type_name));
            assertEquals(types[type][1], shadowOf(((ImageView) row.findViewById(R.id.iv_call_type_icon)).getDrawable()).getCreatedFromResId());
            row.performClick();
            settle();
            CallContainerActivity call = Steps.next(chat, CallContainerActivity.class);
            // The call goes to the peer's extension number, 1002, not to its IM account.
            assertEquals("1002", CallManager.getInstance().getCurrentCall().getCallNumber());
            assertEquals(type, CallManager.getInstance().getCurrentCall().getVideoStatus());
            assertTrue(CallManager.getInstance().getCurrentCall().getCallId() >= 0);
            // Hanging up ends this call before the next round places another.
            call.findViewById(R.id.call_panel_hangup).performClick();
            settle();
        }
    }
}
