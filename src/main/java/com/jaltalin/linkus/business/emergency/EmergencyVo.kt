/*
 * Room row keeping emergency numbers as one string, with the switch on by default.
 */
package com.jaltalin.linkus.business.emergency

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "emergency")
class EmergencyVo {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var numbers: String = ""
    var emergencySwitch: Boolean = true
}
