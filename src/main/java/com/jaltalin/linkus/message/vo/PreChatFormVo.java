/*
 * Parcelable written by hand. writeToParcel writes the five strings in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. Every field
 * starts null, and the getters and setters are plain field access.
 */
package com.jaltalin.linkus.message.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web visitor filled in before a chat (JSON from the PBX); handed to the new-contact
 * screen in an Intent.
 */
public class PreChatFormVo implements Parcelable {

    private String name;
    private String first_name;
    private String last_name;
    private String email;
    private String phone;

    public PreChatFormVo() {
    }

    /**
     * Must read in exactly writeToParcel's order (name, first_name, last_name, email, phone); a
     * field added in only one place, or in a different position, shifts values into the wrong
     * fields.
     */
    protected PreChatFormVo(Parcel in) {
        name = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        email = in.readString();
        phone = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling, for example through
     * getParcelableExtra.
     */
    public static final Creator<PreChatFormVo> CREATOR = new Creator<PreChatFormVo>() {
        @Override
        public PreChatFormVo createFromParcel(Parcel in) {
            return new PreChatFormVo(in);
        }

        @Override
        public PreChatFormVo[] newArray(int size) {
            return new PreChatFormVo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null.
        dest.writeString(name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(email);
        dest.writeString(phone);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
