/*
 * Wraps one fetched page. The no-argument constructor leaves code at 0, so an unset result reports
 * isSuccess true and isEnd false.
 */
package com.jaltalin.linkus.business.calllog.online.vo

/** One page of call records fetched from the PBX; end is set when no more pages follow. */
class CdrOnlineResultVo() {
    var code = 0
    var cdrOnlineVoList: List<CdrOnlineVo>? = null
    var isEnd = false

    constructor(code: Int, cdrOnlineVoList: List<CdrOnlineVo>?, end: Boolean) : this() {
        this.code = code
        this.cdrOnlineVoList = cdrOnlineVoList
        this.isEnd = end
    }

    fun isSuccess(): Boolean = code == 0
}
