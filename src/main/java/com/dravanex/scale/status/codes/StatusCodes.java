/*
 * Translates integer values between two encodings in both directions; the optional first flag
 * picks between the two meanings that share a value.
 */
package com.dravanex.scale.status.codes;

public class StatusCodes {
    public static int mapStateToCode(int state, boolean... flags) {
        if (state != 2) {
            if (state == 4) {
                return 3;
            }
            if (state != 8) {
                return 1;
            }
            // State 8 becomes 0 only when a first flag is passed and is true; otherwise it shares
            // code 2 with state 2.
            return (flags.length <= 0 || !flags[0]) ? 2 : 0;
        }
        return 2;
    }

    public static int mapCodeToState(int code, boolean... flags) {
        if (code != 0) {
            if (code != 1) {
                if (code == 2) {
                    return 2;
                }
                if (code == 3) {
                    return 4;
                }
            }
            return 1;
        }
        return (flags.length <= 0 || !flags[0]) ? 2 : 8;
    }
}
