/*
 * Lenient reader for the six numeric types chosen by PrimitiveAdapterFactory: the declared type
 * picks a JsonReader call, and JSON null or an unreadable value yields 0 instead of an exception.
 * Writing goes straight to the delegate.
 */
package com.rendalor.http.adapter

import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 解析Byte、Short、Int、Float、Double、Long类型
 */
class NumberAdapter(
    private val delegate: TypeAdapter<Number>,
    private val type: TypeToken<Number>
) : TypeAdapter<Number>() {

    override fun write(out: JsonWriter, value: Number?) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader): Number {
        return when (type.type) {
            // Byte and Short are read as Int and then narrowed, so 300 read into a Byte becomes
            // 44; Float is read as a double and then narrowed.
            Byte::class.javaObjectType, Byte::class.javaPrimitiveType -> readNumberValue(reader) { reader.nextInt() }.toByte()
            Short::class.javaObjectType, Short::class.javaPrimitiveType -> readNumberValue(reader) { reader.nextInt() }.toShort()
            Int::class.javaObjectType, Int::class.javaPrimitiveType -> readNumberValue(reader) { reader.nextInt() }
            Float::class.javaObjectType, Float::class.javaPrimitiveType -> readNumberValue(reader) { reader.nextDouble() }.toFloat()
            Double::class.javaObjectType, Double::class.javaPrimitiveType -> readNumberValue(reader) { reader.nextDouble() }.toDouble()
            Long::class.javaObjectType, Long::class.javaPrimitiveType -> readNumberValue(reader) { reader.nextLong() }.toLong()
            else -> 0
        }
    }

    /**
     * Runs the given read call. If it throws, for example on 1.5 read into an Int or "abc" read
     * into any type, the value is skipped and 0 is returned.
     */
    private fun readNumberValue(reader: JsonReader, read: () -> Number): Number {
        var result: Number = 0
        try {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                result = 0
            } else {
                result = read()
            }
        } catch (e: Exception) {
            reader.skipValue()
        }

        return result
    }
}
