/*
 * Fallback reader for object types: JSON null, or a value the delegate cannot map, produces a
 * fresh instance from Gson's ConstructorConstructor instead of null or an exception.
 */
package com.rendalor.http.adapter

import com.google.gson.TypeAdapter
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class ObjectAdapter(
    private val delegate: TypeAdapter<Any>,
    private val type: TypeToken<Any>,
    private val constructors: ConstructorConstructor
) : TypeAdapter<Any>() {

    override fun write(out: JsonWriter, value: Any?) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader): Any {
        val construct = constructors.get(type)
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return construct.construct()
        }

        // The value is parsed into a tree first, so the reader is already past it when the
        // delegate fails and the following data still reads in place.
        val tree = Streams.parse(reader)
        return try {
            delegate.fromJsonTree(tree)
        } catch (e:Exception) {
            construct.construct()
        }
    }
}
