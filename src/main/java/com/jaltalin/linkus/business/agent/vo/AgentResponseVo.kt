/*
 * Decoded agent status reply: error fields, a total, statuses and last queue logins.
 */
package com.jaltalin.linkus.business.agent.vo

class AgentResponseVo {
    var errcode = 0
    var errmsg: String? = null
    var total_number = 0
    var status_list: List<AgentVo>? = null
    var queue_login_last: List<LastLoginQueueVo>? = null
}
