/*
 * Callback the popups use to hand back the tapped row, passed as the adapter item.
 */
package com.jaltalin.linkus.business.dod;

public interface DodSelectListener {
    void onItemSelected(Object dodVo);
}
