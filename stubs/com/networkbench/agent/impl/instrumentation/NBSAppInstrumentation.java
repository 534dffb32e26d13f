// Stand-in for the Tingyun APM agent's NBSAppInstrumentation (com.networkbench; not served): activity
// timing hooks that record nothing.
package com.networkbench.agent.impl.instrumentation;

public final class NBSAppInstrumentation {

    private NBSAppInstrumentation() {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityStartEndIns() {
    }

    public static void activityRestartBeginIns(String className) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String className) {
    }

    public static void activityResumeEndIns() {
    }
}
