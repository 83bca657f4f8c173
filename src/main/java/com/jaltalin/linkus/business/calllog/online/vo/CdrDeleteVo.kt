/*
 * The field name matches its JSON key; the list stays null until it is filled.
 */
package com.jaltalin.linkus.business.calllog.online.vo

/** PBX event: these call records were deleted (JSON). */
class CdrDeleteVo {
    var cdr_id_list: List<Int>? = null
}
