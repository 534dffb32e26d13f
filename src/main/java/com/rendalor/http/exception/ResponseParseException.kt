/*
 * Parse failure with no code (0); a null response or message becomes "". causeMessage gives the
 * cause's message, or null without a cause.
 */
package com.rendalor.http.exception

class ResponseParseException(response: String? = null,
                             message: String? = null,
                             cause: Throwable? = null) : ResponseException(response
        ?: "", 0, message ?: "", cause) {

    val causeMessage: String?
        get() {
            return if (cause == null) {
                null
            } else cause?.message
        }
}
