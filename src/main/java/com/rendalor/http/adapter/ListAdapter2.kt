package com.rendalor.http.adapter

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class ListAdapter2(
    private val delegate: TypeAdapter<Collection<*>>,
    private val type: TypeToken<Collection<*>>
) : TypeAdapter<Collection<*>>() {

    override fun write(out: JsonWriter, value: Collection<*>?) {
        delegate.write(out, value)
    }

    /**
     * JSON null or an unreadable value gives an empty list instead of null or an exception.
     */
    override fun read(reader: JsonReader): Collection<*> {
        val result: MutableList<Any?> = mutableListOf<Any?>()
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return result
        }

        try {
            // The delegate's collection is copied into a List whatever collection type it built.
            return delegate.read(reader)!!.toList()
        } catch (e:Exception) {
            reader.skipValue()
        }
        return result
    }
}
