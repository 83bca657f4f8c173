/*
 * Holds one phone number and its type for contact JSON; fastjson maps the type under the key
 * num_type, while number keeps its Java name.
 */
package com.jaltalin.linkus.manager.contacts;

import com.alibaba.fastjson.annotation.JSONField;

public class NumberListItem {
    private String number;
    private String numType;

    public NumberListItem() {
    }

    /**
     * The same key sits on the getter and the setter, so reading and writing JSON both use
     * num_type.
     */
    @JSONField(name = "num_type")
    public String getNumType() {
        return numType;
    }

    public String getNumber() {
        return number;
    }

    @JSONField(name = "num_type")
    public void setNumType(String numType) {
        this.numType = numType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "NumberListItem{" +
                "number = '" + number + '\'' +
                ",num_type = '" + numType + '\'' +
                '}';
    }
}
