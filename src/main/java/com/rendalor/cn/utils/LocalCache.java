package com.rendalor.cn.utils;

/** The page data cache (PageDiscache) under the name that some screens import. */
public class LocalCache extends PageDiscache {

    private static LocalCache instance;

    public static synchronized LocalCache getInstance() {
        if (instance == null) instance = new LocalCache();
        return instance;
    }
}
