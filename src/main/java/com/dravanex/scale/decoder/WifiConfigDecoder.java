package com.dravanex.scale.decoder;

/**
 * A connected Wi-Fi scale's decoder: starts handing over the network's name and password; returns
 * false when they are refused.
 */
public interface WifiConfigDecoder {

    boolean sendWifiConfig(String ssid, String password, int wifiParamK, int wifiParamL);
}
