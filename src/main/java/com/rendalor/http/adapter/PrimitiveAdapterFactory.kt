/*
 * Gson factory that intercepts Boolean, the six numeric types and String, matching both boxed and
 * primitive classes. It wraps Gson's own adapter for each in BooleanAdapter, NumberAdapter or
 * StringAdapter, and every other type gets null so Gson keeps looking.
 */
package com.rendalor.http.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * 兼容的Boolean、Byte、Short、Int、Float、Double、Long、String类型
 */
@Suppress("UNCHECKED_CAST")
class PrimitiveAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // getDelegateAdapter(this, type) returns the adapter Gson would use if this factory were
        // absent, so the wrappers never delegate back to themselves.
        val adapter = when (type.type) {
            Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType ->
                BooleanAdapter(
                    gson.getDelegateAdapter(
                        this,
                        type
                    ) as TypeAdapter<Boolean>, type as TypeToken<Boolean>
                )

            Byte::class.javaObjectType, Byte::class.javaPrimitiveType,
            Short::class.javaObjectType, Short::class.javaPrimitiveType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Float::class.javaObjectType, Float::class.javaPrimitiveType,
            Double::class.javaObjectType, Double::class.javaPrimitiveType,
            Long::class.javaObjectType, Long::class.javaPrimitiveType ->
                NumberAdapter(
                    gson.getDelegateAdapter(this, type) as TypeAdapter<Number>, type as TypeToken<Number>
                )

            String::class.java ->
                StringAdapter(
                    gson.getDelegateAdapter(
                        this,
                        type
                    ) as TypeAdapter<String>, type as TypeToken<String>
                )

            else ->
                null
        }
        // The as? cast yields null for the else branch, which tells Gson this factory does not
        // handle the type.
        return adapter as? TypeAdapter<T>
    }

}
