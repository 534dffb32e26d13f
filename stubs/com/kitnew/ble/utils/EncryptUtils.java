// Stand-in for the body-scale vendor's EncryptUtils (com.kitnew; not served): it would encrypt what the scale
// SDK sends to and reads from the vendor's service. The vendor's cipher is not known, so text passes through
// unchanged (a configuration file in plain text reads as it is).
package com.kitnew.ble.utils;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
