/*
 * The counts default to 0 and call_log_type to null when the JSON omits them.
 */
package com.jaltalin.linkus.business.calllog.online.vo

/** PBX event: the unread missed-call count changed (JSON); call_log_type is "personal" or "queue". */
class UnReadCountVo {
    var unread_count = 0
    var call_log_type: String? = null
    var type_unread_count = 0
}
