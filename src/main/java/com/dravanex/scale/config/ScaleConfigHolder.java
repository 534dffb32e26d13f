package com.dravanex.scale.config;

import com.dravanex.scale.model.BleScaleConfig;

/**
 * The settings that the connection services send to the scale, set by the SDK before it connects.
 */
public class ScaleConfigHolder {

    private BleScaleConfig config = new BleScaleConfig();

    private ScaleConfigHolder() {
    }

    private static class InstanceHolder {
        private static final ScaleConfigHolder INSTANCE = new ScaleConfigHolder();
    }

    public static ScaleConfigHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public BleScaleConfig getConfig() {
        return config;
    }

    public void setConfig(BleScaleConfig config) {
        this.config = config;
    }
}
