/*
 * Serializable, and its disposition codes are as well, so a note can be serialized together with
 * the CdrOnlineVo that holds it. disposition_code_ids keeps the codes as a single string beside
 * the parsed list.
 */
package com.jaltalin.linkus.business.callnote.vo

import com.jaltalin.linkus.business.callnote.code.vo.DispositionCodeVo
import java.io.Serializable

/** A call note: remark and disposition codes an agent left on a call (JSON from the PBX). */
class CallNoteVo : Serializable {
    var id: String? = null
    var group_id: String? = null
    var remark: String? = null
    var agent_name: String? = null
    var registration_time: Long = 0
    var disposition_code_ids: String? = null
    var disposition_code_list: List<DispositionCodeVo>? = null
}
