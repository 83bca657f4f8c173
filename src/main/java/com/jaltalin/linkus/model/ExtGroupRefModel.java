/*
 * Room entity for table ext_group_ref that links an employee id to a group id. The composite
 * primary key (group_id, ext_id) lets each pair appear at most once, while one employee may sit in
 * many groups.
 */
package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * 企业通讯录分组与员工id的映射类.
 */
@Entity(tableName = "ext_group_ref", primaryKeys = {"group_id", "ext_id"})
public class ExtGroupRefModel {

    /**
     * 员工id
     */
    private int ext_id;
    /**
     * 分组id
     */
    private int group_id;

    /**
     * group显示权限
     */
    @ColumnInfo(defaultValue = "0")
    private int visibility;

    public int getExt_id() {
        return ext_id;
    }

    public void setExt_id(int ext_id) {
        this.ext_id = ext_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getVisibility() {
        return visibility;
    }

    // The column default of 0 only fills rows inserted without this column; a new instance also
    // starts at 0.
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
