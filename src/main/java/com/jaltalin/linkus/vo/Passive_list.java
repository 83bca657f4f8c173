/*
 * Pairs a String t with an int v; PermissionRuleVo keeps a list of these as passive_list.
 */
package com.jaltalin.linkus.vo;

public class Passive_list {
    private String t;
    private int v;

    public String getT() {
        return t;
    }

    public int getV() {
        return v;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setV(int v) {
        this.v = v;
    }
}
