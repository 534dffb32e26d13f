package com.dravanex.scale.model;

/**
 * Settings sent to a scale: the display unit (1 kg, 2 lb, 4 jin, 8 st) and the backlight interval
 * in seconds.
 */
public class BleScaleConfig {

    private int scaleUnit = 1;
    private int lightInterval = 16;

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public int getLightInterval() {
        return lightInterval;
    }
}
