/*
 * Wraps a tip type code as a list item for a multi-type adapter, mapping the code to one of two
 * view types.
 */
package com.jaltalin.linkus.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TipModel implements MultiItemEntity {

    public static int TYPE_CALL_SWITCH = 1;
    public static int TYPE_NORMAL = 0;

    private int tipType;

    public TipModel(int tipType) {
        this.tipType = tipType;
    }

    @Override
    public int getItemType() {
        // Only tipType 4 maps to TYPE_CALL_SWITCH (1); every other code, including 0, maps to
        // TYPE_NORMAL (0).
        if (tipType == 4) {
            return TYPE_CALL_SWITCH;
        }
        return TYPE_NORMAL;
    }

    public int getTipType() {
        return tipType;
    }

    @Override
    public String toString() {
        return "TipModel{" +
                "tipType=" + tipType +
                '}';
    }
}
