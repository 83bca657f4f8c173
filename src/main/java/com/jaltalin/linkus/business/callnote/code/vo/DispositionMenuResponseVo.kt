/*
 * errcode and errmsg carry the reply's status; the option list stays null when the JSON omits it.
 */
package com.jaltalin.linkus.business.callnote.code.vo

/** The PBX's list of disposition codes an agent may pick (JSON). */
class DispositionMenuResponseVo {
    var errcode = 0
    var errmsg: String? = null
    var disposition_code_options: List<DispositionMenuVo>? = null
}
