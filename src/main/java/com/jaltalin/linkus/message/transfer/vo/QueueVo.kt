/*
 * A mutable holder: id is 0 and name is null until set.
 */
package com.jaltalin.linkus.message.transfer.vo

/** A queue a conversation can be transferred to (JSON from the PBX). */
class QueueVo {
    var id = 0
    var name: String? = null
}
