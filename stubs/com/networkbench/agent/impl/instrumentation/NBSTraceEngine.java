// Stand-in for the Tingyun APM agent's NBSTraceEngine (com.networkbench; not served): tracing hooks that
// record nothing.
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
