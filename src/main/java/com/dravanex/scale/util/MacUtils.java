package com.dravanex.scale.util;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

/**
 * The phone's own Bluetooth address, which one-to-one broadcast scales echo to show whom they
 * serve. Android hides it from apps since 6.0 and then gives 02:00:00:00:00:00.
 */
public class MacUtils {

    public static String getAppMac() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String mac = adapter == null ? null : adapter.getAddress();
        return TextUtils.isEmpty(mac) ? "02:00:00:00:00:00" : mac.toUpperCase();
    }
}
