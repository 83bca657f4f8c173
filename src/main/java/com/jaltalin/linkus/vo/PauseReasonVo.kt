/*
 * Holds a reason's code and text; both are null until set, and isSelect starts false.
 */
package com.jaltalin.linkus.vo

/** A queue-agent pause reason (JSON from the PBX); select marks the chosen one in a list. */
class PauseReasonVo {
    var code: String? = null
    var reason: String? = null
    var isSelect = false
}
