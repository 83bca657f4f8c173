/*
 * Each constructor fills one field only: the name form leaves count at 0, and the count form
 * leaves name null.
 */
package com.jaltalin.linkus.model;

/**
 * Extra text or count shown on an organization list row.
 */
public class CommonModel {

    private String name;
    private int count;

    public CommonModel(String name) {
        this.name = name;
    }

    public CommonModel(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
