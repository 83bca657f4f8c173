/*
 * Tests the agent status screen, reached from Me and from the main toolbar, against Pbx data.
 * After each click the state is read back through QueueAgentManager's loaded result: the first
 * inbound agent for login, pause and logout, and the first outbound agent to show that a logout
 * leaves it in its queue. The last test edits Pbx.data() before the main screen opens, so the app
 * never sees 1001 as an agent.
 */
package com.jaltalin.linkus.business.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.agent.vo.AgentOptionVo;
import com.jaltalin.linkus.business.agent.vo.AgentVo;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import agent.QueueAgentManager;

/** Queue agent status from the Me screen against the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentStatusActivityTest {

    @SuppressWarnings("unchecked")
    private static int positionOf(RecyclerView options, String status) {
        // The rows come from the BaseQuickAdapter's data. Matching on getStatusValue finds a row
        // by status whatever the order, and a missing status fails with that status as the
        // message.
        List<AgentOptionVo> data = ((com.chad.library.adapter.base.BaseQuickAdapter<AgentOptionVo, ?>) options.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (status.equals(data.get(i).getStatusValue())) {
                return i;
            }
        }
        throw new AssertionError(status);
    }

    private static AgentVo support() {
        // Reads the manager's latest result on every call, so each assertion sees the state after
        // the last click.
        return QueueAgentManager.getInstance().loadAgentResult().getInboundAgentList().get(0);
    }

    /** An agent of the PBX's queues (1001) is shown Agent status on the Me screen, and it opens the queues there. */
    @Test
    public void logInPauseWithAReasonAndLogOut() {
        Activity me = Steps.openMe();
        View item = me.findViewById(R.id.agent_item);
        assertTrue(item.isShown());
        item.performClick();
        Steps.idle(1000);
        // next(me, class) skips any other requests Me made, and the idle before it lets the
        // click's request arrive.
        Activity agents = Steps.next(me, AgentStatusActivity.class);
        Steps.idle(500);
        RecyclerView options = agents.findViewById(R.id.vrv_agent_option);
        assertEquals(0, support().getIs_login());

        // row lays the options list out at phone size and returns the whole row view, which is
        // what gets clicked.
        Steps.row(options, positionOf(options, "login")).performClick();
        Steps.idle(1000);
        assertEquals(1, support().getIs_login());

        Steps.row(options, positionOf(options, "pause")).performClick();
        Steps.idle(1000);
        RecyclerView reasons = agents.findViewById(R.id.vrv_pause_reason);
        // The second pause reason is chosen, and the PBX must then report a pause with reason code
        // "2".
        Steps.row(reasons, 1).performClick();
        Steps.idle(1000);
        assertEquals(1, support().getIs_pause());
        assertEquals("2", support().getPause_reason_code());

        Steps.row(options, positionOf(options, "logout")).performClick();
        Steps.idle(1000);
        assertEquals(0, support().getIs_login());
        // a static agent stays in its queue
        assertEquals(1, QueueAgentManager.getInstance().loadAgentResult().getOutboundAgentList().get(0).getIs_login());
    }

    /** The main screen's toolbar shows the agent icon too, and it opens the agent's queues. */
    @Test
    public void toolbarAgentIconOpensTheQueues() {
        MainActivity main = Steps.openMain();
        View icon = main.findViewById(R.id.iv_main_agent_toolbar);
        assertTrue(icon.isShown());
        icon.performClick();
        Steps.idle(1000);
        Activity agents = Steps.next(main, AgentStatusActivity.class);
        RecyclerView options = agents.findViewById(R.id.vrv_agent_option);
        // positionOf throws when login is no option, so this call is itself the assertion.
        positionOf(options, "login");
    }

    /** An extension that is no queue's agent is shown neither the Me screen's item nor the toolbar icon. */
    @Test
    public void noAgentOfAQueueSeesNoAgentStatus() {
        // Every queue's agents array loses "1001" through JSONArray.remove, which removes one
        // equal element, before openMain lets the app read the queues.
        for (Object queue : Pbx.data().getJSONArray("queues")) {
            ((JSONObject) queue).getJSONArray("agents").remove("1001");
        }
        MainActivity main = Steps.openMain();
        assertFalse(main.findViewById(R.id.iv_main_agent_toolbar).isShown());
        main.findViewById(R.id.iv_main_avatar_toolbar).performClick();
        // Steps.next builds the screen that the avatar click requested and reads its agent item.
        assertEquals(View.GONE, Steps.next(main).findViewById(R.id.agent_item).getVisibility());
    }
}
