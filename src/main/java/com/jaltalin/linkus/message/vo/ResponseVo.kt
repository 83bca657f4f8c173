/*
 * errcode starts at 0 and errmsg at null, so a reply without errcode reads as success.
 */
package com.jaltalin.linkus.message.vo

/** The bare reply of a PBX API call (JSON). errcode 0 is success. */
class ResponseVo {
    var errcode = 0
    var errmsg: String? = null
}
