/*
 * display and trigger_call_note_popup are integers that default to 0 when they are missing from
 * the JSON.
 */
package com.jaltalin.linkus.business.callnote.vo

/** PBX event during a call: whether and how the call-note popup shows (JSON). */
class CallNoteTriggerVo {
    var call_note_id: String? = null
    var group_id: String? = null
    var display = 0
    var trigger_call_note_popup = 0
}
