package com.rendalor.cn.utils;

import java.lang.reflect.Type;

/** GsonUtil under the names that some screens call. */
public class JsonUtils extends GsonUtil {

    public static <T> T fromJson(String json, Type type) {
        return parseJsonWithGson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return parseJsonWithGson(json, cls);
    }
}
