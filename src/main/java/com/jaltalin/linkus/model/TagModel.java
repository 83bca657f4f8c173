/*
 * Holds an integer tag with an optional text value, a selection flag and a default-check flag.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;

public class TagModel{

    private int tag;
    private String value;
    private boolean defaultCheck;
    private boolean select;

    /**
     * This form leaves value null, so getValue returns null for such tags.
     */
    public TagModel(int tag,boolean select){
        this.tag = tag;
        this.select = select;
    }

    public TagModel(int tag, String value,boolean select){
        this.tag = tag;
        this.value = value;
        this.select = select;
    }

    /**
     * Here select starts false. defaultCheck starts false in every constructor, and only
     * setDefaultCheck changes it.
     */
    public TagModel(int tag,String value){
        this.tag = tag;
        this.value = value;
    }


    public int getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefaultCheck() {
        return defaultCheck;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDefaultCheck(boolean defaultCheck) {
        this.defaultCheck = defaultCheck;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only tag and select, leaving out value and defaultCheck: tag 3 selected gives
        // TagModel:{ tag = 3, select = true }.
        return "TagModel:{ " +
                "tag = "+tag + "" +
                ", select = "+select+" }";
    }
}
