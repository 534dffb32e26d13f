package com.dravanex.scale.wsp.util;

import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.model.send.UserInfo;

/**
 * Weights of a wsp scale (a Bluetooth weight scale): the resolution code of the Weight Scale
 * Feature gives the kilograms of one step.
 */
public class WeightRatioUtils {

    /**
     * Kilograms per step for resolution codes 1-7 (0.5, 0.2, 0.1, 0.05, 0.02, 0.01, 0.005 kg);
     * 0 for any other code.
     */
    public static double getRealRatio(int weightRatio) {
        switch (weightRatio) {
            case 1:
                return 0.5;
            case 2:
                return 0.2;
            case 3:
                return 0.1;
            case 4:
                return 0.05;
            case 5:
                return 0.02;
            case 6:
                return 0.01;
            case 7:
                return 0.005;
            default:
                return 0;
        }
    }

    /**
     * The raw value in kilograms, to two decimals.
     */
    public static double calcWeight(int raw, double ratio) {
        return Math.round(raw * ratio * 100) / 100d;
    }

    /**
     * The profile to write to the user's slot; the algorithm's version is 1. The scale's gender
     * counts 0 as male and 1 as female.
     */
    public static UserInfo createUserInfo(BleUser user) {
        return new UserInfo(user.getUserIndex(), user.getUserKey(), user.getGender() == 1 ? 0 : 1, user.getHeight(), user.getBirthday(),
                user.calcAge(), user.getAlgorithm(), 1);
    }
}
