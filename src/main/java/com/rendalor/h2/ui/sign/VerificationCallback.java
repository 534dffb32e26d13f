/*
 * Callbacks for when resending a verification code becomes allowed or blocked.
 */
package com.rendalor.h2.ui.sign;

public interface VerificationCallback {

    void onResendEnabled();

    void onResendDisabled();
}
