/*
 * IOException that carries the raw response text and a code, defaulting to "" and 0.
 */
package com.rendalor.http.exception

import java.io.IOException

open class ResponseException(val response: String = "",
                             val code: Int = 0,
                             message: String = "",
                             cause: Throwable? = null) : IOException(message, cause) {
}
