/*
 * Emergency response fields; emergency_number_list is kept as one string.
 */
package com.jaltalin.linkus.business.emergency

class EmergencyResponseVo {
    var errcode = 0
    var errmsg: String? = null
    var emergency_number_list: String? = null
}
