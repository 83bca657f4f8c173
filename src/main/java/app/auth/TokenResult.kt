package app.auth

/**
 * Base class for results that carry a continuation token and a correlation id.
 */
abstract class TokenResult(
    private val continuationToken: String?,
    private val correlationId: String
)
