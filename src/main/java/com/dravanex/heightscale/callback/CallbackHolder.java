/*
 * Holds one process-wide Callback, created lazily through a static holder class; the service sets
 * it to its decoder and clears it on destroy.
 */
package com.dravanex.heightscale.callback;

public class CallbackHolder {
    private Callback callback;

    private CallbackHolder() {
    }

    public static CallbackHolder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CallbackHolder instance = new CallbackHolder();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
