/*
 * Maps one row of Room's "contacts" table, plus several in-memory fields that Room ignores. It has
 * no logic beyond accessors. Most address and number getters turn a null field into an empty
 * string. The name, pinyin, email and remark getters return the raw value, which may be null.
 * Nothing here keeps fields consistent with each other, for example displayName with firstname and
 * lastname.
 */
package com.jaltalin.linkus.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.jaltalin.linkus.libs.widget.alphalistview.BaseContactModel;

import java.io.Serializable;
import java.util.List;

/**
 * Rows are keyed by id together with contactsType, so the same id can exist once per contactsType;
 * both must be set before inserting.
 */
@Entity(tableName = "contacts", primaryKeys = {"id","contactsType"})
public class ContactsModel extends BaseContactModel implements Serializable {
    // Fixed serialization version; changing it makes instances serialized under the old value
    // unreadable by this class.
    private static final long serialVersionUID = 4311257324427153808L;

    // Primitive long, so an unset id is 0 and two unset contacts of the same type share the key
    // (0, contactsType).
    private long id;
    private int contactsType;
    private String firstname;
    private String lastname;
    // Backs the overridden sort-letter accessors and is stored as its own column; nothing here
    // derives it from displayName, so callers must fill it.
    private String sortLetters;
    private String displayName;
    // The pinyin, acronym and position strings are stored as given; this class neither computes
    // them nor checks them against displayName.
    private String displayNamePinyin;
    private String displayNamePinyinNum;
    private String displayNameAcronym;
    private String displayNameAcronymNum;
    private String displayNamePinyinPosition;
    private String company;
    private String mobile;
    private String mobile2;
    private String businessnum;
    private String businessnum2;
    private String homenum;
    private String homenum2;
    private String othernum;
    private String businessfax;
    private String homefax;
    private String country;
    private String city;
    private String zipcode;
    private String state;
    private String email;
    private String street;
    // Boxed, so it may hold null. The column default 0 applies when an insert gives no value, and
    // getDataType maps null to 0.
    @ColumnInfo(defaultValue = "0")
    private Integer dataType;
    private String remark;
    private int favorite;

    // The four fields from here down are @Ignore, so Room neither stores nor loads them. A contact
    // read back from the table has them at their Java defaults.
    @Ignore
    private String contactsId;
    @Ignore
    private int status;
    @Ignore
    private String tag;
    // The getter returns the same list reference the setter stored, so changes through either
    // reference are shared.
    @Ignore
    private List<PhoneBookModel> phoneBookModels;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getContactsType() {
        return contactsType;
    }

    public void setContactsType(int contactsType) {
        this.contactsType = contactsType;
    }

    // firstname and lastname are returned as stored, possibly null, unlike the number and address
    // getters.
    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    @Override
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNamePinyin() {
        return displayNamePinyin;
    }

    public void setDisplayNamePinyin(String displayNamePinyin) {
        this.displayNamePinyin = displayNamePinyin;
    }

    public String getDisplayNamePinyinNum() {
        return displayNamePinyinNum;
    }

    public void setDisplayNamePinyinNum(String displayNamePinyinNum) {
        this.displayNamePinyinNum = displayNamePinyinNum;
    }

    public String getDisplayNameAcronym() {
        return displayNameAcronym;
    }

    public void setDisplayNameAcronym(String displayNameAcronym) {
        this.displayNameAcronym = displayNameAcronym;
    }

    public String getDisplayNameAcronymNum() {
        return displayNameAcronymNum;
    }

    public void setDisplayNameAcronymNum(String displayNameAcronymNum) {
        this.displayNameAcronymNum = displayNameAcronymNum;
    }

    public String getDisplayNamePinyinPosition() {
        return displayNamePinyinPosition;
    }

    public void setDisplayNamePinyinPosition(String displayNamePinyinPosition) {
        this.displayNamePinyinPosition = displayNamePinyinPosition;
    }

    // From here through getStreet, each getter returns "" for a null field, so callers can compare
    // or concatenate without null checks; the field itself stays null.
    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile2() {
        return mobile2 == null ? "" : mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getBusinessnum() {
        return businessnum == null ? "" : businessnum;
    }

    public void setBusinessnum(String businessnum) {
        this.businessnum = businessnum;
    }

    public String getBusinessnum2() {
        return businessnum2 == null ? "" : businessnum2;
    }

    public void setBusinessnum2(String businessnum2) {
        this.businessnum2 = businessnum2;
    }

    public String getHomenum() {
        return homenum == null ? "" : homenum;
    }

    public void setHomenum(String homenum) {
        this.homenum = homenum;
    }

    public String getHomenum2() {
        return homenum2 == null ? "" : homenum2;
    }

    public void setHomenum2(String homenum2) {
        this.homenum2 = homenum2;
    }

    public String getOthernum() {
        return othernum == null ? "" : othernum;
    }

    public void setOthernum(String othernum) {
        this.othernum = othernum;
    }

    public String getBusinessfax() {
        return businessfax == null ? "" : businessfax;
    }

    public void setBusinessfax(String businessfax) {
        this.businessfax = businessfax;
    }

    public String getHomefax() {
        return homefax == null ? "" : homefax;
    }

    public void setHomefax(String homefax) {
        this.homefax = homefax;
    }

    public String getCountry() {
        return country == null ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipcode() {
        return zipcode == null ? "" : zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    // Unlike the neighbouring address getters, returns email unchanged, so the result can be null.
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStreet() {
        return street == null ? "" : street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    // Returns 0 for a null field, matching the column default, so unboxing at call sites cannot
    // fail.
    public Integer getDataType() {
        return dataType == null ? 0 : dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<PhoneBookModel> getPhoneBookModels() {
        return phoneBookModels;
    }

    public void setPhoneBookModels(List<PhoneBookModel> phoneBookModels) {
        this.phoneBookModels = phoneBookModels;
    }

    // Prints every persisted field plus phoneBookModels but omits contactsId, status and tag, so
    // contacts differing only in those print the same.
    @Override
    public String toString() {
        return "ContactsModel{" +
                "id=" + id +
                ", contactsType=" + contactsType +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayNamePinyin='" + displayNamePinyin + '\'' +
                ", displayNamePinyinNum='" + displayNamePinyinNum + '\'' +
                ", displayNameAcronym='" + displayNameAcronym + '\'' +
                ", displayNameAcronymNum='" + displayNameAcronymNum + '\'' +
                ", displayNamePinyinPosition='" + displayNamePinyinPosition + '\'' +
                ", company='" + company + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mobile2='" + mobile2 + '\'' +
                ", businessnum='" + businessnum + '\'' +
                ", businessnum2='" + businessnum2 + '\'' +
                ", homenum='" + homenum + '\'' +
                ", homenum2='" + homenum2 + '\'' +
                ", othernum='" + othernum + '\'' +
                ", businessfax='" + businessfax + '\'' +
                ", homefax='" + homefax + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", zipcode='" + zipcode + '\'' +
                ", state='" + state + '\'' +
                ", email='" + email + '\'' +
                ", street='" + street + '\'' +
                ", dataType=" + dataType +
                ", remark='" + remark + '\'' +
                ", favorite=" + favorite +
                ", phoneBookModels=" + phoneBookModels +
                '}';
    }
}
