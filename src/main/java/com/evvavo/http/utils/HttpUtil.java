package com.evvavo.http.utils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.security.MessageDigest;

/**
 * Helpers of the http layer: the data type a callback names in its generic argument, md5 and
 * null checks.
 */
public class HttpUtil {

    public static boolean isNull(String value) {
        return value == null;
    }

    /**
     * The first generic argument that cls or one of its superclasses gives its parent, e.g.
     * {@code List<Foo>} for {@code new HttpCallBack<List<Foo>>() {}}; null when none is given.
     */
    public static Type findNeedType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    /**
     * The data type a callback class wants; a callback that leaves its type open (a raw
     * {@code new HttpCallBack() {}}) gets the response text as a String.
     */
    public static Type findNeedClass(Class<?> cls) {
        Type type = findNeedType(cls);
        return type == null || type instanceof TypeVariable ? String.class : type;
    }

    public static Type findRawType(Class<?> cls) {
        return getClass(findNeedClass(cls), 0);
    }

    /**
     * The class of a type: a parameterized type gives its raw class, a type variable or wildcard
     * its bound at index i.
     */
    public static Class<?> getClass(Type type, int i) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getClass(((ParameterizedType) type).getRawType(), i);
        } else if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(getClass(((GenericArrayType) type).getGenericComponentType(), i), 0).getClass();
        } else if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return getClass(bounds[i < bounds.length ? i : 0], 0);
        } else if (type instanceof WildcardType) {
            Type[] bounds = ((WildcardType) type).getUpperBounds();
            return getClass(bounds[i < bounds.length ? i : 0], 0);
        }
        return Object.class;
    }

    public static String md5(String source) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(source.hashCode());
        }
    }
}
