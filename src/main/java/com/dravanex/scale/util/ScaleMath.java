/*
 * Divides a raw reading by a divisor, then by ten until at most 250; 30000 over 10 gives 3000,
 * then 300, then 30.
 */
package com.dravanex.scale.util;

public class ScaleMath {
    public static double reduceToRange(int raw, double divisor) {
        double value = raw;
        Double.isNaN(value);
        double result = value / divisor;
        while (result > 250.0d) {
            result /= 10.0d;
        }
        return result;
    }
}
