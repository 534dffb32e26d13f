package com.rendalor.cn.utils;

/** The page data cache (PageDiscache) under the name that some screens import. */
public class DataCache extends PageDiscache {

    private static DataCache instance;

    public static synchronized DataCache getInstance() {
        if (instance == null) instance = new DataCache();
        return instance;
    }
}
