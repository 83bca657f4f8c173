/*
 * Describes one dod entry; setDod sends only its trunk_inline_id to modifydod.
 */
package com.jaltalin.linkus.business.dod.vo

import java.io.Serializable

class DodVo :Serializable{
    var dod_number: String? = null
    var dod_name: String? = null
    var trunk_id: Int = 0
    var trunk_inline_id: Int= 0
    var label: String? = null
}
