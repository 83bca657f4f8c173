/*
 * value is the code id that the popup stores in its selection, and text is the label shown for it.
 */
package com.jaltalin.linkus.business.callnote.code.vo

/** One entry of the disposition code menu (JSON from the PBX). */
class DispositionMenuVo {
    var value = 0
    var text: String? = null
}
