package com.rendalor.cn.utils;

import android.content.Context;

import java.util.LinkedHashMap;

/** The request helpers of the posts screens: CommonUtils with the names they call. */
public class PostsManage extends CommonUtils {

    private static PostsManage instance;

    public static synchronized PostsManage getInstence(Context context) {
        if (instance == null) instance = new PostsManage();
        return instance;
    }

    /** The parameters as a signed query. */
    public static String getArgument(LinkedHashMap<String, String> params) {
        return get4linkedHashMap2String(params);
    }

    public static String strToMD5(String s) {
        return md5Hex(s);
    }
}
