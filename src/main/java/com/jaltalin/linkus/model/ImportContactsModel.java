/*
 * Carries one imported contact record as a fastjson-mapped bean. Each field's JSONField name
 * equals the field name, so fastjson fills a field only from a JSON key spelled exactly that way,
 * and writes the same keys when serialising. Apart from the int id, every field is a String, so
 * all values, including numbers and postcodes, are kept as text. toString lists the fields in its
 * own order, not declaration order.
 */
package com.jaltalin.linkus.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ImportContactsModel {

    /**
     * Each value has its own String field with no list or map behind it, so a record holds one
     * value per key. A key missing from the JSON leaves its field null.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "businessfax")
    private String businessfax;
    @com.alibaba.fastjson.annotation.JSONField(name = "businessnum")
    private String businessnum;
    @com.alibaba.fastjson.annotation.JSONField(name = "businessnum2")
    private String businessnum2;
    @com.alibaba.fastjson.annotation.JSONField(name = "city")
    private String city;
    @com.alibaba.fastjson.annotation.JSONField(name = "company")
    private String company;
    @com.alibaba.fastjson.annotation.JSONField(name = "country")
    private String country;
    @com.alibaba.fastjson.annotation.JSONField(name = "email")
    private String email;
    /**
     * First and last name are stored apart; this class never joins them.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "firstname")
    private String firstname;
    @com.alibaba.fastjson.annotation.JSONField(name = "homefax")
    private String homefax;
    @com.alibaba.fastjson.annotation.JSONField(name = "homenum")
    private String homenum;
    @com.alibaba.fastjson.annotation.JSONField(name = "homenum2")
    private String homenum2;
    /**
     * id is the only primitive field, so a missing id reads as 0 rather than null. toString still
     * wraps it in quotes like the string fields.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "id")
    private int id;
    @com.alibaba.fastjson.annotation.JSONField(name = "lastname")
    private String lastname;
    @com.alibaba.fastjson.annotation.JSONField(name = "mobile")
    private String mobile;
    @com.alibaba.fastjson.annotation.JSONField(name = "mobile2")
    private String mobile2;
    @com.alibaba.fastjson.annotation.JSONField(name = "othernum")
    private String othernum;
    @com.alibaba.fastjson.annotation.JSONField(name = "state")
    private String state;
    @com.alibaba.fastjson.annotation.JSONField(name = "street")
    private String street;
    /**
     * Uses the imported short form of the same annotation the other fields spell out in full; the
     * behaviour is identical.
     */
    @JSONField(name = "zipcode")
    private String zipcode;
    
    /**
     * Getters and setters follow bean naming, getX and setX over field x.
     */
    public String getBusinessfax() {
        return businessfax;
    }

    public String getBusinessnum() {
        return businessnum;
    }

    public String getBusinessnum2() {
        return businessnum2;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getHomefax() {
        return homefax;
    }

    public String getHomenum() {
        return homenum;
    }

    public String getHomenum2() {
        return homenum2;
    }

    public int getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getOthernum() {
        return othernum;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * Setters store the value exactly as given, with no trimming or checks, and accept null.
     */
    public void setBusinessfax(String businessfax) {
        this.businessfax = businessfax;
    }

    public void setBusinessnum(String businessnum) {
        this.businessnum = businessnum;
    }

    public void setBusinessnum2(String businessnum2) {
        this.businessnum2 = businessnum2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setHomefax(String homefax) {
        this.homefax = homefax;
    }

    public void setHomenum(String homenum) {
        this.homenum = homenum;
    }

    public void setHomenum2(String homenum2) {
        this.homenum2 = homenum2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public void setOthernum(String othernum) {
        this.othernum = othernum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Null fields print as the text null inside the quotes, e.g. city = 'null', so an absent value
     * and the string "null" look alike here. The order starts with businessnum and ends with
     * homefax.
     */
    @Override
    public String toString() {
        return
                "ImportContactsModel{" +
                        "businessnum = '" + businessnum + '\'' +
                        ",country = '" + country + '\'' +
                        ",firstname = '" + firstname + '\'' +
                        ",othernum = '" + othernum + '\'' +
                        ",city = '" + city + '\'' +
                        ",homenum = '" + homenum + '\'' +
                        ",mobile = '" + mobile + '\'' +
                        ",lastname = '" + lastname + '\'' +
                        ",zipcode = '" + zipcode + '\'' +
                        ",street = '" + street + '\'' +
                        ",mobile2 = '" + mobile2 + '\'' +
                        ",company = '" + company + '\'' +
                        ",businessfax = '" + businessfax + '\'' +
                        ",homenum2 = '" + homenum2 + '\'' +
                        ",id = '" + id + '\'' +
                        ",state = '" + state + '\'' +
                        ",email = '" + email + '\'' +
                        ",businessnum2 = '" + businessnum2 + '\'' +
                        ",homefax = '" + homefax + '\'' +
                        "}";
    }
}
