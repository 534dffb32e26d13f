/*
 * Reports an outcome as an integer code plus a message string.
 */
package com.yolanda.health.qnblesdk.listener;

public interface ResultListener {
    void onResult(int code, String msg);
}
