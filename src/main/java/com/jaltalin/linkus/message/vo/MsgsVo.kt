/*
 * Every field is mutable and starts at 0, null or false. files is a raw String, while filesVoList
 * holds FileVo objects; nothing in this class ties the two together.
 */
package com.jaltalin.linkus.message.vo

import java.io.Serializable

/** One message of a conversation (JSON from the PBX). send_time is in seconds. */
class MsgsVo : Serializable {
    var msg_id = 0
    var cnv_id = 0
    var request_id: String? = null
    var msg_type = 0
    var msg_body: String? = null
    var param: String? = null
    /**
     * Multiply by 1000 before comparing with System.currentTimeMillis().
     */
    var send_time: Long = 0
    var delivery_status = 0
    var tag: String? = null
    var sender: UserVo? = null
    var files: String? = null
    var filesVoList: List<FileVo>? = null
    var isSend = false
    var isUnPickup = false
    var isLiveChatRead = false
    var isTransferQueue = false
}
