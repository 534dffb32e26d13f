// Stand-in for ByteDance's BoostMultiDex (com.bytedance; not served): the code only names the class, to list
// it among the app's libraries.
package com.bytedance.boost_multidex;

public final class BoostMultiDex {

    private BoostMultiDex() {
    }
}
