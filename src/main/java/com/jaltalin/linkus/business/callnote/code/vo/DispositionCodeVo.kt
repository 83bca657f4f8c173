/*
 * Serializable so that a serialized CallNoteVo can carry its list of codes. The fields default to
 * 0 and null.
 */
package com.jaltalin.linkus.business.callnote.code.vo

import java.io.Serializable

/** A disposition code set on a call note (JSON from the PBX). */
class DispositionCodeVo : Serializable {
    var id = 0
    var name: String? = null
}
