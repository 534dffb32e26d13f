package com.rendalor.cn.utils;

/** The page data cache (PageDiscache) under the name that some screens import. */
public class JsonStore extends PageDiscache {

    private static JsonStore instance;

    public static synchronized JsonStore getInstance() {
        if (instance == null) instance = new JsonStore();
        return instance;
    }
}
