/*
 * Gson adapter that reads any JSON value as a non-null String and writes strings through the
 * wrapped delegate.
 */
package com.rendalor.http.adapter

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class StringAdapter(private val delegate: TypeAdapter<String>, private val type: TypeToken<String>) : TypeAdapter<Any?>() {

    fun writeString(out: JsonWriter, value: String) {
        delegate.write(out, value)
    }


    /**
     * JSON null, and values nextString rejects such as booleans, objects or arrays, come back as
     * ""; skipValue consumes the rejected value so reading goes on after it. Numbers come back as
     * their text, e.g. 12 as "12".
     */
    fun readString(reader: JsonReader): String {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                ""
            }
            else -> {
                try {
                    reader.nextString()
                } catch (e: Exception) {
                    reader.skipValue()
                    ""
                }
            }
        }
    }

    override fun read(reader: JsonReader): Any? {
        return readString(reader)
    }

    override fun write(writer: JsonWriter, value: Any?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // A value that is not a String fails this cast with ClassCastException.
        writeString(writer, value as String)
    }
}
