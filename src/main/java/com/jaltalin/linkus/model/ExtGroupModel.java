/*
 * Represents one group row in Room's "ext_group" table, plus a member selection that Room does not
 * store: a mode string and a list of extension ids. equals compares id, name, the mode and the id
 * list as an unordered collection, and hashCode matches it. count, visibility, parentVisibility
 * and type never affect equality.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.jaltalin.linkus.libs.widget.alphalistview.BaseContactModel;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

@Entity(tableName = "ext_group")
public class ExtGroupModel extends BaseContactModel{

    @Ignore
    public static String MEMBER_SELECT_TYPE_ALL = "sel_all_ext";//选择所有分机
    @Ignore
    public static String MEMBER_SELECT_TYPE_SPECIFIC = "sel_specific";//选择指定分机

    @PrimaryKey
    private int id;

    /**
     * Non-null column, initialised to "" so a new object can be inserted without calling setName.
     */
    @NonNull
    private String name = "";
    @ColumnInfo(defaultValue = "0")
    private int count;
    @ColumnInfo(defaultValue = "0")
    private int visibility;
    @ColumnInfo(defaultValue = "0")
    private int parentVisibility;
    @ColumnInfo(defaultValue = "0")
    private int type;

    @Ignore
    private String member_select;//表示"sel_all_ext"选择全部"sel_specific"选择指定分机
    @Ignore
    private List<Integer> member_ext_id_list;

    /**
     * The Room columns count, visibility, parentVisibility and type are left out, so groups
     * differing only in those compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtGroupModel that = (ExtGroupModel) o;
        return id == that.id
                && Objects.equals(name, that.name)
                && Objects.equals(member_select, that.member_select)
                && sameMemberExtIdList(member_ext_id_list, that.member_ext_id_list);
    }

    /**
     * Checks equal size and that each list contains every element of the other; duplicates are not
     * counted, so [1,1,2] and [1,2,2] compare equal. Two nulls compare equal; one null does not.
     */
    private boolean sameMemberExtIdList(List<Integer> list1, List<Integer> list2){
        if(list1 == list2) {  //同一对象
            return true;
        }
        if(list1==null || list2==null){
            return false;
        }
        if(list1.size() != list2.size()){
            return false;
        }
        for (Integer itemInList1: list1) {
            if (!list2.contains(itemInList1)){
                return false;
            }
        }
        for (Integer itemInList2: list2) {
            if (!list1.contains(itemInList2)){
                return false;
            }
        }
        return true;
    }

    /**
     * Hashing a HashSet stays consistent with equals, since lists that pass sameMemberExtIdList
     * hold the same distinct values.
     */
    @Override
    public int hashCode() {
        // The member ids are hashed as a set, so [1,2] and [2,1] give the same hash code.
        return Objects.hash(id, name, member_select,
                member_ext_id_list == null ? null : new HashSet<>(member_ext_id_list));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public void setName(@NonNull String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getParentVisibility() {
        return parentVisibility;
    }

    public void setParentVisibility(int parentVisibility) {
        this.parentVisibility = parentVisibility;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMember_select() {
        return member_select;
    }

    public void setMember_select(String member_select) {
        this.member_select = member_select;
    }

    public List<Integer> getMember_ext_id_list() {
        return member_ext_id_list;
    }

    public void setMember_ext_id_list(List<Integer> member_ext_id_list) {
        this.member_ext_id_list = member_ext_id_list;
    }

    @Override
    public String toString() {
        return "ExtGroupModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", visibility=" + visibility +
                ", parentVisibility=" + parentVisibility +
                ", type=" + type +
                ", member_select='" + member_select + '\'' +
                ", member_ext_id_list=" + member_ext_id_list +
                '}';
    }
}
