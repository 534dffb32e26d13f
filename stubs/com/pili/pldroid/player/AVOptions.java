// Stand-in for the PLDroid player's AVOptions (com.pili.pldroid; not served): player options by name. The stand-in player
// (see widget.PLBaseVideoView) reads only "start-on-prepared"; the rest tune the SDK's own decoder and network.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = options.get(key);
        return value == null ? defaultValue : value;
    }
}
