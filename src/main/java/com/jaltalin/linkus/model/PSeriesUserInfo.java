/*
 * Holds one user's account, voicemail, presence and client settings as a Room entity stored in
 * table pseriesuserinfo and keyed by the int id. Room builds an instance through the empty
 * constructor, fills the private fields through the matching setters and reads them back through
 * the getters. Room takes column names from field names by default, so the snake_case field names
 * are also the column names. Seven fields marked @Ignore live only on the object and are never
 * written to or read from the table. toString renders the whole object as one line.
 */
package com.jaltalin.linkus.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * Renaming the table or any stored field changes the Room schema, which Room only accepts together
 * with a higher database version and a migration or a destructive fallback.
 */
@Entity(tableName = "pseriesuserinfo")
public class PSeriesUserInfo {
    private String after_vm_notify;
    private String caller_id_name;

    /**
     * An untyped value kept out of the table, so an object loaded by a query always has null here.
     * Any object can be set, and callers must cast what the getter returns.
     */
    @Ignore
    private Object caller_id_rule_list;

    private String collaboration_type;
    private String email_addr;
    private String emergency_caller_id;
    /**
     * The enb_* settings are plain ints stored as integer columns. A new object starts with 0 in
     * each, and a loaded row replaces that with the stored value.
     */
    private int enb_all_busy_mode;
    private int enb_call_screening;

    /**
     * Not stored, so it reads 0 after a load from the table even if it was set before the insert.
     */
    @Ignore
    private int enb_ctl_record;

    private int enb_desktop_client;
    private int enb_email_miss_call;
    private int enb_email_pwd_chg;
    private int enb_mobile_client;

    /**
     * Not stored, so like enb_ctl_record it is 0 on every object read back from the table.
     */
    @Ignore
    private int enb_view_record;

    private int enb_vm;
    private int enb_vm_pin;
    private int enb_vm_play_caller_id;
    private int enb_vm_play_datetime;
    private int enb_vm_play_duration;
    private int enb_vm_press5;
    private int enb_web_client;
    private String first_name;
    /**
     * Primary key without autoGenerate, so the caller must set the id before inserting. Two
     * objects with the same id map to the same row, and the insert method's conflict strategy
     * decides what a second insert does.
     */
    @PrimaryKey
    private int id;

    /**
     * The three im_* Strings are all ignored by Room, so they are null on a loaded object until
     * set again in memory.
     */
    @Ignore
    private String im_app_key;

    @Ignore
    private String im_id;

    @Ignore
    private String im_token;

    private String last_name;
    private String mobile_number;
    private String new_vm_notify;
    private String number;
    private String oss_photo;
    private String photo;
    private String presence_break_time_switch;
    private String presence_holiday_switch;
    private String presence_information;

    /**
     * Kept out of the table, so after a query this is null rather than an empty list, and code
     * that iterates it must allow for null.
     */
    @Ignore
    private List<PSeriesPresenceModel> presence_list;

    private String presence_office_time_switch;
    private String presence_other_time_switch;
    private String presence_status;
    private String presence_status_text;
    private int show_unregistered_extensions;
    /**
     * The expiry is held twice, as a String column here and as an int column below. Nothing in
     * this class keeps the two in step, so setting one leaves the other as it was.
     */
    private String temporary_presence_expire_at;
    private int temporary_presence_expire_time;
    private int tfa_enable;
    private String tfa_type;
    private String vm_greeting;
    private String vm_language;
    /**
     * Kept as a String, so a value like "0042" keeps its leading zeros, which an int column would
     * drop.
     */
    private String vm_pin;

    /**
     * The no-argument constructor Room uses before it calls the setters. Removing it, or adding
     * only constructors with parameters, changes how Room must build the object.
     */
    public PSeriesUserInfo() {

    }

    public String getAfter_vm_notify() {
        return after_vm_notify;
    }

    public String getCaller_id_name() {
        return caller_id_name;
    }

    /**
     * Declared as Object, so the caller has to know and cast the real type. It is null on any
     * object loaded from the table.
     */
    public Object getCaller_id_rule_list() {
        return caller_id_rule_list;
    }

    public String getCollaboration_type() {
        return collaboration_type;
    }

    public String getEmail_addr() {
        return email_addr;
    }

    public String getEmergency_caller_id() {
        return emergency_caller_id;
    }

    public int getEnb_all_busy_mode() {
        return enb_all_busy_mode;
    }

    public int getEnb_call_screening() {
        return enb_call_screening;
    }

    public int getEnb_ctl_record() {
        return enb_ctl_record;
    }

    public int getEnb_desktop_client() {
        return enb_desktop_client;
    }

    public int getEnb_email_miss_call() {
        return enb_email_miss_call;
    }

    public int getEnb_email_pwd_chg() {
        return enb_email_pwd_chg;
    }

    public int getEnb_mobile_client() {
        return enb_mobile_client;
    }

    public int getEnb_view_record() {
        return enb_view_record;
    }

    public int getEnb_vm() {
        return enb_vm;
    }

    public int getEnb_vm_pin() {
        return enb_vm_pin;
    }

    public int getEnb_vm_play_caller_id() {
        return enb_vm_play_caller_id;
    }

    public int getEnb_vm_play_datetime() {
        return enb_vm_play_datetime;
    }

    public int getEnb_vm_play_duration() {
        return enb_vm_play_duration;
    }

    public int getEnb_vm_press5() {
        return enb_vm_press5;
    }

    public int getEnb_web_client() {
        return enb_web_client;
    }

    public String getFirst_name() {
        return first_name;
    }

    /**
     * Returns 0 for a new object until setId is called, which would collide with any stored row
     * whose id is 0.
     */
    public int getId() {
        return id;
    }

    public String getIm_app_key() {
        return im_app_key;
    }

    public String getIm_id() {
        return im_id;
    }

    public String getIm_token() {
        return im_token;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getNew_vm_notify() {
        return new_vm_notify;
    }

    public String getNumber() {
        return number;
    }

    public String getOss_photo() {
        return oss_photo;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPresence_break_time_switch() {
        return presence_break_time_switch;
    }

    public String getPresence_holiday_switch() {
        return presence_holiday_switch;
    }

    public String getPresence_information() {
        return presence_information;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned list change this
     * object's list too.
     */
    public List<PSeriesPresenceModel> getPresence_list() {
        return presence_list;
    }

    public String getPresence_office_time_switch() {
        return presence_office_time_switch;
    }

    public String getPresence_other_time_switch() {
        return presence_other_time_switch;
    }

    public String getPresence_status() {
        return presence_status;
    }

    public String getPresence_status_text() {
        return presence_status_text;
    }

    public int getShow_unregistered_extensions() {
        return show_unregistered_extensions;
    }

    public String getTemporary_presence_expire_at() {
        return temporary_presence_expire_at;
    }

    public int getTemporary_presence_expire_time() {
        return temporary_presence_expire_time;
    }

    public int getTfa_enable() {
        return tfa_enable;
    }

    public String getTfa_type() {
        return tfa_type;
    }

    public String getVm_greeting() {
        return vm_greeting;
    }

    public String getVm_language() {
        return vm_language;
    }

    public String getVm_pin() {
        return vm_pin;
    }

    public void setAfter_vm_notify(String after_vm_notify) {
        this.after_vm_notify = after_vm_notify;
    }

    public void setCaller_id_name(String caller_id_name) {
        this.caller_id_name = caller_id_name;
    }

    /**
     * Stores the reference as given without a copy or a type check.
     */
    public void setCaller_id_rule_list(Object caller_id_rule_list) {
        this.caller_id_rule_list = caller_id_rule_list;
    }

    public void setCollaboration_type(String collaboration_type) {
        this.collaboration_type = collaboration_type;
    }

    public void setEmail_addr(String email_addr) {
        this.email_addr = email_addr;
    }

    public void setEmergency_caller_id(String emergency_caller_id) {
        this.emergency_caller_id = emergency_caller_id;
    }

    public void setEnb_all_busy_mode(int enb_all_busy_mode) {
        this.enb_all_busy_mode = enb_all_busy_mode;
    }

    public void setEnb_call_screening(int enb_call_screening) {
        this.enb_call_screening = enb_call_screening;
    }

    public void setEnb_ctl_record(int enb_ctl_record) {
        this.enb_ctl_record = enb_ctl_record;
    }

    public void setEnb_desktop_client(int enb_desktop_client) {
        this.enb_desktop_client = enb_desktop_client;
    }

    public void setEnb_email_miss_call(int enb_email_miss_call) {
        this.enb_email_miss_call = enb_email_miss_call;
    }

    public void setEnb_email_pwd_chg(int enb_email_pwd_chg) {
        this.enb_email_pwd_chg = enb_email_pwd_chg;
    }

    public void setEnb_mobile_client(int enb_mobile_client) {
        this.enb_mobile_client = enb_mobile_client;
    }

    public void setEnb_view_record(int enb_view_record) {
        this.enb_view_record = enb_view_record;
    }

    public void setEnb_vm(int enb_vm) {
        this.enb_vm = enb_vm;
    }

    public void setEnb_vm_pin(int enb_vm_pin) {
        this.enb_vm_pin = enb_vm_pin;
    }

    public void setEnb_vm_play_caller_id(int enb_vm_play_caller_id) {
        this.enb_vm_play_caller_id = enb_vm_play_caller_id;
    }

    public void setEnb_vm_play_datetime(int enb_vm_play_datetime) {
        this.enb_vm_play_datetime = enb_vm_play_datetime;
    }

    public void setEnb_vm_play_duration(int enb_vm_play_duration) {
        this.enb_vm_play_duration = enb_vm_play_duration;
    }

    public void setEnb_vm_press5(int enb_vm_press5) {
        this.enb_vm_press5 = enb_vm_press5;
    }

    public void setEnb_web_client(int enb_web_client) {
        this.enb_web_client = enb_web_client;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    /**
     * Sets the primary key. Changing it on a loaded object and saving it targets a different row
     * rather than renaming the old one.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIm_app_key(String im_app_key) {
        this.im_app_key = im_app_key;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setNew_vm_notify(String new_vm_notify) {
        this.new_vm_notify = new_vm_notify;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOss_photo(String oss_photo) {
        this.oss_photo = oss_photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPresence_break_time_switch(String presence_break_time_switch) {
        this.presence_break_time_switch = presence_break_time_switch;
    }

    public void setPresence_holiday_switch(String presence_holiday_switch) {
        this.presence_holiday_switch = presence_holiday_switch;
    }

    public void setPresence_information(String presence_information) {
        this.presence_information = presence_information;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here and in
     * toString.
     */
    public void setPresence_list(List<PSeriesPresenceModel> presence_list) {
        this.presence_list = presence_list;
    }

    public void setPresence_office_time_switch(String presence_office_time_switch) {
        this.presence_office_time_switch = presence_office_time_switch;
    }

    public void setPresence_other_time_switch(String presence_other_time_switch) {
        this.presence_other_time_switch = presence_other_time_switch;
    }

    public void setPresence_status(String presence_status) {
        this.presence_status = presence_status;
    }

    public void setPresence_status_text(String presence_status_text) {
        this.presence_status_text = presence_status_text;
    }

    public void setShow_unregistered_extensions(int show_unregistered_extensions) {
        this.show_unregistered_extensions = show_unregistered_extensions;
    }

    /**
     * Sets only the String form of the expiry; setTemporary_presence_expire_time must be called
     * separately to change the int form.
     */
    public void setTemporary_presence_expire_at(String temporary_presence_expire_at) {
        this.temporary_presence_expire_at = temporary_presence_expire_at;
    }

    public void setTemporary_presence_expire_time(int temporary_presence_expire_time) {
        this.temporary_presence_expire_time = temporary_presence_expire_time;
    }

    public void setTfa_enable(int tfa_enable) {
        this.tfa_enable = tfa_enable;
    }

    public void setTfa_type(String tfa_type) {
        this.tfa_type = tfa_type;
    }

    public void setVm_greeting(String vm_greeting) {
        this.vm_greeting = vm_greeting;
    }

    public void setVm_language(String vm_language) {
        this.vm_language = vm_language;
    }

    public void setVm_pin(String vm_pin) {
        this.vm_pin = vm_pin;
    }

    @Override
    public String toString() {
        // Lists all 48 fields in an order of its own rather than declaration order. String fields
        // appear in single quotes, so a null prints as 'null' and an empty String as ''. The ints
        // print unquoted. caller_id_rule_list prints through its own toString, and presence_list
        // through the List's toString, which calls toString on each element.
        return "PSeriesUserInfo{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", first_name='" + first_name + '\'' +
                ", collaboration_type='" + collaboration_type + '\'' +
                ", last_name='" + last_name + '\'' +
                ", caller_id_name='" + caller_id_name + '\'' +
                ", email_addr='" + email_addr + '\'' +
                ", mobile_number='" + mobile_number + '\'' +
                ", presence_status='" + presence_status + '\'' +
                ", presence_information='" + presence_information + '\'' +
                ", temporary_presence_expire_time=" + temporary_presence_expire_time +
                ", temporary_presence_expire_at='" + temporary_presence_expire_at + '\'' +
                ", show_unregistered_extensions=" + show_unregistered_extensions +
                ", enb_email_pwd_chg=" + enb_email_pwd_chg +
                ", enb_vm=" + enb_vm +
                ", enb_vm_pin=" + enb_vm_pin +
                ", vm_pin='" + vm_pin + '\'' +
                ", new_vm_notify='" + new_vm_notify + '\'' +
                ", after_vm_notify='" + after_vm_notify + '\'' +
                ", vm_greeting='" + vm_greeting + '\'' +
                ", presence_list=" + presence_list +
                ", presence_status_text='" + presence_status_text + '\'' +
                ", photo='" + photo + '\'' +
                ", oss_photo='" + oss_photo + '\'' +
                ", emergency_caller_id='" + emergency_caller_id + '\'' +
                ", enb_email_miss_call=" + enb_email_miss_call +
                ", enb_call_screening=" + enb_call_screening +
                ", caller_id_rule_list=" + caller_id_rule_list +
                ", vm_language='" + vm_language + '\'' +
                ", enb_vm_press5=" + enb_vm_press5 +
                ", enb_vm_play_datetime=" + enb_vm_play_datetime +
                ", enb_vm_play_caller_id=" + enb_vm_play_caller_id +
                ", enb_vm_play_duration=" + enb_vm_play_duration +
                ", enb_mobile_client=" + enb_mobile_client +
                ", enb_desktop_client=" + enb_desktop_client +
                ", enb_web_client=" + enb_web_client +
                ", presence_office_time_switch='" + presence_office_time_switch + '\'' +
                ", presence_break_time_switch='" + presence_break_time_switch + '\'' +
                ", presence_holiday_switch='" + presence_holiday_switch + '\'' +
                ", presence_other_time_switch='" + presence_other_time_switch + '\'' +
                ", enb_all_busy_mode=" + enb_all_busy_mode +
                ", im_app_key='" + im_app_key + '\'' +
                ", im_id='" + im_id + '\'' +
                ", im_token='" + im_token + '\'' +
                ", enb_view_record=" + enb_view_record +
                ", enb_ctl_record=" + enb_ctl_record +
                ", tfa_enable=" + tfa_enable +
                ", tfa_type='" + tfa_type + '\'' +
                '}';
    }
}
