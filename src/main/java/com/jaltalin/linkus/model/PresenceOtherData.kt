/*
 * Holds a destination's type, name and number; each is null until set.
 */
package com.jaltalin.linkus.model

/** One S-series forwarding destination other than an extension (JSON from the PBX). */
class PresenceOtherData {
    var type: String? = null
    var name: String? = null
    var number: String? = null
}
