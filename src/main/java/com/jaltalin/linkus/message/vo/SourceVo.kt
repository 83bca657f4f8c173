/*
 * A single mutable name, null until set; Serializable lets it go into a Bundle or Intent.
 */
package com.jaltalin.linkus.message.vo

import java.io.Serializable

/** Where a conversation came from (JSON from the PBX). */
class SourceVo : Serializable {
    var name: String? = null
}
