/*
 * The fields match the event's JSON keys. rest_time defaults to 0 and the strings default to null
 * when they are omitted.
 */
package com.jaltalin.linkus.business.callnote.vo

/** PBX event after a call ends: a call note may be filled in until rest_time (seconds). */
class CallNoteHangupVo {
    var call_note_id: String? = null
    var group_id: String? = null
    var contact_name: String? = null
    var rest_time: Long = 0
    var user_agent: String? = null
}
