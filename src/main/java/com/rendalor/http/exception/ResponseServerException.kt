/*
 * Server-side response failure that carries the response text, code and message.
 */
package com.rendalor.http.exception

class ResponseServerException(response: String, code: Int, message: String) : ResponseException(response, code, message)
