/*
 * Static, non-final retry and animation settings that any caller can read or reassign.
 */
package com.rendalor.h2.ui.sign;

public class VerifyConfig {

    public static int RETRY_CODE = -12;

    public static int ANIM_DURATION = 400;

    public static int ANIM_DELAY = 300;

    public static int MAX_RETRY = 3;
}
