/*
 * Adds a tips string and an int type, both with plain getters and setters, to whatever ResultModel
 * provides.
 */
package com.jaltalin.linkus.message.vo;

import com.jaltalin.linkus.model.ResultModel;

/**
 * message forward接口返回结果封装
 */
public class ForwardResultVo extends ResultModel {

    private String tips;

    private int type;

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.type = type;
    }
}
