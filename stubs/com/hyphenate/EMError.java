// Stand-in for the Hyphenate IM SDK's EMError codes (com.hyphenate; not served).
package com.hyphenate;

public final class EMError {

    public static final int SERVER_NOT_REACHABLE = 300;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;

    private EMError() {
    }
}
