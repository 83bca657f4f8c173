/*
 * Stores per-operation permission values as a Room entity in the operation_permission table, one
 * row per id. Every permission field is an Int defaulting to 0, whether typed explicitly or
 * inferred from the literal, so each becomes an integer column. toString prints the whole set for
 * inspection.
 */
package com.jaltalin.linkus.business.pbxpermission.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "operation_permission")
class OperationPermissionVo {
    /**
     * Defaults to 0, so instances saved without setting id all share one primary key.
     */
    @PrimaryKey
    var id: Int = 0 // 主键


    var user_information: Int = 0
    var user_dod: Int = 0
    var user_status_view: Int = 0
    var presence_information: Int = 0
    var presence_call_forwarding: Int = 0
    var presence_ring_strategy: Int = 0
    var presence_ring_timeout: Int = 0
    var presence_option: Int = 0
    var voicemail_enable: Int = 0
    var voicemail_greeting: Int = 0
    var audiovideo_multimedia_device: Int = 0
    var audiovideo_headset_integration: Int = 0
    var features_notifications: Int = 0
    var features_call: Int = 0
    /**
     * The fields from here on have no explicit type but are still Int, inferred from the 0
     * initializer, so Room maps them like the ones above.
     */
    var features_presence_switch = 0
    var features_teams_synchronization = 0
    var features_boss_extension = 0
    var features_call_handling = 0
    var features_popup_url = 0
    var functionkey = 0
    var outlook = 0

    var setting_change_password = 0
    var setting_security = 0

    var ai_voicemail_transcription: Int = 0
    /**
     * all is an ordinary column like the others; nothing in this class derives it from, or
     * combines it with, the individual fields.
     */
    var all = 0

    /**
     * Prints id and all 25 permission fields in declaration order; a new field is missing from
     * this output until it is added here.
     */
    override fun toString(): String {
        return "OperationPermissionVo(id=$id, user_information=$user_information, user_dod=$user_dod, user_status_view=$user_status_view, " +
                "presence_information=$presence_information, presence_call_forwarding=$presence_call_forwarding, " +
                "presence_ring_strategy=$presence_ring_strategy, presence_ring_timeout=$presence_ring_timeout, " +
                "presence_option=$presence_option, voicemail_enable=$voicemail_enable, voicemail_greeting=$voicemail_greeting, " +
                "audiovideo_multimedia_device=$audiovideo_multimedia_device, audiovideo_headset_integration=$audiovideo_headset_integration, " +
                "features_notifications=$features_notifications, features_call=$features_call, " +
                "features_presence_switch=$features_presence_switch, features_teams_synchronization=$features_teams_synchronization, " +
                "features_boss_extension=$features_boss_extension, features_call_handling=$features_call_handling, " +
                "features_popup_url=$features_popup_url, functionkey=$functionkey, outlook=$outlook, " +
                "setting_change_password=$setting_change_password, setting_security=$setting_security, " +
                "ai_voicemail_transcription=$ai_voicemail_transcription, all=$all)"
    }

}
