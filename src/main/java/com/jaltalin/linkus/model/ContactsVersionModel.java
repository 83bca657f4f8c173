/*
 * Keeps one Room row of contact sync counters, with parallel company and personal sets of a
 * fetched max id, a deleted id range and a last update time. The class only stores values; callers
 * read and advance them. A new object starts companyMaxId at -1 but personalMaxId at 0, so code
 * handling both sets must not assume the same starting value.
 */
package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 存储群组(组织架构)和个人联系人的版本信息
 * */
@Entity(tableName = "contacts_version")
public class ContactsVersionModel {

    /**
     * Primitive int key, so an unset value of 0 makes Room generate a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Kept as a free-form string; nothing in this class parses or validates it.
     */
    private String companyPermission;
    //群组联系人获取最大id
    private int companyMaxId = -1;
    //群组联系人删除最大id
    private int delCompanyMaxId;
    //群组联系人删除最小id
    private int delCompanyMinId;
    //群组联系人最大更新时间
    private long companyUpdateTime;
    //个人联系人获取最大id
    private int personalMaxId = 0;
    //个人联系人删除最大id
    private int delPersonalMaxId = 0;
    //个人联系人删除最小id
    private int delPersonalMinId;
    //个人联系人最大更新时间
    private long personalUpdateTime = 0;
    /**
     * The column default 0 is the stored form of false and applies when an insert omits this
     * column; a new Java object already starts false.
     */
    @ColumnInfo(defaultValue = "0")
    private boolean reachLimit;
    /**
     * Plain int whose only rule here is its 0 default.
     */
    @ColumnInfo(defaultValue = "0")
    private int contactsGroup;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompanyPermission() {
        return companyPermission;
    }

    public void setCompanyPermission(String companyPermission) {
        this.companyPermission = companyPermission;
    }

    public int getCompanyMaxId() {
        return companyMaxId;
    }

    public void setCompanyMaxId(int companyMaxId) {
        this.companyMaxId = companyMaxId;
    }

    public int getDelCompanyMaxId() {
        return delCompanyMaxId;
    }

    public void setDelCompanyMaxId(int delCompanyMaxId) {
        this.delCompanyMaxId = delCompanyMaxId;
    }

    public int getDelCompanyMinId() {
        return delCompanyMinId;
    }

    public void setDelCompanyMinId(int delCompanyMinId) {
        this.delCompanyMinId = delCompanyMinId;
    }

    public long getCompanyUpdateTime() {
        return companyUpdateTime;
    }

    public void setCompanyUpdateTime(long companyUpdateTime) {
        this.companyUpdateTime = companyUpdateTime;
    }

    public int getPersonalMaxId() {
        return personalMaxId;
    }

    public void setPersonalMaxId(int personalMaxId) {
        this.personalMaxId = personalMaxId;
    }

    public int getDelPersonalMaxId() {
        return delPersonalMaxId;
    }

    public void setDelPersonalMaxId(int delPersonalMaxId) {
        this.delPersonalMaxId = delPersonalMaxId;
    }

    public int getDelPersonalMinId() {
        return delPersonalMinId;
    }

    public void setDelPersonalMinId(int delPersonalMinId) {
        this.delPersonalMinId = delPersonalMinId;
    }

    public long getPersonalUpdateTime() {
        return personalUpdateTime;
    }

    public void setPersonalUpdateTime(long personalUpdateTime) {
        this.personalUpdateTime = personalUpdateTime;
    }

    public boolean isReachLimit() {
        return reachLimit;
    }

    public void setReachLimit(boolean reachLimit) {
        this.reachLimit = reachLimit;
    }

    public int getContactsGroup() {
        return contactsGroup;
    }

    public void setContactsGroup(int contactsGroup) {
        this.contactsGroup = contactsGroup;
    }

    /**
     * Prints every field, so one log line shows the full sync state.
     */
    @Override
    public String toString() {
        return "ContactsVersionModel{" +
                "id=" + id +
                ", companyPermission='" + companyPermission + '\'' +
                ", companyMaxId=" + companyMaxId +
                ", delCompanyMaxId=" + delCompanyMaxId +
                ", delCompanyMinId=" + delCompanyMinId +
                ", companyUpdateTime=" + companyUpdateTime +
                ", personalMaxId=" + personalMaxId +
                ", delPersonalMaxId=" + delPersonalMaxId +
                ", delPersonalMinId=" + delPersonalMinId +
                ", personalUpdateTime=" + personalUpdateTime +
                ", reachLimit=" + reachLimit +
                ", contactsGroup=" + contactsGroup +
                '}';
    }
}
