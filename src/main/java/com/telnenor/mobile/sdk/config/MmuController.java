package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the ad SDK's controller (the ad service is not rebuilt): it shows no ad.
 */
public class MmuController {

    public interface InitAsyncComplete {
        void onInitComplete();
    }
}
