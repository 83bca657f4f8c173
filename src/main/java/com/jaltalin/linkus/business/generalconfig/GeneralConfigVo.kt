/*
 * Holds general configuration as a Room entity in the general_config table, keyed by id, with its
 * error fields kept out of storage.
 */
package com.jaltalin.linkus.business.generalconfig

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "general_config")
class GeneralConfigVo {
    @PrimaryKey
    var id: Int = 0 // 主键

    @Ignore
    var errcode = 0
    @Ignore
    var errmsg: String? = null

    var extGroupSelect = 0

    // 是否自动接听
    var autoAnswer = false
    var has_crm: Int = 0

    // 联系人收藏
    var contacts_favorite: Int = 1

    // 通话记录队列来电界面开关
    var has_queue_call_log: Int = 0

    //队列通话记录查看范围
    var queue_call_log_view_range = 0

    // PBX OEM id
    var oemid: Int = -1

    var qualityType: Int = 0
    var redundancy: Int = 0
    /**
     * The String? fields default to null, unlike the Int fields, so readers must handle a missing
     * value.
     */
    var enb_ice: String? = null
    var allow_call_transcription: Int = 0
    var allow_voicemail_transcription: Int = 0
    var voicemail_transcription_language: String? = null
    var enable_voicemail_transcription: Int = 0
    var showQueueAgent: Boolean = false
    var message_license_status: String? = null
    var auto_detect_language: String? = null
    var linkus_mobile_codec: String? = null
    var license_awstranscription_status: String? = null
    var license_iflytektranscription_status: String? = null

}
