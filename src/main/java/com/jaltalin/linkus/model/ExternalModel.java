/*
 * Wraps a number that matches no extension or contact as a BaseContactModel. The number is kept in
 * this class, while the optional name goes to the base class.
 */
package com.jaltalin.linkus.model;

import com.jaltalin.linkus.libs.widget.alphalistview.BaseContactModel;

/**
 * A number that matches no extension or contact; the name is empty unless one was given.
 */
public class ExternalModel extends BaseContactModel {

    private String number;
    private boolean callOut;

    public ExternalModel(String number) {
        this.number = number;
    }

    /**
     * The name is stored through BaseContactModel.setName, not in a field of this class.
     */
    public ExternalModel(String number, String name) {
        this.number = number;
        setName(name);
    }

    public ExternalModel(String number, boolean callOut) {
        this.number = number;
        this.callOut = callOut;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
