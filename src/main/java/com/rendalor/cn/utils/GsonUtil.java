package com.rendalor.cn.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON to objects and back with one shared Gson. */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** The object that the JSON holds, or null when it holds none of that type. */
    public static <T> T parseJsonWithGson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseJsonWithGson(String json, Class<T> cls) {
        return parseJsonWithGson(json, (Type) cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
