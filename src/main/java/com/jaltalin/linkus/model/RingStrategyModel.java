/*
 * Describes one ring strategy entry by a type string and a resource id string, with selectable,
 * enable and last-position flags. isLast starts false and only setLast changes it.
 */
package com.jaltalin.linkus.model;

import java.util.Objects;

public class RingStrategyModel {
    private String rsType;
    private String rsTypeResId;
    private boolean selectable;
    private int enable;
    private boolean isLast;

    public RingStrategyModel(String type, String typeResId, boolean isSelectable, int enable) {
        this.rsType = type;
        this.rsTypeResId = typeResId;
        this.selectable = isSelectable;
        this.enable = enable;
    }

    public int getEnable() {
        return enable;
    }

    public String getRsType() {
        return rsType;
    }

    public String getRsTypeResId() {
        return rsTypeResId;
    }

    /**
     * True only when both entries share rsTypeResId but differ in rsType: ids "a"/"a" with types
     * "x"/"y" give true, and the same type gives false. This object's rsTypeResId and the argument
     * must be non-null, since equals is called on them directly. rsType may be null because
     * Objects.equals is used.
     */
    public boolean isDifferentRingStep(RingStrategyModel ringStrategyModel) {
        return this.rsTypeResId.equals(ringStrategyModel.getRsTypeResId()) && !Objects.equals(this.rsType, ringStrategyModel.getRsType());
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setRsType(String rsType) {
        this.rsType = rsType;
    }

    public void setRsTypeResId(String rsTypeResId) {
        this.rsTypeResId = rsTypeResId;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
