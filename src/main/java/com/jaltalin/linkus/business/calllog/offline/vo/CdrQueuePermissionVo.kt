/*
 * Room row in cdr_queue_permission mapping a unique string key to an integer.
 */
package com.jaltalin.linkus.business.calllog.offline.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cdr_queue_permission")
class CdrQueuePermissionVo {
    @PrimaryKey
    var key = ""
    var value = 0
}
