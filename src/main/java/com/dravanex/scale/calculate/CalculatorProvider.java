package com.dravanex.scale.calculate;

/**
 * The calculator that the app chose; null means the default one.
 */
public class CalculatorProvider {

    private BodyCalculator calculator;

    private CalculatorProvider() {
    }

    private static class InstanceHolder {
        private static final CalculatorProvider INSTANCE = new CalculatorProvider();
    }

    public static CalculatorProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public BodyCalculator getCalculator() {
        return calculator;
    }
}
