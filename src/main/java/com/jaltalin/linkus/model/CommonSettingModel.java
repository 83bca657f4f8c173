package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity; the column default 0 also fills extGroupSelect in rows written before the column
 * was added.
 */
@Entity(tableName = "common_setting")
public class CommonSettingModel {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(defaultValue = "0")
    private int extGroupSelect;

    public int getExtGroupSelect() {
        return extGroupSelect;
    }

    public int getId() {
        return id;
    }

    public void setExtGroupSelect(int extGroupSelect) {
        this.extGroupSelect = extGroupSelect;
    }

    public void setId(int id) {
        this.id = id;
    }
}
