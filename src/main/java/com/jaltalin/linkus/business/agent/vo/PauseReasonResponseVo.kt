/*
 * Decoded reply carrying an error code, message and an optional pause reason list.
 */
package com.jaltalin.linkus.business.agent.vo

import com.jaltalin.linkus.vo.PauseReasonVo

class PauseReasonResponseVo {
    var errcode = 0
    var errmsg: String? = null
    var pause_reason_list: ArrayList<PauseReasonVo>? = null
}
