/*
 * Every field is mutable and nullable except size, which starts at 0; Serializable lets it travel
 * in a Bundle or Intent.
 */
package com.jaltalin.linkus.message.vo

import java.io.Serializable

/** A file attached to a message (JSON from the PBX); fileDownloadState is kept on this device. */
class FileVo : Serializable {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var size: Long = 0
    var fileDownloadState: FileDownloadState? = null
}
