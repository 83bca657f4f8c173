/*
 * Holds one PBX call record parsed from JSON, with snake_case fields that match its keys, plus a
 * contact matched on the device. obj is @Transient, so Java serialization skips it, and the
 * JvmName annotations expose it to Java as getObject and setObject.
 */
package com.jaltalin.linkus.business.calllog.online.vo

import android.content.Context
import com.jaltalin.linkus.R
import com.jaltalin.linkus.business.callnote.vo.CallNoteVo
import java.io.Serializable

/**
 * One call record kept on the PBX (JSON); timestamp is in seconds. The list sorts newest first.
 * obj holds the contact the number matched on this device.
 */
class CdrOnlineVo : Serializable, Comparable<CdrOnlineVo> {
    var id = 0
    var number: String? = null
    var number_type: String? = null
    var contact_id: String? = null
    var contact_name: String? = null
    var status = 0
    var timestamp: Long = 0
    var dod_number: String? = null
    var path_type: String? = null
    var path_name: String? = null
    var path_number: String? = null
    var enb_call_note = 0
    var call_note_id: String? = null
    var call_note: CallNoteVo? = null
    /**
     * When the JSON lacks it, this defaults to -1 rather than 0.
     */
    var group_id = -1
    var process_result: String? = null
    var process_ext: String? = null
    var process_time: String? = null
    var auto_sync_process_result = 0
    var isQueue = false
    var isRingGroup = false
    var isBossSecretary = false

    @Transient
    @get:JvmName("getObject")
    @set:JvmName("setObject")
    var obj: Any? = null

    /** The call's outcome for its detail page: status 1 is a missed call (as the lists colour it). */
    fun getStatusDetailStr(context: Context): String =
        context.getString(if (status == 1) R.string.Missed else R.string.Answered)

    /** Queue records are shared with the other agents, so only personal ones can be deleted. */
    fun canDelete(): Boolean = !isQueue

    /**
     * Compares other against this, which reverses the natural order. With timestamps 200 and 100,
     * the record at 200 sorts first, so sorted lists put the newest record on top; equal
     * timestamps compare as 0.
     */
    override fun compareTo(other: CdrOnlineVo): Int = other.timestamp.compareTo(timestamp)
}
