/*
 * Room entity for the common_version table, holding version values for extensions, phonebook,
 * departments, groups and permissions alongside a pbReachLimit value and an enbOrganizationRoot
 * value. It only stores and returns these columns, and toString prints the row.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "common_version")
public class CommonVersionModel {

    /**
     * A null id on insert lets Room assign the row id; the boxed Long is what allows that null.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    /**
     * 分机版本
     */
    @ColumnInfo(defaultValue = "0")
    private int extVersion;

    /**
     * 分机删除最大版本
     */
    @ColumnInfo(defaultValue = "0")
    private int extMaxDelVersion;

    /**
     * 电话本版本
     */
    private String pbVersion;
    /**
     * Stored as an int with a schema default of 0.
     */
    @ColumnInfo(defaultValue = "0")
    private int pbReachLimit;

    /**
     * 部门版本
     */
    private String orgVersion;

    /**
     * The schema default is -1, but a new Java instance starts at 0, so -1 only appears for rows
     * written without this column.
     */
    @ColumnInfo(defaultValue = "-1")
    private int enbOrganizationRoot;

    /**
     * Group, phonebook and organization versions are strings while the extension and permission
     * versions are ints, so no numeric ordering applies to the string ones here.
     */
    private String groupVersion;
    /**
     * As with the other defaultValue columns, the default applies only at the SQL level; the Java
     * int field itself starts at 0.
     */
    @ColumnInfo(defaultValue = "0")
    private int permissionVersion;

    public int getEnbOrganizationRoot() {
        return enbOrganizationRoot;
    }

    public int getExtMaxDelVersion() {
        return extMaxDelVersion;
    }

    public int getExtVersion() {
        return extVersion;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public Long getId() {
        return id;
    }

    public String getOrgVersion() {
        return orgVersion;
    }

    public int getPbReachLimit() {
        return pbReachLimit;
    }

    public String getPbVersion() {
        return pbVersion;
    }

    public int getPermissionVersion() {
        return permissionVersion;
    }

    public void setEnbOrganizationRoot(int enbOrganizationRoot) {
        this.enbOrganizationRoot = enbOrganizationRoot;
    }

    public void setExtMaxDelVersion(int extMaxDelVersion) {
        this.extMaxDelVersion = extMaxDelVersion;
    }

    public void setExtVersion(int extVersion) {
        this.extVersion = extVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrgVersion(String orgVersion) {
        this.orgVersion = orgVersion;
    }

    public void setPbReachLimit(int pbReachLimit) {
        this.pbReachLimit = pbReachLimit;
    }

    public void setPbVersion(String pbVersion) {
        this.pbVersion = pbVersion;
    }

    public void setPermissionVersion(int permissionVersion) {
        this.permissionVersion = permissionVersion;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes every column, which makes it suitable for logging the stored row.
        return "CommonVersionModel{" +
                "id=" + id +
                ", extVersion=" + extVersion +
                ", extMaxDelVersion=" + extMaxDelVersion +
                ", pbVersion='" + pbVersion + '\'' +
                ", pbReachLimit=" + pbReachLimit +
                ", orgVersion='" + orgVersion + '\'' +
                ", enbOrganizationRoot=" + enbOrganizationRoot +
                ", groupVersion='" + groupVersion + '\'' +
                ", permissionVersion=" + permissionVersion +
                '}';
    }

}
