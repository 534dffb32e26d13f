// Stand-in for Google Analytics v3's Tracker (com.google.analytics; not served): sends hits, here to nowhere.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

    public void set(String name, String value) {
    }

    public void send(Map<String, String> hit) {
    }
}
