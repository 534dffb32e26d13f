package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the ad SDK's ad slot settings (the ad service is not rebuilt): it shows no ad.
 */
public abstract class MmuProperties {
    private final String mSlotId;
    private final int mType;

    public MmuProperties(String slotId, int type) {
        mSlotId = slotId;
        mType = type;
    }

    public String[] getPluginNames() {
        return new String[0];
    }
}
