package com.dravanex.scale.config;

import com.dravanex.scale.manager.ScaleCallbackHolder;

/**
 * The process-wide state of the scale connection: the current user's holder and, for Wi-Fi scales,
 * the server settings to hand over (null: none, the scale is only measured).
 */
public class ScaleManager {

    private final UserHolder userHolder = new UserHolder();
    private ScaleCallbackHolder callbackHolder;

    private ScaleManager() {
    }

    private static class InstanceHolder {
        private static final ScaleManager INSTANCE = new ScaleManager();
    }

    public static ScaleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public UserHolder getUserHolder() {
        return userHolder;
    }

    public ScaleCallbackHolder getCallbackHolder() {
        return callbackHolder;
    }

    public void setCallbackHolder(ScaleCallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }
}
