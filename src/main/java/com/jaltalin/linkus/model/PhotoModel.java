/*
 * Carries a photo's address, a second address held in ossPhotoAddr, a display name and two flags,
 * blur and msg. It is not a Room entity, only a Serializable value object with a fixed
 * serialVersionUID. Its two filled constructors set different subsets of the fields and leave the
 * rest at null or false.
 */
package com.jaltalin.linkus.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private static final long serialVersionUID = -2230903283012013095L;
    private String photoAddr;
    private String ossPhotoAddr;
    private boolean isBlur;
    private String name;

    private boolean isMsg;

    /**
     * Leaves every String null and both flags false until the setters are called.
     */
    public PhotoModel() {
    }

    public String getName() {
        return name;
    }

    public String getOssPhotoAddr() {
        return ossPhotoAddr;
    }

    public String getPhotoAddr() {
        return photoAddr;
    }

    /**
     * Boolean getters use the is-prefix and the setters drop it (setBlur, setMsg), which is the
     * usual bean naming for a boolean field named isBlur.
     */
    public boolean isBlur() {
        return isBlur;
    }

    public boolean isMsg() {
        return isMsg;
    }

    public void setBlur(boolean blur) {
        isBlur = blur;
    }

    public void setMsg(boolean msg) {
        isMsg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOssPhotoAddr(String ossPhotoAddr) {
        this.ossPhotoAddr = ossPhotoAddr;
    }

    public void setPhotoAddr(String photoAddr) {
        this.photoAddr = photoAddr;
    }

    @Override
    public String toString() {
        return "PhotoModel{" +
                "photoAddr='" + photoAddr + '\'' +
                ", ossPhotoAddr='" + ossPhotoAddr + '\'' +
                ", isBlur=" + isBlur +
                ", name='" + name + '\'' +
                ", isMsg=" + isMsg +
                '}';
    }

    /**
     * Sets everything except isMsg, which stays false. For example, new PhotoModel(a, b, true, n)
     * gives isBlur true and isMsg false.
     */
    public PhotoModel(String photoAddr, String ossPhotoAddr, boolean isBlur, String name) {
        this.photoAddr = photoAddr;
        this.ossPhotoAddr = ossPhotoAddr;
        this.isBlur = isBlur;
        this.name = name;
    }

    /**
     * Sets photoAddr, name and isMsg only, leaving ossPhotoAddr null and isBlur false.
     */
    public PhotoModel(String photoAddr, String name, boolean isMsg) {
        this.photoAddr = photoAddr;
        this.name = name;
        this.isMsg = isMsg;
    }
}
