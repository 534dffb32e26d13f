/*
 * Abstract handler that reports whether it is ready and receives a URL, callback name, event time,
 * id and two display flags.
 */
package com.rendalor.h2.widget;

public abstract class ActionHandler {
    public abstract boolean isReady();

    public abstract void handle(String url, String cb, long eventTime, int id, boolean isForceRefreshJs, boolean isHide);


    private int state = -1;
}
