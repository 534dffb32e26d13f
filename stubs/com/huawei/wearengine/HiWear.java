// Stand-in for Huawei's HiWear (com.huawei.wearengine; not served): the code only names the class, to list it
// among the app's libraries.
package com.huawei.wearengine;

public final class HiWear {

    private HiWear() {
    }
}
