/*
 * Mutable bean for a search reply: error code, request id, searched value, a ContactsVo list, a
 * list of tag strings and an extension number. Both lists are stored and returned as the same
 * references, so changes made through a getter's result show in this object.
 */
package com.jaltalin.linkus.business.matchnumber.vo;

import java.util.List;

public class RespondThirdSearchVo {

    private int errcode;
    private String request_uuid;
    private String search_value;
    /**
     * Null, not empty, until setData runs, so check it before iterating.
     */
    private List<ContactsVo> data;

    private List<String> third_tag;

    private String ext_num;// 分机号

    public int getErrcode() {
        return errcode;
    }

    public String getExt_num() {
        return ext_num;
    }

    public List<ContactsVo> getData() {
        return data;
    }

    public List<String> getThird_tag() {
        return third_tag;
    }

    public String getRequest_uuid() {
        return request_uuid;
    }

    public String getSearch_value() {
        return search_value;
    }

    public void setData(List<ContactsVo> data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setExt_num(String ext_num) {
        this.ext_num = ext_num;
    }

    public void setRequest_uuid(String request_uuid) {
        this.request_uuid = request_uuid;
    }

    public void setSearch_value(String search_value) {
        this.search_value = search_value;
    }

    public void setThird_tag(List<String> third_tag) {
        this.third_tag = third_tag;
    }
}
