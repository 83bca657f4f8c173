/*
 * Stores menu permission values as a Room entity in the menu_permission table, with one Int column
 * per menu, each defaulting to 0.
 */
package com.jaltalin.linkus.business.pbxpermission.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "menu_permission")
class MenuPermissionVo {
    @PrimaryKey
    var id: Int = 0 // 主键
    var extension: Int = 0
    var contact: Int = 0
    var chat: Int = 0
    var videoConference: Int = 0
    var mobileConference: Int = 0
    var callLogs: Int = 0
    var voicemail: Int = 0
    var recording: Int = 0
    var setting: Int = 0


    /**
     * Prints id and all nine menu fields; a field added to the class shows up here only if it is
     * added by hand.
     */
    override fun toString(): String {
        return "MenuPermissionVo(id=$id, extension=$extension, contact=$contact, chat=$chat, videoConference=$videoConference," +
                " mobileConference=$mobileConference, callLogs=$callLogs, voicemail=$voicemail, recording=$recording, setting=$setting)"
    }


}
