/*
 * A plain holder that a JSON parser fills by field name, so the snake_case property names must
 * match the server's keys exactly; a field stays null when its key is absent.
 */
package com.jaltalin.linkus.business.matchnumber.vo

/** A contact found by a third-party (CRM) search on the PBX (JSON). */
class ContactsVo {
    var contacts_id: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var company: String? = null
    var email: String? = null
    var street: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var zip_code: String? = null
    var remark: String? = null
    var tag: String? = null
    var number_list: List<NumberItemVo>? = null
}
