package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the ad SDK's native ad controller (the ad service is not rebuilt): it shows no ad.
 */
public class AdsMogoNativeController extends MmuController {
}
