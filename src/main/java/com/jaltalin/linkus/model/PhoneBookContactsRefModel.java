/*
 * A Room join row for the many-to-many link between phone books and contacts. The pair pid and cid
 * forms the key, so each link is stored only once.
 */
package com.jaltalin.linkus.model;

import androidx.room.Entity;

/**
 * Links a phone book (pid) to a contact (cid); table phonebook_contacts_ref.
 */
@Entity(tableName = "phonebook_contacts_ref", primaryKeys = {"pid", "cid"})
public class PhoneBookContactsRefModel {

    private long pid;
    private long cid;

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }
}
