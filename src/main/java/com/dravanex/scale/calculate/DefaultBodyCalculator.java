package com.dravanex.scale.calculate;

import com.dravanex.scale.model.BleScaleData;

/**
 * The primary indicator is the fat mass in kg, the secondary the muscle level (0 low, 1 standard,
 * 2 high) that the body shape tells.
 */
public class DefaultBodyCalculator implements BodyCalculator {

    @Override
    public double calcPrimaryIndicator(BleScaleData data) {
        return Math.round(data.getWeight() * data.getBodyfat()) / 100d;
    }

    @Override
    public double calcSecondaryIndicator(BleScaleData data) {
        return data.getBodyShape() > 0 ? (data.getBodyShape() - 1) / 3 : 0;
    }
}
