/*
 * An immutable pair: a boxed string resource id, which may be null, and a flag the sheet reads to
 * hide the row's icon.
 */
package com.jaltalin.linkus.widget.popup.call.transfer;

/** One row of the transfer sheet: its text and whether its icon is hidden. */
public class TransferItem {

    private final Integer textResId;
    private final boolean imageGone;

    public TransferItem(Integer textResId, boolean imageGone) {
        this.textResId = textResId;
        this.imageGone = imageGone;
    }

    public Integer getTextResId() {
        return textResId;
    }

    public boolean isImageGone() {
        return imageGone;
    }
}
