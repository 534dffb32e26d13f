package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the ad SDK's advertised item (the ad service is not rebuilt): none is ever given.
 */
public class MMPromoter {
}
