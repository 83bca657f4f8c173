/*
 * Room entity stored in the clientversion table. Each row holds an int client version plus an IM
 * status and an update time, both kept as strings.
 */
package com.jaltalin.linkus.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "clientversion")
public class VersionModel {

    /**
     * With autoGenerate, Room treats a null id as unset and assigns one on insert; the boxed Long
     * is what allows that null before the row is saved.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private int clientVersion;
    private String imStatus;
    private String updateTime;

    public int getClientVersion() {
        return clientVersion;
    }

    public Long getId() {
        return id;
    }

    public String getImStatus() {
        return imStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImStatus(String imStatus) {
        this.imStatus = imStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // updateTime is left out of this text.
        return "VersionModel[" +
                "id=" + id +
                " clientVersion=" + clientVersion +
                " imStatus=" + imStatus +
                "]";
    }
}
