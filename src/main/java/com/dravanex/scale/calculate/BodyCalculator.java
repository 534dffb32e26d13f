package com.dravanex.scale.calculate;

import com.dravanex.scale.model.BleScaleData;

/**
 * Works out the two indicators that a scale shows next to body fat and BMI.
 */
public interface BodyCalculator {

    double calcPrimaryIndicator(BleScaleData data);

    double calcSecondaryIndicator(BleScaleData data);
}
