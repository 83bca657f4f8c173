/*
 * Holds one country code record as three nullable strings; it is Serializable, and toString prints
 * all three fields.
 */
package com.jaltalin.linkus.message.vo

import java.io.Serializable

/**
 * Country code entity.
 */
class CountryCodeVo : Serializable {
    var code: String? = null
    var country: String? = null
    var name: String? = null

    override fun toString(): String {
        return "CountryCodeVo(code=$code, country=$country, name=$name)"
    }

}
