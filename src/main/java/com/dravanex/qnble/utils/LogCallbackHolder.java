/*
 * Process-wide slot for the LogCallback that BleLogger.logAndWrite reads on each call; created
 * lazily through a static holder class and null until setCallback runs.
 */
package com.dravanex.qnble.utils;

public class LogCallbackHolder {
    private LogCallback callback;

    private LogCallbackHolder() {

    }

    public LogCallback getCallback() {
        return callback;
    }

    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    public static LogCallbackHolder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static LogCallbackHolder instance = new LogCallbackHolder();
    }
}
