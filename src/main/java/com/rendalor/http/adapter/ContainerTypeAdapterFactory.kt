/*
 * Gson factory that looks at a type's raw class and wraps the adapter Gson would otherwise use:
 * collections get ListAdapter2, maps get MapAdapter, and bare non-generic classes get
 * ObjectAdapter, each given the delegate and the type token. toRawClass turns any reflective Type
 * into the Class these checks need. A type that matches no branch returns null, so Gson keeps
 * looking.
 */
package com.rendalor.http.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.reflect.TypeToken
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * description：处理数据类型
 */
class ContainerTypeAdapterFactory : TypeAdapterFactory {
    /**
     * Built with no instance creators, so it only uses Gson's built-in ways of making objects;
     * every ObjectAdapter shares it.
     */
    private val constructorConstructor = ConstructorConstructor(emptyMap())

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        return when {
            MutableCollection::class.java.isAssignableFrom(toRawClass(type.type)) -> {
                // getDelegateAdapter skips this factory, so the wrapped adapter is the next one
                // Gson finds and creating it cannot loop back here.
                val delegate = gson.getDelegateAdapter(this, type) as TypeAdapter<Collection<*>>
                ListAdapter2(delegate, type as TypeToken<Collection<*>>) as TypeAdapter<T>
            }
            MutableMap::class.java.isAssignableFrom(toRawClass(type.type)) -> {
                val delegate = gson.getDelegateAdapter(this, type) as TypeAdapter<Map<*, *>>
                MapAdapter(delegate, type as TypeToken<Map<*, *>>) as TypeAdapter<T>
            }
            // Tried after the collection and map checks. It holds only for a bare Class that is
            // not primitive, because int.class is not assignable to Object: String reaches here,
            // List<String> does not.
            type.type == toRawClass(type.type) && Any::class.java.isAssignableFrom(toRawClass(type.type)) -> {
                val delegate = gson.getDelegateAdapter(this, type) as TypeAdapter<Any>
                ObjectAdapter(delegate, type as TypeToken<Any>, constructorConstructor) as TypeAdapter<T>
            }
            else -> null
        }
    }

    /**
     * Examples: List<String> gives List, T[] gives Object[] because a type variable maps to
     * Object, and ? extends Number gives Number through its first upper bound.
     */
    private fun toRawClass(type: Type): Class<*> {
        return when (type) {
            is Class<*> -> {
                type
            }
            is ParameterizedType -> {
                val rawType = type.rawType
                require(rawType is Class<*>)
                rawType
            }
            is GenericArrayType -> {
                val componentType = type.genericComponentType
                java.lang.reflect.Array.newInstance(toRawClass(componentType), 0).javaClass
            }
            is TypeVariable<*> -> {
                Any::class.java
            }
            is WildcardType -> {
                toRawClass(type.upperBounds[0])
            }
            else -> {
                throw IllegalArgumentException(
                    "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type ${type.javaClass.name}"
                )
            }
        }
    }

}
