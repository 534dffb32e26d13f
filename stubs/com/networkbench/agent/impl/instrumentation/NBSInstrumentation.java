// Stand-in for the Tingyun APM agent's NBSInstrumentation (com.networkbench; not served): the agent's
// wrapper of URL connections, here the connection itself.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
