package com.rendalor.h2;

import android.app.Application;

import com.rendalor.h2.components.monitor.HttpEventReporter;

/** The h2 components that start with the Application (AppInitializer): the HTTP event monitor. */
public class H2Component {
    private static final H2Component instance = new H2Component();

    public static H2Component getInstance() {
        return instance;
    }

    public void init(Application application) {
        HttpEventReporter.init(application);
    }
}
