/*
 * Turns a response envelope into the caller's type: parseResult parses the body text, a non-OK
 * envelope becomes ResponseServerException, and otherwise the Gson adapter parses the inner result
 * text.
 */
package com.rendalor.http.a

import com.rendalor.http.exception.ResponseParseException
import com.rendalor.http.exception.ResponseServerException
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

class ResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        // The whole body is read once, and the raw text is kept so it can be attached to any
        // exception thrown below.
        val json: String = value.string()
        try {
            val result = parseResult(json)
            if (!result.isOk) {
                val error = result.error_desc
                val status = result.error_code
                throw ResponseServerException(json, status, error)
            }
            return adapter.fromJson(result.result)
        } catch (e: IOException) {
            // A ResponseServerException caught here is rethrown unchanged; any other IOException
            // is wrapped as ResponseParseException with the raw JSON.
            if (e is ResponseServerException) {
                throw e
            } else {
                throw ResponseParseException(json, cause = e)
            }
        }
    }

}
