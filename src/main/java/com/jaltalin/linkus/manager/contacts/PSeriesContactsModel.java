/*
 * Carries one contact record: name, email, address, company, extension, remark, phone numbers and
 * phonebook ids, plus a type string. fastjson fills and reads it through the accessors. The
 * annotated accessors give snake_case keys such as first_name and zip_code. The phonebook
 * accessors use underscores in their own names, so that key comes from the method name. The class
 * has no logic or checks, so any field may be null except id, which is zero when absent.
 */
package com.jaltalin.linkus.manager.contacts;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PSeriesContactsModel {
    /**
     * A primitive long, so a missing id in the JSON leaves 0 rather than null.
     */
    private long id;
    private String firstName;//名字
    private String lastName;//姓氏
    private String email;
    private String country;
    private String state;
    private String city;
    private String street;
    private String zipCode;
    private String company;
    private String extension;//分机号码
    private String remark;
    /**
     * Each entry pairs a number with its type; the key is number_list on both accessors.
     */
    private List<NumberListItem> numberList;
    /**
     * The getter and setter for this field are named getPhonebook_id_list and
     * setPhonebook_id_list, so fastjson derives the key phonebook_id_list from them without an
     * annotation.
     */
    private List<Integer> phonebookIdList;
    private String type;

    public PSeriesContactsModel() {
    }

    public void setId(long id) {
        this.id = id;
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

    public String getExtension() {
        return extension;
    }

    @JSONField(name="first_name")
    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    @JSONField(name="last_name")
    public String getLastName() {
        return lastName;
    }

    @JSONField(name="number_list")
    public List<NumberListItem> getNumberList() {
        return numberList;
    }

    public List<Integer> getPhonebook_id_list() {
        return phonebookIdList;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getType() {
        return type;
    }

    @JSONField(name="zip_code")
    public String getZipCode() {
        return zipCode;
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

    /**
     * The annotation only restates the default key, email; the getter has none and gives the same
     * name.
     */
    @JSONField(name="email")
    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @JSONField(name="first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JSONField(name="last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JSONField(name="number_list")
    public void setNumberList(List<NumberListItem> numberList) {
        this.numberList = numberList;
    }

    public void setPhonebook_id_list(List<Integer> phonebookIdList) {
        this.phonebookIdList = phonebookIdList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name="zip_code")
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
