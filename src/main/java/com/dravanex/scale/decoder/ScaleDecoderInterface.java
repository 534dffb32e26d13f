package com.dravanex.scale.decoder;

import com.dravanex.scale.model.WSPWiFIInfo;

/**
 * A connected wsp scale's decoder, as far as Wi-Fi set-up goes: returns false when the info is
 * refused.
 */
public interface ScaleDecoderInterface {

    boolean sendWifiInfo(WSPWiFIInfo wifiInfo);
}
