/*
 * Mutable bean for a third-party call reply: session id, type, company, a cti_client string with
 * an is_cti int, call type, number, contact name and id, and extension. Each accessor reads or
 * writes one field with no checks; strings default to null and is_cti to 0.
 */
package com.jaltalin.linkus.business.matchnumber.vo;

public class RespondThirdCallVo {

    private String private_session_id;
    private String type;
    private String company;
    private String cti_client;
    /**
     * An int, not a boolean, so any set value passes through unchanged; this class does not tie it
     * to cti_client.
     */
    private int is_cti;
    private String call_type;
    private String number;
    /**
     * Singular contact_name sits beside plural contacts_id; any name-based mapping needs this
     * exact spelling.
     */
    private String contact_name;
    private String contacts_id;
    private String ext_num;

    public String getCall_type() {
        return call_type;
    }

    public String getCompany() {
        return company;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContacts_id() {
        return contacts_id;
    }

    public String getCti_client() {
        return cti_client;
    }

    public String getExt_num() {
        return ext_num;
    }

    public int getIs_cti() {
        return is_cti;
    }

    public String getNumber() {
        return number;
    }

    public String getPrivate_session_id() {
        return private_session_id;
    }

    public String getType() {
        return type;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContacts_id(String contacts_id) {
        this.contacts_id = contacts_id;
    }

    public void setCti_client(String cti_client) {
        this.cti_client = cti_client;
    }

    public void setExt_num(String ext_num) {
        this.ext_num = ext_num;
    }

    public void setIs_cti(int is_cti) {
        this.is_cti = is_cti;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrivate_session_id(String private_session_id) {
        this.private_session_id = private_session_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
