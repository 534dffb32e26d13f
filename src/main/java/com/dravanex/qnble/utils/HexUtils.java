/*
 * Formats characteristic and descriptor values as dash-separated hex for log output.
 */
package com.dravanex.qnble.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Simple hex util helper methods.
 */
public class HexUtils {

    public static String characteristicToHex(final BluetoothGattCharacteristic characteristic) {
        return bytesToHex(characteristic.getValue());
    }


    public static String descriptorToHex(final BluetoothGattDescriptor descriptor) {
        return bytesToHex(descriptor.getValue());
    }

    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * 将字节数组转换为十六进制的字符串，输出的字符串每两个字符由-分隔
     */
    public static String bytesToHex(byte[] value) {
        if (null == value || value.length == 0)
            return "";
        // Each byte takes three chars except the last, so the length is 3n-1. Example: {0x1F,
        // (byte)0xA0} gives "(0x) 1F-A0"; the & 0xFF keeps negative bytes from indexing below
        // zero.
        char[] chars = new char[value.length * 3 - 1];
        for (int i = 0; i < value.length; i++) {
            int v = value[i] & 0xFF;
            chars[i * 3] = hexDigits[v >>> 4];
            chars[i * 3 + 1] = hexDigits[v & 0x0F];
            if (i != value.length - 1) {
                chars[i * 3 + 2] = '-';
            }
        }
        return "(0x) " + new String(chars);
    }

}
