package com.rendalor.cn.widget;

import android.animation.TypeEvaluator;

import java.math.BigDecimal;

/** Interpolates between two BigDecimal values for NumberRunningTextView's count-up animation. */
public class BigDecimalEvaluator implements TypeEvaluator<BigDecimal> {

    @Override
    public BigDecimal evaluate(float fraction, BigDecimal startValue, BigDecimal endValue) {
        return startValue.add(endValue.subtract(startValue).multiply(new BigDecimal(String.valueOf(fraction))));
    }
}
