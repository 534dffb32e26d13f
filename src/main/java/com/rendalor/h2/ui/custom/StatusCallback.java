/*
 * Callback that reports a status code string for a request code.
 */
package com.rendalor.h2.ui.custom;

public interface StatusCallback {
    void onStatus(int requestCode, String code);
}
