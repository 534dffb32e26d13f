package com.adsmogo.listener;

/**
 * Stand-in for the ad SDK's native ad listener (the ad service is not rebuilt).
 */
public interface AdsMogoNativeListener {
}
