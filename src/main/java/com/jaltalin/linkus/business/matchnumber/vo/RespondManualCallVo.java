/*
 * Mutable bean for a manual call reply: contact id and name, number, extension, call type, a
 * session id and four int switches prefixed manual_. Each accessor only reads or writes its own
 * field, with no checks, and the property names keep their underscores as written.
 */
package com.jaltalin.linkus.business.matchnumber.vo;

public class RespondManualCallVo {

    private String contacts_id;
    /**
     * These are plain ints rather than booleans, so any value is kept as set and the default is 0;
     * this class gives no meaning to particular values.
     */
    private int manual_popup_web;
    private int manual_helpdesk_contact;
    private int manual_popup_webpc;
    private String number;
    /**
     * Spelled contacts_name here, unlike contact_name in RespondThirdCallVo, so code copying
     * between the two must map the names by hand.
     */
    private String contacts_name;
    private String ext_num;
    private String call_type;
    private int manual_crm_contact;

    public String getCall_type() {
        return call_type;
    }

    public String getContacts_id() {
        return contacts_id;
    }

    public String getContacts_name() {
        return contacts_name;
    }

    public String getExt_num() {
        return ext_num;
    }

    public int getManual_crm_contact() {
        return manual_crm_contact;
    }

    public int getManual_helpdesk_contact() {
        return manual_helpdesk_contact;
    }

    public int getManual_popup_web() {
        return manual_popup_web;
    }

    public int getManual_popup_webpc() {
        return manual_popup_webpc;
    }

    public String getNumber() {
        return number;
    }

    public String getPrivate_session_id() {
        return private_session_id;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public void setContacts_id(String contacts_id) {
        this.contacts_id = contacts_id;
    }

    public void setContacts_name(String contacts_name) {
        this.contacts_name = contacts_name;
    }

    public void setExt_num(String ext_num) {
        this.ext_num = ext_num;
    }

    public void setManual_crm_contact(int manual_crm_contact) {
        this.manual_crm_contact = manual_crm_contact;
    }

    public void setManual_helpdesk_contact(int manual_helpdesk_contact) {
        this.manual_helpdesk_contact = manual_helpdesk_contact;
    }

    public void setManual_popup_web(int manual_popup_web) {
        this.manual_popup_web = manual_popup_web;
    }

    public void setManual_popup_webpc(int manual_popup_webpc) {
        this.manual_popup_webpc = manual_popup_webpc;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrivate_session_id(String private_session_id) {
        this.private_session_id = private_session_id;
    }

    /**
     * Declared after the accessors but used like the other fields; getPrivate_session_id returns
     * null until its setter runs.
     */
    private String private_session_id;
}
