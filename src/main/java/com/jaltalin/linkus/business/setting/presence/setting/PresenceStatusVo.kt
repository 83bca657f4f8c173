/*
 * Room entity for the presence_status table, one row per origin_presence key, holding the icon,
 * optional name and an integer display_changed value for that presence.
 */
package com.jaltalin.linkus.business.setting.presence.setting

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "presence_status")
class PresenceStatusVo {
    var display_icon: Int = 1

    var display_name: String? = null

    var display_changed: Int = 0

    @PrimaryKey
    var origin_presence: String = ""

    override fun toString(): String {
        return "PresenceStatusVo(display_icon=$display_icon, display_name=$display_name, display_changed=$display_changed, origin_presence=$origin_presence)"
    }

}
