package com.rendalor.cn.utils;

/** The page data cache (PageDiscache) under the name that some screens import. */
public class CacheManager extends PageDiscache {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }
}
