/*
 * The fields match the reply's JSON keys; personal_cdr_list stays null when the reply omits it.
 */
package com.jaltalin.linkus.business.calllog.online.vo

/** The PBX's reply to a call-record page request (JSON). */
class CdrResponseVo {
    var errcode = 0
    var total_number = 0
    var personal_cdr_list: List<CdrOnlineVo>? = null
}
