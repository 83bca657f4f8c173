/*
 * Describes one entry in a conference member list, either a participant or a placeholder item
 * marked by MemberTag. The constructors build a member from different inputs: a tag alone, a live
 * member update, a number with a display name, or a selected contact, where the self flag loads
 * the logged-in extension instead. Names and photos are resolved through AppManager or
 * ExtensionManager, and photo data is kept as the JSON string those helpers or fastjson produce.
 * The flag field records whether a member counts as an extension, a mobile contact or the user
 * themself, and isSelf reads it.
 */
package com.jaltalin.linkus.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.contacts2.ExtensionManager;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.libs.utils.StringUtils;

import app.core.AppManager;
import app.core.AppStorage;

import java.io.Serializable;
import java.util.Objects;

public class ConferenceMemberModel implements Serializable {
    private String name = "";
    private String number = "";
    private String originalNumber = "";
    /**
     * FLAG_SELF_EXTENSION is 0 and package-private; isSelf compares flag against it, and a member
     * whose flag is never set starts as FLAG_EXTENSION.
     */
    public static final int FLAG_EXTENSION = 2;
    public static final int FLAG_MOBILE = 3;
    static final int FLAG_SELF_EXTENSION = 0;
    private int flag = FLAG_EXTENSION;
    private String photoUri = "";
    /**
     * status starts at 0 and statusColor at -1 until they are set.
     */
    private int status = 0;
    private boolean mute = false;
    private int statusColor = -1;

    /**
     * Every instance starts as NORMAL unless the tag-only constructor or setTag changes it.
     */
    public enum MemberTag {
        NORMAL,
        DELETE,
        ADD
    }

    private MemberTag tag = MemberTag.NORMAL;
    private boolean deleteAble = false;

    /**
     * Leaves name, numbers and photo empty and flag at FLAG_EXTENSION, so the tag is the only
     * value set.
     */
    public ConferenceMemberModel(MemberTag tag) {
        this.tag = tag;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getOriginalNumber() {
        return originalNumber;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public MemberTag getTag() {
        return tag;
    }

    public boolean isDeleteAble() {
        return deleteAble;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isSelf() {
        return flag == FLAG_SELF_EXTENSION;
    }

    public void setDeleteAble(boolean deleteAble) {
        this.deleteAble = deleteAble;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOriginalNumber(String originalNumber) {
        this.originalNumber = originalNumber;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public void setTag(MemberTag tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConferenceMemberModel{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", originalNumber='" + originalNumber + '\'' +
                ", flag=" + flag +
                ", photoUri='" + photoUri + '\'' +
                ", status=" + status +
                ", mute=" + mute +
                ", statusColor=" + statusColor +
                '}';
    }


    /**
     * Name falls back to originalNumber when the looked-up contact has no display name, and flag
     * keeps its FLAG_EXTENSION default.
     */
    public ConferenceMemberModel(String number, String originalNumber, int status, boolean isMuted, boolean isListening) {
        this.number = number;
        this.originalNumber = originalNumber;
        this.status = status;
        this.mute = isMuted;

        // Contact lookup uses originalNumber, not number.
        Object contact = AppManager.searchContact(originalNumber);
        this.photoUri = AppManager.getPhotoJson(contact);
        String displayName = AppManager.getDisplayName(contact);
        this.name = !TextUtils.isEmpty(displayName) ? displayName : originalNumber;
    }

    public ConferenceMemberModel(String number, String originalNumber, String displayName) {
        this.number = number;
        this.originalNumber = originalNumber;
        // An empty or null originalNumber returns before any lookup, leaving name and photoUri
        // empty and flag at FLAG_EXTENSION.
        if (TextUtils.isEmpty(originalNumber)) return;
        status = 0;
        Object contact = AppManager.searchContact(originalNumber);
        // Checks run in order: an ExtensionModel gives FLAG_EXTENSION, while a MobileContactModel,
        // a ContactsModel or no match all give FLAG_MOBILE.
        if (contact instanceof ExtensionModel) {
            flag = FLAG_EXTENSION;
            ExtensionModel extension = (ExtensionModel) contact;
            this.name = extension.getName();
            this.photoUri = AppManager.getExtensionPhotoJson(extension);
        } else if (contact instanceof MobileContactModel) {
            flag = FLAG_MOBILE;
            MobileContactModel mobileContact = (MobileContactModel) contact;
            this.name = mobileContact.getName();
            this.photoUri = AppManager.getPhotoJson(mobileContact);
        } else if (contact instanceof ContactsModel) {
            flag = FLAG_MOBILE;
            ContactsModel contactsModel = (ContactsModel) contact;
            this.name = contactsModel.getDisplayName();
            this.photoUri = AppManager.getContactPhotoJson(contactsModel);
        } else {
            flag = FLAG_MOBILE;
            // With no matching contact the name ends up as displayName, since the first branch is
            // only taken when the two strings are equal.
            this.name = Objects.equals(originalNumber, displayName) ? originalNumber : displayName;
            // The photo is a PhotoModel built from the local uploadphoto2.jpg path and the member
            // name, then stored as a JSON string.
            PhotoModel photoModel = new PhotoModel(
                    AppStorage.getPhotoPath("uploadphoto2.jpg"),
                    "",
                    false,
                    this.name
            );
            this.photoUri = JSON.toJSONString(photoModel);
        }
    }

    public ConferenceMemberModel(int flag, SelectedModel model) {
        this.flag = flag;
        // With the self flag the SelectedModel is never read.
        if (isSelf()) {
            setSelfMember();
        } else {
            this.name = model.getName();
            String prefixedNumber = model.getPrefixedNumber();
            // Prefixed numbers of 32 or more characters, e.g. a 40-character one, are cut by
            // StringUtils.truncateUtf8 with a limit of 31; shorter, empty or null values are
            // stored unchanged.
            if (!TextUtils.isEmpty(prefixedNumber) && prefixedNumber.length() >= 32) {
                this.number = StringUtils.truncateUtf8(prefixedNumber, 31);
            } else {
                this.number = prefixedNumber;
            }
            // number holds the prefixed form while originalNumber keeps the model's plain
            // getNumber value.
            this.originalNumber = model.getNumber();
            this.photoUri = model.getPhotoUri();
        }
    }

    private void setSelfMember() {
        ExtensionModel loginExtension = ExtensionManager.getInstance().getLoginExtension();
        // Without a logged-in extension the member keeps its empty defaults, and isSelf still
        // returns true.
        if (loginExtension != null) {
            name = loginExtension.getName();
            number = loginExtension.getExtension();
            originalNumber = loginExtension.getExtension();
            photoUri = AppManager.getExtensionPhotoJson(loginExtension);
        }
    }
}
