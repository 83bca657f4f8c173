/*
 * Describes one permission rule: an id, a position, two integer type codes and a list of
 * Passive_list entries.
 */
package com.jaltalin.linkus.vo;

import java.util.List;

public class PermissionRuleVo {

    private int id;
    private List<Passive_list> passive_list;
    private int passive_type;
    private int pos;
    private int select_type;

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this rule. It returns null if
     * the list was never set or the JSON lacked the key.
     */
    public List<Passive_list> getPassive_list() {
        return passive_list;
    }

    public int getPassive_type() {
        return passive_type;
    }

    public int getPos() {
        return pos;
    }

    public int getSelect_type() {
        return select_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassive_list(List<Passive_list> passive_list) {
        this.passive_list = passive_list;
    }

    public void setPassive_type(int passive_type) {
        this.passive_type = passive_type;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSelect_type(int select_type) {
        this.select_type = select_type;
    }
}
