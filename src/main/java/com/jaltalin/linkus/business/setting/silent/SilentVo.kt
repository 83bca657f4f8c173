/*
 * Room entity for the silent table, holding a message-silent flag per id.
 */
package com.jaltalin.linkus.business.setting.silent

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "silent")
class SilentVo {
    @PrimaryKey
    var id : Int = 0
    var msg_silent : Boolean = false
}
