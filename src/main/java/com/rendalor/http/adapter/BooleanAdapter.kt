/*
 * Lenient Boolean reader for Gson: writing is left to the delegate, while reading turns JSON null
 * and unreadable values into false.
 */
package com.rendalor.http.adapter

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 解析Boolean类型
 */
class BooleanAdapter(
    private val delegate: TypeAdapter<Boolean>,
    private val type: TypeToken<Boolean>
) : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader): Boolean {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return false
        }

        var result = false
        // A token that is not a boolean literal, such as 1, makes nextBoolean throw; that value is
        // skipped and false is returned.
        try {
            result = reader.nextBoolean()
        } catch (e:Exception) {
            reader.skipValue()
        }
        return result
    }
}
