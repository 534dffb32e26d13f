package com.dravanex.qnble.blemanage.profile;

/**
 * What a BleManager tells about its connection, in the order it happens: connecting, connected,
 * services discovered (or not), ready once the notifications are on, disconnected; a failed
 * connection, bonding and errors on the way.
 */
public interface BleManagerCallbacks {

    void onDeviceConnecting();

    void onDeviceConnected();

    void onServicesDiscovered(boolean optionalServicesFound);

    void onServicesNotDiscovered();

    void onDeviceReady();

    void onDeviceDisconnected();

    void onDeviceConnectFailed();

    void onBond();

    void onBonded();

    void onError(String message, int errorCode);
}
