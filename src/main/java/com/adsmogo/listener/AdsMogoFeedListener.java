package com.adsmogo.listener;

/**
 * Stand-in for the ad SDK's feed ad listener (the ad service is not rebuilt).
 */
public interface AdsMogoFeedListener {
}
