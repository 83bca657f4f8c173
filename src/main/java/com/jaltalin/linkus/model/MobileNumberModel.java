/*
 * Pairs one number string with an int type key in a plain mutable holder whose toString prints
 * both fields.
 */
package com.jaltalin.linkus.model;

import androidx.annotation.NonNull;

public class MobileNumberModel {

    private String value;
    //linkus定义后的类型值
    private int numberKey;

    /**
     * Neither value is checked here, and both can be replaced later through the setters.
     */
    public MobileNumberModel(String value, int numberKey) {
        this.value = value;
        this.numberKey = numberKey;
    }

    public int getNumberKey() {
        return numberKey;
    }

    public String getValue() {
        return value;
    }

    public void setNumberKey(int numberKey) {
        this.numberKey = numberKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return "MobileNumberModel{" +
                "value='" + value + '\'' +
                ", numberKey=" + numberKey +
                '}';
    }
}
