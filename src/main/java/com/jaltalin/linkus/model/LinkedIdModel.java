/*
 * Room entity for the linkedid table, storing one row per linked id with its state, notification
 * status and start timestamp. It is a plain mutable bean that Room reads and writes through its
 * getters and setters.
 */
package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "linkedid")
public class LinkedIdModel {

    /**
     * A boxed Long, so an unsaved row can keep it null; Room then treats it as unset and generates
     * the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @ColumnInfo(name = "linked_id")
    private String linkedId;

    /**
     * These fields have no ColumnInfo, so Room names their columns after the fields themselves.
     */
    private int state;
    private int noticationStatus = 0;
    private Long startTimestamp = 0L;

    public Long getId() {
        return id;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public int getNoticationStatus() {
        return noticationStatus;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public int getState() {
        return state;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLinkedId(String linkedId) {
        this.linkedId = linkedId;
    }

    public void setNoticationStatus(int noticationStatus) {
        this.noticationStatus = noticationStatus;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Omits the generated id, so two rows with equal data print identically.
        return "LinkedIdModel{" +
                "linkedId='" + linkedId + '\'' +
                ", state=" + state +
                ", noticationStatus=" + noticationStatus +
                ", startTimestamp=" + startTimestamp +
                '}';
    }
}
