/*
 * Decoded reply with an error code, a message and a queue permission list.
 */
package com.jaltalin.linkus.business.calllog.offline.vo

class CdrQueuePermissionResponseVo {
    var errcode = 0
    var errmsg: String? = null
    var data: List<CdrQueuePermissionVo>? = null
}
