/*
 * Room entity for the organization_ref table, each row linking an org_id to an ext_id; the
 * composite primary key allows each pair only once.
 */
package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * 部门引用的成员
 */
@Entity(tableName = "organization_ref", primaryKeys = {"org_id", "ext_id"})
public class OrganizationRefModel {
    private int org_id;
    private int ext_id;
    // The schema default of 0 applies to rows written without this column.
    @ColumnInfo(defaultValue = "0")
    private int visibility;

    // Room creates the object with this empty constructor and then fills each column through the
    // setters.
    public OrganizationRefModel() {
    }

    public int getExt_id() {
        return ext_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setExt_id(int ext_id) {
        this.ext_id = ext_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
