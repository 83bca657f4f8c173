/*
 * Filled from JSON by property name. The property `object` is backquoted because object is a
 * Kotlin keyword, and each field is null when its key is missing.
 */
package com.jaltalin.linkus.business.setting.bugreport

/** Temporary object-storage credentials and target for a bug-report upload (JSON). */
class OssTokenResponseVo {
    var endpoint: String? = null
    var bucket: String? = null
    var `object`: String? = null
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
}
