/*
 * Lenient Map reader: writes go to the delegate, and reads return an empty map for JSON null or a
 * failed parse.
 */
package com.rendalor.http.adapter

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class MapAdapter(
    private val delegate: TypeAdapter<Map<*, *>>,
    private val type: TypeToken<Map<*, *>>
) : TypeAdapter<Map<*, *>>() {

    override fun write(out: JsonWriter, value: Map<*, *>?) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader): Map<*, *> {
        var result: Map<*, *> = mutableMapOf<Any?, Any?>()

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return result
        }

        // Entries whose key or value is null are dropped, so {"a":null,"b":1} yields a map with
        // only the b entry.
        try {
            result = delegate.read(reader)!!
                .filterNot { it.key == null || it.value == null }
        } catch (e:Exception) {
            reader.skipValue()
        }

        return result
    }
}
