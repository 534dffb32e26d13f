// Stand-in for the QQ SDK's Tencent entry class (com.tencent.tauth; not served): the code only names the class,
// to list it among the app's libraries.
package com.tencent.tauth;

public final class Tencent {

    private Tencent() {
    }
}
