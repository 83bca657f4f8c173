/*
 * Holds one agent status option for a list: an Integer status with its display string, a fixed
 * sort order, the names of queues in that status, a view type and a first-item flag. Instances
 * sort by order ascending through compareTo. getItemType returns whatever setType stored, so a
 * multi-type adapter sees 0 until type is set.
 */
package com.jaltalin.linkus.business.agent.vo;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AgentOptionVo implements Serializable, Comparable<AgentOptionVo>, MultiItemEntity {
    private boolean isFirst = false;
    private Integer statusName; // 状态
    private String statusValue;
    /**
     * Fixed at construction and the only field compareTo reads, so setters never change an
     * option's sort position.
     */
    private final int order;
    private String queueLoginNames; // 处于该状态的班组名称

    /**
     * Defaults to 0; getItemType and getType both return this same value.
     */
    private int type;

    public AgentOptionVo(Integer statusName, String statusValue, int order) {
        this.statusName = statusName;
        this.statusValue = statusValue;
        this.order = order;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getQueueLoginNames() {
        return queueLoginNames;
    }

    public Integer getStatusName() {
        return statusName;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public int getType() {
        return type;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setQueueLoginNames(String queueLoginNames) {
        this.queueLoginNames = queueLoginNames;
    }

    public void setStatusName(Integer statusName) {
        this.statusName = statusName;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AgentOptionVo{" + "statusName=" + statusName +
                ", statusValue='" + statusValue + '\'' +
                ", order=" + order +
                ", queueLoginNames='" + queueLoginNames + '\'' +
                ", type=" + type +
                ", isFirst=" + isFirst +
                '}';
    }

    @Override
    public int compareTo(AgentOptionVo agentOptionVo) {
        // Subtracting gives ascending order: an option with order 1 against one with order 3
        // yields -2, so 1 sorts first.
        return this.order - agentOptionVo.order;
    }
}
