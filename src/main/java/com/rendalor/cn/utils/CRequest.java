package com.rendalor.cn.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a link's query: for "https://host/page?need_bar=1&x=2" the map need_bar=1,
 * x=2. A link without a query gives an empty map; a parameter without "=" maps to "".
 */
public class CRequest {

    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) return params;
        int start = url.indexOf('?');
        if (start < 0) return params;
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
