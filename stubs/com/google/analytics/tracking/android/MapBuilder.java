// Stand-in for Google Analytics v3's MapBuilder (com.google.analytics; not served): builds the fields of a hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> fields = new HashMap<>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : value.toString());
    }

    private MapBuilder set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
