package com.jaltalin.linkus.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "pb_contacts_ref_version")
public class PBCRefVersionModel {
    /**
     * With autoGenerate on a primitive int, an id of 0 counts as unset on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int reach_limit;
    private String version;

    public int getId() {
        return id;
    }

    public int getReach_limit() {
        return reach_limit;
    }

    public String getVersion() {
        return version;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReach_limit(int reach_limit) {
        this.reach_limit = reach_limit;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
