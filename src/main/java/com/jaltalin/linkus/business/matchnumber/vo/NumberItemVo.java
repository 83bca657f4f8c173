/*
 * Plain mutable holder pairing a number string with its type string; both stay null until their
 * setters run.
 */
package com.jaltalin.linkus.business.matchnumber.vo;

public class NumberItemVo {
    private String num_type;

    private String number;

    public String getNum_type() {
        return num_type;
    }

    public String getNumber() {
        return number;
    }

    public void setNum_type(String num_type) {
        this.num_type = num_type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
