/*
 * Match result with a final number, name, company and campaign flag, plus a session id that can be
 * set later. Both photo getters wrap the same local photo path and the name in a PhotoModel,
 * differing only in a true or false flag, and return it as a fastjson string.
 */
package com.jaltalin.linkus.business.matchnumber.vo;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.model.PhotoModel;

import app.core.AppStorage;

import java.io.Serializable;

public class RemoteMatchVo implements Serializable {

    private final String number;
    private final String name;
    private final String company;
    private final boolean isCampaign;

    public RemoteMatchVo(String number, String name, String company, boolean isCampaign) {
        this.number = number;
        this.name = name;
        this.company = company;
        this.isCampaign = isCampaign;
    }

    /**
     * Builds a new model and JSON string on every call; nothing is cached.
     */
    public String getBlurUrl() {
        PhotoModel blurPhoto = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", true, name);
        return JSON.toJSONString(blurPhoto);
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isCampaign() {
        return isCampaign;
    }

    public String getPhotoUrl() {
        PhotoModel photo = new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", false, name);
        return JSON.toJSONString(photo);
    }

    /**
     * The only non-final field; it stays null until setPrivateSessionId runs.
     */
    private String privateSessionId;

    public String getPrivateSessionId() {
        return privateSessionId;
    }

    public void setPrivateSessionId(String privateSessionId) {
        this.privateSessionId = privateSessionId;
    }
}
