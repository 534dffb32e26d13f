/*
 * Receives each line that BleLogger.logAndWrite builds, trailing space included.
 */
package com.dravanex.qnble.utils;

public interface LogCallback {
    void onLog(String line);
}
