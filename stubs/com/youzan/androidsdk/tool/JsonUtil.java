// Stand-in for the Youzan shop SDK's JsonUtil (com.youzan.androidsdk; not served): JSON through the served Gson.
package com.youzan.androidsdk.tool;

import com.google.gson.Gson;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
