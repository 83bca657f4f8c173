/*
 * Holds one menu entry's two texts and its value; each is null until set.
 */
package com.jaltalin.linkus.model

/** One destination offered by the P-series call-forwarding menu (JSON from the PBX). */
class PersonalMenuOption {
    var text: String? = null
    var text2: String? = null
    var value: String? = null
}
