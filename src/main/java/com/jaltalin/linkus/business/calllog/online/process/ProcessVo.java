/*
 * Pairs an icon resource and a label resource with the string value reported when that state is
 * picked; there are no setters, so an instance keeps its values.
 */
package com.jaltalin.linkus.business.calllog.online.process;

public class ProcessVo {
    private int ivRes;
    private int nameRes;
    private final String value;

    public ProcessVo(int ivRes, int nameRes, String value) {
        this.ivRes = ivRes;
        this.nameRes = nameRes;
        this.value = value;
    }

    public int getIvRes() {
        return ivRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getValue() {
        return value;
    }
}
