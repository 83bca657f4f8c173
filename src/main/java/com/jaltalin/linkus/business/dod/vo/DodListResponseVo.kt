/*
 * Holds one parsed page of a matchdod or personaldod list response.
 */
package com.jaltalin.linkus.business.dod.vo

class DodListResponseVo {
    var errcode = 0
    var errmsg: String? = null
    var dod_list: MutableList<DodVo>? = null
    var offset: Int = -1
    var recent_data: RecentDodVo? = null
}
