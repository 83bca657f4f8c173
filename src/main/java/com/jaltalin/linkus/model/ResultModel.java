/*
 * Carries a status code and a loosely typed payload from one call. The no-argument constructor
 * gives code 0 with no object, and isSuccess counts that as success.
 */
package com.jaltalin.linkus.model;

/**
 * Outcome of a call to the server or the native SDK: code 0 is success; object carries the reply
 * (usually a JSON string), or the error text or message resource on failure.
 */
public class ResultModel {

    private int code;
    private Object object;

    public ResultModel() {
    }

    public ResultModel(int code) {
        this.code = code;
    }

    public ResultModel(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * Any String object is returned as is. On success this yields the reply text; a resource id or
     * any other object gives null.
     */
    public String getErrorMsg() {
        return object instanceof String ? (String) object : null;
    }

    @Override
    public String toString() {
        return "ResultModel{code=" + code + ", object=" + object + '}';
    }
}
