/*
 * Room entity for table extension describing one contact: extension number, mobile, names, pinyin
 * and acronym search keys, photo, presence and status. It extends BaseContactModel so contacts can
 * be grouped by sort letters. Fields marked @Ignore (clientVersion, statusModel, callerIdMatch)
 * live only in memory and are never written to the table. Number matching uses exact
 * Objects.equals comparisons across extension, mobile and callerid, so two nulls count as equal.
 * Some accessors normalize values: getName turns null into "", setMobile turns null or empty into
 * "", and getPhotoUri fills in a default filename.
 */
package com.jaltalin.linkus.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.jaltalin.linkus.libs.widget.alphalistview.BaseContactModel;

import app.core.AppStorage;

import java.util.Objects;

@Entity(tableName = "extension")
public class ExtensionModel extends BaseContactModel {

    /**
     * Default status for a new instance, matching the column default of 4 on the status column.
     */
    @Ignore
    public static final int STATUS_UNREACH = 4;// 不可达

    @Ignore
    public static final int TYPE_EXTENSION = 1000;
    @Ignore
    public static final int TYPE_MOBILE = 1001;
    @Ignore
    public static final int TYPE_EMAIL = 1002;

    /**
     * Boxed Long so a null id means not yet stored; with autoGenerate, Room assigns the key on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    /**
     * Starts as an empty string rather than null, though setEmail can still store null.
     */
    private String email = "";
    private int photoVersion;
    /**
     * Left null until set; getPhotoUri replaces a null or empty value with a default filename on
     * first read.
     */
    private String photoUri = null;

    /**
     * 分机号.
     */
    @ColumnInfo(name = "ext")
    private String extension;
    private String mobile;
    private String name;


    /**
     * 状态信息.
     */
    private String presenceInfo;
    private String imId;

    private String callerid;
    private String ossphotoaddr;
    /**
     * Starts at -1 until setExtId assigns a real id.
     */
    private int extId = -1;
    private String firstName;
    private String lastName;
    private String sortLetters;
    private String displayNamePinyin;
    private String displayNamePinyinNum;
    private String displayNameAcronym;
    private String displayNameAcronymNum;
    private String displayNamePinyinPosition;
    private String extGroup;
    @ColumnInfo(defaultValue = "0")
    private boolean isFavorite;

    /**
     * 后台原始状态
     */
    @ColumnInfo(defaultValue = "4")
    private int status = STATUS_UNREACH;
    private String presenceId;

    /**
     * 员工 显示权限
     */
    @ColumnInfo(defaultValue = "0")
    private int visibility;
    private String title;

    /**
     * Not persisted, so it is 0 on every entity loaded from the table.
     */
    @Ignore
    private int clientVersion;
    @Ignore
    private ExtensionStatusModel statusModel;
    @Ignore
    private boolean callerIdMatch;
    @Ignore
    public ExtensionModel() {
    }


    /**
     * True when callerid differs from the extension. For example, extension "1001" with callerid
     * "8888" gives true, while both "1001" or both null give false.
     */
    public boolean callerIdChange() {
        return !Objects.equals(extension, callerid);
    }

    /**
     * Exact match against extension or mobile with no normalization, so "1001" does not match "
     * 1001" or "+1001".
     */
    public boolean containsNumber(String number) {
        return Objects.equals(extension, number) || Objects.equals(mobile, number);
    }

    public String getCallerid() {
        return callerid;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public String getDisplayNameAcronym() {
        return displayNameAcronym;
    }

    public String getDisplayNameAcronymNum() {
        return displayNameAcronymNum;
    }

    public String getDisplayNamePinyin() {
        return displayNamePinyin;
    }

    public String getDisplayNamePinyinNum() {
        return displayNamePinyinNum;
    }

    public String getDisplayNamePinyinPosition() {
        return displayNamePinyinPosition;
    }

    public String getEmail() {
        return email;
    }

    public String getExtGroup() {
        return extGroup;
    }

    public int getExtId() {
        return extId;
    }

    public String getExtension() {
        return extension;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getId() {
        return id;
    }

    public String getImId() {
        return imId;
    }

    public String getLastName() {
        return lastName;
    }


    public String getMobile() {
        return mobile;
    }

    /**
     * Never returns null: an unset name reads as "", while toString still prints the raw field.
     */
    @Override
    public String getName() {
        return name == null ? "" : name;
    }

    public String getOssphotoaddr() {
        return ossphotoaddr;
    }

    /**
     * Goes through getPhotoUri, so an unset photo resolves against the default filename and the
     * field is filled as a side effect.
     */
    public String getPhotoPath() {
        return AppStorage.getPhotoPath(getPhotoUri());
    }

    /**
     * Writes the default back into the field, so after one call toString shows the default instead
     * of null or empty.
     */
    public String getPhotoUri() {
        if (TextUtils.isEmpty(photoUri)) {
            photoUri = "uploadphoto2.jpg";
        }
        return photoUri;
    }

    public int getPhotoVersion() {
        return photoVersion;
    }

    public String getPresenceId() {
        return presenceId;
    }

    public String getPresenceInfo() {
        return presenceInfo;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    public int getStatus() {
        return status;
    }

    public ExtensionStatusModel getStatusModel() {
        return statusModel;
    }

    public String getTitle() {
        return title;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * True only when callerid equals the given number and the extension does not. With extension
     * "1001" and callerid "8888", "8888" gives true and "1001" gives false; a callerid equal to
     * the extension never matches.
     */
    public boolean isCallerId(String callerId) {
        return Objects.equals(callerid, callerId) && !Objects.equals(extension, callerId);
    }

    public boolean isCallerIdMatch() {
        return callerIdMatch;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setCallerIdMatch(boolean callerIdMatch) {
        this.callerIdMatch = callerIdMatch;
    }

    public void setCallerid(String callerid) {
        this.callerid = callerid;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDisplayNameAcronym(String displayNameAcronym) {
        this.displayNameAcronym = displayNameAcronym;
    }

    public void setDisplayNameAcronymNum(String displayNameAcronymNum) {
        this.displayNameAcronymNum = displayNameAcronymNum;
    }

    public void setDisplayNamePinyin(String displayNamePinyin) {
        this.displayNamePinyin = displayNamePinyin;
    }

    public void setDisplayNamePinyinNum(String displayNamePinyinNum) {
        this.displayNamePinyinNum = displayNamePinyinNum;
    }

    public void setDisplayNamePinyinPosition(String displayNamePinyinPosition) {
        this.displayNamePinyinPosition = displayNamePinyinPosition;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtGroup(String extGroup) {
        this.extGroup = extGroup;
    }

    public void setExtId(int extId) {
        this.extId = extId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Null and empty both become "", so a mobile set through here is never null and
     * containsNumber(null) cannot match it.
     */
    public void setMobile(String mobile) {
        this.mobile = TextUtils.isEmpty(mobile) ? "" : mobile;
    }

    /**
     * Keeps the name both in the superclass and in this class's own field; getName reads only the
     * local copy.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        this.name = name;
    }

    public void setOssphotoaddr(String ossphotoaddr) {
        this.ossphotoaddr = ossphotoaddr;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setPhotoVersion(int photoVersion) {
        this.photoVersion = photoVersion;
    }

    public void setPresenceId(String presenceId) {
        this.presenceId = presenceId;
    }

    public void setPresenceInfo(String presenceInfo) {
        this.presenceInfo = presenceInfo;
    }

    /**
     * Unlike setName, this does not call the superclass, so the value lives only in this class's
     * field and is read back through the overriding getSortLetters.
     */
    @Override
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusModel(ExtensionStatusModel statusModel) {
        this.statusModel = statusModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Reads fields directly rather than through getters, so name and photoUri can print as null.
     */
    @Override
    public String toString() {
        return "ExtensionModel{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", photoVersion=" + photoVersion +
                ", photoUri='" + photoUri + '\'' +
                ", extension='" + extension + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", presenceInfo='" + presenceInfo + '\'' +
                ", imId='" + imId + '\'' +
                ", callerid='" + callerid + '\'' +
                ", ossphotoaddr='" + ossphotoaddr + '\'' +
                ", extId=" + extId +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", displayNamePinyin='" + displayNamePinyin + '\'' +
                ", displayNamePinyinNum='" + displayNamePinyinNum + '\'' +
                ", displayNameAcronym='" + displayNameAcronym + '\'' +
                ", displayNameAcronymNum='" + displayNameAcronymNum + '\'' +
                ", displayNamePinyinPosition='" + displayNamePinyinPosition + '\'' +
                ", extGroup='" + extGroup + '\'' +
                ", isFavorite=" + isFavorite +
                ", status=" + status +
                ", presenceId='" + presenceId + '\'' +
                ", visibility=" + visibility +
                ", title='" + title + '\'' +
                ", clientVersion=" + clientVersion +
                ", callerIdMatch=" + callerIdMatch +
                '}';
    }

    /**
     * Routes mobile through setMobile, so a null or empty mobile is stored as "". Other fields
     * keep their initial values, such as extId -1 and status STATUS_UNREACH, until set.
     */
    public ExtensionModel(String extension, String mobile) {
        setExtension(extension);
        setMobile(mobile);
    }
}
