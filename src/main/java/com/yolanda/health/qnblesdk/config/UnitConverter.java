package com.yolanda.health.qnblesdk.config;

import com.dravanex.scale.status.codes.StatusCodes;

/**
 * Units between the SDK and the scales. The SDK counts 0 kg, 1 lb, 2 jin, 3 st; a connected scale's
 * setting counts 1 kg, 2 lb, 4 jin, 8 st; a broadcast scale's advertisement carries a unit code
 * (see StatusCodes). Kitchen scales advertise 0 g, 1 ml, 2 oz, 3 lb:oz, as the SDK counts them.
 */
public class UnitConverter {

    /**
     * An unknown SDK unit gives kg.
     */
    public static int toScaleUnit(int unit) {
        switch (unit) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
            default:
                return 1;
        }
    }

    /**
     * A broadcast scale's unit code as an SDK unit.
     */
    public static int convertScaleUnit(int unitCode) {
        switch (StatusCodes.mapCodeToState(unitCode)) {
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            default:
                return 0;
        }
    }

    public static int convertKitchenUnit(int unitCode) {
        return unitCode >= 0 && unitCode <= 3 ? unitCode : 0;
    }
}
