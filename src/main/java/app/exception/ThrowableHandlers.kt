/*
 * Holds one shared suppressed-exception handler, built from the platform implementation.
 */
package app.exception

import app.platform.SuppressedExceptionsImpl

internal object ThrowableHandlers {
    @JvmField
    val suppressor: SuppressedExceptions = SuppressedExceptionsImpl()
}
