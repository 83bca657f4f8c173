/*
 * A plain holder filled from JSON; result stays null when the field is missing.
 */
package com.jaltalin.linkus.business.calllog.online.vo

/** PBX event: all call records were deleted; result is "success" when it worked (JSON). */
class CdrDeleteAllVo {
    var result: String? = null
}
