// Stand-in for Tencent's QAPM performance monitor (com.tencent.qapmsdk; not served): records nothing.
package com.tencent.qapmsdk;

public final class QAPM {

    private QAPM() {
    }

    public static boolean setProperty(int key, Object value) {
        return false;
    }

    public static void beginScene(String scene, int mode) {
    }
}
