/*
 * Room entity for the client_config table that holds call settings as integers; call waiting and
 * both tone flags start at 1, and every other setting starts at 0.
 */
package com.jaltalin.linkus.business.call.config

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "client_config")
class ClientConfigVo {
    @PrimaryKey
    var id: Int = 0

    @Ignore
    var client: String = ""

    var enb_call_waiting = 1
    var enb_auto_answer = 0
    var auto_answer_delay_time = 0
    var enb_auto_answer_tone = 1

    var enb_auto_answer_paging = 0
    var enb_auto_answer_paging_barge = 0
    var enb_auto_answer_paging_tone = 1

    override fun toString(): String {
        return "ClientConfigVo(id=$id, client='$client', enb_call_waiting=$enb_call_waiting, enb_auto_answer=$enb_auto_answer, auto_answer_delay_time=$auto_answer_delay_time, enb_auto_answer_tone=$enb_auto_answer_tone, enb_auto_answer_paging=$enb_auto_answer_paging, enb_auto_answer_paging_barge=$enb_auto_answer_paging_barge, enb_auto_answer_paging_tone=$enb_auto_answer_paging_tone)"
    }
}
