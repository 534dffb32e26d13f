// Stand-in for small-video-record2's StringUtils (com.mabeijianxi; not served).
package com.mabeijianxi.smallvideorecord2;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
