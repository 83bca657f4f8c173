/*
 * Carries one selectable issue option: an integer type, a text code and a checked flag that can be
 * toggled after creation.
 */
package com.jaltalin.linkus.model;

public class ProblemOptionModel {
    private int issueType;
    private String issueCode;
    private boolean checked;

    /**
     * The no-argument form leaves issueType 0, issueCode null and checked false until the setters
     * run.
     */
    public ProblemOptionModel() {}
    public ProblemOptionModel(int issueType, String issueCode, boolean checked) {
        this.issueType = issueType;
        this.issueCode = issueCode;
        this.checked = checked;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public int getIssueType() {
        return issueType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIssueCode(String issueCode) {
        this.issueCode = issueCode;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }
}
