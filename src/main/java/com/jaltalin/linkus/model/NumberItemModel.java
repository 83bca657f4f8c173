/*
 * Holds one number entry for a list adapter that supports several row types, pairing an int tag
 * and a number string with an item type the adapter reads to pick the row layout.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 号码颗粒模型
 */
public class NumberItemModel implements MultiItemEntity {

    private int tag;
    private String number;
    /**
     * Set only in the constructor, since there is no setter.
     */
    private int itemType;

    public NumberItemModel(int tag, String number, int itemType) {
        this.tag = tag;
        this.number = number;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getNumber() {
        // Turns a null number into an empty string so callers need no null check, though toString
        // prints the raw field.
        return number == null ? "" : number;
    }

    public int getTag() {
        return tag;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public String toString() {
        return "TagModel:{" +
                " tag = " + tag +
                ", number = " + number +
                ", itemType = " + itemType +
                " }";
    }
}
