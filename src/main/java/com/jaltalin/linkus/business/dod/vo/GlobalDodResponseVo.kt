/*
 * Parsed personalinfo response, copied into the stored GlobalDodVo when errcode is 0.
 */
package com.jaltalin.linkus.business.dod.vo

class GlobalDodResponseVo {
    var errcode: Int =0
    var errmsg: String? = null
    var enb_set_dod: Int =0
    var dod_info: DodVo? = null
}
