package com.yolanda.health.qnblesdk.constant;

/**
 * The phone's Bluetooth switched on or off.
 */
public enum QNBLEState {
    PoweredOn,
    PoweredOff
}
