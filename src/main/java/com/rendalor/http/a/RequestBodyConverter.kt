/*
 * Serializes a value into a UTF-8 JSON request body: the adapter writes through a Gson JsonWriter
 * into an in-memory okio Buffer, and the buffer's bytes become the body.
 */
package com.rendalor.http.a

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class RequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {

    companion object {
        private val JSON_MEDIA_TYPE: MediaType = MediaType.get("application/json; charset=UTF-8")
        private val UTF_8: Charset = Charset.forName("UTF-8")
    }

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the OutputStreamWriter; without it, encoded bytes could stay in its
        // buffer and the body would be cut short.
        jsonWriter.close()

        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString())
    }
}
