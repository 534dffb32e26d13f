/*
 * Holds a shared static style flag; showStyle1 reports whether it equals 1.
 */
package com.rendalor.h2.model;

public class LoginABTest {
    public static int style = 0;

    public static boolean showStyle1() {
        return style == 1;
    }
}
