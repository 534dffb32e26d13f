package com.dravanex.scale.model;

/**
 * What a scale reports about itself: category, unit, firmware versions and, for broadcast scales,
 * the appliance type.
 */
public class ScaleInfo {

    private int scaleCategory;
    private int scaleUnit;
    private int scaleVersion;
    private int bleVersion;
    private int broadCastDeviceType;

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public void setScaleVersion(int scaleVersion) {
        this.scaleVersion = scaleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setBroadCastDeviceType(int broadCastDeviceType) {
        this.broadCastDeviceType = broadCastDeviceType;
    }

    @Override
    public String toString() {
        return "ScaleInfo{category=" + scaleCategory + ", unit=" + scaleUnit + ", scaleVersion=" + scaleVersion
                + ", bleVersion=" + bleVersion + ", deviceType=" + broadCastDeviceType + '}';
    }
}
