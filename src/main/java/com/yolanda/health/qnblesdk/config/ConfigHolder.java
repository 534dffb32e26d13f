/*
 * Keeps one shared ScaleConfig for the whole process; getConfig returns null until setConfig has
 * been called.
 */
package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.out.ScaleConfig;

/**
 * 配置存储类
 */

public class ConfigHolder {

    private ScaleConfig config;

    private ConfigHolder() {
    }

    private static class InstanceHolder {
        /**
         * Created once, when getInstance first loads this nested holder class.
         */
        private static ConfigHolder INSTANCE = new ConfigHolder();
    }

    public static ConfigHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setConfig(ScaleConfig config) {
        this.config = config;
    }

    public ScaleConfig getConfig() {
        return config;
    }
}
