package com.rendalor.cn.utils;

/** The page data cache (PageDiscache) under the name that some screens import. */
public class ObjectCache extends PageDiscache {

    private static ObjectCache instance;

    public static synchronized ObjectCache getInstance() {
        if (instance == null) instance = new ObjectCache();
        return instance;
    }
}
