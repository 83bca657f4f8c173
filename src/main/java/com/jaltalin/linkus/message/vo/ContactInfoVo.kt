package com.jaltalin.linkus.message.vo

import java.io.Serializable

/** Contact details attached to a conversation (JSON from the PBX). */
class ContactInfoVo : Serializable
