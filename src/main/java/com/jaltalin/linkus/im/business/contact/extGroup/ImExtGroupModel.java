/*
 * Row model for the group list. It copies id, name, member selection type and member id list from
 * an ExtGroupModel and adds a count that the fragment fills in afterwards.
 */
package com.jaltalin.linkus.im.business.contact.extGroup;

import com.jaltalin.linkus.model.ExtGroupModel;

import java.util.List;

public class ImExtGroupModel {

    /**
     * Stays 0 after construction until setCount is called, and the adapter shows negative values
     * as 0.
     */
    private int count;
    private int id;
    private String name = "";
    private List<Integer> member_ext_id_list;
    private String member_select;

    public ImExtGroupModel(ExtGroupModel model) {
        this.id = model.getId();
        this.name = model.getName();
        this.member_select = model.getMember_select();
        // The list reference is shared with the source model, not copied, so a change made through
        // either one shows in both.
        this.member_ext_id_list = model.getMember_ext_id_list();
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getMember_ext_id_list() {
        return member_ext_id_list;
    }

    public String getMember_select() {
        return member_select;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMember_ext_id_list(List<Integer> member_ext_id_list) {
        this.member_ext_id_list = member_ext_id_list;
    }

    public void setMember_select(String member_select) {
        this.member_select = member_select;
    }

    public void setName(String name) {
        this.name = name;
    }
}
