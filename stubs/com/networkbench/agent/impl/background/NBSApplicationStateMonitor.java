// Stand-in for the Tingyun APM agent's NBSApplicationStateMonitor (com.networkbench; not served): activity
// start and stop hooks that record nothing.
package com.networkbench.agent.impl.background;

public final class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String className) {
    }

    public void activityStopped(String className) {
    }
}
