/*
 * Holds an id, a did_number string and an omnichannel string with its id, type and name, behind
 * plain accessors plus a toString that prints all six fields.
 */
package com.jaltalin.linkus.message.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and a field change
 * makes older serialized copies fail to read back.
 */
public class DidVo implements Serializable {

    private int id;

    private String omnichannel;

    private String did_number;

    private int omnichannel_id;

    private String omnichannel_type;

    private String omnichannel_name;

    public String getDid_number() {
        return did_number;
    }

    public int getId() {
        return id;
    }

    public String getOmnichannel() {
        return omnichannel;
    }

    public int getOmnichannel_id() {
        return omnichannel_id;
    }

    public String getOmnichannel_name() {
        return omnichannel_name;
    }

    public String getOmnichannel_type() {
        return omnichannel_type;
    }

    public void setDid_number(String did_number) {
        this.did_number = did_number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOmnichannel(String omnichannel) {
        this.omnichannel = omnichannel;
    }

    public void setOmnichannel_id(int omnichannel_id) {
        this.omnichannel_id = omnichannel_id;
    }

    public void setOmnichannel_name(String omnichannel_name) {
        this.omnichannel_name = omnichannel_name;
    }

    public void setOmnichannel_type(String omnichannel_type) {
        this.omnichannel_type = omnichannel_type;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, and a null string prints
        // as 'null' inside the quotes.
        return "DidVo{" +
                "id=" + id +
                ", omnichannel='" + omnichannel + '\'' +
                ", did_number='" + did_number + '\'' +
                ", omnichannel_id=" + omnichannel_id +
                ", omnichannel_type='" + omnichannel_type + '\'' +
                ", omnichannel_name='" + omnichannel_name + '\'' +
                '}';
    }
}
