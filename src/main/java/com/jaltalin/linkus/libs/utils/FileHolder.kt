/*
 * Wraps a mutable, nullable File reference, visible only inside this file.
 */
package com.jaltalin.linkus.libs.utils

import java.io.File

private class FileHolder constructor(var file: File? = null)
