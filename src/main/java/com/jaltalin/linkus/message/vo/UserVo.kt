/*
 * Every field is mutable: the strings start null and the two ints start 0, so a party whose
 * read_msg_id was never set reads as 0.
 */
package com.jaltalin.linkus.message.vo

import java.io.Serializable

/** A party of a conversation (JSON from the PBX). */
class UserVo : Serializable {
    var user_no: String? = null
    var user_type = 0
    var user_source: String? = null
    var name: String? = null
    var username: String? = null
    var avatar: String? = null
    var photoPath: String? = null
    var contact_id: String? = null
    var contact_type: String? = null
    /** The last of our messages this party has read. */
    var read_msg_id = 0
}
