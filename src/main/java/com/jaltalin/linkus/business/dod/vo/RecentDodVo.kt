/*
 * Holds the dod_number carried in recent_data of a dod list response.
 */
package com.jaltalin.linkus.business.dod.vo

class RecentDodVo {
    var dod_number: String? = null
}
