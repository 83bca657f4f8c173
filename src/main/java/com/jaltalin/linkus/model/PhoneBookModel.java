/*
 * Describes one phone book as a Room entity in table phonebook, keyed by id, with plain getters
 * and setters that Room uses to reach the private fields. It is also Serializable, so the same
 * object can travel through Java serialization. The fixed serialVersionUID keeps earlier
 * serialized forms readable after compatible changes to the class.
 */
package com.jaltalin.linkus.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "phonebook")
public class PhoneBookModel implements Serializable {

    /**
     * Changing this value makes instances serialized before the change fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 9086560706391609681L;
    @PrimaryKey
    private int id;
    private String name;
    private String member_select;
    private String tag;
    private int status;

    /**
     * toString labels this field viewTotal, so log text and field name differ. mgrTotal is a
     * separate count kept next to it.
     */
    private int total;//viewTotal
    private int mgrTotal;
    private int permission;
    /**
     * Stored and exposed through its getter, but left out of toString.
     */
    private int sortOrder;


    public PhoneBookModel() {
    }

    public int getId() {
        return id;
    }

    public String getMember_select() {
        return member_select;
    }

    public int getMgrTotal() {
        return mgrTotal;
    }

    public String getName() {
        return name;
    }

    public int getPermission() {
        return permission;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public int getTotal() {
        return total;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMember_select(String member_select) {
        this.member_select = member_select;
    }

    public void setMgrTotal(int mgrTotal) {
        this.mgrTotal = mgrTotal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prints the count held in total under the label viewTotal and omits sortOrder. String
        // fields are single-quoted, so a null name prints as 'null'.
        return "PhoneBookModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", member_select='" + member_select + '\'' +
                ", tag='" + tag + '\'' +
                ", status=" + status +
                ", viewTotal=" + total +
                ", mgrTotal=" + mgrTotal +
                ", permission=" + permission +
                '}';
    }
}
