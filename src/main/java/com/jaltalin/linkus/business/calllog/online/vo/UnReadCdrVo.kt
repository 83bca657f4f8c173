/*
 * The fields match the JSON keys, and every count defaults to 0, so a missing field reads as
 * nothing unread.
 */
package com.jaltalin.linkus.business.calllog.online.vo

/** The PBX's count of unread missed calls, personal and queue (JSON). */
class UnReadCdrVo {
    var errcode = 0
    var personal_unread_miss_call = 0
    var queue_unread_miss_call = 0
    var has_queue_call_log = 0
    var queue_call_log_view_range = 0
}
