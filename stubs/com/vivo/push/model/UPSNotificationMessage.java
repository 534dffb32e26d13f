// Stand-in for vivo push's UPSNotificationMessage (com.vivo.push; not served): a clicked notification's
// parameters.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {

    private final Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }
}
