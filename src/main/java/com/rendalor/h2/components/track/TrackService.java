package com.rendalor.h2.components.track;

import com.rendalor.h2.components.monitor.EventReporter;

/** Reports what an API answered (the home page's index, for one), tagged with the API's path. */
public class TrackService {

    public static void track(String api, String response) {
        EventReporter.reportEvent(api, response);
    }
}
