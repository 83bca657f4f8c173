/*
 * Bundles the result of an agent query: a numeric code plus separate lists of inbound and outbound
 * queue entries, status options and pause reasons. Only the code is set by the constructor, and
 * each list stays null until its setter runs, so readers must handle null lists. isSuccess treats
 * code 0 as success and every other value as failure.
 */
package com.jaltalin.linkus.business.agent.vo;

import com.jaltalin.linkus.vo.PauseReasonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class AgentResultVo implements Serializable {
    private int code;
    private ArrayList<AgentVo> inboundAgentList; //呼入班组
    private ArrayList<AgentVo> outboundAgentList; //呼出班组
    private ArrayList<AgentOptionVo> agentOptionVoList;
    private ArrayList<PauseReasonVo> pauseReasonVoList;

    public AgentResultVo(int code) {
        this.code = code;
    }

    public ArrayList<AgentOptionVo> getAgentOptionVoList() {
        return agentOptionVoList;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<AgentVo> getInboundAgentList() {
        return inboundAgentList;
    }

    public ArrayList<AgentVo> getOutboundAgentList() {
        return outboundAgentList;
    }

    public ArrayList<PauseReasonVo> getPauseReasonVoList() {
        return pauseReasonVoList;
    }

    /**
     * Only 0 counts as success; for example, code 1 or -1 returns false.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public void setAgentOptionVoList(ArrayList<AgentOptionVo> agentOptionVoList) {
        this.agentOptionVoList = agentOptionVoList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInboundAgentList(ArrayList<AgentVo> inboundAgentList) {
        this.inboundAgentList = inboundAgentList;
    }

    public void setOutboundAgentList(ArrayList<AgentVo> outboundAgentList) {
        this.outboundAgentList = outboundAgentList;
    }

    public void setPauseReasonVoList(ArrayList<PauseReasonVo> pauseReasonVoList) {
        this.pauseReasonVoList = pauseReasonVoList;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, and a list that was never set appears as
        // null.
        return "AgentResultVo{" + "code=" + code +
                ", inboundAgentList=" + inboundAgentList +
                ", outboundAgentList=" + outboundAgentList +
                ", agentOptionVoList=" + agentOptionVoList +
                ", pauseReasonVoList=" + pauseReasonVoList +
                '}';
    }
}
