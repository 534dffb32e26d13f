package com.dravanex.qnble.scanner;

/**
 * How scanning and connecting go: a connection that is not made within the connect timeout (10 s)
 * is given up.
 */
public class ScanConfig {

    private final long connectTimeout;

    private ScanConfig(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private long connectTimeout = 10 * 1000;

        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
