/*
 * current and history stay null when the reply omits them, so readers must check both before use.
 */
package com.jaltalin.linkus.business.callnote.vo

/** The PBX's reply to a call-note query: the current note and the earlier ones (JSON). */
class CallNoteResponseVo {
    var errcode = 0
    var errmsg: String? = null
    var current: CallNoteVo? = null
    var history: List<CallNoteVo>? = null
}
