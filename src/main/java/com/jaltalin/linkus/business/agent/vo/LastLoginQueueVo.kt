/*
 * Plain mutable holder whose name and number both stay null until something sets them.
 */
package com.jaltalin.linkus.business.agent.vo

/** A queue the agent was last logged in to (JSON from the PBX). */
class LastLoginQueueVo {
    var name: String? = null
    var number: String? = null
}
