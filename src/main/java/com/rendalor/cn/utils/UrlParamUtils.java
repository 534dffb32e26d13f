/*
 * Reads query parameters from a URL string. extractQuery takes the text after the first "?",
 * parseQueryParams splits it into key-value pairs, and shouldShowBar reads need_bar from those
 * pairs.
 */
package com.rendalor.cn.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParamUtils {
    private static String extractQuery(String url) {
        // The whole URL is lowercased, so "NEED_BAR=1" is read as need_bar and every value comes
        // back lowercase.
        url = url.trim().toLowerCase();
        String elements[] = url.split("[?]");
        // No "?", or nothing after it, gives null. For "a?b?c" only "b" is returned.
        if ((url.length() == 1) || (elements.length <= 1) || (elements[1] == null))
            return null;
        return elements[1];
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        String query = extractQuery(url);
        if (query == null)
            return map;
        String[] split = query.split("[&]");
        for (String str : split) {
            String[] kvs = str.split("[=]");
            // "k=v" maps k to v, and "k=" or "k" maps k to "". "k=v=w" keeps only v, an empty
            // piece from "&&" is skipped, and a repeated key keeps its last value.
            if (kvs.length > 1)
                map.put(kvs[0], kvs[1]);
            else if (!"".equals(kvs[0]))
                map.put(kvs[0], "");//fix params param=ac,param=

        }
        return map;
    }

    public static boolean shouldShowBar(String url) {
        Map<String, String> map = parseQueryParams(url);
        // The bar shows by default, and once need_bar is present only the value "1" shows it.
        if (map.containsKey("need_bar")) {
            return TextUtils.equals("1", map.get("need_bar"));
        } else {
            return true;
        }
    }
}
