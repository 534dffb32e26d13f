package com.dravanex.scale.config;

/**
 * Holds the listener that the decoders tell about the scale's info; null when none listens.
 */
public class ScaleInfoHolder {

    private ScaleInfoListener listener;

    private ScaleInfoHolder() {
    }

    private static class InstanceHolder {
        private static final ScaleInfoHolder INSTANCE = new ScaleInfoHolder();
    }

    public static ScaleInfoHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ScaleInfoListener getListener() {
        return listener;
    }
}
