/*
 * Pairs a display icon, -1 when unset, with an optional display name.
 */
package com.jaltalin.linkus.business.setting.presence.setting

class PresenceMapVo {
    var display_icon = -1

    var display_name: String? = null

    override fun toString(): String {
        return "PresenceMapVo(display_icon=$display_icon, display_name=$display_name)"
    }
}
