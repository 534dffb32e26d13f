// Stand-in for the MSA device-identifier SDK's MdidSdkHelper (com.bun.miitmdid; not served): the code only
// names the class, to list it among the app's libraries.
package com.bun.miitmdid.core;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }
}
