package com.dravanex.scale.callback;

/**
 * Takes the body figures worked out on the phone, to show them on the scale: body fat (%), the
 * calculator's primary indicator, BMI and its secondary indicator.
 */
public interface BodyListener {

    void sendBodyData(double bodyfat, double primaryIndicator, double bmi, double secondaryIndicator);
}
