/*
 * Lists three kinds of version: language, compiler and API.
 */
package app.exception

import kotlin.SinceKotlin

@SinceKotlin("1.2")
internal enum class VersionKind {
    LANGUAGE_VERSION,
    COMPILER_VERSION,
    API_VERSION
}
