package com.jaltalin.linkus.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.session.activity.ImChatTest;
import com.jaltalin.linkus.im.business.session.activity.P2PImActivity;
import com.jaltalin.linkus.message.list.MessageListController;
import com.jaltalin.linkus.message.vo.CnvCacheVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.message.vo.UserVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.login.ConversationManager;
import app.notify.NotifySettings;
import chat.ChatHost;

/** Rules the chat rests on: unread counting, time labels of a conversation, peers that left the PBX. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @After
    public void clearSessions() {
        new ImChatTest().clearSessions();
    }

    @Test
    public void unreadCountsAddUpOverSessionsAndAnUnlicensedPbxAddsNoConversations() {
        Steps.openMain();
        ImChatTest.receiveFrom("im1002", "one");
        ImChatTest.receiveFrom("im1002", "two");
        ImChatTest.receiveFrom("im1003", "three");

        assertEquals(3, ImCache.getUnReadImCount());
        ConversationManager.getInstance().refreshUnreadCount();
        assertEquals(0, ConversationManager.getInstance().getUnreadTotal());
        assertEquals(3, NotifySettings.getInstance().getUnreadCount());
    }

    private static MsgsVo message(int id, long sendTime) {
        MsgsVo message = new MsgsVo();
        message.setMsg_id(id);
        message.setSend_time(sendTime);
        message.setSender(new UserVo());
        return message;
    }

    @Test
    public void messagesWithinFiveMinutesOfTheLastShareItsTimeLabel() {
        MainActivity main = Steps.openMain();
        View root = LayoutInflater.from(main).inflate(R.layout.fragment_message, null);
        MessageListController list = new MessageListController(new ChatHost(main, new CnvCacheVo(), null), root, false);
        for (long[] m : new long[][]{{3, 1601}, {1, 1000}, {4, 1700}, {2, 1300}}) {
            list.appendMessage(message((int) m[0], m[1]));
        }

        List<Boolean> labels = new ArrayList<>();
        for (MsgWrapVo wrap : list.getMessages()) {
            labels.add(wrap.isShowTime());
        }
        assertEquals(List.of(true, false, true, false), labels);
        assertEquals(1, list.getMessages().get(0).getMsgsVo().getMsg_id());
    }

    @Test
    public void aPeerThatIsNoLongerAnExtensionTakesNoInput() {
        MainActivity main = Steps.openMain();
        ImChatTest.receiveFrom("im1099", "from a removed extension");
        ImChatTest.tapChatTab(main);
        Steps.row(main.findViewById(R.id.recycler_view), 0).performClick();
        P2PImActivity chat = Steps.next(main, P2PImActivity.class);

        EditText input = chat.findViewById(R.id.editTextMessage);
        assertFalse(input.isEnabled());
        assertEquals(chat.getString(R.string.im_not_logged_in_account), input.getHint().toString());
    }
}
