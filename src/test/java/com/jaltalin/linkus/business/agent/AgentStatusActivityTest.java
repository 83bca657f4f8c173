package com.jaltalin.linkus.business.agent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.agent.vo.AgentOptionVo;
import com.jaltalin.linkus.business.agent.vo.AgentVo;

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
        List<AgentOptionVo> data = ((com.chad.library.adapter.base.BaseQuickAdapter<AgentOptionVo, ?>) options.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (status.equals(data.get(i).getStatusValue())) {
                return i;
            }
        }
        throw new AssertionError(status);
    }

    private static AgentVo support() {
        return QueueAgentManager.getInstance().loadAgentResult().getInboundAgentList().get(0);
    }

    @Test
    public void logInPauseWithAReasonAndLogOut() {
        Activity agents = Steps.openFromMe(R.id.agent_item, AgentStatusActivity.class);
        RecyclerView options = agents.findViewById(R.id.vrv_agent_option);
        assertEquals(0, support().getIs_login());

        Steps.row(options, positionOf(options, "login")).performClick();
        Steps.idle(1000);
        assertEquals(1, support().getIs_login());

        Steps.row(options, positionOf(options, "pause")).performClick();
        Steps.idle(1000);
        RecyclerView reasons = agents.findViewById(R.id.vrv_pause_reason);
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
}
